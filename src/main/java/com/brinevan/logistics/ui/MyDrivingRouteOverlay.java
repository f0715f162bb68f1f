package com.brinevan.logistics.ui;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

/**
 * 驾车路线图层：起点、终点标记和两点间的路线
 */
public class MyDrivingRouteOverlay {

	public int color;
	public float lineWidth;

	private Context context;
	private AMap aMap;
	private DrivePath drivePath;
	private LatLng startPoint;
	private LatLng endPoint;
	private int startBitmapDescriptor;
	private int endBitmapDescriptor;

	private Marker startMarker;
	private Marker endMarker;
	private Polyline polyline;

	public MyDrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath,
			LatLonPoint start, LatLonPoint end) {
		this.context = context;
		this.aMap = aMap;
		this.drivePath = drivePath;
		this.startPoint = new LatLng(start.getLatitude(), start.getLongitude());
		this.endPoint = new LatLng(end.getLatitude(), end.getLongitude());
	}

	public void setStartBitmapDescriptor(int resId) {
		this.startBitmapDescriptor = resId;
	}

	public void setEndBitmapDescriptor(int resId) {
		this.endBitmapDescriptor = resId;
	}

	/**
	 * 把路线和起终点画到地图上
	 */
	public void addToMap() {
		PolylineOptions options = new PolylineOptions().add(startPoint);
		if (drivePath != null && drivePath.getSteps() != null) {
			for (DriveStep step : drivePath.getSteps()) {
				if (step.getPolyline() == null) {
					continue;
				}
				for (LatLonPoint p : step.getPolyline()) {
					options.add(new LatLng(p.getLatitude(), p.getLongitude()));
				}
			}
		}
		options.add(endPoint);
		polyline = aMap.addPolyline(options
				.color(color).width(lineWidth > 0 ? lineWidth : 10));
		MarkerOptions start = new MarkerOptions().position(startPoint).title("起点");
		if (startBitmapDescriptor != 0) {
			start.icon(BitmapDescriptorFactory.fromResource(startBitmapDescriptor));
		}
		startMarker = aMap.addMarker(start);
		MarkerOptions end = new MarkerOptions().position(endPoint).title("终点");
		if (endBitmapDescriptor != 0) {
			end.icon(BitmapDescriptorFactory.fromResource(endBitmapDescriptor));
		}
		endMarker = aMap.addMarker(end);
	}

	/**
	 * 从地图上去掉路线和起终点
	 */
	public void removeFromMap() {
		if (polyline != null) {
			polyline.remove();
			polyline = null;
		}
		if (startMarker != null) {
			startMarker.remove();
			startMarker = null;
		}
		if (endMarker != null) {
			endMarker.remove();
			endMarker = null;
		}
	}

	/**
	 * 移动镜头让整条路线都在屏幕里
	 */
	public void zoomToSpan() {
		LatLngBounds bounds = new LatLngBounds.Builder().include(startPoint).include(endPoint).build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
	}
}
