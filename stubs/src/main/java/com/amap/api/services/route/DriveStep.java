// Stand-in for the AMap search SDK's com.amap.api.services.route.DriveStep: one leg of a planned
// drive, as the points of its line.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
	private List<LatLonPoint> polyline;

	DriveStep(List<LatLonPoint> polyline) {
		this.polyline = polyline;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
