// Stand-in for the AMap search SDK's com.amap.api.services.route.DrivePath: a planned drive with
// its length (m) and time (s).
package com.amap.api.services.route;

public class DrivePath {
	private float distance;
	private long duration;

	DrivePath(float distance, long duration) {
		this.distance = distance;
		this.duration = duration;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}
}
