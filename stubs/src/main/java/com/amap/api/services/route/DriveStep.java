// Stand-in for the AMap search SDK's com.amap.api.services.route.DriveStep: one leg of a drive
// path, as a polyline with its length (m) and time (s).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
	private List<LatLonPoint> polyline;
	private float distance;
	private float duration;

	DriveStep(List<LatLonPoint> polyline, float distance, float duration) {
		this.polyline = polyline;
		this.distance = distance;
		this.duration = duration;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	public float getDistance() {
		return distance;
	}

	public float getDuration() {
		return duration;
	}
}
