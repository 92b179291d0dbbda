/*
 * Sends form posts to the app server on fresh background threads and stores the balance that each
 * answer carries in Keys.eMoney. Balance query, comment and gift all go through Request and differ
 * only in path and form fields. Nothing is returned to the caller, so the UI must read Keys.eMoney
 * later; the posts can finish in any order and the last one wins.
 */
package cn.renlemex.dance;

import android.content.Context;
import android.util.Log;

import cn.renlemex.alipay.Keys;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 与应用服务器交互：查询余额、提交评论（按字数奖励嗨币）、送礼物（扣嗨币）。
 * 请求在后台线程进行，服务器回答的余额存入 Keys.eMoney。
 */
public class IAP_Code
{
	private static final String TAG = "IAP_Code";
	/**
	 * 服务器地址，默认本机；可用系统属性 dance.server 指向别处。视频文件也从这里下载。
	 */
	public static String Server = System.getProperty("dance.server", "http://127.0.0.1:8080/");

	// 查询余额
	public static void Get_Balance(String DeviceID)
	{
		Request("balance", "DeviceID", DeviceID);
	}

	// 提交评论，服务器按字数奖励嗨币
	public static void Post_Comment(String DeviceID, String CommentMsg, String IconFile)
	{
		Request("comment", "DeviceID", DeviceID, "CommentMsg", CommentMsg, "IconFile", IconFile);
	}

	// 送礼物给主播 IconFile，服务器从余额中扣除礼物的价格
	public static void Post_Gift(Context context, String GiftName, int GiftMoney, int GiftLoveliness, String IconFile)
	{
		Request("gift", "DeviceID", Keys.DeviceID, "GiftName", GiftName, "GiftMoney", String.valueOf(GiftMoney),
				"GiftLoveliness", String.valueOf(GiftLoveliness), "IconFile", IconFile);
	}

	// 在后台线程提交表单 params（名称、值交替），回答的第一行是余额
	private static void Request(final String path, final String... params)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					StringBuilder form = new StringBuilder();
					// params alternate name, value. For example ("DeviceID", "abc", "GiftMoney",
					// "5") builds DeviceID=abc&GiftMoney=5.
					for (int i = 0; i < params.length; i += 2)
					{
						if (i > 0)
							form.append('&');
						// A null value is sent as an empty field; names go out unencoded.
						form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(Server + path).openConnection();
					conn.setDoOutput(true);
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					// For a status of 400 or above the body is read from the error stream, so a
					// refusal can still report the balance.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					String answer = new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
					conn.disconnect();
					// Only the first line counts. An empty or non-numeric answer throws, the catch
					// logs it, and Keys.eMoney keeps its old value.
					Keys.eMoney = Integer.parseInt(answer.trim());
					// The balance is stored before this check, so a refused request still updates
					// it.
					if (code != HttpURLConnection.HTTP_OK)
						Log.e(TAG, path + " 被服务器拒绝：嗨币不足，余额：" + Keys.eMoney);
					else
						Log.i(TAG, path + " 完成，余额：" + Keys.eMoney);
				}
				catch (Exception e)
				{
					Log.e(TAG, "连接服务器出错：" + path + "," + e.getMessage());
				}
			}
		}.start();
	}
}
