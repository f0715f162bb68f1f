// Stand-in for the AMap navigation SDK's com.amap.api.navi.AMapNavi: a plain navigation device.
// A route is the straight line through start, way points and end; startNavi emulates driving it
// at the emulator speed, reporting the position every second and then the arrival. Every
// listener callback runs on the main thread; each new listener is told onInitNaviSuccess.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

	public static final int EmulatorNaviMode = 2;

	private static final double EARTH_RADIUS = 6371000;
	private static AMapNavi instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private List<NaviLatLng> route;
	/** km/h */
	private int emulatorSpeed = 60;
	private int leg;
	private double done;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void addAMapNaviListener(final AMapNaviListener listener) {
		if (listener == null || listeners.contains(listener)) return;
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) listener.onInitNaviSuccess();
			}
		});
	}

	public void setEmulatorNaviSpeed(int speed) {
		this.emulatorSpeed = speed;
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		if (from != null && !from.isEmpty() && to != null && !to.isEmpty()) {
			points.add(from.get(0));
			if (wayPoints != null) points.addAll(wayPoints);
			points.add(to.get(0));
		}
		return plan(points);
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		if (from != null && to != null) {
			points.add(from);
			points.add(to);
		}
		return plan(points);
	}

	private boolean plan(final List<NaviLatLng> points) {
		stopNavi();
		route = points.isEmpty() ? null : points;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
					if (points.isEmpty()) {
						l.onCalculateRouteFailure(1);
					} else {
						l.onCalculateRouteSuccess();
					}
				}
			}
		});
		return !points.isEmpty();
	}

	/** Emulates the drive whatever the mode. */
	public boolean startNavi(int naviType) {
		if (route == null) return false;
		stopNavi();
		leg = 0;
		done = 0;
		for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
			l.onStartNavi(naviType);
		}
		handler.postDelayed(drive, 1000);
		return true;
	}

	private final Runnable drive = new Runnable() {
		@Override
		public void run() {
			// one second at the emulator speed, across as many legs as that covers
			double left = emulatorSpeed / 3.6;
			NaviLatLng at = route.get(route.size() - 1);
			while (leg < route.size() - 1) {
				NaviLatLng a = route.get(leg);
				NaviLatLng b = route.get(leg + 1);
				double length = distance(a, b);
				if (done + left < length) {
					done += left;
					double f = done / length;
					at = new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
							a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
					break;
				}
				left -= length - done;
				done = 0;
				leg++;
			}
			List<AMapNaviListener> ls = new ArrayList<AMapNaviListener>(listeners);
			for (AMapNaviListener l : ls) {
				l.onLocationChange(new AMapNaviLocation(at));
			}
			if (leg < route.size() - 1) {
				handler.postDelayed(this, 1000);
			} else {
				for (AMapNaviListener l : ls) {
					l.onArriveDestination();
					l.onEndEmulatorNavi();
				}
			}
		}
	};

	public void stopNavi() {
		handler.removeCallbacks(drive);
	}

	public void destroy() {
		stopNavi();
		listeners.clear();
		route = null;
		synchronized (AMapNavi.class) {
			instance = null;
		}
	}

	private static double distance(NaviLatLng a, NaviLatLng b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
