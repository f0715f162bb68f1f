/*
 * Shows a marker at the position stored in the application object on an AMap 2D map, and searches
 * for places of a chosen category within 2000 metres of it. While the screen is resumed, a handler
 * message every ten seconds moves the marker and resets the search centre lp to the latest stored
 * position. A category code arrives either in the starting intent or from the picker screen's
 * result. It is mapped to a category name in deepType and triggers doSearchQuery, whose
 * asynchronous answer in onPoiSearched replaces the overlay of results. A fence circle is drawn
 * when the application marks one as in use.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.util.Tools;

import java.util.List;

public class LocationDriveActivity extends BaseActivity implements
		AMap.OnMapLoadedListener, View.OnClickListener, AMap.OnMarkerDragListener,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter, AdapterView.OnItemSelectedListener, PoiSearch.OnPoiSearchListener {
	private SupportMapFragment mapView;
	private AMap aMap;
	private Marker marker;
	private ImageView locationIV;
	private LogisticsSteel app;

	/**
	 * Category names picked by position in onItemSelected; a position outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] itemDeep = { "加油站", "餐饮", "酒店" };

	private ProgressDialog mDialog;
	private PoiResult poiResult; // poi返回的结果
	private PoiSearch.Query query;
	private PoiSearch poiSearch;

	/**
	 * Category code: "0" means no search, and "1" to "6" select a category name in onCreate and
	 * onActivityResult. Any other non-"0" code still triggers a search with whatever deepType
	 * already holds.
	 */
	private String type = "0";
	/**
	 * Bound to the main thread's looper because the field is initialised there. Each SCROLL_WHAT
	 * message refreshes the marker and posts the next one ten seconds later, so the loop runs
	 * until onPause removes pending messages.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCROLL_WHAT:
				if (marker != null && aMap != null) {
					LatLng llOne = new LatLng(app.getLatitude(),
							app.getLongitude());
					marker.setPosition(llOne);
					marker.setSnippet(app.getAdd());
					marker.showInfoWindow();
					// Keeps the search centre in step with the marker, so the next doSearchQuery
					// looks around the newest position.
					lp = new LatLonPoint(app.getLatitude(), app.getLongitude());
					mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 10 * 1000);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Static handle on the running instance; onDestroy clears it only if it still points to this
	 * one, so a newer instance's handle survives.
	 */
	static LocationDriveActivity activity;

	/**
	 * 第一次请求，一定至少包含下面两个参数，poi查询条件类 keyWord 表示搜索字符串
	 * 第二个参数表示POI搜索类型，二者选填其一，选用POI搜索类型时建议填写类型代码，码表可以参考下方
	 * 第三个参数表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
	 */
	// 第几页
	private int currentPage = 0;
	// 类型
	private String deepType = "";
	// 优惠详情信息
	private int searchType = 0;

	private String carNumber = null;

	private static final int SCROLL_WHAT = 0;

	private PoiOverlay poiOverlay;// poi图层
	private List<PoiItem> poiItems;// poi数据
	/**
	 * Centre of the POI search; doSearchQuery skips the search while it is null, but setUpMap sets
	 * it before any search can run.
	 */
	private LatLonPoint lp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poiaroundsearch_activity);

		activity = this;
		// Read before init(), because setUpMap uses carNumber as the marker title.
		carNumber = getIntent().getStringExtra("number");
		mapView = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mapView.onCreate(savedInstanceState);// 必须要写
		init();
		locationIV = (ImageView) findViewById(R.id.iv_location);
		locationIV.setOnClickListener(this);

		TextView textView = (TextView) findViewById(R.id.rimButton);
		textView.setOnClickListener(this);
		// Same code-to-name mapping as onActivityResult; an unknown code leaves deepType empty.
		if (getIntent().getStringExtra("rim") != null) {
			type = getIntent().getStringExtra("rim");
			switch (type) {
			case "1":
				deepType = "餐饮";
				break;
			case "2":
				deepType = "停车场";
				break;
			case "3":
				deepType = "汽车维修";
				break;
			case "4":
				deepType = "加油站";
				break;
			case "5":
				deepType = "住宿";
				break;
			case "6":
				deepType = "银行";
				break;
			}

		}
		CheckBox traffic = (CheckBox) findViewById(R.id.traffic);
		traffic.setOnClickListener(this);

		// Searches at once only when the launching intent asked for a category.
		if (!"0".equals(type)) {
			doSearchQuery();
		}

	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// getMap and listener setup run once per instance, even if init is called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

		app = (LogisticsSteel) getApplication();
		LatLng latLng = new LatLng(app.getLatitude(), app.getLongitude());
		lp = new LatLonPoint(app.getLatitude(), app.getLongitude());
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng,
				16);
		aMap.moveCamera(cameraUpdate);// 设置地图有默认放大倍数
		// 添加一个marker
		marker = aMap.addMarker(new MarkerOptions().position(latLng)
				.title(carNumber).snippet(app.getAdd())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_marker))
				.draggable(true));
		marker.showInfoWindow();// 设置默认显示一个infowinfow
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		// The circle's fixed 1000 m radius matches the radius LocationService uses when it adds
		// the geofence.
		if (app.dzwl_used) {
			LatLng latLngCircle = new LatLng(app.dzwl_latitude, app.dzwl_longitude);
			CircleOptions circleOptions = new CircleOptions();
			circleOptions.center(latLngCircle).radius(1000).fillColor(Color.argb(180, 224, 171, 10)).strokeColor(Color.RED);
			aMap.addCircle(circleOptions);
		}
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Starts the ten-second refresh loop; onPause removes the pending message so the marker is
		// not updated while hidden.
		mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 10 * 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		mHandler.removeMessages(SCROLL_WHAT);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activity == this) {
			activity = null;
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	/************************ 开始 POI搜索 ***************************************/
	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		showProgressDialog();// 显示进度框
		aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
		currentPage = 0;
		// Empty keyword and empty city, so results depend only on the category name and the 2000 m
		// bound set below.
		query = new PoiSearch.Query("", deepType, "");
		// 设置每页最多返回多少条poiitem
		query.setPageSize(100);
		// 设置查第一页
		query.setPageNum(currentPage);

		// No code here changes searchType from 0, so the first case, with neither limit, is the
		// one that runs.
		switch (searchType) {
		case 0: // 搜索所有商家，团购和优惠
			query.setLimitGroupbuy(false);
			query.setLimitDiscount(false);
			break;
		case 1: // 搜索团购商家
			query.setLimitGroupbuy(true);
			query.setLimitDiscount(false);
			break;
		case 2: // 搜索优惠商家
			query.setLimitGroupbuy(false);
			query.setLimitDiscount(true);
			break;
		case 3: // 搜索团购和优惠商家
			query.setLimitGroupbuy(true);
			query.setLimitDiscount(true);
			break;
		default:
			break;
		}

		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// 设置搜索区域为以lp点为圆心，其周围2000米范围
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	/**
	 * 点击事件回调方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_location:
			// Recentres on the stored position, resets the search centre and clears old results,
			// but starts no new search.
			LatLng latLng = new LatLng(app.getLatitude(), app.getLongitude());
			lp = new LatLonPoint(app.getLatitude(), app.getLongitude());
			if (poiOverlay != null) {
				poiOverlay.removeFromMap();
			}
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 1000,
					null);
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
			break;
		case R.id.traffic:
			aMap.setTrafficEnabled(((CheckBox) v).isChecked());
			break;
		case R.id.rimButton:
			if (poiOverlay != null) {
				poiOverlay.removeFromMap();
			}
			// Clears the category before opening the picker, so if the picker returns without a
			// code, onActivityResult still sees "0" and does not search.
			type = "0";
			deepType = "";
			Intent intent = new Intent(LocationDriveActivity.this,
					SelectPicPopupWindow.class);
			intent.putExtra("tu", "0");
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	private void showProgressDialog() {
		// The first call only creates the dialog through Tools.createProgressDialog; later calls
		// show the same instance again.
		if (mDialog != null) {
			mDialog.show();
		} else {
			mDialog = Tools.createProgressDialog(this);
		}
	}

	private void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * The search below runs after any result while type is not "0", including results for other
	 * request codes or a cancelled picker when a category was already set.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK && data != null
					&& data.getExtras().getString("rim") != null) {
				type = data.getExtras().getString("rim");
				switch (type) {
				case "1":
					deepType = "餐饮";
					break;
				case "2":
					deepType = "停车场";
					break;
				case "3":
					deepType = "汽车维修";
					break;
				case "4":
					deepType = "加油站";
					break;
				case "5":
					deepType = "住宿";
					break;
				case "6":
					deepType = "银行";
					break;
				}
			}
		}
		if (!"0".equals(type)) {
			doSearchQuery();
		}
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dismissProgressDialog();// 隐藏对话框
		// Previous results are cleared on every callback, so a failed search leaves the map
		// without results.
		if (poiOverlay != null) {
			poiOverlay.removeFromMap();
		}
		// Only rCode 0 reaches the result handling; 27 and 32 get their own messages, and any
		// other code is appended to a generic error text.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Only the answer to the latest query is drawn; a reply to a query that a newer
				// doSearchQuery replaced is ignored.
				if (result.getQuery().equals(query)) { // 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

					// Both empty-result branches show the same message; suggested cities are never
					// displayed.
					if (poiItems != null && poiItems.size() > 0) {
						poiOverlay = new PoiOverlay(aMap, poiItems);
						poiOverlay.addToMap();
						poiOverlay.zoomToSpan();
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						Toast.makeText(this, R.string.no_result,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, R.string.no_result,
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT)
					.show();
		} else if (rCode == 32) {
			Toast.makeText(this, R.string.error_key, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.error_other) + rCode,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * POI详情查询回调方法
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		deepType = itemDeep[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Falls back to a fixed category when the selector reports no selection.
		deepType = "加油站";
	}
}
