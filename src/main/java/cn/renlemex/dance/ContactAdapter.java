/*
 * Adapts a list of ContactP rows to R.layout.list_item, showing one avatar and one name per row.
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
 * 联系人列表：每行一个头像和名称。
 */
public class ContactAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<ContactP> mList;

	public ContactAdapter(Context context, ArrayList<ContactP> list)
	{
		mContext = context;
		mList = list;
	}

	public int getCount() { return mList.size(); }

	public Object getItem(int position) { return mList.get(position); }

	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycles convertView when the ListView hands one back, so a row is inflated only on its
		// first use.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
		// The avatar is TxPath parsed as an int drawable id, so a non-numeric TxPath throws
		// NumberFormatException while the row is drawn.
		ContactP item = mList.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(Integer.parseInt(item.getTxPath()));
		((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
		return convertView;
	}
}
