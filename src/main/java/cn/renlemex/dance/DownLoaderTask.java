/*
 * Downloads one video in an AsyncTask into a cache folder while showing a non-cancelable progress
 * dialog. The host comes from IAP_Code.Server and the path from the given url. onPostExecute runs
 * on the main thread and either hands position, folder, file name and byte count to
 * MainActivity.Download_Finish or toasts the failure text. A failed download leaves no file
 * behind.
 */
package cn.renlemex.dance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 后台下载视频到缓存目录，显示进度；下载完成后交给主界面播放，失败时提示下载失败。
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Long>
{
	private final String TAG = "DownLoaderTask";
	private int mPosition;
	private URL mUrl;
	private String mDir;
	private File mFile;
	private Context mContext;
	private ProgressDialog mDialog;

	public DownLoaderTask(int position, String url, String dir, Context context)
	{
		mPosition = position;
		mDir = dir;
		mContext = context;
		try
		{
			// 视频文件由应用服务器提供：取下载地址的路径，向 IAP_Code.Server 请求
			mUrl = new URL(new URL(IAP_Code.Server), new URL(url).getPath());
		}
		catch (Exception e)
		{
			Log.e(TAG, "错误的下载地址：" + url);
		}
		// The local name is the text after the last slash of the given url, so
		// ".../video/test.mp4" is saved as dir/test.mp4.
		mFile = new File(dir, url.substring(url.lastIndexOf("/") + 1));
		mDialog = new ProgressDialog(context);
		mDialog.setTitle("下载视频");
		mDialog.setMessage(mFile.getName());
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
		mDialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute()
	{
		mDialog.show();
	}

	@Override
	protected Long doInBackground(Void... params)
	{
		long bytes = 0;
		try
		{
			URLConnection conn = mUrl.openConnection();
			// getContentLength gives -1 when the server sends no length; progress is then never
			// published and the bar stays at 0.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(mFile);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
				bytes += n;
				// Percent done. For example, 25000 of 50000 bytes gives 25000 * 100 / 50000 = 50.
				// bytes is a long, so the multiplication does not overflow for large files.
				if (length > 0)
					publishProgress((int) (bytes * 100 / length));
			}
			out.close();
			in.close();
		}
		catch (Exception e)
		{
			Log.e(TAG, "下载出错：" + mUrl + "," + e.getMessage());
			// Removes the partial file, so the cache never holds a truncated video; the 0 return
			// then selects the failure toast.
			mFile.delete();
			bytes = 0;
		}
		return bytes;
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		mDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Long result)
	{
		mDialog.dismiss();
		// An empty download also returns 0 and counts as a failure.
		if (result > 0)
			MainActivity._instance.Download_Finish(mPosition, mDir, mFile.getName(), result);
		else
			Toast.makeText(mContext, R.string.download_fail, Toast.LENGTH_LONG).show();
	}
}
