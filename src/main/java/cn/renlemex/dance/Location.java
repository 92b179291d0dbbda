/*
 * Application subclass that asks for network location updates at startup. Each fix is turned into
 * an address on a worker thread and posted back to the main thread to update AddrView.
 * MainActivity sets AddrView; until then, results are dropped.
 */
package cn.renlemex.dance;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * 应用程序：定位，并在 AddrView 上显示当前位置的地址。
 */
public class Location extends Application implements LocationListener
{
	private static final String TAG = "Location";
	/**
	 * Written by the main screen and read only inside the posted Runnable, so it is touched only
	 * on the main thread.
	 */
	public TextView AddrView;					// 由主界面交给 Application，显示当前定位地址
	Geocoder geocoder;
	private Handler mHandler;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mHandler = new Handler();
		geocoder = new Geocoder(this, Locale.CHINA);
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try
		{
			// At most one update per 60000 ms and per 100 m moved. The catch covers a missing
			// provider or permission, after which no address is ever shown.
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this);
		}
		catch (Exception e)
		{
			Log.e(TAG, "无法定位：" + e.getMessage());
		}
	}

	// 定位到新位置：在后台线程解析地址，再回到主线程显示
	@Override
	public void onLocationChanged(final android.location.Location location)
	{
		Log.i(TAG, "定位：" + location.getLatitude() + "," + location.getLongitude());
		// Geocoder.getFromLocation can block on the network, so it runs off the main thread.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					// An empty result leaves the last address shown.
					if (list == null || list.isEmpty())
						return;
					final String addr = list.get(0).getAddressLine(0);
					// mHandler was created in onCreate on the main thread, so the view is updated
					// there.
					mHandler.post(new Runnable()
					{
						public void run()
						{
							if (AddrView != null)
								AddrView.setText(addr);
						}
					});
				}
				catch (Exception e)
				{
					Log.e(TAG, "解析地址出错：" + e.getMessage());
				}
			}
		}.start();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}
}
