// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient. It hands on to
// Android's LocationManager (last known fix and updates from the providers the mode allows) and
// to android.location.Geocoder for the address. Results reach the listener on the main thread:
// once-only mode reports the first fix (or an error after the option's timeout) and stops;
// otherwise the newest fix (or an error while there is none) is reported every interval.
// Error codes: 10 no context/LocationManager, 12 no location permission, 13 no enabled provider
// or no fix yet.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

	private Context context;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationManager manager;
	private List<String> providers = new ArrayList<String>();
	private Location latest;
	private boolean started = false;
	private boolean destroyed = false;
	private int errorCode = 13;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			latest = fix;
			if (started && option.onceLocation) {
				stopLocation();
				report(fix);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) return;
			if (option.onceLocation) {
				// the one-shot request timed out
				stopLocation();
				report(null);
				return;
			}
			report(latest);
			handler.postDelayed(this, option.interval);
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context == null ? null : context.getApplicationContext();
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void startLocation() {
		if (started || destroyed) return;
		started = true;
		manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			errorCode = 10;
		} else {
			providers.clear();
			if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving)
				providers.add(LocationManager.GPS_PROVIDER);
			if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors)
				providers.add(LocationManager.NETWORK_PROVIDER);
			errorCode = 13;
			try {
				for (String p : new ArrayList<String>(providers)) {
					if (!manager.getAllProviders().contains(p) || !manager.isProviderEnabled(p)) {
						providers.remove(p);
						continue;
					}
					Location last = manager.getLastKnownLocation(p);
					if (last != null && (latest == null || last.getTime() > latest.getTime())) latest = last;
					manager.requestLocationUpdates(p, option.interval, 0, updates, Looper.getMainLooper());
				}
			} catch (SecurityException e) {
				errorCode = 12;
				providers.clear();
			}
		}
		if (option.onceLocation) {
			if (latest != null || providers.isEmpty()) {
				stopLocation();
				report(latest);
			} else {
				handler.postDelayed(tick, option.httpTimeOut);
			}
		} else {
			handler.post(tick);
		}
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(tick);
		if (manager != null) {
			try {
				manager.removeUpdates(updates);
			} catch (SecurityException e) {
			}
		}
	}

	public void onDestroy() {
		stopLocation();
		destroyed = true;
		listener = null;
	}

	/** Builds the result (address looked up off the main thread) and hands it to the listener. */
	private void report(final Location fix) {
		final AMapLocationClientOption opt = option;
		final int code = errorCode;
		new Thread() {
			@Override
			public void run() {
				final AMapLocation result;
				if (fix == null) {
					String info = code == 10 ? "定位客户端启动失败" : code == 12 ? "缺少定位权限" : "没有可用的定位结果";
					result = new AMapLocation(code, info, info + " (" + code + ")");
				} else {
					result = new AMapLocation(fix);
					if (opt.needAddress && context != null && Geocoder.isPresent()) {
						try {
							List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
							if (found != null && !found.isEmpty()) result.setAddress(found.get(0));
						} catch (Exception e) {
						}
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null && !destroyed) listener.onLocationChanged(result);
					}
				});
			}
		}.start();
	}
}
