/*
 * Stand-in for the China Telecom in-app payment SDK, which no registry serves. It reaches no
 * billing service: every payment is answered unpaid, as message PAY_FAIL with a BaseResponse.
 */
package com.ffcs.inapppaylib;

import android.content.Context;
import android.os.Handler;

import com.ffcs.inapppaylib.bean.response.BaseResponse;

public class PayHelper
{
	public static final int PAY_FAIL = 293;
	public static final int UNPAID = 1;

	private static final PayHelper instance = new PayHelper();

	public static PayHelper getInstance(Context context)
	{
		return instance;
	}

	public void init(String appId, String appSecret)
	{
	}

	public void settimeout(int millis)
	{
	}

	public void pay(Context context, String paycode, Handler handler, String extData)
	{
		handler.obtainMessage(PAY_FAIL, new BaseResponse(UNPAID, "未支付：没有可用的计费服务（" + paycode + "）")).sendToTarget();
	}

	public void quitPay()
	{
	}
}
