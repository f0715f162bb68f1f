// Stand-in for the AMap search SDK's com.amap.api.services.route.DrivePath: a planned drive with
// its length (m), time (s) and steps.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
	private float distance;
	private long duration;
	private List<DriveStep> steps;

	DrivePath(float distance, long duration, List<DriveStep> steps) {
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}
}
