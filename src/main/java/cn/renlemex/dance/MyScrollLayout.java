/*
 * Lays its children side by side, one page each at this view's width, and moves between them with
 * a Scroller. Touches are intercepted once a horizontal drag passes the touch slop. Moves then
 * drag the content, and release or cancel snaps to the next page, the previous page or the current
 * one by distance. snapToScreen clamps the target, starts the animation, records mCurScreen and
 * tells the listener. computeScroll then steps the animation on each draw.
 */
package cn.renlemex.dance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动翻页的布局：子视图并排，每个一页、与本视图同宽。
 * 横向滑过四分之一页宽就翻到下一页或上一页，翻页后通知 OnViewChangeListener。
 */
public class MyScrollLayout extends ViewGroup
{
	private Scroller mScroller;
	private int mCurScreen = 0;
	private int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
	}

	@Override
	public void computeScroll()
	{
		// Returns false once the animation is done, which stops the redraw loop.
		if (mScroller.computeScrollOffset())
		{
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	// 横向移动超过 touchSlop 时截获触摸事件，由本视图翻页
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a drag beyond the slop steals the gesture from the child; taps still reach
				// it.
				return Math.abs(ev.getX() - mDownX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		float x = ev.getX();
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished())
					mScroller.abortAnimation();
				mDownX = mLastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// Content follows the finger: moving 30 px left scrolls 30 px right.
				scrollBy((int) (mLastX - x), 0);
				mLastX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float dx = x - mDownX;
				// The threshold is a quarter of the width. With width 480, a release 130 px left
				// of the down point goes to the next page and one 100 px left stays.
				if (dx < -getWidth() / 4)
					snapToScreen(mCurScreen + 1);		// 向左滑，下一页
				else if (dx > getWidth() / 4)
					snapToScreen(mCurScreen - 1);		// 向右滑，上一页
				else
					snapToScreen(mCurScreen);
				break;
		}
		return true;
	}

	// 滚动到第 whichScreen 页
	public void snapToScreen(int whichScreen)
	{
		// Clamps the target to 0..childCount-1, so swiping past either end snaps back. With no
		// children the bound is -1 and max makes it 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is |delta| ms, one millisecond per pixel.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		// Called on every snap, even when the page stays the same.
		if (mOnViewChangeListener != null)
			mOnViewChangeListener.OnViewChange(mCurScreen);
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener)
	{
		mOnViewChangeListener = listener;
	}
}
