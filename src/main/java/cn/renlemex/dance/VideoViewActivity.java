/*
 * Plays one video picked from a saved, '#'-separated list of JSON entries, streaming http/rtsp
 * addresses directly and otherwise opening a cached file. onCreate parses the chosen entry, wires
 * the buttons and seek bar, and calls play(), which starts a worker thread that hides the loading
 * window, reads the duration, and pushes the position into the seek bar every 500 ms. When the
 * worker's tick count reaches the first billing point, the main-thread handler pauses playback and
 * opens a gift dialog. AfterGift either resumes playback or, when the balance is too low, routes
 * to a carrier payment dialog or an in-app purchase list that opens the payment activity. The
 * worker and the UI share isPlaying, TotalDuration and the view, and play() keeps only one worker
 * alive.
 */
package cn.renlemex.dance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.renlemex.alipay.Alipay;
import cn.renlemex.alipay.Keys;

import java.io.File;

import org.json.JSONObject;

public class VideoViewActivity extends Activity {
	private final String TAG = "VideoView";
	/**
	 * Set in onCreate to the live activity, so code outside this class can reach it statically.
	 */
	public static VideoViewActivity _instance = null;
	
	private VideoView vv_video;// 播放视频控件
	private Button btn_play; // 播放按钮
	private Button btn_pause; // 暂停按钮
	private Button btn_replay; // 重放按钮
	private Button btn_stop; // 停止按钮
	private Button btn_finish; // 结束按钮

	private Button btn_submit_comment; // 发送按钮
	private TextView ProgressText; // 进度提示信息
	private EditText EditCommentMsg;// 评论编辑框
	private SeekBar seekBar; // 进度条

	private Gift_Dialog myGift_Dialog = null;
	private ProgressDialog myDialog = null; // 打开等待窗口
	Thread thread; // 工作线程

	private int VideoIndex; // 视频序号
	private String VideoName;// 视频名称
	private String VideoURL; // 视频地址
	/**
	 * Whole seconds as text, written by the worker thread and read by the progress message
	 * handler.
	 */
	private String TotalDuration = "0"; // 视频总时长，单位：秒
	private String CatchFile; // 视频文件缓存
	private String Sort = ""; // 视频类型
	private String VideoContent = ""; // 视频简介
	private String IconFile; // 主播头像图片
	/**
	 * Both billing points are stored in milliseconds, so 45 in the JSON becomes 45000; if parsing
	 * fails they stay 0.
	 */
	private int Bill1; // 时间点1
	private int Bill2; // 时间点2
    private boolean isPlaying; // 播放状态 ：True-播放，False-停止
    private Context mContext;
    
	private final int Icon_List_Option = 1; // 购买列表
	private final int Icon_List_Gift = 2;// 送礼物列表

	/**
	 * One icon per row of the purchase list, seven in all; the list adapter sizes itself from this
	 * array, and the last entry marks the close row.
	 */
	private int[] imgIds = { R.drawable.bit_bi_mini, R.drawable.bit_bi_mini,
			R.drawable.bit_bi_mini, R.drawable.vip_red_mini,
			R.drawable.vip_red_mini, R.drawable.vip_red_mini,
			R.drawable.clear_normal };

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_videoview);
		VideoViewActivity._instance = this;
		mContext = this;

		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Bundle bunde = this.getIntent().getExtras();
		VideoIndex = bunde.getInt("VideoIndex");
		Log.e(TAG, "播放：VideoIndex = " + VideoIndex);
		CatchFile = bunde.getString("CatchFile");

		// 读取视频列表
		DeviceManager DeviceInfo = new DeviceManager();
		String myVideos = DeviceInfo.Get_Preference(mContext, "Videos");
		// 构造视频专辑列表
		Keys.mVideosList.clear();
		// Empty pieces between separators are skipped, so VideoIndex counts only non-empty
		// entries, e.g. "A##B" gives A at 0 and B at 1.
		String[] MyList = myVideos.split("#");

		for (int i = 0; i < MyList.length; i++) {
			if (!MyList[i].equals(""))
				Keys.mVideosList.add(MyList[i]);
		}
		// 解译JSON
		StringBuilder builder = new StringBuilder();
		builder.append(Keys.mVideosList.get(VideoIndex));
		try {
			// Any missing key throws and ends parsing at that key, leaving later fields at their
			// defaults.
			JSONObject jsonObject = new JSONObject(builder.toString());
			Sort = jsonObject.getString("Sort");
			VideoName = jsonObject.getString("VideoName");
			VideoURL = jsonObject.getString("VideoURL");
			VideoContent = jsonObject.getString("VideoContent");
			IconFile = jsonObject.getString("IconFile");
			Bill1 = jsonObject.getInt("Bill1") * 1000;// 转换为毫秒
			Bill2 = jsonObject.getInt("Bill2") * 1000;
		} catch (Exception e) {
			Log.v(TAG, "解释 Agent Json数据出错");
			e.printStackTrace();
		}

		seekBar = (SeekBar) findViewById(R.id.seekBar); // 进度条
		vv_video = (VideoView) findViewById(R.id.vv_videoview); // 视频播放
		vv_video.setVisibility(View.VISIBLE);
		ProgressText = (TextView) findViewById(R.id.Progress_Text); // 进度提示
		// 控制按钮
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_pause = (Button) findViewById(R.id.btn_pause);
		btn_replay = (Button) findViewById(R.id.btn_replay);
		btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_submit_comment = (Button) findViewById(R.id.btn_submit_comment);
		EditCommentMsg = (EditText) findViewById(R.id.CommentMsg);

		btn_play.setOnClickListener(click);// 播放
		btn_pause.setOnClickListener(click);// 暂停
		btn_replay.setOnClickListener(click);// 重放
		btn_stop.setOnClickListener(click);// 停止
		btn_finish.setOnClickListener(click);// 结束
		btn_submit_comment.setOnClickListener(click);// 发送
		seekBar.setOnSeekBarChangeListener(change);// 拖拽

		// 通过handler显示加载等待窗口
		Message m = new Message();
		m.what = 0;
		handler.sendMessage(m);

		play(0);

	}
	
	// 当重新回到这个页面时调用它。
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "====onResume=====");
	}
	// 失去焦点时调用此方法
	@Override
	protected void onPause() {
		super.onPause();
		Log.e(TAG, "====onPause=====");
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "================onDestroy========================");
		isPlaying=false;
		if (thread != null)
			thread.interrupt();	// 工作线程可能还在开头的休眠中，叫醒它让它结束
		stop();
		super.onDestroy();
	}



	// 处理器
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // 重写消息处理函数
			// Only message 3 carries data; the other codes use what alone.
			Bundle msgBundle = msg.getData();
			switch (msg.what) {
			case 0: // 显示载入窗口
				myDialog = ProgressDialog.show(mContext, "加载视频",
						"加载游戏数据，请稍后……", true);
				myDialog.setIcon(R.drawable.icon);
				break;
			case -1:// 结束载入状态
				if (myDialog != null)
					myDialog.dismiss();
				break;
			case 1:// 计费点到了
				Log.i(TAG, "计费点到了");
				// At this point the video is normally playing, so pause() sets the button to the
				// resume text; AfterGift later calls pause() again to resume.
				pause();
				myGift_Dialog = new Gift_Dialog(mContext, IconFile, VideoName);
				myGift_Dialog.show();
				break;
			case 3: // 进度条
				// The progress arrives in milliseconds and is shown in whole seconds, e.g. 65432
				// becomes "65 / 120" for a two-minute video.
				int myProgress = msgBundle.getInt("Progress") / 1000;
				ProgressText.setText(String.valueOf(myProgress) + " / "
						+ TotalDuration);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 进度调节条
	private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// The bar's range is the duration in milliseconds, set by the worker, so progress can
			// be passed to seekTo directly.
			int progress = seekBar.getProgress();
			if (vv_video != null && vv_video.isPlaying()) {
				// 设置当前播放的位置
				if (progress > Bill1) { // 不能越过计费点
					vv_video.seekTo(Bill1 - 3 * 1000);
				} else {
					vv_video.seekTo(progress);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// 通过handler更新进度文字
			Message m = new Message();
			m.what = 3;
			Bundle bundle = new Bundle();
			bundle.putInt("Progress", progress);
			m.setData(bundle);
			handler.sendMessage(m);
		}
	};

	// 按钮点击
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_play:
				play(0);
				break;
			case R.id.btn_pause:
				pause();
				break;
			case R.id.btn_replay:
				replay();
				break;
			case R.id.btn_stop:
				stop();
				break;
			case R.id.btn_finish:
				stop();
				finish();
				break;
			case R.id.btn_submit_comment:
				// 提交评论并按字数奖励
				String CommentMsg = EditCommentMsg.getText().toString().trim();
				IAP_Code.Post_Comment(Keys.DeviceID, CommentMsg, IconFile);
				ImageView ImageCode = new ImageView(getApplicationContext());
				ImageCode.setImageResource(R.drawable.money_1);
				Toast myToast = Toast.makeText(getApplicationContext(), "牛评，奖"
						+ String.valueOf(CommentMsg.length() * 10) + "嗨币",
						Toast.LENGTH_LONG);
				myToast.setGravity(Gravity.CENTER, 0, 0);
				LinearLayout ToastView = (LinearLayout) myToast.getView();
				ToastView.addView(ImageCode, 0);
				myToast.show();
				// Both controls stay disabled until playback completes, allowing one comment per
				// viewing.
				btn_submit_comment.setEnabled(false);
				EditCommentMsg.setEnabled(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * msec is the start position in milliseconds; every caller in this class passes 0.
	 */
	protected void play(int msec) {

		Log.i(TAG, "获取视频文件地址：" + VideoURL);
		// 直接播放网络视频
		if ((VideoURL != null)
				&& (VideoURL.startsWith("http") || VideoURL.startsWith("rtsp"))) {
			Log.i(TAG, "直接播放网络视频：" + VideoURL);
			vv_video.setVideoPath(VideoURL);
		} else {
			// 检查缓存目录下是否有视频文件
			File file = new File(CatchFile);
			if (!file.exists()) {
	    		Log.i(TAG,"PlayVideo()没有检测到缓存视频文件："+ CatchFile.toString());
	    		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setIcon(R.drawable.error_yellow);
				builder.setTitle("提示");
				builder.setMessage("没有检测到视频");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						});
				builder.show();
				// Nothing plays and no worker starts to end the loading window, so it ends here. The
				// activity closes when the user confirms.
				handler.sendEmptyMessage(-1); // 结束载入状态
				return;
			}
			Log.i(TAG, "指定视频源路径:" + CatchFile);
			vv_video.setVideoPath(file.getAbsolutePath());
		}
		Log.i(TAG, "开始播放");
		vv_video.start();
		// Seeking comes after start so the position applies once the new path is open.
		vv_video.seekTo(msec);

		// At most one worker loop runs. The previous one may still be asleep, where it misses the
		// cleared flag, so it is woken to end there, and a new one starts.
		if (thread != null)
			thread.interrupt();
		thread = new Thread() {
			@Override
			public void run() {
				try {
					Log.i(TAG, "ThreadID:" + Thread.currentThread().getId());
					// The first second leaves time for the loading window to show before it is
					// dismissed; the second lets the player learn the duration.
					sleep(1000);

					Message m = new Message();
					m.what = -1;
					handler.sendMessage(m);
					sleep(1000);

					// 获取视频总时长
					TotalDuration = (vv_video.getDuration()) / 1000 + "";
					Log.d(TAG, "视频时长：" + TotalDuration + "秒");
					seekBar.setMax(vv_video.getDuration());
					// The flag is set only here, after the waits, so a stop or completion during
					// the first two seconds is overwritten.
					isPlaying = true;

					// Delay counts the loop's own ticks from 2000 ms and not the video position,
					// so pausing or seeking does not move it.
					int Delay = 2000; // 毫秒

					while (isPlaying) {
						// 取当前时刻
						int current = vv_video.getCurrentPosition();
						seekBar.setProgress(current);

						sleep(500);
						Delay += 500;
						// Delay goes 2500, 3000, 3500 and so on, so it equals Bill1 only when
						// Bill1 is at least 2500 and a multiple of 500; with Bill1 = 30000 the
						// message fires once, on the 56th tick. When Bill1 is 0 it never fires.
						if (Delay == Bill1 && isPlaying) { // 计费
							Log.i(TAG, "Delay = " + Delay);
							Message m_Bill1 = new Message();
							m_Bill1.what = 1;
							handler.sendMessage(m_Bill1);
						}
					}

				} catch (InterruptedException e) {
					// 被 play() 或 onDestroy() 叫醒：结束
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
		btn_play.setEnabled(false);

		// 当视频播放完成后，就会进入这个方法
		vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Completion re-enables play and commenting, clears the flag so the worker loop
				// ends at its next check, and then closes the activity.
				btn_play.setEnabled(true);
				btn_submit_comment.setEnabled(true);		//播放完毕后允许评论
				isPlaying = false;
				Toast toast = Toast.makeText(mContext, "播放完毕，谢谢观看！",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				LinearLayout toastView = (LinearLayout) toast.getView();
				ImageView imageCodeProject = new ImageView(
						getApplicationContext());
				imageCodeProject.setImageResource(R.drawable.icon);
				toastView.addView(imageCodeProject, 0);
				toast.show();
				finish();
			}
		});

		// 播放视频遇到错误
		vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "播放视频出错：" + CatchFile + ",错误代码：" + extra);
				try {
					File VideoFile = new File(CatchFile);
					// Deleting the cached file keeps a bad copy from being opened again next time.
					VideoFile.delete();
				}catch(Exception e1){
					Log.e(TAG, "SD Card 不可用");
					}
				isPlaying = false;
				// Returning false leaves the error to VideoView's own handling after this cleanup.
				return false;
			}
		});

	}

	// 重放
	protected void replay() {
		// A playing video is simply rewound; otherwise the flag is cleared and play() reopens the
		// source and starts a fresh worker.
		if (vv_video != null && vv_video.isPlaying()) {
			// 设置当前播放的位置
			vv_video.seekTo(0);
			Toast.makeText(this, "重新播放", Toast.LENGTH_SHORT).show();
			btn_pause.setText("暂停");
		}
		else {
			isPlaying=false;
			play(0);
			btn_pause.setText("暂停");
		}
	}

	// 暂停或继续
	protected void pause() {
		// The button text doubles as the paused state: "继续" means paused, so this call resumes and
		// restores "暂停".
		if (btn_pause.getText().toString().trim().equals("继续")) {
			btn_pause.setText("暂停");
			vv_video.start();
			return;
		}

		// 暂停播放
		if (vv_video != null && vv_video.isPlaying()) {
			// 视频暂停
			vv_video.pause();
			// 按钮状态--暂停
			btn_pause.setText("继续");
		}

	}

	// 停止
	protected void stop() {
		Log.i(TAG, "停止播放");
		// Acts only while the view is playing; stopPlayback releases the player, so later play()
		// calls must reopen the path.
		if (vv_video != null && vv_video.isPlaying()) {
			// 停止播放
			vv_video.stopPlayback();
			btn_play.setEnabled(true);
			isPlaying=false;
		}
	}

	// 送完礼物
	public void AfterGift(int GiftIcon, String GiftName, int GiftMoney,
			int GiftLoveliness) {
		// "CLOSE" is the gift dialog's signal to leave instead of sending a gift.
		if (GiftName.equals("CLOSE")) {
			stop();
			finish();
		} else {
			// 计费
			if (Keys.eMoney <= GiftMoney)
				Charge(); // 充值嗨币
			else {
				// 继续播放
				Log.i(TAG, "继续播放，代码：" + GiftName);
				// The billing pause left the button at "继续", so this call resumes playback before
				// the gift is posted.
				pause();
				IAP_Code.Post_Gift(mContext, GiftName, GiftMoney,
						GiftLoveliness, IconFile);
				// 惊喜提示

				ImageView ToastImage = new ImageView(getApplicationContext());
				ToastImage.setImageResource(GiftIcon);
				Toast myToast = Toast.makeText(getApplicationContext(), "魅力+"
						+ GiftLoveliness, Toast.LENGTH_LONG);
				myToast.setGravity(Gravity.CENTER, 0, 0);
				LinearLayout toastView2 = (LinearLayout) myToast.getView();
				toastView2.addView(ToastImage, 0);
				myToast.show();
			}
		}
	}

	// 充值
	public void Charge() {
		// 获取支付类型
		DeviceManager DeviceInfo = new DeviceManager();
		// The bill type is refreshed from preferences into shared state before any payment dialog
		// reads it.
		Keys.BillType = DeviceInfo.Get_Preference(mContext,
				"BillType");
		// 中国移动计费
		if (Keys.Operater.equals("中国移动")) {
			PAY_Dialog_GMCC myPAY_Dialog = new PAY_Dialog_GMCC(mContext,
					"充值嗨币", "VideoViewActivity");
			myPAY_Dialog.show();
		}
		// 中国电信计费
		else if (Keys.Operater.equals("中国电信")) {
			PAY_Dialog_Tel Tel_PAY_Dialog = new PAY_Dialog_Tel(
					VideoViewActivity.this, "话费买嗨币", "VideoViewActivity");
			Tel_PAY_Dialog.show();
		}
		else {
			Log.i(TAG, "没有对应的计费方式");
			// Managed dialog: the first call builds it through onCreateDialog, and later calls
			// reuse that instance.
			VideoViewActivity.this.showDialog(Icon_List_Option);
		}
		// The low-balance toast shows on every branch, whichever payment path opened.
		Toast.makeText(getApplicationContext(), "亲~嗨币不够，充值一点吧", Toast.LENGTH_LONG)
				.show();
	}

	// 创建多选按钮列表
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 购买嗨币
		case Icon_List_Option:
			AlertDialog.Builder builder = new AlertDialog.Builder(VideoViewActivity.this);
			builder.setIcon(R.drawable.icon); // 设置图标
			builder.setTitle("充值嗨币，激情更嗨！"); // 设置标题
			BaseAdapter adapter = new ListItemAdapter();

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					String[] description = getResources().getStringArray(
							R.array.Options);
					// The adapter draws rows from the same string array, so which is both the row
					// index and the array index.
					String CardName = description[which];
					Log.i(TAG, "你选择了: " + CardName);

					switch (which) {
					case 0:
						// The second argument is the price passed on to the payment activity, e.g.
						// row 0 requests 3 for 2000 coins.
						AliPay("2000嗨币", 3);
						break;
					case 1:
						AliPay("4000嗨币", 5);
						break;
					case 2:
						AliPay("10000嗨币", 10);
						break;
					case 3:
						AliPay("土豪特权，送10万嗨币", 50);
						break;
					case 4:
						AliPay("大土豪特权 ，送50万嗨币", 100);
						break;
					case 5:
						AliPay("超级土豪特权，送200万嗨币", 288);
						break;
					case 6:
						// 停止播放
						stop();
						finish();
						break;
					default:
						break;
					}
				}
			};

			builder.setAdapter(adapter, listener);
			dialog = builder.create();
			// Not cancelable, so the user must pick an amount or the close row, which stops
			// playback and finishes.
			dialog.setCancelable(false);

			break;
		case Icon_List_Gift:
			Log.i(TAG, "Icon_List_Gift");
			break;
		}
		return dialog;
	}

	// 调取支付宝支付
	public void AliPay(String BuyWhat, int Price) {
		Log.i(TAG, "你点了充值" + Price + "元," + BuyWhat);
		Intent alipay_intent = new Intent();
		alipay_intent.setClass(mContext, Alipay.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Price", Price);
		bundle.putString("BuyWhat", BuyWhat);
		// PayFrom names this screen, so the payment activity knows which caller started the
		// purchase.
		bundle.putString("PayFrom", "VideoViewActivity");
		alipay_intent.putExtras(bundle);
		mContext.startActivity(alipay_intent);
	}
	
	// 支付成功后继续播放
	public void ReplayAfterPaySuccess() {
		Log.i(TAG, "支付成功后继续播放");
		// Resumes by rewinding if the video is still playing, or by reopening it from the start if
		// it was stopped.
		replay();
	}

	class ListItemAdapter extends BaseAdapter {
		public int getCount() {
			// Row count follows the icon array, so R.array.Options needs at least as many entries
			// as imgIds.
			return imgIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View contentView, ViewGroup parent) {
			// A new TextView is built for every row, and contentView is not reused.
			TextView textView = new TextView(mContext);
			textView.setBackgroundResource(R.drawable.shape_pay_dialog);
			String[] arr = getResources().getStringArray(R.array.Options);
			String text = arr[position];
			textView.setText(text);
			// Rows from index 3 on have longer labels and use a smaller text size.
			if (position >= 3)
				textView.setTextSize(12);

			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setMinHeight(25);
			textView.setCompoundDrawablesWithIntrinsicBounds(
					imgIds[position], 0, 0, 0);
			textView.setPadding(10, 10, 10, 10);
			textView.setCompoundDrawablePadding(15);
			return textView;
		}
	}
}
