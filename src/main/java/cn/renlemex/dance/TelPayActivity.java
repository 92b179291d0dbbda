/*
 * Starts an in-app payment through the PayHelper library for a pay code taken from the launching
 * intent, and shows each reply from the library as a toast. onCreate initializes the PayHelper
 * instance with credentials and a timeout, reads mPaycode, PayFrom and ExtData, and calls pay when
 * the code is non-empty. onDestroy calls quitPay, onPay repeats the setup to pay a fixed code, and
 * onClose finishes the activity.
 */
package cn.renlemex.dance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ffcs.inapppaylib.PayHelper;
import com.ffcs.inapppaylib.bean.response.BaseResponse;

public class TelPayActivity extends Activity
{
    public static final String 	TAG = "TelPayActivity";
    private String	mPaycode,PayFrom,ExtData,PK_Name;
    private Context mContext;
    
    /**
     * This Handler is created on the main thread, so the toasts for replies that PayHelper sends
     * to it show there. The three what values are all displayed the same way, as
     * res_code:res_message; for example, code 0 with message OK would show "0:OK".
     */
    Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				case 292:
					// msg.obj is cast without a check, so every message with these what values
					// must carry a BaseResponse.
					BaseResponse resp = (BaseResponse) msg.obj;
					Toast.makeText(TelPayActivity.this,String.valueOf(resp.getRes_code()) + ":"
									+ resp.getRes_message(), Toast.LENGTH_SHORT).show();
					break;
				case 293:
					resp = (BaseResponse) msg.obj;
					Toast.makeText(TelPayActivity.this,String.valueOf(resp.getRes_code()) + ":"
									+ resp.getRes_message(), Toast.LENGTH_SHORT).show();
					break;
				case 294:
					resp = (BaseResponse) msg.obj;
					Toast.makeText(
							TelPayActivity.this,String.valueOf(resp.getRes_code()) + ":"
									+ resp.getRes_message(), Toast.LENGTH_SHORT).show();
					break;
				// Any other what value is ignored and shows no toast.
				default:
					break;
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tel_pay_activity);
        mContext 	= this;
        // PK_Name is copied from MainActivity._instance, which must exist before this activity
        // starts.
        PK_Name 	= MainActivity._instance.PK_Name;
        PayHelper payHelper = PayHelper.getInstance(this);
        payHelper.init("YOUR_APP_ID",
				"YOUR_APP_SECRET");
        // The timeout is 120000 ms, which is two minutes.
        payHelper.settimeout(120000);
        
        Bundle bunde 	= this.getIntent().getExtras();
        // When the intent has no extras, nothing is paid and only the layout is shown.
        if(bunde != null)
        {
        	mPaycode 	= bunde.getString	("mPaycode");
        	PayFrom 	= bunde.getString	("PayFrom");
        	ExtData 	= bunde.getString	("ExtData");
        	
        	Log.i(TAG,"购买："+mPaycode+","+mPaycode+"元，PayFromActivity = "+PayFrom+",ExtData = "+ExtData);
        	// mPaycode must be present in the extras, because a missing key leaves it null and
        	// equals would throw. An empty string skips payment.
        	if( !mPaycode.equals("") )
        	{
            	payHelper.pay(this, mPaycode, handler,ExtData);
        	}	
        }
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		PayHelper payHelper = PayHelper.getInstance(this);
		// quitPay runs on every destroy, even when onCreate never called pay.
		payHelper.quitPay();
	}

	/**
	 * onPay and onClose take a View, which matches the signature Android requires for click
	 * handlers named in a layout's onClick attribute.
	 */
	public void onPay(View v)
    {
    	Log.i("onPay","onPay:"+"YOUR_APP_ID");
    	
        PayHelper payHelper = PayHelper.getInstance(this);
        payHelper.init("YOUR_APP_ID",
				"YOUR_APP_SECRET");
        payHelper.settimeout(120000);
        payHelper.pay(this, "90001484", handler,"嗨翻天测试帐号");
    }
    public void onClose(View v)
    {
    	Log.i("onPay","onPay:"+"YOUR_APP_ID");
    	finish();
    }
}
