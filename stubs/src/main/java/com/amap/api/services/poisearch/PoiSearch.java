// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch. A search around a
// point asks the stand-in platform server (system property "logistics.server") at
// /amap/place/around and answers the listener on the main thread: code 0 with the page, or 27
// when the server is not set or cannot be read.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		private String query;
		private String category;
		/** kept only; the search is bounded by the SearchBound circle */
		private String city;
		private int pageSize = 20;
		private int pageNum = 0;
		/** kept only; the seed places have no discounts or group buys */
		private boolean limitDiscount;
		private boolean limitGroupbuy;

		/** keyword, POI type, city ("" for the whole country) */
		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** pages count from 0 */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setLimitDiscount(boolean limitDiscount) {
			this.limitDiscount = limitDiscount;
		}

		public void setLimitGroupbuy(boolean limitGroupbuy) {
			this.limitGroupbuy = limitGroupbuy;
		}
	}

	public static class SearchBound {
		private LatLonPoint center;
		private int radius;
		/** the server always sorts by distance */
		private boolean isDistanceSort;

		/** a circle of radius metres around center */
		public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
			this.center = center;
			this.radius = radius;
			this.isDistanceSort = isDistanceSort;
		}
	}

	private Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final Query q = query;
		final int pageSize = q.pageSize;
		String server = System.getProperty("logistics.server");
		String url = null;
		if (server != null && server.length() > 0 && bound != null) {
			try {
				url = server + "/amap/place/around?keywords=" + URLEncoder.encode(q.query == null ? "" : q.query, "UTF-8")
						+ "&types=" + URLEncoder.encode(q.category == null ? "" : q.category, "UTF-8")
						+ "&location=" + bound.center.getLongitude() + "," + bound.center.getLatitude()
						+ "&radius=" + bound.radius + "&page=" + (q.pageNum + 1) + "&offset=" + pageSize;
			} catch (Exception e) {
			}
		}
		final String address = url;
		new Thread() {
			@Override
			public void run() {
				PoiResult result = null;
				int code = 27;
				if (address != null) {
					try {
						JSONObject reply = new JSONObject(get(address));
						JSONArray list = reply.getJSONArray("pois");
						ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
						for (int i = 0; i < list.length(); i++) {
							JSONObject p = list.getJSONObject(i);
							pois.add(new PoiItem(new LatLonPoint(p.getDouble("lat"), p.getDouble("lng")),
									p.optString("name"), p.optString("address")));
						}
						int count = reply.optInt("count", pois.size());
						result = new PoiResult(q, pois, (count + pageSize - 1) / pageSize);
						code = 0;
					} catch (Exception e) {
						result = null;
					}
				}
				final PoiResult r = result;
				final int c = code;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) listener.onPoiSearched(r, c);
					}
				});
			}
		}.start();
	}

	private static String get(String address) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
