/*
 * Holds one video list entry. VideoListAdapter reads the avatar, name, last message and time for
 * display; the file name, download url and two billing offsets in seconds are used elsewhere.
 * Setters store values as given, with no checks.
 */
package cn.renlemex.dance;

/**
 * 视频列表的一项：主播头像（drawable id 的文字）、名称、最后的内容和时间、视频文件、下载地址和两个计费时间点（秒）。
 */
public class VideoList
{
	private String TxPath;
	private String Name1;
	private String LastContent;
	private String LastTime;
	private String VideoFile;
	private String VideoURL;
	/**
	 * Plain ints, so an entry that never sets them has 0.
	 */
	private int BillSecond1;
	private int BillSecond2;

	public String getTxPath() { return TxPath; }
	public void setTxPath(String txPath) { TxPath = txPath; }
	public String getName1() { return Name1; }
	public void setName1(String name1) { Name1 = name1; }
	public String getLastContent() { return LastContent; }
	public void setLastContent(String lastContent) { LastContent = lastContent; }
	public String getLastTime() { return LastTime; }
	public void setLastTime(String lastTime) { LastTime = lastTime; }
	public String getVideoFile() { return VideoFile; }
	public void setVideoFile(String videoFile) { VideoFile = videoFile; }
	public String getVideoURL() { return VideoURL; }
	public void setVideoURL(String videoURL) { VideoURL = videoURL; }
	public int getBillSecond1() { return BillSecond1; }
	public void setBillSecond1(int billSecond1) { BillSecond1 = billSecond1; }
	public int getBillSecond2() { return BillSecond2; }
	public void setBillSecond2(int billSecond2) { BillSecond2 = billSecond2; }
}
