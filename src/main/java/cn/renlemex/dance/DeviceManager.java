/*
 * Reads device identity and operator from the telephony service and gives string access to the
 * default shared preferences. Each method is stateless and takes the Context it needs.
 */
package cn.renlemex.dance;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 设备信息（设备号、运营商）和应用程序的配置项。
 */
public class DeviceManager
{
	private static final String TAG = "DeviceManager";

	// 读取配置项，没有时返回""
	public String Get_Preference(Context context, String key)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	// 保存配置项
	public void Set_Preference(Context context, String key, String value)
	{
		// commit writes synchronously, so a read straight after this call sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	// 设备号：先取手机的设备号，取不到时用系统的 ANDROID_ID
	public String Get_DeviceID(Context context)
	{
		// Stays null when the permission is missing or the phone reports no id, which starts the
		// ANDROID_ID fallback below.
		String id = null;
		try
		{
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		catch (SecurityException e)
		{
			Log.e(TAG, "没有读取设备号的权限");
		}
		if (id == null)
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Callers always get a String, "" when neither source gave an id.
		return id == null ? "" : id;
	}

	// 运营商：按SIM卡的 MCC+MNC 判断，未知时返回""
	public String Get_Operater(Context context)
	{
		String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// With no SIM the operator code may be absent; both that case and any code outside the two
		// lists give "".
		if (op == null)
			return "";
		if (op.equals("46000") || op.equals("46002") || op.equals("46007"))
			return "中国移动";
		if (op.equals("46003") || op.equals("46005") || op.equals("46011"))
			return "中国电信";
		return "";
	}
}
