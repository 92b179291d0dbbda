/*
 * Runs the app's main screen. It builds a fixed list of video rows and a fixed contact list, and
 * shows them on swipeable screens with a tab strip. Tapping a video row plays a cached file or
 * starts a background download. onCreate sets the static instance, puts the device id and carrier
 * into Keys, and derives the external-storage cache directory. It then calls init, starts the
 * Purchase SDK and reloads the balance. init fills the VideoList field and saves it to the
 * "Videos" preference before any row can be tapped, so a row position, the preference order and
 * the VideoIndex sent to VideoViewActivity all match. Tab clicks and screen swipes both go through
 * setCurPoint, which keeps mCurSel and the disabled tab in step.
 */
package cn.renlemex.dance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renlemex.alipay.Keys;

import java.io.File;
import java.util.ArrayList;

import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements  OnViewChangeListener,View.OnClickListener
{
	private static final String TAG = "MainActivity";
	/**
	 * Set in onCreate and not cleared here. PAY_Dialog_GMCC calls IAP_Order through it, so it
	 * stays null until the first onCreate has run.
	 */
	public static MainActivity _instance = null;
	//点击头像弹出菜单
	SelectPicPopupWindow menuWindow;
	SelectAddPopupWindow menuWindow2;
	public DeviceManager DeviceInfo ;
	public String PK_Name;											//应用程序包名
	private IAPListener mListener;									//中国移动计费结果
	private boolean isOpen = false; 

	private ImageView set;
	private ImageView add;
	private TextView  LocationView;
	private TextView video,faxian,me;		
	/**
	 * Holds one tab view per scroll screen, filled in init. A tab's array index, its tag and its
	 * screen number are the same value.
	 */
	private LinearLayout[] mImageViews;	
	private ListView listview1;
	private ListView listview2;
    private int mViewCount;
    /**
     * Index of the selected screen and tab. init sets it to 0, and after that only setCurPoint
     * changes it.
     */
    private int mCurSel;
    private int Width,Height;	
    private Context mContext;
    private String  CatchDir; 						//应用程序在SDCard内的数据、视频、缓存路径
    
    private MyScrollLayout mScrollLayout;
    /**
     * Filled by getVideoList and shared with the adapter, the row click handler, Save_Videos and
     * PlayVideo. Row positions index into it directly.
     */
    ArrayList <VideoList> VideoList = new ArrayList<VideoList> ();	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must be set before anything can open the pay dialog, which calls back through this
		// static field.
		_instance = MainActivity.this;
		mContext = MainActivity.this;	
		// The application object must be a Location, or the cast on the next line throws
		// ClassCastException.
		LocationView = (TextView)findViewById(R.id.location_addr);		//交给Application显示当前定位地址
		((Location)getApplication()).AddrView=LocationView;		
		
		PK_Name = MainActivity.this.getPackageName();			//应用程序包名
		DeviceInfo = new DeviceManager();
		// Reload_Balance and Tel_IAP_Pay both read Keys.DeviceID, so it is filled before either
		// can run.
		Keys.DeviceID = DeviceInfo.Get_DeviceID(mContext);
		Keys.Operater = DeviceInfo.Get_Operater(mContext);
		// Example: package cn.renlemex.dance gives "<external storage>/dance/". A name with no dot
		// gives lastIndexOf -1, so the whole name is used.
		CatchDir = Environment.getExternalStorageDirectory() + "/" + PK_Name.substring(PK_Name.lastIndexOf(".") + 1) + "/";	//SDCard根目录+包名最后一段
		// mkdir creates only the last path segment and reports failure by returning false rather
		// than throwing. The catch only logs, and CatchDir keeps its value either way.
		try
		{						
			File dirFile=new File(CatchDir);							//应用程序缓存目录如果不存在，立即创建
			if(!dirFile.exists())			
			{
				Log.e(TAG,"创建缓存目录，因为缓存目录不存在:"+dirFile);	
				dirFile.mkdir(); 
			}		
		}
		catch(Exception e)
		{
			Log.e(TAG,"SD Card 不可用");
		}
	
		// init must run after DeviceInfo and CatchDir are set, because Save_Videos uses DeviceInfo
		// and row clicks use CatchDir.
		init();		
		
		// 中国移动计费初始化，结果回到 IAP_Init_Finish
		mListener = new IAPListener(this, new IAPHandler(this));
		// mListener is shared by this init call and by every later IAP_Order.
		Purchase purchase = Purchase.getInstance();
		purchase.setAppInfo("YOUR_MM_APPID", "YOUR_MM_APPKEY");
		purchase.init(mContext, mListener);
		// Runs after Keys.DeviceID is set, because the balance is looked up by device id.
		Reload_Balance();
	}
	
	public void IAP_Init_Finish(String status)
	{
		Log.i(TAG,"计费初始化完成："+status);
	}
	
	// 中国移动计费：订购计费点 paycode，结果回到 IAPListener
	public void IAP_Order(String paycode)
	{
		Log.i(TAG,"订购："+paycode);
		Purchase.getInstance().order(mContext, paycode, mListener);
	}
	
	// 中国电信计费：打开 TelPayActivity 支付计费点 paycode，ExtData 为设备号以便给本机充值
	public void Tel_IAP_Pay(int price,String paycode,String FromActivity)
	{
		// price is only logged. TelPayActivity receives the pay code, the caller name and the
		// device id as extras.
		Log.i(TAG,"话费购买："+price+"元，"+paycode+",FromActivity = "+FromActivity);
		Intent intent = new Intent(mContext, TelPayActivity.class);
		intent.putExtra("mPaycode", paycode);
		intent.putExtra("PayFrom", FromActivity);
		intent.putExtra("ExtData", Keys.DeviceID);
		mContext.startActivity(intent);
	}
	
	// 从服务器读取余额到 Keys.eMoney
	public void Reload_Balance()
	{
		IAP_Code.Get_Balance(Keys.DeviceID);
	}
	
	private void init()
	{
		Log.i(TAG,"初始化主界面");		
		video = (TextView) findViewById(R.id.video);
		faxian = (TextView) findViewById(R.id.faxian);
		me = (TextView) findViewById(R.id.Me);
	
		listview1 = (ListView) findViewById(R.id.listView1);
		listview2 = (ListView) findViewById(R.id.listView2);
		// getVideoList fills the VideoList field before Save_Videos reads it, so this order must
		// stay.
		VideoListAdapter ha = new VideoListAdapter(this, getVideoList());
		Save_Videos();
		listview1.setAdapter(ha);
		// A cache color hint of 0 is transparent, so no solid color is drawn behind the rows while
		// scrolling.
		listview1.setCacheColorHint(0);		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Log.i(TAG, "listview1 选中：" + position +",eMoney = " + Keys.eMoney);		
							
				// The adapter holds this same list object, so the tapped position indexes the
				// right entry.
				VideoList SelectedVideo  = VideoList.get(position);
				String myVideoName = SelectedVideo.getName1(); 
				String myVideoFile = SelectedVideo.getVideoFile(); 
				String myVideoURL = SelectedVideo.getVideoURL(); 
				Log.i(TAG, "listview1 选中：" + myVideoName+"\n"+myVideoFile+"\n"+myVideoURL
						+"计费1："+SelectedVideo.getBillSecond1()+"\t 计费2："+SelectedVideo.getBillSecond2());	
				
				// Only rows with a file name and an http URL can play. Example: position 0 has
				// test.mp4 and an http URL, while position 1 has neither and gets the dialog with
				// 1 in its message.
				if((myVideoFile!=null)&&(myVideoURL!=null)&&myVideoURL.startsWith("http"))
				{														//有播放地址和下载地址
					boolean isInSDCard=isInSDCard(myVideoFile);
					// On a cache miss the task gets the row position and CatchDir. Download_Finish
					// takes that same index and hands it to PlayVideo.
					if(isInSDCard==false)								//没有缓存，先下载
					{
						DownLoaderTask task = new DownLoaderTask(position,myVideoURL,CatchDir,mContext);//后台下载、解压、根据文件名播放节目
						task.execute(new Void[0]);
					}					
					else												//已经有缓存，直接播放
					{
						PlayVideo(position,myVideoFile);
					}
				}
				else
				{				
					
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);				
					builder.setIcon(R.drawable.error_yellow);
					builder.setTitle("提示");
					builder.setMessage("没有检测到视频:"+position);
					// The button only closes the dialog.
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			         {
			              public void onClick(DialogInterface dialog, int whichButton)
			              {
			              }
			         });
			         builder.show();
				}
			}
		});
		
		ContactAdapter hc = new ContactAdapter(this, getContact());
		listview2.setAdapter(hc);
		listview2.setCacheColorHint(0);
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Log.i(TAG, "listview2,选中："+position );
				
				
			}
			});
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lllayout);
		// The tab strip must have at least as many children as the scroll layout has screens.
		// Otherwise getChildAt returns null and setEnabled throws.
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new LinearLayout[mViewCount];
		for (int i = 0; i < mViewCount; i++)
		{
			mImageViews[i] = (LinearLayout) linearLayout.getChildAt(i);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(this);
			// The tag is the screen index that onClick reads back and passes to snapToScreen.
			mImageViews[i].setTag(i);
		}
		mCurSel = 0;
		// A disabled tab marks the selected screen, and setCurPoint moves this state.
		mImageViews[mCurSel].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);
		set = (ImageView) findViewById(R.id.set);
		add = (ImageView) findViewById(R.id.add);
		// The unqualified OnClickListener is View.OnClickListener, imported above; implementing it
		// does not bring the simple name into scope.
		set.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				uploadImage(MainActivity.this);	
			}
		});
		
		add.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				uploadImage2(MainActivity.this);	
			}
		});
	}
	/**
	 * Builds a fixed list in the order listview2 shows it. Each avatar's drawable id is passed to
	 * setTxPath as text. Clicks on this list only log the position.
	 */
	private ArrayList<ContactP> getContact() 
	{
		ArrayList<ContactP> hcList = new ArrayList<ContactP>();
		ContactP c0 = new ContactP();
		c0.setTxPath(String.valueOf(R.drawable.bind_mcontact_reco_friends));
		c0.setName("服务号");
		ContactP c1 = new ContactP();
		c1.setTxPath(String.valueOf(R.drawable.brand_default_head));
		c1.setName("嗨翻天试账号");
		ContactP c2 = new ContactP();
		c2.setTxPath(String.valueOf(R.drawable.bind_qq_icon));
		c2.setName("嗨翻天文艺团队");
		ContactP c3 = new ContactP();
		c3.setTxPath(String.valueOf(R.drawable.icon));
		c3.setName("嗨翻天技术团队");
		
		ContactP c4 = new ContactP();
		c4.setTxPath(String.valueOf(R.drawable.xiaohei));
		c4.setName("小黑");
		ContactP c5 = new ContactP();
		c5.setTxPath(String.valueOf(R.drawable.voip_camerachat));
		c5.setName("不再禽兽");
		
		ContactP c6 = new ContactP();
		c6.setTxPath(String.valueOf(R.drawable.searadd_icon));
		c6.setName("傻逼不哭");
		ContactP c7 = new ContactP();
		c7.setTxPath(String.valueOf(R.drawable.personactivity_cover_heart));
		c7.setName("林小雨");		
		
		ContactP c8 = new ContactP();
		c8.setTxPath(String.valueOf(R.drawable.headshow2));
		c8.setName("风清云南");
		ContactP c9 = new ContactP();
		c9.setTxPath(String.valueOf(R.drawable.headshow3));
		c9.setName("EatEvery");
		
		ContactP c10 = new ContactP();
		c10.setTxPath(String.valueOf(R.drawable.headshow4));
		c10.setName("鄙人");
		ContactP c11 = new ContactP();
		c11.setTxPath(String.valueOf(R.drawable.headshow5));
		c11.setName("人人人");
		
		ContactP c12 = new ContactP();
		c12.setTxPath(String.valueOf(R.drawable.headshow6));
		c12.setName("Diacker");
		ContactP c13 = new ContactP();
		c13.setTxPath(String.valueOf(R.drawable.headshow1));
		c13.setName("王霸");
		
		hcList.add(c0);
		hcList.add(c1);
		hcList.add(c2);
		hcList.add(c3);
		hcList.add(c4);
		hcList.add(c5);
		hcList.add(c6);
		hcList.add(c7);		
		hcList.add(c8);
		hcList.add(c9);
		hcList.add(c10);
		hcList.add(c11);				
		hcList.add(c12);	
		hcList.add(c13);	
		return hcList;
	}
	
	/**
	 * Appends the fixed video rows, in display order, to the VideoList field and returns that
	 * field itself. Only h1, h4, h7 and h9 set a file, a URL and billing seconds. Calling it again
	 * would append the ten entries a second time.
	 */
	private ArrayList<VideoList> getVideoList() 
	{
		VideoList h1 = new VideoList();
		h1.setTxPath(String.valueOf(R.drawable.icon));
		h1.setName1("林小雨");
		h1.setLastContent("这是唯一一个正常的朋友");
		h1.setLastTime("下午 18:00");
		h1.setVideoFile("test.mp4");
		h1.setVideoURL("http://media.example/video/test.mp4");
		h1.setBillSecond1(3);
		h1.setBillSecond2(7);
		
		VideoList h2 = new VideoList();
		h2.setTxPath(String.valueOf(R.drawable.xiaohei));
		h2.setName1("小黑");
		h2.setLastContent("我存在永恒的黑暗中，我喜欢吞噬光明的灵魂");
		h2.setLastTime("下午 17:40");
		
		VideoList h3 = new VideoList();
		h3.setTxPath(String.valueOf(R.drawable.searadd_icon));
		h3.setName1("傻逼不哭");
		h3.setLastContent("傻逼不哭，站起来勇敢地撸");
		h3.setLastTime("下午 17:00");
		
		VideoList h4 = new VideoList();
		h4.setTxPath(String.valueOf(R.drawable.voip_camerachat));
		h4.setName1("骚货共舞");
		h4.setLastContent("从此不再当禽兽，我要当兽王");
		h4.setLastTime("下午 16:22");
		h4.setVideoFile("girls_dance.mp4");
		h4.setVideoURL("http://media.example/video/girls_dance.mp4");
		h4.setBillSecond1(20);
		h4.setBillSecond2(70);
		
		VideoList h5 = new VideoList();
		h5.setTxPath(String.valueOf(R.drawable.headshow2));
		h5.setName1("风清云南");
		h5.setLastContent("风吹得很清新，云飘荡在南边的天空");
		h5.setLastTime("下午 16:11");

		VideoList h6 = new VideoList();
		h6.setTxPath(String.valueOf(R.drawable.headshow3));
		h6.setName1("EatEvery");
		h6.setLastContent("Don't look me, I will eat you, Are you know");
		h6.setLastTime("下午 15:08");
		
		VideoList h7 = new VideoList();
		h7.setTxPath(String.valueOf(R.drawable.headshow4));
		h7.setName1("鄙人_舞蹈，标清");
		h7.setLastContent("没有那么大的屌，就不要装B");
		h7.setLastTime("下午 15:01");		
		h7.setVideoFile("girls_dance_bq.mp4");
		h7.setVideoURL("http://media.example/video/girls_dance_bq.mp4");
		h7.setBillSecond1(20);
		h7.setBillSecond2(70);
		
		VideoList h8 = new VideoList();
		h8.setTxPath(String.valueOf(R.drawable.headshow5));
		h8.setName1("人人人");
		h8.setLastContent("我就是这么一个人，就是喜欢一个人，不管是不是一个人");
		h8.setLastTime("下午 14:50");

		VideoList h9 = new VideoList();
		h9.setTxPath(String.valueOf(R.drawable.headshow6));
		h9.setName1("Diacker");
		h9.setLastContent("this is very good fill");
		h9.setLastTime("下午 14:00");		
		h9.setVideoFile("girls_dance_gq.mp4");
		h9.setVideoURL("http://media.example/video/girls_dance_gq.mp4");
		h9.setBillSecond1(20);
		h9.setBillSecond2(70);
		
		// h0 is added last, so it sits at position 9.
		VideoList h0 = new VideoList();
		h0.setTxPath(String.valueOf(R.drawable.headshow1));
		h0.setName1("酒香告急");
		h0.setLastContent("我是个喜欢就得人，但是你们一定要理解清楚我的名字，再跟我说话");
		h0.setLastTime("中午 12:00");
		
		VideoList.add(h1);
		VideoList.add(h2);
		VideoList.add(h3);
		VideoList.add(h4);
		VideoList.add(h5);
		VideoList.add(h6);		
		VideoList.add(h7);
		VideoList.add(h8);
		VideoList.add(h9);
		VideoList.add(h0);
		return VideoList;
	}

	/**
	 * Saves VideoList as the preference "Videos" that VideoViewActivity reads: one JSON object an
	 * entry, joined by "#", in list order, so a position in listview1 is the VideoIndex there too.
	 */
	private void Save_Videos()
	{
		StringBuilder videos = new StringBuilder();
		for (VideoList v : VideoList)
		{
			JSONObject json = new JSONObject();
			try
			{
				// With org.json, putting a null value removes the key, so rows with no URL carry
				// no VideoURL key. Sort is always an empty string.
				json.put("Sort", "").put("VideoName", v.getName1()).put("VideoURL", v.getVideoURL())
					.put("VideoContent", v.getLastContent()).put("IconFile", v.getTxPath())
					.put("Bill1", v.getBillSecond1()).put("Bill2", v.getBillSecond2());
			}
			catch (JSONException e)
			{
				Log.e(TAG,"保存视频列表出错");
			}
			// The entry is appended even if put threw, with whatever keys were already set. Each
			// entry ends with #, so two rows give {...}#{...}#.
			videos.append(json.toString()).append("#");
		}
		DeviceInfo.Set_Preference(mContext, "Videos", videos.toString());
	}

	/**
	 * Shows the settings popup, whose item clicks go to itemsOnClick. showAtLocation uses the view
	 * only for its window, so the popup sits 10 px from the right and 230 px from the top of the
	 * window.
	 */
	public void uploadImage(Activity context) 
	{
		menuWindow = new SelectPicPopupWindow(MainActivity.this, itemsOnClick);
		menuWindow.showAtLocation((View) findViewById(R.id.set),
				Gravity.TOP | Gravity.RIGHT, 10, 230);

	}
	/**
	 * Same as uploadImage, but for the add popup with itemsOnClick2.
	 */
	public void uploadImage2(Activity context) 
	{
		menuWindow2 = new SelectAddPopupWindow(MainActivity.this, itemsOnClick2);
		menuWindow2.showAtLocation((View) findViewById(R.id.add),
				Gravity.TOP | Gravity.RIGHT, 10, 230);

	}
	/**
	 * Any item tap in the first popup only closes it. uploadImage sets menuWindow before the popup
	 * can be shown, so it is not null here.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() 
	{
		public void onClick(View v) 
		{
			menuWindow.dismiss();
		}
	};

	/**
	 * Same as itemsOnClick, but for the add popup and menuWindow2.
	 */
	private OnClickListener itemsOnClick2 = new OnClickListener() 
	{
		public void onClick(View v)
		{
			menuWindow2.dismiss();
		}

	};
	/**
	 * Moves the selection to index and recolors the three labels. Example with three screens,
	 * going from 0 to 2: tab 0 is enabled, tab 2 is disabled, and me turns green. An index of 3,
	 * -1 or the current index returns at once. Any index above 1 colors me.
	 */
	private void setCurPoint(int index)
	{
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) 
		{
			return;
		}	
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;			
		
		if(mCurSel==0){			
			
			// 0xff228b22 is opaque green in ARGB, and the other two labels go black.
			video.setTextColor(0xff228b22);//#228b22
			faxian.setTextColor(Color.BLACK);
			me.setTextColor(Color.BLACK);
			
			}
		else if(mCurSel==1){			
			
			video.setTextColor(Color.BLACK);
			faxian.setTextColor(0xff228b22);//#228b22
			me.setTextColor(Color.BLACK);
			
			}
		else{
			
			video.setTextColor(Color.BLACK);
			faxian.setTextColor(Color.BLACK);
			me.setTextColor(0xff228b22);//#228b22
			
			}
		
	}
	
	
	/**
	 * Swipes reach setCurPoint through here, since init registers this activity with the scroll
	 * layout.
	 */
	@Override
	public void OnViewChange(int view) 
	{
		setCurPoint(view);	
	}

	/**
	 * Only the tab views use this activity as their click listener, so every v here carries the
	 * Integer tag set in init.
	 */
	@Override
	public void onClick(View v) 
	{
		int pos = (Integer) (v.getTag());
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) //屏蔽系统菜单	
	{
	  // Returning true consumes the menu key, so no options menu opens. Other keys get the default
	  // handling.
	  if(keyCode == KeyEvent.KEYCODE_MENU)
	  {
		  return true;
	  }
       return super.onKeyDown(keyCode, event);
	}		
    
    /**
     * True only if a file exists at CatchDir plus "/" plus the name.
     */
    private boolean isInSDCard(String VideoFileName)
    {           	  	
    	boolean isInSDCard = false;
	    File VideoFile = new File(CatchDir+"/" + VideoFileName);		//检查视频文件是否已缓存
	    if (VideoFile.exists() == false)
	    {
	    	Log.e(TAG, "没有视频缓存:"+VideoFile);
	    	isInSDCard = false;
	    }
	    else
	    {
	    	Log.e(TAG, "找到视频缓存:"+VideoFile);		 
	    	isInSDCard = true;
	    }     	         										    	
    	return isInSDCard;
    }     
    
    /**
     * Starts VideoViewActivity for the list entry at VideoIndex. The name, file, URL and billing
     * seconds come from that entry. Example: index 3 sends girls_dance.mp4 with BillSecond1 20 and
     * BillSecond2 70. VideoIndex must be a valid position, or get throws
     * IndexOutOfBoundsException.
     */
    public void PlayVideo(int VideoIndex,String VideoFile)
    {
		//---------由于本地或者后台下载数据包后，需要启动VideoView，在这里统一启动---------	
    	Intent VideoPlayer_Intent = null;        	
		String myVideoName;
		String myVideoFile;
		String myVideoURL;
		
		VideoList PlayVideo = VideoList.get(VideoIndex);
					
		myVideoName = PlayVideo.getName1(); 
		myVideoFile = PlayVideo.getVideoFile(); 
		myVideoURL = PlayVideo.getVideoURL(); 
		Log.i(TAG, "PlayVideo, 选中："+  myVideoName+"\n"+myVideoFile+"\n"+myVideoURL
				+"计费1："+PlayVideo.getBillSecond1()+"\t 计费2："+PlayVideo.getBillSecond2());		
				
        Log.i(TAG, "首次启动视频播放");        	    
        VideoPlayer_Intent = new Intent();
  	    VideoPlayer_Intent.setClass(mContext, VideoViewActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("VideoIndex", VideoIndex);								//视频列表中的序号
		// This is the same path that isInSDCard checks.
		bundle.putString("CatchFile", CatchDir+"/"+myVideoFile);				//缓存中的视频文件路径
		bundle.putString("VideoFile", myVideoFile);
		bundle.putString("VideoName", myVideoName);
		bundle.putString("VideoURL", myVideoURL);
		bundle.putInt("BillSecond1", PlayVideo.getBillSecond1());
		bundle.putInt("BillSecond2", PlayVideo.getBillSecond2());
		
		VideoPlayer_Intent.putExtras(bundle);					
		mContext.startActivity(VideoPlayer_Intent);
    }
    
    /**
     * Logs the index and paths, then hands the index to PlayVideo.
     */
    public void Download_Finish(int VideoIndex,String PAK_Save_Dir,String zipFile,Long result)
    {
    	Log.i(TAG,"视频索引号："+VideoIndex +",下载数据包完成:"+zipFile+",解压到："+PAK_Save_Dir);    	
    	PlayVideo(VideoIndex,zipFile);
    }	     
}
