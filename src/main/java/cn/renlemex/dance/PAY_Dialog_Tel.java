/*
 * Shows a recharge dialog that the Back key cannot close, in which every button click first
 * dismisses the dialog and then acts. The fixed-price buttons pass an amount, a product code and
 * the caller tag FromActivity to MainActivity._instance.Tel_IAP_Pay. The pay-by-Alipay button
 * instead opens the Alipay activity with no extras.
 */
package cn.renlemex.dance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renlemex.alipay.Alipay;

public class PAY_Dialog_Tel extends Dialog implements android.view.View.OnClickListener
{
	protected static final String TAG = "PAY_Dialog";
	private Button 		BtnCharge1Yuan,BtnCharge2Yuan,BtnCharge5Yuan,BtnCharge10Yuan,BtnCharge15Yuan,BtnCharge20Yuan,BtnCharge30Yuan;
	private Button 		BtnPayByAlipay;
	private Button 		BtnClose;
	private Context 	context;
	/**
	 * Caller tag passed unchanged to Tel_IAP_Pay and tested in Close_Leave_Msg; it may be null.
	 */
	private String 		FromActivity;
	
	/**
	 * The layout must contain every id looked up below, because findViewById returns null for a
	 * missing one and the setOnClickListener calls would then throw NullPointerException.
	 */
	public PAY_Dialog_Tel(Context context,String msg,String FromActivity) 
	{
		super(context,R.style.gift_dialog);
		this.context 		= context;
		this.FromActivity 	= FromActivity;
		
		setContentView(R.layout.pay_tel);
		Log.i(TAG,"弹出充值窗口："+msg+",FromActivity = "+FromActivity);
		
		TextView text_msg 	= (TextView) findViewById(R.id.tv_pay_title);
		text_msg.setText(msg);
		BtnCharge2Yuan  = (Button) findViewById(R.id.btn_charge_3yuan);
		BtnCharge5Yuan  = (Button) findViewById(R.id.btn_charge_5yuan);
		BtnCharge10Yuan = (Button) findViewById(R.id.btn_charge_10yuan);
		BtnCharge15Yuan = (Button) findViewById(R.id.btn_charge_15yuan);
		BtnCharge20Yuan = (Button) findViewById(R.id.btn_charge_20yuan);
		BtnCharge30Yuan = (Button) findViewById(R.id.btn_charge_30yuan);
		BtnPayByAlipay 	= (Button) findViewById(R.id.btn_alipay);
		BtnClose 		= (Button) findViewById(R.id.btn_close);
		
		BtnCharge2Yuan.setOnClickListener(this);
		BtnCharge5Yuan.setOnClickListener(this);
		BtnCharge10Yuan.setOnClickListener(this);
		BtnCharge15Yuan.setOnClickListener(this);
		BtnCharge20Yuan.setOnClickListener(this);
		BtnCharge30Yuan.setOnClickListener(this);
		BtnPayByAlipay.setOnClickListener(this);
		BtnClose.setOnClickListener(this);
		// The Back key leaves the dialog open, so it closes only through one of its buttons.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) 
	{
		// Dismissing before the switch means the close button needs no work of its own, and its
		// case just breaks.
		dismiss();
		switch(v.getId())
		{
			case R.id.btn_charge_3yuan:
				Log.i(TAG,"购买：3元");
				Close_Leave_Msg();
				// MainActivity._instance is a static reference read at click time, so it must
				// already be set when a price is chosen or this line throws NullPointerException.
				MainActivity._instance.Tel_IAP_Pay(3,"90001484",FromActivity);
				break;
			case R.id.btn_charge_5yuan:
				Log.i(TAG,"购买：5元");
				Close_Leave_Msg();
				MainActivity._instance.Tel_IAP_Pay(5,"90001485",FromActivity);
				break;
			case R.id.btn_charge_10yuan:
				Log.i(TAG,"购买：10元");
				Close_Leave_Msg();
				MainActivity._instance.Tel_IAP_Pay(10,"90001486",FromActivity);
				break;
			case R.id.btn_charge_15yuan:
				Log.i(TAG,"购买：15元");
				Close_Leave_Msg();
				MainActivity._instance.Tel_IAP_Pay(15,"90001487",FromActivity);
				break;
			case R.id.btn_alipay:
				Log.i(TAG,"支付宝购买");
				Close_Leave_Msg();
				Log.i(TAG,"使用支付宝、银行卡购买");
				// No extras are put on this intent, so the Alipay activity starts without the
				// Price and BuyWhat values that SelectPicPopupWindow sends.
				Intent alipay_intent = new Intent();
				alipay_intent.setClass(context, Alipay.class);			// 调用手机支付方式
				context.startActivity(alipay_intent);
				break;
			case R.id.btn_close:
				break;
			default:
				break;
		}
	}
	
	public void Close_Leave_Msg()
	{
		// The null test must come first, because calling equals on a null FromActivity would
		// throw.
		if(FromActivity != null)
		{
			if(FromActivity.equals("Leave_Msg"))
			{
			}
		}
	}
}
