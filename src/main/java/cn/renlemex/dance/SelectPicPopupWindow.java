/*
 * Builds a bottom popup menu that shows the balance from Keys.eMoney and routes each row to an
 * action. The recharge row and the three VIP rows each start the Alipay activity and then dismiss
 * the popup; only the VIP rows add a Price and BuyWhat bundle. The cancel button saves state
 * through SaveDate and finishes the host activity. The popup's width comes from the screen width
 * at construction, and an outside tap above pop_layout closes it.
 */
package cn.renlemex.dance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renlemex.alipay.Alipay;
import cn.renlemex.alipay.Keys;

import com.tencent.weibo.oauthv2.OAuthV2;

public class SelectPicPopupWindow extends PopupWindow {
	
	protected static final String TAG = "SelectPicPopupWindow";
	private Button btn_cancel;
	private View mMenuView;
	private TextView HiBi;//钱
	
	
	/**
	 * An Activity is needed both for its window manager when sizing and for finish() on the exit
	 * button. It is final so that the anonymous listeners can capture it.
	 */
	public SelectPicPopupWindow(final Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.bottomdialog, null);
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		// The display is read once, so a later rotation does not resize the popup. For example, a
		// 720 px wide screen gives a width of 720*2/3+50 = 530 px.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		
		HiBi = (TextView) mMenuView.findViewById(R.id.Hi_Bi);
		// The balance is read only when the popup is built, so later changes to Keys.eMoney do not
		// refresh this text.
		HiBi.setText(String.valueOf(Keys.eMoney));
		
		LinearLayout ll_Charge = (LinearLayout) mMenuView.findViewById(R.id.ll_charge);//充值
		ll_Charge.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Log.i(TAG,"你点了充值，不送参数");
				// This intent carries no extras, unlike the VIP rows below, so the Alipay activity
				// receives no Price or BuyWhat.
				Intent alipay_intent = new Intent();
				alipay_intent.setClass(context,Alipay.class);
				context.startActivity(alipay_intent);
				dismiss();
				dismiss();
			}});
		
		LinearLayout VIP1 = (LinearLayout) mMenuView.findViewById(R.id.ll_vip1);// 土豪特权，送10万嗨币
		VIP1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Log.i(TAG,"土豪特权，送10万嗨币");
				Intent alipay_intent = new Intent();
				alipay_intent.setClass(context,Alipay.class);
				// The three VIP rows differ only in the Price (50, 100 or 288) and BuyWhat strings
				// that the Alipay activity receives through this bundle.
				Bundle bundle = new Bundle();
				//3.为任意类型的值设置键值对
				bundle.putInt		("Price", 50);
				bundle.putString	("BuyWhat", "土豪特权，送10万嗨币");
				alipay_intent.putExtras(bundle);
				context.startActivity(alipay_intent);
				dismiss();
			}
		});

		LinearLayout VIP2 = (LinearLayout) mMenuView.findViewById(R.id.ll_vip2);//大土豪，送50万
		VIP2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Log.i(TAG,"大土豪特权 ，送50万嗨币");
				Intent alipay_intent = new Intent();
				alipay_intent.setClass(context,Alipay.class);
				Bundle bundle = new Bundle();
				//3.为任意类型的值设置键值对
				bundle.putInt		("Price", 100);
				bundle.putString	("BuyWhat", "大土豪特权 ，送50万嗨币");
				alipay_intent.putExtras(bundle);
				context.startActivity(alipay_intent);
				dismiss();
			}
		});
		
		LinearLayout VIP3 = (LinearLayout) mMenuView.findViewById(R.id.ll_vip3);//超级地豪特权
		VIP3.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.i(TAG,"超级土豪特权，送200万嗨币");
				Intent alipay_intent = new Intent();
				alipay_intent.setClass(context,Alipay.class);
				Bundle bundle = new Bundle();
				//3.为任意类型的值设置键值对
				bundle.putInt		("Price", 288);
				bundle.putString	("BuyWhat", "超级土豪特权，送200万嗨币");
				alipay_intent.putExtras(bundle);
				context.startActivity(alipay_intent);
				dismiss();
			}
		});
		
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);//退出应用程序
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG,"退出应用");
				// State is saved with a newly created OAuthV2 instance. The save runs before
				// finish(), while the activity is still alive.
				SaveDate.saveDate(context,new OAuthV2());
				context.finish();
			}
		});
		
		//设置SelectPicPopupWindow的View 
		this.setContentView(mMenuView);
		//设置SelectPicPopupWindow弹出窗体的宽 
		this.setWidth(	w*2/3+50	);	//宽
		//设置SelectPicPopupWindow弹出窗体的高 
		this.setHeight(	ViewGroup.LayoutParams.WRAP_CONTENT	);	//高
		//设置SelectPicPopupWindow弹出窗体可点击 
		this.setFocusable(true);
		//设置SelectPicPopupWindow弹出窗体动画效果 
		this.setAnimationStyle(R.style.mystyle);
		//实例化一个ColorDrawable颜色为透明 
		ColorDrawable dw = new ColorDrawable(0);
		//点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ， 设置其他控件变化等操作 
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置,如果在选择框外面则销毁弹出框 
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout and event.getY() are both measured in mMenuView's
				// coordinates. For example, if pop_layout starts 200 px down, a lift at y=150
				// closes the popup and a lift at y=250 leaves it open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();            
				// Only ACTION_UP is tested, so an outside tap dismisses the popup on release, not
				// on press.
				if (event.getAction() == MotionEvent.ACTION_UP) 
				{ 
					if (y < height) 
					{
						dismiss();   
					}    
				} 
				// Returning true consumes every event that reaches the root view, whatever its
				// action or position.
				return true;     
			}
		});
	}
}
