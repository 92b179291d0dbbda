/*
 * A plain holder for one contact row: avatar resource id as text, plus a display name.
 */
package cn.renlemex.dance;

/**
 * 联系人列表的一项：头像（drawable id 的文字）和名称。
 */
public class ContactP
{
	private String TxPath;
	private String Name;

	public String getTxPath() { return TxPath; }
	public void setTxPath(String txPath) { TxPath = txPath; }
	public String getName() { return Name; }
	public void setName(String name) { Name = name; }
}
