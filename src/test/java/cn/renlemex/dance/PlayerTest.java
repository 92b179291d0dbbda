/*
 * Exercises the video player activity and what hangs off it: its playback buttons and progress
 * text, the gift dialog a billing point opens, gifts paid from the balance or routed to a recharge
 * chosen by Keys.Operater, comments that earn coins, and UpdateDialog's download, cancel and error
 * paths. Balances are checked both on the server and in the static Keys.eMoney, and anything
 * updated by a thread or the main looper is awaited with waitFor or idle() rather than read at
 * once.
 */
package cn.renlemex.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import cn.renlemex.alipay.Alipay;
import cn.renlemex.alipay.Keys;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTest
{
	@Test
	public void playerOpensOnTheEntryAndItsControlsAct() throws Exception
	{
		VideoViewActivity player = openPlayer();
		VideoView video = player.findViewById(R.id.vv_videoview);
		// The player is given the entry's media URL and starts playing without a tap.
		assertEquals("http://media.example/video/test.mp4", shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
		Button pause = player.findViewById(R.id.btn_pause);
		pause.performClick();
		// The pause button toggles, and its label names the next action: 继续 while paused, 暂停 while
		// playing.
		assertEquals("继续", pause.getText().toString());
		assertFalse(video.isPlaying());
		pause.performClick();
		assertEquals("暂停", pause.getText().toString());
		assertTrue(video.isPlaying());

		shadowOf(video).setDuration(60000);
		video.seekTo(5000);
		TextView progress = player.findViewById(R.id.Progress_Text);
		// The progress text is whole seconds, position over duration, so 5000 ms of 60000 reads 5
		// / 60; it is refreshed off the click path, hence the wait.
		waitFor(() -> progress.getText().toString().equals("5 / 60"));
		player.findViewById(R.id.btn_replay).performClick();
		assertEquals(0, video.getCurrentPosition());
		pause.performClick();
		// Replay from a paused state also resumes playback and puts the pause label back.
		player.findViewById(R.id.btn_replay).performClick();
		assertEquals("暂停", pause.getText().toString());
		assertTrue(video.isPlaying());
		video.seekTo(7000);
		waitFor(() -> progress.getText().toString().equals("7 / 60"));
		player.findViewById(R.id.btn_stop).performClick();
		assertFalse(video.isPlaying());
		assertTrue(player.findViewById(R.id.btn_play).isEnabled());
		player.findViewById(R.id.btn_finish).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void billingPointPausesAndOffersGiftsWhichThePlayerPays() throws Exception
	{
		VideoViewActivity player = openPlayer();
		// Playback reaching a billing point pauses the video and opens a Gift_Dialog with no tap
		// needed.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof Gift_Dialog);
		Dialog gift = ShadowDialog.getLatestDialog();
		Button pause = player.findViewById(R.id.btn_pause);
		assertEquals("继续", pause.getText().toString());
		gift.findViewById(R.id.RL_Beer).performClick();
		assertEquals("魅力+5", ShadowToast.getTextOfLatestToast());
		assertEquals("暂停", pause.getText().toString());
		assertTrue(((VideoView) player.findViewById(R.id.vv_videoview)).isPlaying());
		// The beer gift takes both the server's and the local balance from 1000 to 950, and both
		// update in the background.
		waitFor(() -> server.balance(Keys.DeviceID) == 950 && Keys.eMoney == 950);
	}

	@Test
	public void giftDialogCloseEndsThePlayerAndPayNoticeSaysSo() throws Exception
	{
		VideoViewActivity player = openPlayer();
		Gift_Dialog gift = new Gift_Dialog(player, String.valueOf(R.drawable.icon), "林小雨");
		gift.show();
		gift.ShowPayDialog("test.mp4");
		// ShowPayDialog's alert says the balance is short, and closing the gift dialog then ends
		// the player activity.
		assertEquals("嗨币不足，请充值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		gift.findViewById(R.id.btn_close).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void giftBeyondTheBalanceOpensTheOperatorsRecharge() throws Exception
	{
		VideoViewActivity player = openPlayer();
		Keys.Operater = "中国移动";
		// The Ferrari is beyond the 1000 held, so nothing is charged and Keys.Operater picks the
		// recharge dialog: China Mobile opens PAY_Dialog_GMCC, China Telecom PAY_Dialog_Tel.
		new Gift_Dialog(player, String.valueOf(R.drawable.icon), "林小雨").findViewById(R.id.RL_Ferrari).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PAY_Dialog_GMCC);
		Keys.Operater = "中国电信";
		new Gift_Dialog(player, String.valueOf(R.drawable.icon), "林小雨").findViewById(R.id.RL_Ferrari).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PAY_Dialog_Tel);
		assertEquals(1000, server.balance(Keys.DeviceID));

		// An empty operator gets a seven-item chooser instead; item 0 starts Alipay for 3 yuan and
		// 2000 coins on behalf of the player, and item 6 ends the player.
		Keys.Operater = "";
		new Gift_Dialog(player, String.valueOf(R.drawable.icon), "林小雨").findViewById(R.id.RL_Ferrari).performClick();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(7, options.getListView().getAdapter().getCount());
		shadowOf(options).clickOnItem(0);
		Intent alipay = shadowOf(player).getNextStartedActivity();
		assertEquals(Alipay.class.getName(), alipay.getComponent().getClassName());
		assertEquals(3, alipay.getIntExtra("Price", 0));
		assertEquals("2000嗨币", alipay.getStringExtra("BuyWhat"));
		assertEquals("VideoViewActivity", alipay.getStringExtra("PayFrom"));
		shadowOf(options).clickOnItem(6);
		assertTrue(player.isFinishing());
	}

	@Test
	public void serverRefusesAShortGiftAndAnUnreachableServerChangesNothing() throws Exception
	{
		// The gift's price exceeds the 1000 balance, so the server refuses it and the logged
		// refusal carries the balance; neither balance moves.
		IAP_Code.Post_Gift(main, "法拉利", 5000, 500, String.valueOf(R.drawable.icon));
		waitFor(() -> logged("IAP_Code", "被服务器拒绝：嗨币不足，余额：1000"));
		assertEquals(1000, server.balance(Keys.DeviceID));
		assertEquals(1000, Keys.eMoney);

		// With the server stopped, the comment post fails with a logged connection error and
		// Keys.eMoney keeps its value.
		server.stop();
		IAP_Code.Post_Comment(Keys.DeviceID, "好", String.valueOf(R.drawable.icon));
		waitFor(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("IAP_Code").stream()
				.anyMatch(log -> log.msg.startsWith("连接服务器出错：comment")));
		assertEquals(1000, Keys.eMoney);
	}

	@Test
	public void commentWhilePlayingIsRewardedAndThenWaitsForTheEnd() throws Exception
	{
		VideoViewActivity player = openPlayer();
		VideoView video = player.findViewById(R.id.vv_videoview);
		Button submit = player.findViewById(R.id.btn_submit_comment);
		EditText comment = player.findViewById(R.id.CommentMsg);
		assertTrue(video.isPlaying());
		assertTrue(submit.isEnabled());
		comment.setText(" 跳得好 ");
		submit.performClick();
		// The reward counts the trimmed text, three characters at 10 each making 30, so both
		// balances reach 1030; input stays locked until the video ends.
		assertEquals("牛评，奖30嗨币", ShadowToast.getTextOfLatestToast());
		assertFalse(submit.isEnabled());
		assertFalse(comment.isEnabled());
		waitFor(() -> server.balance(Keys.DeviceID) == 1030 && Keys.eMoney == 1030);
		// Calling the completion listener directly stands for the video ending, which unlocks
		// commenting again.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(submit.isEnabled());
	}

	@Test
	public void updateDialogDownloadsAndOpensTheFile() throws Exception
	{
		// The file is put in the test folder and fetched from IAP_Code.Server by the same name, so
		// all 20000 bytes must arrive in the file the install intent points at.
		Files.write(files.newFile("update.apk").toPath(), new byte[20000]);
		UpdateDialog dialog = new UpdateDialog(main, IAP_Code.Server + "update.apk");
		dialog.show();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/vnd.android.package-archive", open.getType());
		assertEquals(20000, new File(open.getData().getPath()).length());
		// The progress tip is set through the main looper, so it reads 100% only after idle().
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(((TextView) dialog.findViewById(R.id.download_tips)).getText().toString().endsWith("100%"));

		// A name without the .apk extension is still downloaded and opened, here 300 bytes.
		Files.write(files.newFile("update").toPath(), new byte[300]);
		new UpdateDialog(main, IAP_Code.Server + "update").show();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(300, new File(shadowOf(main).getNextStartedActivity().getData().getPath()).length());
	}

	@Test
	public void playerWithoutItsVideoOrClosedEarlyLeavesNothingRunning() throws Exception
	{
		// Index 1 with a cache file that does not exist: the progress dialog closes, and the first
		// dialog shown is an alert whose positive button finishes the player.
		Intent noVideo = new Intent(main, VideoViewActivity.class).putExtra("VideoIndex", 1)
				.putExtra("CatchFile", new File(files.getRoot(), "none.mp4").getPath());
		VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, noVideo).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());

		// Destroying the player right after setup must stop its thread within three seconds.
		ActivityController<VideoViewActivity> early = tapFirstVideo().setup();
		early.destroy();
		early.get().thread.join(3000);
		assertFalse(early.get().thread.isAlive());
	}

	@Test
	public void updateDialogCancelDeletesThePartialFileAndReportsAnUnreachableServer() throws Exception
	{
		// Four million bytes keeps the download running long enough for the cancel to land
		// mid-transfer; the partial file under Download is deleted and nothing is opened.
		Files.write(files.newFile("big.mp4").toPath(), new byte[4000000]);
		UpdateDialog dialog = new UpdateDialog(main, IAP_Code.Server + "big.mp4");
		dialog.show();
		dialog.findViewById(R.id.CancleDownloadBtn).performClick();
		waitFor(() -> "取消下载，删除临时下载的数据".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "Download/big.mp4").exists());
		assertEquals(null, shadowOf(main).peekNextStartedActivity());

		// Port 1 on the loopback address has no server here, so the tip turns to the download
		// error text.
		UpdateDialog broken = new UpdateDialog(main, "http://127.0.0.1:1/update.apk");
		broken.show();
		TextView tips = broken.findViewById(R.id.download_tips);
		waitFor(() -> tips.getText().toString().equals("下载出错！请稍后再试"));
	}
}
