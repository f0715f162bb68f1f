// Stand-in for the AMap navigation SDK's com.amap.api.navi.model.AMapNaviLocation: where the
// (emulated) vehicle is.
package com.amap.api.navi.model;

public class AMapNaviLocation {
	private NaviLatLng coord;

	public AMapNaviLocation(NaviLatLng coord) {
		this.coord = coord;
	}

	public NaviLatLng getCoord() {
		return coord;
	}
}
