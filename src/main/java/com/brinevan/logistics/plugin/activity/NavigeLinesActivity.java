package com.brinevan.logistics.plugin.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brinevan.logistics.util.Tools;
import com.dorvatra.driversec.activity.R;

/**
 * 导航到服务站：出发点是传进来的当前位置(lan/lon)，目的地按地址(mudi)在出发点周边搜索，
 * 找到后按 type 规划路线并开始导航（1、2 驾车，3 步行）。
 */
public class NavigeLinesActivity extends BaseMapActivity implements PoiSearch.OnPoiSearchListener {

	public static double staLat;
	public static double staLon;
	public static double endLat;
	public static double endLon;
	/** 出行方式：1、2 驾车，3 步行 */
	public static int type = 1;

	/** 目的地在出发点周边多少米内搜索 */
	private static final int SEARCH_RADIUS = 50000;

	private TextView tv_navige_lines;
	private boolean naviInited = false;
	private boolean endFound = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		staLat = getIntent().getDoubleExtra("lan", 0);
		staLon = getIntent().getDoubleExtra("lon", 0);
		mStartLatlng = new NaviLatLng(staLat, staLon);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navige_lines);
		mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		tv_navige_lines = (TextView) findViewById(R.id.tv_navige_lines);

		String chufadi = getIntent().getStringExtra("chufadi");
		String mudi = getIntent().getStringExtra("mudi");
		tv_navige_lines.setText("出发地：" + (chufadi == null ? "" : chufadi) + "\n目的地："
				+ (mudi == null ? "" : mudi));

		PoiSearch.Query query = new PoiSearch.Query(mudi == null ? "" : mudi, "",
				getIntent().getStringExtra("city"));
		query.setPageSize(1);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(staLat, staLon), SEARCH_RADIUS, true));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0 && result != null && result.getPois() != null && !result.getPois().isEmpty()) {
			LatLonPoint point = result.getPois().get(0).getLatLonPoint();
			endLat = point.getLatitude();
			endLon = point.getLongitude();
			mEndLatlng = new NaviLatLng(endLat, endLon);
			mStartList.clear();
			mStartList.add(mStartLatlng);
			mEndList.clear();
			mEndList.add(mEndLatlng);
			endFound = true;
			if (naviInited) {
				super.onInitNaviSuccess();
			}
		} else {
			tv_navige_lines.append("\n未找到目的地");
			Tools.showToast(this, "未找到目的地");
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	/**
	 * 导航初始化好了还要等目的地找到才规划路线
	 */
	@Override
	public void onInitNaviSuccess() {
		naviInited = true;
		if (endFound) {
			super.onInitNaviSuccess();
		}
	}

	@Override
	public void onArriveDestination() {
		tv_navige_lines.append("\n到达目的地");
	}
}
