/*
 * Drives the app's three payment paths, the China Mobile Purchase SDK, the China Telecom PayHelper
 * and Alipay, through their dialogs and activities, and checks what each leaves in logs, toasts,
 * started intents, the server's balance and Keys.eMoney. The SDK classes answer from static
 * fields, so a test that wants a paid order calls Purchase.setOrderAnswer or
 * AlipayService.setAnswer first, and that answer stays for every later order in the same JVM.
 */
package cn.renlemex.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.renlemex.alipay.Alipay;
import cn.renlemex.alipay.Keys;

import com.alipay.stub.AlipayService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTest
{
	/** Paused at a position, the player plays again from the start. */
	private static void assertReplaying(VideoViewActivity player)
	{
		VideoView video = player.findViewById(R.id.vv_videoview);
		assertTrue(video.isPlaying());
		// Position 0 proves a restart rather than a resume only because callers seek to 4000
		// before pausing.
		assertEquals(0, video.getCurrentPosition());
	}

	@Test
	public void purchaseInitResultReachesTheMainScreenAndIsShown()
	{
		// Purchase.init answers INIT_OK (100) at once, and getReason(100) gives the text the toast
		// shows.
		assertTrue(logged("MainActivity", "计费初始化完成：100"));
		assertTrue(ShadowToast.showedToast("初始化结果：初始化成功"));
	}

	@Test
	public void chinaMobileOrderIsLoggedAndOnlyAPaidOneCredits() throws Exception
	{
		PAY_Dialog_GMCC unpaid = new PAY_Dialog_GMCC(main, "充值嗨币", "MainActivity");
		unpaid.show();
		unpaid.findViewById(R.id.btn_charge_3yuan).performClick();
		// With no answer set, the order comes back ORDER_UNPAID (401) with null pairs, and the
		// listener logs getReason(401).
		assertTrue(logged("IAPListener", "订购失败：未支付：没有可用的计费服务"));
		assertFalse(ShadowToast.getTextOfLatestToast().contains("感谢购买嗨币"));

		VideoViewActivity player = openPlayer();
		((VideoView) player.findViewById(R.id.vv_videoview)).seekTo(4000);
		player.findViewById(R.id.btn_pause).performClick();
		Purchase.setOrderAnswer(Purchase.ORDER_OK);
		// Zeroing the local balance first means that reaching 1000 shows it was written again
		// after the paid order.
		Keys.eMoney = 0;
		new PAY_Dialog_GMCC(player, "充值嗨币", "VideoViewActivity").findViewById(R.id.btn_charge_10yuan).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("感谢购买嗨币，去嗨吧！"));
		assertReplaying(player);
		waitFor(() -> Keys.eMoney == 1000);
		// An ORDER_OK answer carries the paycode in its pairs, and the 10-yuan button sends
		// YOUR_PAYCODE_03.
		assertTrue(logged("IAPListener", "订购结果：订购成功,Paycode:YOUR_PAYCODE_03"));
	}

	@Test
	public void chinaTelecomPaymentRunsInTelPayActivity()
	{
		new PAY_Dialog_Tel(main, "话费买嗨币", "VideoViewActivity").findViewById(R.id.btn_charge_3yuan).performClick();
		Intent pay = shadowOf(main).getNextStartedActivity();
		assertEquals(TelPayActivity.class.getName(), pay.getComponent().getClassName());
		// The 3-yuan button's paycode, the caller's name and the DeviceID travel as extras into
		// TelPayActivity.
		assertEquals("90001484", pay.getStringExtra("mPaycode"));
		assertEquals("VideoViewActivity", pay.getStringExtra("PayFrom"));
		assertEquals(Keys.DeviceID, pay.getStringExtra("ExtData"));

		TelPayActivity tel = Robolectric.buildActivity(TelPayActivity.class, pay).setup().get();
		// PayHelper.pay answers through the handler, so the main looper must run before the toast
		// exists; its text is res_code 1 (UNPAID), a colon, then res_message with the paycode in
		// brackets.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1:未支付：没有可用的计费服务（90001484）", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the next check prove that the test button paid again, not that
		// the first toast is still there.
		ShadowToast.reset();
		tel.findViewById(R.id.btn_tel_pay_test).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1:未支付：没有可用的计费服务（90001484）", ShadowToast.getTextOfLatestToast());
		tel.findViewById(R.id.btn_tel_pay_finish).performClick();
		assertTrue(tel.isFinishing());
	}

	@Test
	public void alipayButtonsOpenTheProductListAndTheTappedProductIsPaid()
	{
		new PAY_Dialog_Tel(main, "话费买嗨币", "MainActivity").findViewById(R.id.btn_alipay).performClick();
		assertEquals(Alipay.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		new PAY_Dialog_GMCC(main, "充值嗨币", "MainActivity").findViewById(R.id.btn_alipay).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The China Mobile dialog's Alipay button sends no price, so Alipay opens on its product
		// list instead of paying at once.
		assertFalse(open.hasExtra("Price"));

		Alipay alipay = Robolectric.buildActivity(Alipay.class, open).setup().get();
		ListView products = alipay.findViewById(R.id.main_lv_list);
		assertEquals(6, products.getAdapter().getCount());
		// Item 3 is the 50-yuan product; with AlipayService still UNPAID the order fails with its
		// reason and the balance stays at 1000.
		products.performItemClick(null, 3, 3);
		assertTrue(logged("Alipay", "支付宝支付：土豪特权，送10万嗨币，50元"));
		assertEquals("未支付：支付宝服务不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(1000, server.balance(Keys.DeviceID));
	}

	@Test
	public void alipayOrderShowsItsResultAndAPaidOneReplaysThePlayer() throws Exception
	{
		Intent order = new Intent(main, Alipay.class).putExtra("Price", 288).putExtra("BuyWhat", "超级土豪特权，送200万嗨币");
		Alipay unpaid = Robolectric.buildActivity(Alipay.class, order).setup().get();
		// Given Price and BuyWhat, Alipay pays at once and titles itself with BuyWhat, a colon and
		// the price in yuan.
		assertEquals("超级土豪特权，送200万嗨币：288元", ((TextView) unpaid.findViewById(R.id.AlipayTitle)).getText().toString());
		assertEquals("未支付：支付宝服务不可用", ((TextView) unpaid.findViewById(R.id.tv_tips)).getText().toString());

		VideoViewActivity player = openPlayer();
		((VideoView) player.findViewById(R.id.vv_videoview)).seekTo(4000);
		player.findViewById(R.id.btn_pause).performClick();
		AlipayService.setAnswer(AlipayService.PAID);
		Keys.eMoney = 0;
		// Only the PayFrom extra differs from the unpaid order, and it names the player that a
		// paid answer restarts.
		Robolectric.buildActivity(Alipay.class, new Intent(order).putExtra("PayFrom", "VideoViewActivity")).setup();
		assertReplaying(player);
		waitFor(() -> Keys.eMoney == 1000);
	}

	@Test
	public void queryAndUnsubscribeResultsArePrinted()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush lands each println in the buffer at once, and the finally block restores the
		// console even if a callback throws.
		System.setOut(new PrintStream(printed, true));
		try
		{
			IAPListener listener = new IAPListener(main, new IAPHandler(main));
			HashMap<String, String> pairs = new HashMap<String, String>();
			pairs.put("LeftDay", "30");
			pairs.put("Paycode", "YOUR_PAYCODE_01");
			listener.onQueryFinish(101, pairs);
			listener.onQueryFinish(Purchase.ORDER_UNPAID, null);
			listener.onUnsubscribeFinish(Purchase.ORDER_UNPAID);
		}
		finally
		{
			System.setOut(out);
		}
		// Each callback prints one line: status 101 with pairs lists LeftDay and Paycode, while an
		// unpaid status prints getReason(401) after its label.
		assertEquals("查询成功,该商品已购买,剩余时间 ： 30,Paycode:YOUR_PAYCODE_01\n"
				+ "查询结果：未支付：没有可用的计费服务\n"
				+ "退订结果：未支付：没有可用的计费服务\n", printed.toString());
	}
}
