/*
 * Stand-in for the China Mobile MM purchase SDK, which no registry serves. It reaches no billing
 * service: init always succeeds, and every order is answered unpaid (ORDER_UNPAID) unless a test
 * calls setOrderAnswer.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase
{
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_UNPAID = 401;

	private static final Purchase instance = new Purchase();
	private static int orderAnswer = ORDER_UNPAID;

	public static Purchase getInstance()
	{
		return instance;
	}

	/** For tests only: the status that the next orders are answered with. */
	public static void setOrderAnswer(int status)
	{
		orderAnswer = status;
	}

	public void setAppInfo(String appId, String appKey)
	{
	}

	public void init(Context context, OnPurchaseListener listener)
	{
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener)
	{
		HashMap<String, String> pairs = new HashMap<String, String>();
		pairs.put("Paycode", paycode);
		listener.onBillingFinish(orderAnswer, orderAnswer == ORDER_OK ? pairs : null);
	}

	public static String getReason(int status)
	{
		switch (status)
		{
			case INIT_OK:
				return "初始化成功";
			case ORDER_OK:
				return "订购成功";
			case ORDER_UNPAID:
				return "未支付：没有可用的计费服务";
			default:
				return "未知结果：" + status;
		}
	}
}
