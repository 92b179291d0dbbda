package cn.renlemex.dance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import appserver.AppServer;

import cn.renlemex.alipay.Keys;

import com.alipay.stub.AlipayService;

import java.io.File;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test starts the app-server stand-in (every device starts at 1000 嗨币) on a free port,
 * points the app at it and launches the main screen, as the program starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	@Rule
	public TemporaryFolder files = new TemporaryFolder();
	AppServer server;
	MainActivity main;
	private ActivityController<VideoViewActivity> player;

	@Before
	public void startApp() throws Exception
	{
		server = new AppServer(1000, 0, files.getRoot());
		server.start();
		IAP_Code.Server = "http://127.0.0.1:" + server.getPort() + "/";
		Keys.eMoney = 0;
		Purchase.setOrderAnswer(Purchase.ORDER_UNPAID);
		AlipayService.setAnswer(AlipayService.UNPAID);
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		waitFor(() -> Keys.eMoney == 1000);
	}

	/** Closes the player of the test and waits for its worker thread to end. */
	@After
	public void stopApp() throws InterruptedException
	{
		if (player != null)
		{
			player.destroy();
			player.get().thread.join(2000);
		}
		server.stop();
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Whether the app logged a line under tag that contains text. */
	static boolean logged(String tag, String text)
	{
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}

	/** The video file of entry 0 in the cache folder that MainActivity plays from. */
	static File cachedTestVideo()
	{
		return new File(Environment.getExternalStorageDirectory(), "dance/test.mp4");
	}

	/** Caches entry 0's video, taps it on the main screen and builds the player it starts. */
	ActivityController<VideoViewActivity> tapFirstVideo() throws Exception
	{
		cachedTestVideo().createNewFile();
		ListView videos = main.findViewById(R.id.listView1);
		videos.performItemClick(null, 0, 0);
		return Robolectric.buildActivity(VideoViewActivity.class, shadowOf(main).getNextStartedActivity());
	}

	/** Opens the player of entry 0, which the test closes at its end. */
	VideoViewActivity openPlayer() throws Exception
	{
		player = tapFirstVideo();
		return player.setup().get();
	}
}
