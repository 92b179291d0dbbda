/*
 * Popup for the main screen's add button, half as wide as the screen, with its cancel button wired
 * to the caller's listener.
 */
package cn.renlemex.dance;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * 主界面“添加”按钮弹出的窗口，按钮交给调用者的监听器处理。
 */
public class SelectAddPopupWindow extends PopupWindow {

	private Button btn_cancel;
	private View mMenuView;

	public SelectAddPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.addxml, null);
		// Reads the display width once, so the popup keeps half of the width it had at
		// construction.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(w / 2);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so it takes key and outside-touch events and can be dismissed by them.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mystyle);
		// A background is needed for outside touches to dismiss the popup; color 0 keeps it fully
		// transparent.
		this.setBackgroundDrawable(new ColorDrawable(0));
	}
}
