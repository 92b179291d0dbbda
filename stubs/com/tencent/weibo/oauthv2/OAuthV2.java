/*
 * Stand-in for the Tencent Weibo sign-in SDK, which no registry serves: a login, empty unless
 * the SDK filled it in.
 */
package com.tencent.weibo.oauthv2;

public class OAuthV2
{
	private String accessToken;
	private String openid;
	private String expiresIn;

	public String getAccessToken()
	{
		return accessToken;
	}

	public String getOpenid()
	{
		return openid;
	}

	public String getExpiresIn()
	{
		return expiresIn;
	}
}
