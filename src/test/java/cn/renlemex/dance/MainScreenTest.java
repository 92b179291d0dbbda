/*
 * Drives the launched main screen through AppTest: list contents, page swipes and header taps,
 * playing cached and uncached videos, the settings and add popups, location display, the menu key
 * and operator lookup. Each test starts with the server balance at 1000 and the UI already idle.
 */
package cn.renlemex.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renlemex.alipay.Alipay;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest
{
	/**
	 * Highlight colour that the header title of the current page is expected to carry; other
	 * titles are expected to be black.
	 */
	private static final int GREEN = 0xff228b22;

	@Test
	public void launchShowsHeaderAndListsWithAvatars()
	{
		assertEquals("视频", ((TextView) main.findViewById(R.id.video)).getText().toString());
		assertEquals(GREEN, ((TextView) main.findViewById(R.id.video)).getCurrentTextColor());
		ListView videos = main.findViewById(R.id.listView1);
		ListView contacts = main.findViewById(R.id.listView2);
		// Expects 10 video entries and 14 contacts, each with a drawable icon.
		assertEquals(10, videos.getAdapter().getCount());
		assertEquals(14, contacts.getAdapter().getCount());
		View first = videos.getAdapter().getView(0, null, videos);
		assertEquals("林小雨", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("这是唯一一个正常的朋友", ((TextView) first.findViewById(R.id.lastmsg)).getText().toString());
		assertEquals("下午 18:00", ((TextView) first.findViewById(R.id.time)).getText().toString());
		for (ListView list : Arrays.asList(videos, contacts))
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				assertNotNull(((ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.icon)).getDrawable());
		View xiaohei = contacts.getAdapter().getView(4, null, contacts);
		// Contact 4 must load exactly the xiaohei drawable, checked through the resource id the
		// drawable was created from.
		assertEquals(R.drawable.xiaohei, shadowOf(((ImageView) xiaohei.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
	}

	/** Lets the page scroll run out; the draw pass that calls computeScroll on a device doesn't run here. */
	private static void settle(View pages)
	{
		// startScroll lasts |delta| ms, so two seconds of looper time covers a page width up to
		// 2000 px before computeScroll applies the end position.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		pages.computeScroll();
	}

	private static void swipe(View view, float fromX, float toX)
	{
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		// Two moves, so the first can pass the touch slop and be intercepted before the second
		// drags the page.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 100, 0));
		settle(view);
	}

	@Test
	public void swipesAndHeaderTapsMoveTheHighlight()
	{
		MyScrollLayout pages = main.findViewById(R.id.ScrollLayout);
		TextView video = main.findViewById(R.id.video);
		TextView faxian = main.findViewById(R.id.faxian);
		TextView me = main.findViewById(R.id.Me);
		int w = pages.getWidth();
		// dx = 0.2w - 0.8w = -0.6w, beyond -w/4, so the layout moves to page 1 and scrollX becomes
		// w.
		swipe(pages, w * 0.8f, w * 0.2f);
		assertEquals(GREEN, faxian.getCurrentTextColor());
		assertEquals(Color.BLACK, video.getCurrentTextColor());
		assertEquals(w, pages.getScrollX());
		// dx = -0.1w is within the quarter threshold, so snapToScreen keeps page 1.
		swipe(pages, w * 0.5f, w * 0.4f);			// too short: stays on its page
		assertEquals(w, pages.getScrollX());
		assertEquals(GREEN, faxian.getCurrentTextColor());
		swipe(pages, w * 0.2f, w * 0.8f);
		assertEquals(GREEN, video.getCurrentTextColor());
		// From page 0 the target -1 is clamped to 0, so scrollX stays 0.
		swipe(pages, w * 0.2f, w * 0.8f);			// no page before the first
		assertEquals(0, pages.getScrollX());

		LinearLayout headers = main.findViewById(R.id.lllayout);
		// A header tap is expected to move straight to page 2 and disable that header while its
		// page is shown.
		headers.getChildAt(2).performClick();
		settle(pages);
		assertEquals(GREEN, me.getCurrentTextColor());
		assertEquals(Color.BLACK, video.getCurrentTextColor());
		assertFalse(headers.getChildAt(2).isEnabled());
		assertEquals(2 * w, pages.getScrollX());
	}

	@Test
	public void tapOnCachedVideoPlaysThatEntry() throws Exception
	{
		// An existing cache file makes the tap start the player at once, with no download.
		cachedTestVideo().createNewFile();
		((ListView) main.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(0, play.getIntExtra("VideoIndex", -1));
		// Entry 0's first billing point is expected to be 3 seconds.
		assertEquals(3, play.getIntExtra("BillSecond1", 0));
	}

	@Test
	public void tapOnUncachedVideoDownloadsItFirst() throws Exception
	{
		cachedTestVideo().delete();
		files.newFolder("video");
		// Serves 50000 zero bytes at video/test.mp4. DownLoaderTask keeps the url's path and
		// fetches it from the server.
		Files.write(files.newFile("video/test.mp4").toPath(), new byte[50000]);
		((ListView) main.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		// The cached length must equal what the server served, proving a full copy.
		assertEquals(50000, cachedTestVideo().length());
		assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("VideoIndex", -1));
	}

	@Test
	public void failedDownloadOrEntryWithoutVideoPlaysNothing() throws Exception
	{
		cachedTestVideo().delete();
		((ListView) main.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		// No file is on the server, so the download fails, the failure toast shows and the partial
		// file is removed.
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cachedTestVideo().exists());

		((ListView) main.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
		// Entry 1 has no video, so an alert names the index and no activity starts.
		assertEquals("没有检测到视频:1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void setPopupShowsBalanceOpensPaymentsAndExits()
	{
		main.findViewById(R.id.set).performClick();
		View popup = main.menuWindow.getContentView();
		// Shows the 1000 balance that startApp waited for.
		assertEquals("1000", ((TextView) popup.findViewById(R.id.Hi_Bi)).getText().toString());
		popup.findViewById(R.id.ll_vip2).performClick();
		Intent vip = shadowOf(main).getNextStartedActivity();
		assertEquals(Alipay.class.getName(), vip.getComponent().getClassName());
		// The VIP row opens Alipay in direct-order mode, priced at 100.
		assertEquals(100, vip.getIntExtra("Price", 0));
		assertEquals("大土豪特权 ，送50万嗨币", vip.getStringExtra("BuyWhat"));
		popup.findViewById(R.id.ll_charge).performClick();
		// The charge row omits Price, so Alipay shows its product list.
		assertFalse(shadowOf(main).getNextStartedActivity().hasExtra("Price"));

		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("AccessToken", "token").commit();
		popup.findViewById(R.id.btn_cancel).performClick();
		// Exiting must clear the stored Weibo login and finish the activity.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("AccessToken"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void addPopupClosesOnItsButton()
	{
		main.findViewById(R.id.add).performClick();
		assertTrue(main.menuWindow2.isShowing());
		main.menuWindow2.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(main.menuWindow2.isShowing());
	}

	@Test
	public void headerShowsAddressOfLocationFix() throws Exception
	{
		Location app = (Location) main.getApplication();
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "云南省昆明市五华区");
		// The shadow geocoder returns this address for any coordinates.
		shadowOf(app.geocoder).setFromLocation(Arrays.asList(address));
		android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(25.04);
		fix.setLongitude(102.71);
		// Delivers the fix to Location.onLocationChanged; waitFor then idles the main looper so
		// the posted update reaches the view.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		TextView addr = main.findViewById(R.id.location_addr);
		waitFor(() -> addr.getText().toString().equals("云南省昆明市五华区"));
	}

	@Test
	public void menuKeyIsConsumed()
	{
		// onKeyDown must return true for MENU, so the key goes no further.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}

	@Test
	public void operatorComesFromTheSimAndIsNeverNull()
	{
		DeviceManager device = new DeviceManager();
		android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimOperator("46000");
		assertEquals("中国移动", device.Get_Operater(main));
		shadowOf(phone).setSimOperator("46011");
		assertEquals("中国电信", device.Get_Operater(main));
		shadowOf(phone).setSimOperator("46001");
		// 46001 is in neither list, so the result is "" and never null.
		assertEquals("", device.Get_Operater(main));
		// A key that was never stored reads as "".
		assertEquals("", device.Get_Preference(main, "BillType"));
	}
}
