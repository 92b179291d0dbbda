/*
 * Receives the purchase SDK's callbacks and passes their results into the app. Init results go to
 * MainActivity when it exists and always to IAPHandler as an INIT_FINISH message. Billing statuses
 * 102 and 104 count as success: they reload the balance, replay the video when VideoViewActivity
 * exists, and show a centred toast. Other billing statuses, and all query and unsubscribe results,
 * only build and log a text. The apply and download hooks are empty.
 */
package cn.renlemex.dance;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener  implements OnPurchaseListener{

	/**
	 * Held only to get the application context for the success toast.
	 */
	private MainActivity context;
	private IAPHandler iapHandler;
	private final String TAG = "IAPListener";
	
	
	public IAPListener(Context context, IAPHandler iapHandler){
		// The context must be the MainActivity, or this cast throws ClassCastException.
		this.context = (MainActivity) context;
		this.iapHandler = iapHandler;
	}
	
	// 返回初始化的结果，status是返回码
	 @Override
	 public void onInitFinish(int status) {
		 Log.i(TAG, "Init finish, status code = " + status);
		 // MainActivity may not exist yet when init finishes. The INIT_FINISH message is sent either way.
		 if(MainActivity._instance!=null)
		 {
			 MainActivity._instance.IAP_Init_Finish(String.valueOf(status));
		 }
		 
		 
			// The message carries the SDK's readable reason for the status, not the raw code.
			Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
			String res = "初始化结果：" + Purchase.getReason(status);
			message.obj = res;
			message.sendToTarget();
	 }
	 
	 
	 @Override
	 public void onBeforeApply() {
	 
	 }
	 
	 
	 @Override
	 public void onAfterApply() {
	 }
	 
	 
	 @Override
	 public void onBeforeDownload() {
	 
	 }
	 
	 
	 @Override
	 public void onAfterDownload() {
	 }
	 

	//返回计费的结果，status是返回码
	 @Override
	 public void onBillingFinish(int status, HashMap arg1) {
		 String res ="订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// 102、104 视为订购成功
		if (status != 102 && status != 104) {
			res = "订购失败："+Purchase.getReason(status);
		} else {
			// Each optional key is appended only when present and not blank, in a fixed order. For
			// example, OrderId "A1" plus Paycode "P" gives "订购结果：订购成功,OrderID ： A1,Paycode:P".
			if (arg1 != null) {
				String LeftDay = (String) arg1.get("LeftDay");
				if (LeftDay != null && (LeftDay.trim().length() != 0)) {
					res +=",剩余时间 ： "+LeftDay;
				}
				String OrderId = (String) arg1.get("OrderId");
				if (OrderId != null && (OrderId.trim().length() != 0)) {
					res +=",OrderID ： "+OrderId;
				}
				String Paycode = (String) arg1.get("Paycode");
				if (Paycode != null && (Paycode.trim().length() != 0)) {
					res +=",Paycode:"+Paycode;
				}
				String TradeID = (String) arg1.get("TradeID");
				if (TradeID != null && (TradeID.trim().length() != 0)) {
					res +=",tradeID:"+TradeID;
				}
				String ORDERTYPE = (String) arg1.get("OrderType");
				if (ORDERTYPE != null && (ORDERTYPE.trim().length() != 0)) {
					res +=",ORDERTYPE:"+ORDERTYPE;
				}
			}
			
			try{
				// MainActivity._instance is not checked for null here. Any exception in this block
				// is caught below, which also skips the replay and the toast.
				MainActivity._instance.Reload_Balance();//立即刷新余额

				if(VideoViewActivity._instance != null)
					VideoViewActivity._instance.ReplayAfterPaySuccess();

				ImageView imageCodeProject2 = new ImageView(
						context.getApplicationContext());
				imageCodeProject2.setImageResource(R.drawable.money_1);
				Toast myToast = Toast.makeText(
						context.getApplicationContext(),
						"\n\n感谢购买嗨币，去嗨吧！\n\n如没及时到账，请5分钟后再刷新。",
						Toast.LENGTH_LONG);
				myToast.setGravity(Gravity.CENTER, 0, 0);
				((LinearLayout) myToast.getView()).addView(imageCodeProject2,
						0);
				myToast.show();
	   
			}catch(Exception e){
				Log.e(TAG,"处理计费结果出错："+e.getMessage());
				e.printStackTrace();
			}
		}
      
		// Logged for both success and failure.
		Log.i(TAG, res);
	 }
	
 
	// 查询的结果，status是Purchase的查询方法结果返回码,pairs是查询返回的信息键值对
	@Override
	public void onQueryFinish(int status, HashMap pairs) {
		Log.d(TAG, "license finish, status code = " + status);
		iapHandler.obtainMessage(10002);
		String res = "查询成功,该商品已购买";
		// Only 101 counts as already bought, unlike billing's 102 and 104. On that path pairs is
		// read without a null check.
		if (status!=101) {
			res = "查询结果：" + Purchase.getReason(status);
		}else{
			String LeftDay = (String) pairs.get("LeftDay");
			if (LeftDay != null && (LeftDay.trim().length() != 0)) {
				res +=",剩余时间 ： "+LeftDay;
			}
			String OrderId = (String) pairs.get("OrderId");
			if (OrderId != null && (OrderId.trim().length() != 0)) {
				res +=",OrderID ： "+OrderId;
			}
			String Paycode = (String) pairs.get("Paycode");
			if (Paycode != null && (Paycode.trim().length() != 0)) {
				res +=",Paycode:"+Paycode;
			}
			
		}
		// Query and unsubscribe results go to standard output rather than Log, and are not sent to
		// the handler.
		System.out.println(res);
	}

	 
	// 退订结果
	@Override
	public void onUnsubscribeFinish(int status) {
		String res = "退订结果：" + Purchase.getReason(status);
		System.out.println(res);
	}
 
}
