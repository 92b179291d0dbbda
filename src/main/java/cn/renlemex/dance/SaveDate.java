/*
 * Writes the three Tencent Weibo OAuth fields into the default shared preferences in one
 * synchronous commit. An OAuthV2 with null fields removes the stored values.
 */
package cn.renlemex.dance;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * 把腾讯微博的登录信息存入应用程序的配置；存入一个空的 OAuthV2 就是清除登录。
 */
public class SaveDate
{
	public static void saveDate(Context context, OAuthV2 oAuth)
	{
		// putString 的值为 null 时删除该项
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("AccessToken", oAuth.getAccessToken())
				.putString("OpenID", oAuth.getOpenid())
				.putString("ExpiresIn", oAuth.getExpiresIn())
				.commit();
	}
}
