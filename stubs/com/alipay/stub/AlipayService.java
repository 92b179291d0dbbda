/*
 * Stand-in for the Alipay payment service, which can't be had here. It pays nothing: every order
 * is answered UNPAID unless a test calls setAnswer.
 */
package com.alipay.stub;

public class AlipayService
{
	public static final int PAID = 1;
	public static final int UNPAID = 0;

	private static int answer = UNPAID;

	/** For tests only: the status that the next payments are answered with. */
	public static void setAnswer(int status)
	{
		answer = status;
	}

	public static int pay(String subject, int price)
	{
		return answer;
	}

	public static String getReason(int status)
	{
		return status == PAID ? "支付成功" : "未支付：支付宝服务不可用";
	}
}
