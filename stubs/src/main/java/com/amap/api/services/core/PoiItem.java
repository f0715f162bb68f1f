// Stand-in for the AMap search SDK's com.amap.api.services.core.PoiItem: one place found by
// PoiSearch (title = name, snippet = address).
package com.amap.api.services.core;

public class PoiItem {
	private LatLonPoint latLonPoint;
	private String title;
	private String snippet;

	public PoiItem(LatLonPoint latLonPoint, String title, String snippet) {
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
