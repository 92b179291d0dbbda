/*
 * Shows a recharge dialog that cannot be cancelled. It has a caller-supplied message, buttons for
 * fixed amounts, an Alipay button and a close button. Every click dismisses the dialog first. An
 * amount button then orders its own pay code through MainActivity._instance, the Alipay button
 * starts the Alipay activity, and close does nothing more. FromActivity names the screen that
 * opened the dialog, and Close_Leave_Msg checks it before each purchase path.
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

public class PAY_Dialog_GMCC extends Dialog implements android.view.View.OnClickListener
{

	protected static final String TAG = "PAY_Dialog";
	private Context context;

	private Button BtnCharge1Yuan;
	private Button BtnCharge2Yuan;
	private Button BtnCharge5Yuan;
	private Button BtnCharge10Yuan;
	private Button BtnCharge15Yuan;
	private Button BtnCharge20Yuan;
	private Button BtnCharge30Yuan;
	private Button BtnPayByAlipay;
	private Button BtnClose;
	private String FromActivity;
	/**
	 * msg becomes the title text. The layout must hold every button id read here, or findViewById
	 * returns null and setOnClickListener throws.
	 */
	public PAY_Dialog_GMCC(Context context,String msg, String FromActivity)
	{
		super(context,R.style.gift_dialog);
		this.context = context;
		this.FromActivity = FromActivity;
		setContentView(R.layout.pay_gmcc);
		
		Log.i(TAG,"弹出充值窗口："+msg+",FromActivity = "+FromActivity);
		
		//设置界面提示文字
		TextView text_msg = (TextView) findViewById(R.id.tv_pay_title);
		text_msg.setText(msg);
		
		//充值金额按钮
		BtnCharge2Yuan = (Button)findViewById(R.id.btn_charge_3yuan);
		BtnCharge5Yuan = (Button)findViewById(R.id.btn_charge_5yuan);
		BtnCharge10Yuan= (Button)findViewById(R.id.btn_charge_10yuan);
		BtnCharge15Yuan= (Button)findViewById(R.id.btn_charge_15yuan);
		BtnCharge20Yuan= (Button)findViewById(R.id.btn_charge_20yuan);
		BtnCharge30Yuan= (Button)findViewById(R.id.btn_charge_30yuan);
		BtnPayByAlipay= (Button)findViewById(R.id.btn_alipay);
		BtnClose= (Button)findViewById(R.id.btn_close);
		
		BtnCharge2Yuan.setOnClickListener(this);
		BtnCharge5Yuan.setOnClickListener(this);
		BtnCharge10Yuan.setOnClickListener(this);
		BtnCharge15Yuan.setOnClickListener(this);
		BtnCharge20Yuan.setOnClickListener(this);
		BtnCharge30Yuan.setOnClickListener(this);
		BtnPayByAlipay.setOnClickListener(this);	
		BtnClose.setOnClickListener(this);	
		setCancelable(false); 				//不可取消，只能通过按钮关闭
	}
	public void onClick(View v)
	{
		// Runs before the switch, so every button closes the dialog, including close, which falls
		// to default.
		dismiss();
		switch (v.getId()) 
        {			
		case R.id.btn_charge_3yuan:
				Log.i(TAG,"购买：3元");
				Close_Leave_Msg();
				// MainActivity._instance must be set before any amount button is pressed, or this
				// throws NullPointerException. Each amount has its own pay code.
				MainActivity._instance.IAP_Order("YOUR_PAYCODE_01");
				
				break;		                            		                        			
		case R.id.btn_charge_5yuan:
				Log.i(TAG,"购买：5元");
				Close_Leave_Msg();
				MainActivity._instance.IAP_Order("YOUR_PAYCODE_02");	
				break;
		case R.id.btn_charge_10yuan:
				Log.i(TAG,"购买：10元");
				Close_Leave_Msg();
				MainActivity._instance.IAP_Order("YOUR_PAYCODE_03");
				break;
		case R.id.btn_charge_15yuan:
				Log.i(TAG,"购买：15元");
				Close_Leave_Msg();
				MainActivity._instance.IAP_Order("YOUR_PAYCODE_04");
				break;
		case R.id.btn_charge_20yuan:
			Log.i(TAG,"购买：20元");
			Close_Leave_Msg();
			MainActivity._instance.IAP_Order("YOUR_PAYCODE_05");
			break;

		case R.id.btn_charge_30yuan:
			Log.i(TAG,"购买：30元");
			Close_Leave_Msg();
			MainActivity._instance.IAP_Order("YOUR_PAYCODE_06");
			break;

		case R.id.btn_alipay:
			Log.i(TAG,"支付宝购买");			
			Close_Leave_Msg();
			Log.i(TAG,"使用支付宝、银行卡购买");		
			Intent alipay_intent = new Intent();
			// Uses the context given to the constructor, so that context must be able to start
			// activities. A non-activity context would need the new-task flag.
			alipay_intent.setClass(context, Alipay.class);
			context.startActivity(alipay_intent);			
			break;
		default:
			break;
		}
		
	}
	/**
	 * Called on each purchase path with the caller name from the constructor. A null FromActivity
	 * skips the equals call.
	 */
	public void Close_Leave_Msg()
	{
			if(FromActivity!=null)
			{	
				if(FromActivity.equals("Leave_Msg"))
				{
				}
			}
	}
}
