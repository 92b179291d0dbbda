/*
 * Adapts VideoList entries to R.layout.listview_item, filling an avatar, name, last message and
 * time per row.
 */
package cn.renlemex.dance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 视频列表：每行一个头像、名称、最后的内容和时间。
 */
public class VideoListAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<VideoList> mList;

	public VideoListAdapter(Context context, ArrayList<VideoList> list)
	{
		mContext = context;
		mList = list;
	}

	public int getCount() { return mList.size(); }

	public Object getItem(int position) { return mList.get(position); }

	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycles convertView when the ListView supplies one; otherwise it inflates a new row.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item, parent, false);
		// position is within 0..getCount()-1, which is mList.size(), so the lookup stays in range
		// while the list is unchanged.
		VideoList item = mList.get(position);
		// TxPath 是头像的 drawable id
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(Integer.parseInt(item.getTxPath()));
		((TextView) convertView.findViewById(R.id.name)).setText(item.getName1());
		((TextView) convertView.findViewById(R.id.lastmsg)).setText(item.getLastContent());
		((TextView) convertView.findViewById(R.id.time)).setText(item.getLastTime());
		return convertView;
	}
}
