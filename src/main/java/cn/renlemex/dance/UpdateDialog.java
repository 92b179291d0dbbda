/*
 * Downloads the file at a URL given to the constructor on a background thread, shows progress in
 * this dialog, then asks the system to open the saved file. The constructor splits the URL into a
 * name and an extension, and getFile starts a thread that runs getDataSource. That method streams
 * the response into a file, either in the Download folder on external storage or in a temp file.
 * Along the way it posts DOWN_UPDATE, DOWN_OVER or DOWN_ERROR to mHandler, which updates the views
 * on the main thread. The cancel button sets interceptFlag, and the copy loop tests it after each
 * write.
 */
package cn.renlemex.dance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 
 * 下载路径文件
 *
 */
public class UpdateDialog extends Dialog implements android.view.View.OnClickListener
{
	protected static final String TAG = "UpdateDialog";
	private Context mContext;
    private ProgressBar 	mProgress;		// 进度条bar
	private TextView 		download_tips;
	private Button  		Btn_CancleDownload;
	private ImageView		ImageView;		// 图标
    private String 		
    		currentFilePath 	= "",			// 定位截取连接
    		currentTempFilePath ="", 			// 缓存文件地址
    		fileEx 				= "", 			// 文件后缀名
    		fileNa 				= "";
    /**
     * progress and Len_MB are written by the download thread and read by mHandler when it handles
     * DOWN_UPDATE.
     */
    private int progress;
    private float Len_MB;
    private boolean interceptFlag = false;	// 是否取消下载
    
    
    private static final int DOWN_UPDATE 	= 1;
    private static final int DOWN_OVER 		= 2;
    private static final int DOWN_ERROR 	= 3;
    
    /**
     * The Handler is bound to the thread that builds the dialog, so the download thread reaches
     * the views only by sending it messages.
     */
    private Handler  mHandler = new Handler() 
    {
    	public void handleMessage(Message msg) 
    	{
    		switch (msg.what) 
    		{
    			case DOWN_UPDATE:
    				mProgress.setProgress(progress);
    				// For example, fileNa game, fileEx apk, Len_MB 3.5 and progress 40 produce the
    				// text 正在下载 game.apk，\t3.5 M...40%.
    				download_tips.setText("正在下载 "+fileNa+"."+fileEx+"，\t"+Len_MB+" M..." +progress+"%");
    				break;
    			case DOWN_OVER:
    				Log.i(TAG,"下载完成,准备安装");
    				break;
    			// In the error state the dialog stays open and the cancel button is relabelled,
    			// but clicking it still runs the same cancel path.
    			case DOWN_ERROR:
    				Log.i(TAG,"下载出错");
    				download_tips.setText("下载出错！请稍后再试");
    				download_tips.setTextColor(Color.RED);
    				ImageView.setImageResource(R.drawable.verify_fail);
    				Btn_CancleDownload.setText("确定");
    				break;
    			default:
    				break;
    		}
    	};
    };
	
	
	public UpdateDialog(Context context,String APK_URL)
	{
		super(context,R.style.gift_dialog);
		mContext = context;
		
		setContentView(R.layout.update_dialog);
		Log.i(TAG,APK_URL);
		download_tips = (TextView) findViewById(R.id.download_tips);
		download_tips.setText(APK_URL);
		ImageView	= (ImageView) findViewById(R.id.UpdateImageView);
		ImageView.setImageResource(R.drawable.android);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		Btn_CancleDownload = (Button) findViewById(R.id.CancleDownloadBtn);
		Btn_CancleDownload.setOnClickListener(this);
		
		String dotted = APK_URL.lastIndexOf(".") > APK_URL.lastIndexOf("/") ? APK_URL : APK_URL + ".";	// 文件名没有后缀名时，后缀名为空
		fileEx = dotted.substring(dotted.lastIndexOf(".") + 1,dotted.length()).toLowerCase();		// 截取下载路径的文件后缀名
		fileNa = dotted.substring(dotted.lastIndexOf("/") + 1,dotted.lastIndexOf("."));
		download_tips.setText(fileNa+"."+fileEx+" 下载中...");
		// The download starts last so that the views and the name fields are set before the thread
		// reads them.
		getFile(APK_URL)	;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Cancel only raises the flag. The download thread notices it after its current chunk
			// and then deletes the partial file instead of opening it.
			case R.id.CancleDownloadBtn:
				Log.i(TAG,"取消下载");
				interceptFlag = true;
				dismiss();
				break;
			default:
				break;
		}
	}
	
	/**
     * 获得数据
	 * 
	 * @param strPath 要下载的文件的路径
	 */
	private void getFile(String strPath)
	{
		try
		{
			if (strPath.equals(currentFilePath))
			{ 			 
				this.getDataSource(strPath);		 
			} 
			currentFilePath 	= strPath;				 
			Runnable r 			= new Runnable() 
			{ 					 
				public void run() {
					try {
						getDataSource(strPath); 
					}
					catch (Exception e) 
					{ 				
						// A failure in the worker thread, such as a failed connection, is turned
						// into a DOWN_ERROR message because this thread cannot touch the views.
						mHandler.sendEmptyMessage(DOWN_ERROR);
						Log.e(TAG, "====" + e.getMessage(), e); 
					} 
				} 
			};
			new Thread(r).start(); 
		} 
		catch (Exception e) 
		{
			e.printStackTrace(); 
		}
	}
	
	/**
     * 获取web服务器上的文件的输入流
	 * 
	 * @param strPath
	 * @throws Exception
	 */
	private void getDataSource(String strPath) throws Exception
	{ 
		// A URL that is not http or https shows only a toast and sends no DOWN_ERROR, so the
		// progress text keeps the value set by the constructor.
		if (!URLUtil.isNetworkUrl(strPath))
		{
			showToast("错误的URL"); } 			 
		else
		{ 		 
		 URL myURL 			= new URL(strPath); 		 
		 URLConnection conn= myURL.openConnection();
		 conn.connect();		 
		 // getContentLength returns -1 when the server sends no length. This value is also the
		 // divisor for progress below.
		 int length 		= conn.getContentLength();
		 Len_MB = length / 1024.0F / 1024.0F;		// 换算成MB
		 // For example, 1,234,567 bytes is 1.17737 MB; multiplied by 100 that rounds to 118, so
		 // Len_MB becomes 1.18.
		 Len_MB = Math.round(Len_MB*100.0F)/100.0F;			// 四舍五入保留两位小数
	      System.out.println("要下载的文件大小:" + length+"k,"+Len_MB+"M");		 
		 InputStream is 	= conn.getInputStream(); 		 
		 if (is == null)
		 { 			 
			 throw new RuntimeException("stream is null"); 		 
		 } 
		 try		// 下载完成、取消或出错都关闭输入流
		 {
	 
		 // Without mounted external storage the file comes from File.createTempFile, which throws
		 // for a fileNa shorter than three characters. That exception reaches the thread's catch
		 // and shows the error state.
		 boolean sdCardExist = Environment.getExternalStorageState()   //判断sd卡是否存在
                .equals(Environment.MEDIA_MOUNTED); 		 
		 
		 File myTempFile ;
		 if(sdCardExist)   			//如果SD卡存在，则获取跟目录
	     {   
			 String sdpath 		= Environment.getExternalStorageDirectory() + "/";    
			 String mSavePath 	= sdpath + "Download";
			 File dirFile 		= new File(mSavePath);
			  if (!dirFile.exists())
			  {
				  dirFile.mkdir();
			  }	  
			  myTempFile  		= new File(mSavePath, fileNa+"."+fileEx);
		 }
	     else
	     {
	    	 Log.i(TAG,"没有找到SD卡，请插入SD卡再试");
	    	 myTempFile 		= File.createTempFile(fileNa, "."+fileEx);
	     }	
		 currentTempFilePath 	= myTempFile.getAbsolutePath();

		 Log.e(TAG,"存放路径："+currentTempFilePath);
		 // FileOutputStream truncates any existing file with the same name, so a repeated download
		 // replaces it.
		 try (FileOutputStream fos = new FileOutputStream(myTempFile))		// 写完、取消或出错都关闭文件
		 {
		 int count =0;		 	// 已经下载的大小
		 // Reads are 128 bytes at a time with one DOWN_UPDATE message each, so a 1 MB file sends
		 // about 8192 progress messages.
		 byte buf[] 			= new byte[128]; 		 	
		 do
		 { 		 	
			 int numread 		=  is.read(buf); 
			 count 				+= Math.max(numread, 0);		// 读完时 numread 为 -1，不计入
			 // For example, after 524,288 of 1,048,576 bytes, progress is 50.
			 progress 			=(int) (((float) count / length) * 100); 		 	
			 mHandler.sendEmptyMessage(DOWN_UPDATE);		// 更新进度 		 	
			 // read returns -1 at the end of the stream. The final DOWN_UPDATE above is sent first
			 // with count unchanged, then DOWN_OVER follows.
			 if (numread <= 0) 
			 {				 	 
				 mHandler.sendEmptyMessage(DOWN_OVER);		// 下载完成 
				 break; 
			 } 
			 fos.write(buf, 0, numread); 			 
		 }
		 while (!interceptFlag);														// 点击取消就停止下载. 		 	
		 }
		 // Opening or deleting happens after the try-with-resources block, so the output file is
		 // already closed.
		 if(!interceptFlag)
		 {
			 openFile(myTempFile);															// 打开文件 
		 }
		 else
		 {
			 delFile(currentTempFilePath);
			 showToast("取消下载，删除临时下载的数据");
		 }
		 }
		 finally
		 {
		 try 
		 { 		 
			 is.close(); 		 
		 } 
		 catch (Exception ex)
		 { 			 
			 Log.e(TAG, "error: " + ex.getMessage(), ex); 		 
		 } 	 
		 }
		}  
	}

	/**
     * 在主线程显示提示：下载线程没有 Looper
	 */
	private void showToast(final String text)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				Toast.makeText(mContext, text, 3000).show();
			}
		});
	}

	/**
     * 删除下载缓存文件
	 */
	private void delFile(String strFileName)
	{ 							 
	  File myFile 		= new File(strFileName); 
	  if (myFile.exists())
	  { 			 
		  myFile.delete(); 	 
	  } 
	} 
	
	/** 
     * 打开下载的文件
     */ 
	private void openFile(File f) 
	{
        Log.e(TAG, "openFile："+f.getAbsolutePath());
        Intent intent = new Intent();
        // NEW_TASK is required because mContext may be a non-Activity context, and starting an
        // activity from one needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
 
        String type = getMIMEType(f); 
        intent.setDataAndType(Uri.fromFile(f), type); 
        mContext.startActivity(intent);
    } 

    /** 
     * 根据文件后缀名获得对应的MIME类型 
    * @param f 
     */ 
    private String getMIMEType(File f) {
         
        String type="";
        
        String fName = f.getName();
        /* 取得扩展名*/
        String end=fName.substring(fName.lastIndexOf(".")+1,fName.length()).toLowerCase(); 
 
        /* 依扩展名的类型决定MimeType */
        if(end.equals("m4a")||end.equals("mp3")||end.equals("mid")||end.equals("xmf")||end.equals("ogg")||end.equals("wav")){
            type = "audio";
        }else if(end.equals("3gp")||end.equals("mp4")){
            type = "video";
        }else if(end.equals("jpg")||end.equals("gif")||end.equals("png")||end.equals("jpeg")||end.equals("bmp")){
            type = "image";
        }else if(end.equals("apk")){
            type = "application/vnd.android.package-archive";
        }else{
            type="*";
        }
        if(end.equals("apk")){
            /* 如果是apk与上面的end不一样 */ 
        }else{
            type += "/*"; 
        }
        return type; 
    }
	
	
}
