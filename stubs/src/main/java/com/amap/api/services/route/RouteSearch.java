// Stand-in for the AMap search SDK's com.amap.api.services.route.RouteSearch. A drive route is
// the straight line from start to end: one path, its length by haversine and its
// time at 60 km/h, handed to the listener on the main thread with code 0.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

	public static final int DrivingDefault = 0;

	private static final double EARTH_RADIUS = 6371000;
	/** 60 km/h in m/s */
	private static final double SPEED = 60 / 3.6;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private LatLonPoint from;
		private LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class DriveRouteQuery {
		private FromAndTo fromAndTo;
		/** kept only; the straight line goes neither by nor around anything */
		private int mode;
		private List<LatLonPoint> passedByPoints;
		private List<List<LatLonPoint>> avoidpolygons;
		private String avoidRoad;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.passedByPoints = passedByPoints;
			this.avoidpolygons = avoidpolygons;
			this.avoidRoad = avoidRoad;
		}
	}

	private OnRouteSearchListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		LatLonPoint from = query.fromAndTo.from;
		LatLonPoint to = query.fromAndTo.to;
		float distance = (float) haversine(from, to);
		long duration = Math.round(distance / SPEED);
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(new DrivePath(distance, duration, Collections.singletonList(new DriveStep(Arrays.asList(from, to)))));
		final DriveRouteResult result = new DriveRouteResult(from, to, paths);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onDriveRouteSearched(result, 0);
			}
		});
	}

	private static double haversine(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
