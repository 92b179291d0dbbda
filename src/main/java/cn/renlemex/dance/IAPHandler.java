/*
 * Handler on the thread that creates it: a message with what 10000 shows its obj string as a long
 * toast, and every other message is ignored.
 */
package cn.renlemex.dance;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 接收 IAPListener 的消息：10000 带着计费初始化结果的文字，显示出来。
 */
public class IAPHandler extends Handler
{
	public static final int INIT_FINISH = 10000;
	private Context context;

	public IAPHandler(Context context)
	{
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// obj must be a String for this what code, or the cast throws.
		if (msg.what == INIT_FINISH)
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
	}
}
