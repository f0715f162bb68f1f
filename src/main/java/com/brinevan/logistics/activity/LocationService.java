/*
 * Runs in the background, starting location updates through the shared Location object and
 * reacting to broadcasts. onStartCommand creates Location once. It then starts repeated or single
 * updates with the interval and mode last passed to setTimeMode; by default these are every
 * minute, battery-saving and repeated. The receiver registered in onCreate handles two actions.
 * One reports a fence status, and the other sets a new 1000 m geofence around coordinates given as
 * string extras and records it in the application object. Both send a URL built by Config through
 * LocationDataLocality.
 */
package com.brinevan.logistics.activity;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.DPoint;
import com.brinevan.logistics.util.Config;

public class LocationService extends Service {
	public LocationDataLocality locality = null;
	private static Location location;
	public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
	private PendingIntent mPendingIntent;

	/**
	 * Shortcuts for the location modes that callers pass to setTimeMode.
	 */
	public static AMapLocationClientOption.AMapLocationMode HIGHT_ACCURACY = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
	public static AMapLocationClientOption.AMapLocationMode DEVICE_SENSORS = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
	public static AMapLocationClientOption.AMapLocationMode BATTERY_SAVING = AMapLocationClientOption.AMapLocationMode.Battery_Saving;

	/**
	 * Values for setTimeMode's type: MORE selects startMany, and anything else selects startOne.
	 */
	public static String MORE = "more";
	public static String ONE = "one";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		locality = new LocationDataLocality(this.getApplicationContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.brinevan.location.apis.geofencedemo.broadcast");
		filter.addAction(GEOFENCE_BROADCAST_ACTION);
		// Only the app itself (its push receiver and the geofence) and the system send these.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mGeoFenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGeoFenceReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mGeoFenceReceiver);
		location.Destroy();
	}

	/**
	 * 1 * 60 * 1000 = 60000 ms, one minute. These settings are static, so values from setTimeMode
	 * carry over to the next onStartCommand of any instance.
	 */
	private static long time = 1 * 60 * 1000;
	private static AMapLocationClientOption.AMapLocationMode mode = BATTERY_SAVING;
	private static String type = MORE;

	/**
	 * Only stores the values; they take effect at the next onStartCommand.
	 */
	public static void setTimeMode(long time, AMapLocationClientOption.AMapLocationMode mode, String type) {
		LocationService.time = time;
		LocationService.mode = mode;
		LocationService.type = type;
	}

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(GEOFENCE_BROADCAST_ACTION)) {
				Bundle bundle = intent.getExtras();
				// A status of 0 sends the URL built for "0", and any other status sends the one
				// for "1".
				int status = bundle.getInt("status");
				if (status == 0) {
					String dizhi = Config.getInstance().getURL_getDlwl("0");
					locality.sendData(dizhi);
				} else {
					String dizhi = Config.getInstance().getURL_getDlwl("1");
					locality.sendData(dizhi);
				}
			}
			if (intent.getAction().equals("com.brinevan.location.apis.geofencedemo.broadcast")) {
				// Removes the previous fence before adding the new one. The three extras must be
				// numeric strings, or parsing throws.
				Location.mGeoFenceClient.removeGeoFence();
				double latitude = Double.parseDouble(intent
						.getStringExtra("latitude"));
				double longitude = Double.parseDouble(intent
						.getStringExtra("longitude"));
				long timeout = Long.parseLong(intent.getStringExtra("timeout"));
				DPoint centerPoint = new DPoint(latitude, longitude);
				Location.mGeoFenceClient.addGeoFence(centerPoint, 1000F, "");
				// Storing the centre lets LocationDriveActivity draw the fence circle.
				LogisticsSteel app = (LogisticsSteel) getApplication();
				app.dzwl_latitude = latitude;
				app.dzwl_longitude = longitude;
				app.dzwl_used = true;
				String dizhi = Config.getInstance().getURL_getDlwl("-1");
				locality.sendData(dizhi);
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Location is static and created once; later starts reuse it and only point it at this
		// service again.
		if (location == null) {
			location = Location.getInstance(getApplicationContext());
		}
		location.setLocation(this.getApplicationContext(), this);
		if (type.equals(MORE)) {
			location.startMany(time, mode);
		} else {
			location.startOne(time, mode);
		}

		Intent intentnew = new Intent(GEOFENCE_BROADCAST_ACTION);
		// FLAG_IMMUTABLE sets the mutability flag that PendingIntents require on recent Android
		// versions.
		mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
				intentnew, PendingIntent.FLAG_IMMUTABLE);
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
}
