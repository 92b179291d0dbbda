/*
 * Holds static fields that the whole app reads and writes: balance, device id, operator name,
 * billing type and the video album list.
 */
package cn.renlemex.alipay;

import java.util.ArrayList;

/**
 * 全局共享的数据：余额、设备号、运营商、计费方式和视频列表。
 */
public class Keys
{
	public static int eMoney = 0;						// 余额，单位：嗨币
	public static String DeviceID = "";					// 设备号
	public static String Operater = "";					// 运营商：中国移动、中国电信，其它为空
	public static String BillType = "";					// 计费方式
	public static ArrayList<String> mVideosList = new ArrayList<String>();	// 视频专辑列表，每项一个JSON
}
