/*
 * Shows a transport order on a map. On create it fetches the order data with GetDataThread, and
 * mHandler treats message 1001 as the loaded data. The handler then starts a green driving-route
 * search from the start point to the end point and draws start, end and driver markers. The title
 * bar's right button asks for a yellow route from the driver's position to the end point, and
 * later presses toggle that route. Markers are kept in parallel lists so they can be re-added
 * above a route overlay. MapView lifecycle calls are forwarded from the matching activity
 * callbacks.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.GetTranOrderInfoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.MyDrivingRouteOverlay;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//查看车辆位置
public class CarLocationActivity extends BaseActivity implements
		AMap.OnMapLoadedListener, View.OnClickListener,
		AMap.OnMarkerDragListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
	private MapView mapView;
	private LogisticsSteel app;
	private ProgressDialog mDialog;
	private GetDataThread mThread;
	/**
	 * Created on the first route-button press only; once set, further presses just toggle the
	 * yellow overlay through yellListener.
	 */
	private RouteSearch yellRouteSearch;
	private MyOnRouteSearchListener yellListener;
	private ImageView locationIV;
	// 运单id
	private String tranOrderId;
	// 装卸单号
	private String loadingBillId;
	private String ca;
	/**
	 * Holds the most recent successful drive result, whichever listener (green or yellow) received
	 * it.
	 */
	private DriveRouteResult driveRouteResult;

	/**
	 * Parallel to markers: index i here holds the options that created markers.get(i), and both
	 * lists are appended together in refreshData.
	 */
	private List<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();
	private List<Marker> markers = new ArrayList<Marker>();
	/**
	 * Posted 20000 ms after each resume and removed on pause.
	 */
	private final int SCROLL_WHAT = 0;

	private AMap aMap;
	/**
	 * Keys are "<first car id>_<pass>", so for a car id of 7 they are "7_1", "7_2" and "7_3"; a
	 * repeat refresh finds these and moves the markers instead of adding duplicates.
	 */
	private HashMap<String, Marker> markerMap = new HashMap<String, Marker>();
	/**
	 * Replaced by the handler on message 1001; the route button reads whatever instance is here at
	 * press time.
	 */
	private GetTranOrderInfoData mData = new GetTranOrderInfoData();
	/**
	 * True until the first refresh that fits the camera; while true, newly added markers also open
	 * their info windows.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_car_line);
		LinearLayout title1 = (LinearLayout) findViewById(R.id.caozuo);
		mapView = (MapView) findViewById(R.id.map);
		// Must run before init(), which calls mapView.getMap().
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		RelativeLayout back = (RelativeLayout) findViewById(R.id.rlayout_back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title_content);
		title.setVisibility(View.VISIBLE);
		title.setText("地图");
		TextView rightBtn = (TextView) findViewById(R.id.tv_title_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("规划路线");
		rightBtn.setOnClickListener(this);
		init();

		locationIV = (ImageView) findViewById(R.id.iv_location);
		locationIV.setOnClickListener(this);
		tranOrderId = getIntent().getStringExtra("tranOrderId");
		loadingBillId = getIntent().getStringExtra("loadingBillId");
		ca = getIntent().getStringExtra("ca");
		mDialog = Tools.createProgressDialog(this);
		showProgressDialog();

		// The query URL is built from the loading bill id and the order id taken from the intent
		// extras above.
		String url = Config.getInstance().getURL_getTranOrderInfomy(
				loadingBillId, tranOrderId);
		loadData(url);
	}

	private void loadData(String url) {
		// When offline no thread starts; message 4 dismisses the progress dialog and shows a toast
		// instead.
		if (Tools.isNetworkConnected(this)) {
			// Interrupts a still-running fetch before starting a new one, so only the latest
			// thread is kept in mThread.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mHandler, url, mData);
			mThread.start();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The guard makes getMap and the listener setup run once per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */

	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);
		// 标记点击事件
		aMap.setOnMarkerClickListener(this);
		// 自定义InfoWindow点击事件
		aMap.setOnInfoWindowClickListener(this);
		// 自定义InfoWindow
		aMap.setInfoWindowAdapter(this);

		// 地图默认定位到当前当前
		app = (LogisticsSteel) getApplication();
		// Starts the camera at the position stored on the application object, at zoom 16, until
		// order data arrives.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(app.getLatitude(), app.getLongitude()), 16);
		aMap.moveCamera(cameraUpdate);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
	}

	/**
	 * 方法必须重写
	 */

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 20000);
	}

	/**
	 * 方法必须重写
	 */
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

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// Stops the fetch and drops queued handler messages so no result reaches processData after
		// the activity is gone.
		if (mThread != null) {
			mThread.interrupt();
		}
		mHandler.removeCallbacksAndMessages(null);
		dismissProgressDialog();
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * 标记点击时回调的方法
	 * 
	 * @param marker
	 * @return false,点击Marker 显示气泡infowindow。
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			this.finish();
			break;

		// First press plans the yellow route; later presses hide or show it through isShow().
		case R.id.tv_title_right:
			// 黄色路线
			yellowLineData(mData);
			break;
		default:
			break;
		}
	}

	/**
	 * 路线搜索
	 * 
	 * @param returnData
	 */
	private void processData(GetTranOrderInfoData returnData) {
		// 初始化 RouteSearch 对象
		RouteSearch routeSearch = new RouteSearch(this);
		// 初始化 OnDriveRouteSearchListener
		// 设定路径颜色 绿色
		MyOnRouteSearchListener listerner = new MyOnRouteSearchListener(
				Color.GREEN, 5f);
		// 给路径结果的监听 设值
		routeSearch.setRouteSearchListener(listerner);

		// The checks run in order: no cars, then any coordinate equal to a single space " ", which
		// is treated as missing.
		if (returnData == null || returnData.getCars() == null
				|| returnData.getCars().size() == 0) {
			Toast.makeText(this, "没有车辆信息或未获取到车辆坐标！", Toast.LENGTH_SHORT)
					.show();
		} else if (returnData.getStartLat().equals(" ")
				|| returnData.getStartLng().equals(" ")
				|| returnData.getEndLat().equals(" ")
				|| returnData.getEndLng().equals(" ")) {
			Toast.makeText(this, "没有车辆信息或未获取到车辆坐标！", Toast.LENGTH_SHORT)
					.show();
		} else {
			List<LatLng> latLngList = new ArrayList<LatLng>();

			// Pass 1 reads the start point and pass 2 the end point, so the list always has
			// exactly two entries here.
			for (int i = 1; i <= 2; i++) {
				double lng = 0;
				double lat = 0;
				if (i == 1) {
					// 添加起点
					lng = Double.parseDouble(returnData.getStartLng());
					lat = Double.parseDouble(returnData.getStartLat());
				} else if (i == 2) {
					// 添加终点
					lng = Double.parseDouble(returnData.getEndLng());
					lat = Double.parseDouble(returnData.getEndLat());
				}
				latLngList.add(new LatLng(lat, lng));
			}

			if (latLngList.size() > 0) {
				// 点对转换 起点转换 GPS 坐标
				LatLonPoint startPoint = new LatLonPoint(
						latLngList.get(0).latitude,
						latLngList.get(0).longitude);
				// 点对转换 终点转换 GPS 坐标
				LatLonPoint endPoint = new LatLonPoint(latLngList.get(1).latitude,
						latLngList.get(1).longitude);
				RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
				// 异步路径规划驾车模式查询
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
						fromAndTo, RouteSearch.DrivingDefault, null, null, "");
				// The result is delivered asynchronously to the green listener's
				// onDriveRouteSearched, which uses the default start and end icons.
				routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
			}
		}
	}

	/**
	 * yellRouteSearch is assigned before the data checks, so if the first press finds no usable
	 * data, later presses go to isShow(), which returns early while no overlay exists.
	 */
	private void yellowLineData(GetTranOrderInfoData returnData) {
		if (yellRouteSearch == null) {
			// 初始化 RouteSearch 对象
			yellRouteSearch = new RouteSearch(this);
			// 初始化 OnDriveRouteSearchListener
			// 设定路径颜色 黄色
			yellListener = new MyOnRouteSearchListener(Color.YELLOW, 5f,
					R.drawable.new_point);
			// 给路径结果的监听 设值
			yellRouteSearch.setRouteSearchListener(yellListener);

			if (returnData == null || returnData.getCars() == null
					|| returnData.getCars().size() == 0) {
				Toast.makeText(this, "没有车辆信息或未获取到车辆坐标！",
						Toast.LENGTH_SHORT).show();
			} else if (returnData.getDirverLat().equals(" ")
					|| returnData.getDriverLng().equals(" ")
					|| returnData.getEndLat().equals(" ")
					|| returnData.getEndLng().equals(" ")) {
				Toast.makeText(this, "没有车辆信息或未获取到车辆坐标！",
						Toast.LENGTH_SHORT).show();
			} else {
				List<LatLng> latLngList = new ArrayList<LatLng>();

				// Pass 1 uses the driver's current position as the route start; pass 2 uses the
				// order's end point.
				for (int i = 1; i <= 2; i++) {
					double lng = 0;
					double lat = 0;
					if (i == 1) {
						// 添加起点
						lng = Double.parseDouble(returnData.getDriverLng());
						lat = Double.parseDouble(returnData.getDirverLat());
					} else if (i == 2) {
						// 添加终点
						lng = Double.parseDouble(returnData.getEndLng());
						lat = Double.parseDouble(returnData.getEndLat());
					}
					latLngList.add(new LatLng(lat, lng));
				}

				if (latLngList.size() > 0) {
					// 点对转换 起点转换 GPS 坐标
					LatLonPoint startPoint = new LatLonPoint(latLngList.get(0).latitude, latLngList.get(0).longitude);
					// 点对转换 终点转换 GPS 坐标
					LatLonPoint endPoint = new LatLonPoint(latLngList.get(1).latitude, latLngList.get(1).longitude);
					RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
					// 异步路径规划驾车模式查询
					RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
					yellRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
				}
			}
		} else {
			yellListener.isShow();
		}
	}

	// 刷新界面方法
	private void refreshData(GetTranOrderInfoData returnData) {
		if (returnData == null || returnData.getCars() == null
				|| returnData.getCars().size() == 0) {
			Toast.makeText(this, "驾驶员数据暂时不全，无法跟踪状态！", Toast.LENGTH_SHORT)
					.show();
		} else if (returnData.getStartLat().equals(" ")
				|| returnData.getStartLng().equals(" ")
				|| returnData.getEndLat().equals(" ")
				|| returnData.getEndLng().equals(" ")) {
			Toast.makeText(this, "驾驶员数据暂时不全，无法跟踪状态！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Collects only the points that pass the non-zero check, for the first-time camera fit
			// below.
			LatLngBounds.Builder LatLng3 = new LatLngBounds.Builder();
			List<LatLng> latLngList = new ArrayList<LatLng>();

			// Pass 1 is the start point, pass 2 the end point and pass 3 the driver's current
			// position.
			for (int i = 1; i <= 3; i++) {
				double lng = 0;
				double lat = 0;
				if (i == 1) {
					// 添加起点
					lng = Double.parseDouble(returnData.getStartLng());
					lat = Double.parseDouble(returnData.getStartLat());
				} else if (i == 2) {
					// 添加终点
					lng = Double.parseDouble(returnData.getEndLng());
					lat = Double.parseDouble(returnData.getEndLat());
				} else {
					// 添加司机当前坐标
					lng = Double.parseDouble(returnData.getDriverLng());
					lat = Double.parseDouble(returnData.getDirverLat());
				}

				// Each of the three markers is keyed by the first car's id plus its pass number.
				String driverId = returnData.getCars().get(0).getId() + "_" + i;
				Marker markerNum = markerMap.get(driverId);
				LatLng ll = new LatLng(lat, lng);
				latLngList.add(ll);
				// 只处理有效坐标
				if (lng != 0 && lat != 0) {
					if (markerNum == null) {
						MarkerOptions markerOption = null;
						Marker marker = null;
						if (i == 1) {
							markerOption = new MarkerOptions()
									.position(ll)
									.title("起点")
									.snippet(returnData.getStartAddress())
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.start_point))
									.draggable(true);
							marker = aMap.addMarker(markerOption);
						} else if (i == 2) {
							markerOption = new MarkerOptions()
									.position(ll)
									.title("终点")
									.snippet(returnData.getEndAddress())
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.end_point))
									.draggable(true);
							marker = aMap.addMarker(markerOption);
						} else {
							markerOption = new MarkerOptions()
									.position(ll)
									.title(returnData.getCars().get(0)
											.getNumber())
									.snippet(
											"司机:"
													+ returnData.getCars()
															.get(0).getName()
													+ "\n电话:"
													+ returnData.getCars()
															.get(0).getMobile())
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.new_point))
									.draggable(true);
							marker = aMap.addMarker(markerOption);
						}

						//显示窗口
						if (isFirst) {
							marker.showInfoWindow();
						}

						markerMap.put(driverId, marker);
						markerOptions.add(markerOption);
						markers.add(marker);
					} else {
						// An existing marker is only moved; of the snippets, only the start
						// marker's is refreshed.
						markerNum.setPosition(ll);
						if (i == 1)
							markerNum.setSnippet(returnData.getStartAddress());
					}
					LatLng3.include(ll);
				}
			}

			// An empty map means no marker has ever been added. When isFirst is still true and the
			// map is not empty, this call added at least one point to the bounds.
			if (markerMap.isEmpty()) {
				Toast.makeText(this, "驾驶员数据暂时不全，无法跟踪状态！", Toast.LENGTH_SHORT).show();
			} else if (isFirst) {
				// The current zoom, cast to int, is passed as the padding argument of
				// newLatLngBounds; at zoom 16.7 that is 16 px around the fitted points.
				int zoomLevel = (int) aMap.getCameraPosition().zoom;
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(LatLng3.build(), zoomLevel);
				aMap.moveCamera(cu);
				isFirst = false;
			}
		}
	}

	private void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Receives drive-route results, draws the first path as a MyDrivingRouteOverlay in the
	 * configured colour and width, and toggles that overlay's visibility.
	 */
	public class MyOnRouteSearchListener implements RouteSearch.OnRouteSearchListener {
		// 大于0时下次切换隐藏路线，否则重新显示
		private int flag = 1;
		private int color;
		private float lineWidth;
		/**
		 * Default icons for the overlay's ends; a constructor that takes icon ids overrides them.
		 */
		private int startBitmapDescriptor = R.drawable.start_point;
		private int endBitmapDescriptor = R.drawable.end_point;
		private int drivingBitmapDescriptor;

		public MyDrivingRouteOverlay myDrivingRouteOverlay;

		public MyOnRouteSearchListener(int color) {
			this.color = color;
		}

		public MyOnRouteSearchListener(int color, float lineWidth) {
			this.color = color;
			this.lineWidth = lineWidth;
		}

		public MyOnRouteSearchListener(int color, float lineWidth,
				int startBitmapDescriptor) {
			this.color = color;
			this.lineWidth = lineWidth;
			this.startBitmapDescriptor = startBitmapDescriptor;
		}

		public MyOnRouteSearchListener(int color, float lineWidth,
				int startBitmapDescriptor, int endBitmapDescriptor,
				int drivingBitmapDescriptor) {
			this.color = color;
			this.lineWidth = lineWidth;
			this.startBitmapDescriptor = startBitmapDescriptor;
			this.endBitmapDescriptor = endBitmapDescriptor;
			this.drivingBitmapDescriptor = drivingBitmapDescriptor;
		}

		/**
		 * flag starts at 1, so the first call hides the overlay (1 to -1) and the next one shows
		 * it again (-1 to 1). Showing also re-adds every marker so it is drawn above the route.
		 */
		public void isShow() {
			// 路线尚未规划成功时无可切换的图层
			if (myDrivingRouteOverlay == null) {
				return;
			}
			if (flag > 0) {
				myDrivingRouteOverlay.removeFromMap();
			} else {
				myDrivingRouteOverlay.addToMap();

				// Each marker is removed and recreated from its options at the same index, so
				// markers and markerOptions stay aligned.
				for (int i = 0; i < markerOptions.size(); i++) {
					markers.get(i).remove();
					
					MarkerOptions temp = markerOptions.get(i);
					markers.remove(i);
					markers.add(i, aMap.addMarker(temp));
				}
				
			}

			flag *= -1;
			aMap.invalidate();
		}

		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
			// rCode 0 means success; 27 and 32 get their own toasts and any other code falls
			// through to a generic one.
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					driveRouteResult = result;
					// Only the first returned path is drawn.
					DrivePath drivePath = driveRouteResult.getPaths().get(0);
					
					myDrivingRouteOverlay = new MyDrivingRouteOverlay(
							CarLocationActivity.this, aMap, drivePath,
							driveRouteResult.getStartPos(),
							driveRouteResult.getTargetPos());

					myDrivingRouteOverlay.color = color;
					myDrivingRouteOverlay.lineWidth = lineWidth;

					myDrivingRouteOverlay
							.setStartBitmapDescriptor(startBitmapDescriptor);
					myDrivingRouteOverlay
							.setEndBitmapDescriptor(endBitmapDescriptor);
					
					// 给图层路线设值
					myDrivingRouteOverlay.removeFromMap();
					myDrivingRouteOverlay.addToMap();
					// Fits the camera to the route, after any marker-based fit done in
					// refreshData.
					myDrivingRouteOverlay.zoomToSpan();
					
					// 重新添加标记，使其显示在路线之上
					for (int i = 0; i < markerOptions.size(); i++) {
						markers.get(i).remove();
						
						MarkerOptions temp = markerOptions.get(i);
						markers.remove(i);
						markers.add(i, aMap.addMarker(temp));
					}
				} else {
					Toast.makeText(CarLocationActivity.this, "对不起，没查询到结果",
							Toast.LENGTH_SHORT).show();
				}
			} else if (rCode == 27) {
				Toast.makeText(CarLocationActivity.this, "net error",
						Toast.LENGTH_SHORT).show();
			} else if (rCode == 32) {
				Toast.makeText(CarLocationActivity.this, "key error",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CarLocationActivity.this, "other error",
						Toast.LENGTH_SHORT).show();
			}
			System.out.println("========onDriveRouteSearched()=========");
		}

		@Override
		public void onBusRouteSearched(BusRouteResult result,
				int rCode) {
		}

		@Override
		public void onWalkRouteSearched(WalkRouteResult result,
				int rCode) {
		}
	}

	/**
	 * Built with the no-argument constructor during activity construction, so messages are handled
	 * on the main thread and may touch the map and views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SCROLL_WHAT:
				break;

			case 1001:
				// The new data replaces mData first, so a later route-button press uses it. The
				// green route search is started before the markers are drawn, and its result
				// re-adds those markers when it arrives.
				mData = (GetTranOrderInfoData) msg.obj;
				processData(mData);
				refreshData(mData);
				dismissProgressDialog();
				break;

			case 4:
				dismissProgressDialog();
				Toast.makeText(CarLocationActivity.this, "网络连接不可用",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}

	};

}
