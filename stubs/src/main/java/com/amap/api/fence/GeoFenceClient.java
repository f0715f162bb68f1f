// Stand-in for the AMap location SDK's com.amap.api.fence.GeoFenceClient. Round fences only: while
// any fence is set it takes fixes from its own (stand-in) AMapLocationClient, and each time a
// fix puts the device inside or outside a fence (first fix included) it sends a broadcast with
// int "status" 1 inside / 0 outside and "customId". The callers never hand the client a
// PendingIntent, so it broadcasts to the action they listen on (LocationService).
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {

	static final String ACTION = "com.location.apis.geofencedemo.broadcast";
	private static final long INTERVAL = 10000;

	private Context context;
	private AMapLocationClient client;
	private List<Fence> fences = new ArrayList<Fence>();

	private static class Fence {
		DPoint center;
		float radius;
		String customId;
		/** -1 until the first fix */
		int status = -1;
	}

	public GeoFenceClient(Context context) {
		this.context = context;
	}

	public void addGeoFence(DPoint center, float radius, String customId) {
		Fence f = new Fence();
		f.center = center;
		f.radius = radius;
		f.customId = customId;
		fences.add(f);
		if (client == null) {
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setNeedAddress(false);
			option.setInterval(INTERVAL);
			client = new AMapLocationClient(context);
			client.setLocationOption(option);
			client.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation location) {
					if (location.getErrorCode() == 0) check(location.getLatitude(), location.getLongitude());
				}
			});
			client.startLocation();
		}
	}

	/** Removes all fences and stops taking fixes. */
	public void removeGeoFence() {
		fences.clear();
		if (client != null) {
			client.onDestroy();
			client = null;
		}
	}

	private void check(double lat, double lng) {
		for (Fence f : fences) {
			float[] d = new float[1];
			Location.distanceBetween(lat, lng, f.center.getLatitude(), f.center.getLongitude(), d);
			int status = d[0] <= f.radius ? 1 : 0;
			if (status != f.status) {
				f.status = status;
				Intent intent = new Intent(ACTION);
				intent.putExtra("status", status);
				intent.putExtra("customId", f.customId);
				context.sendBroadcast(intent);
			}
		}
	}
}
