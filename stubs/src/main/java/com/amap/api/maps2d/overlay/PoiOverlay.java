// Stand-in for the AMap 2D map sample class com.amap.api.maps2d.overlay.PoiOverlay (not in the
// map2d jar): draws a marker per PoiItem (title and snippet from the item) on the real map2d AMap.
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
	private AMap aMap;
	private List<PoiItem> pois;
	private List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(AMap aMap, List<PoiItem> pois) {
		this.aMap = aMap;
		this.pois = pois;
	}

	public void addToMap() {
		for (PoiItem poi : pois) {
			markers.add(aMap.addMarker(new MarkerOptions().position(position(poi))
					.title(poi.getTitle()).snippet(poi.getSnippet())));
		}
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
	}

	/** Moves the camera so that all the POIs show. */
	public void zoomToSpan() {
		if (pois.isEmpty()) return;
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (PoiItem poi : pois) {
			b.include(position(poi));
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 5));
	}

	private static LatLng position(PoiItem poi) {
		return new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
	}
}
