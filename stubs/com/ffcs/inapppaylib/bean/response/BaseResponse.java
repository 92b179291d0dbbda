/*
 * Stand-in for the China Telecom in-app payment SDK, which no registry serves: a payment's answer.
 */
package com.ffcs.inapppaylib.bean.response;

public class BaseResponse
{
	private int res_code;
	private String res_message;

	public BaseResponse(int res_code, String res_message)
	{
		this.res_code = res_code;
		this.res_message = res_message;
	}

	public int getRes_code()
	{
		return res_code;
	}

	public String getRes_message()
	{
		return res_message;
	}
}
