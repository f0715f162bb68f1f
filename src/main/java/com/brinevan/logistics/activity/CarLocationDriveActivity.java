/*
 * Shows a marker at the position held by the application object on an AMap 2D map, moves it there
 * again every ten seconds while the screen is resumed, and runs nearby POI searches around that
 * point. onCreate starts a background load of the car list and then binds the map through init.
 * When the load succeeds, the car names fill the spinner and setUpMap runs again. If the launching
 * intent carries a "rim" code other than "0", a category is chosen and a search starts at once.
 * doSearchQuery and nextSearch send the requests, and onPoiSearched draws the results as an
 * overlay. lp is the search centre, shared by the refresh handler, setUpMap and the search.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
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
import com.brinevan.logistics.data.MyCarData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

import java.util.HashMap;
import java.util.List;

/*****************************************
 * 功能说明: 车辆位置及附近搜索
 ******************************************/
public class CarLocationDriveActivity extends BaseActivity implements
        AMap.OnMapLoadedListener, View.OnClickListener, AMap.OnMarkerDragListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, AdapterView.OnItemSelectedListener,
        PoiSearch.OnPoiSearchListener {
    /**
     * Passed to GetDataThread as the object to fill, then replaced by the message object when the
     * load succeeds.
     */
    private MyCarData mData = new MyCarData();

    private SupportMapFragment mapView;
    private String carNumber;
    private AMap aMap;
    private ImageView locationIV;

    private double latitude;
    private double longitude;
    private Marker marker;
    private Marker detailMarker;
    private Circle circle;
    private LogisticsSteel app;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed does not wipe a newer one's reference.
     */
    static CarLocationDriveActivity activity;
    /**
     * Message code for the periodic refresh. onResume schedules it and onPause removes it.
     */
    private final int SCROLL_WHAT = 0;
    /**
     * Spinner entries. They start as one placeholder and are replaced by the car names.
     * onItemSelected indexes this array by position, so it must match the adapter that setUpMap
     * builds from it.
     */
    private String[] itemDeep = {"自己"};
    private HashMap<String, Marker> markerMap = new HashMap<String, Marker>();
    private boolean isFirst = true;
    /**
     * The "rim" code from the intent. "0" means no search is started automatically.
     */
    private String type = "0";
    /**
     * Each refresh moves the marker to the application's current position, updates lp so the next
     * search centres there, and reschedules itself 10000 ms later. The chain stops when marker or
     * aMap is null, or when onPause removes the pending message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_WHAT && marker != null && aMap != null) {
                LatLng latLng = new LatLng(app.getLatitude(), app.getLongitude());
                lp = new LatLonPoint(app.getLatitude(), app.getLongitude());
                marker.setPosition(latLng);
                marker.setSnippet(app.getAdd());
                marker.showInfoWindow();
                mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 10000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_car_line1);
        activity = this;
        carNumber = getIntent().getStringExtra("number");
        CheckBox checkBox = (CheckBox) findViewById(R.id.traffic1);
        checkBox.setOnClickListener(this);
        // The load starts before the map is bound, but its success handler runs on the main thread
        // after onCreate returns, so aMap is already set by init when setUpMap is called from
        // there.
        loadData(Config.getInstance().getURL_getMyCar("0"));
        mapView = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapView.onCreate(savedInstanceState);
        showProgressDialog();
        init();
        locationIV = (ImageView) findViewById(R.id.iv_location);
        locationIV.setOnClickListener(this);
        Button searchButton = (Button) findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        TextView rimButton = (TextView) findViewById(R.id.rimButton);
        rimButton.setOnClickListener(this);
        TextView rimButton1 = (TextView) findViewById(R.id.rimButton1);
        rimButton1.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        // Stays unclickable until onPoiSearched receives a page with items. Any spinner selection
        // makes it unclickable again.
        nextButton.setClickable(false);
        // Maps codes "1" to "6" to AMap category names, e.g. "4" gives 加油站 followed by
        // doSearchQuery. Any other code except "0" leaves deepType empty but still triggers a
        // search.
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
        // Runs after init, so aMap and lp are already set when doSearchQuery uses them.
        if (!"0".equals(type)) {
            doSearchQuery();
        }
    }

    /**
     * Applies the update at once with moveCamera, so the map jumps without animation.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {


        aMap.moveCamera(update);
    }

    /**
     * Interrupts a running load before starting a new one, so only the newest request fills mData.
     * Without a network connection, message 4 is posted to mHandler1 instead.
     */
    private void loadData(String url) {
        if (Tools.isNetworkConnected(this)) {

            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(this, mHandler1, url, mData);
            mThread.start();
        } else {
            mHandler1.sendEmptyMessage(4);
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes init run setUpMap only once. setUpMap is still called again from
        // mHandler1 and rimButton1, and each call replaces the marker, and the circle when
        // enabled, with a new one. marker then points to the newest one.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The spinner is rebuilt from the current itemDeep on every call, which is how newly
        // loaded car names reach the list.
        selectDeep = (Spinner) findViewById(R.id.spinnerdeep);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, itemDeep);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectDeep.setAdapter(adapter);
        selectDeep.setOnItemSelectedListener(this);

        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        // app must be set here before the refresh handler reads it. The first refresh fires 10 s
        // after onResume, later than this call in onCreate.
        app = (LogisticsSteel) getApplication();

        LatLng curPoi = new LatLng(app.getLatitude(), app.getLongitude());
        // Setting lp here means any call, including the one from rimButton1, recentres later
        // searches on the current position.
        lp = new LatLonPoint(app.getLatitude(), app.getLongitude());
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(curPoi, 16f);
        aMap.moveCamera(update);

        // Removing the previous marker leaves one position marker however often this runs.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions()
                .position(curPoi)
                .title(carNumber)
                .snippet(app.getAdd())
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.location_marker)).draggable(true));
        marker.showInfoWindow();
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        // Draws a 1000 m circle at the dzwl coordinates with a translucent fill (alpha 180 of 255)
        // and a red outline. The old circle is removed first so circles do not stack.
        if (app.dzwl_used) {
            LatLng point = new LatLng(app.dzwl_latitude, app.dzwl_longitude);
            CircleOptions coptions = new CircleOptions();
            coptions.center(point).radius(1000).fillColor(
                    Color.argb(180, 224, 171, 10)).strokeColor(Color.RED);
            if (circle != null) {
                circle.remove();
            }
            circle = aMap.addCircle(coptions);
        }
    }


    /**
     * 方法必须重写
     */
    @Override
    public View getInfoContents(Marker marker) {
        // With getInfoWindow also returning null, AMap falls back to its default window, which
        // shows the marker's title and snippet.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The first refresh comes 10 s after resuming, not immediately.
        mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Removing the pending message breaks the self-rescheduling chain while paused. onResume
        // starts it again.
        mHandler.removeMessages(SCROLL_WHAT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
        if (activity == this)
            activity = null;
    }

    private void stopLocation() {

    }


    /**
     * 方法必须重写
     */
    @Override
    public void onMarkerDrag(Marker marker) {
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * 方法必须重写
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default click handling in place.
        return false;
    }

    /**
     * 方法必须重写
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onMapLoaded() {

    }


    /**
     * 方法必须重写
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

    }


    private Spinner selectDeep;
    private ProgressDialog mDialog;
    /**
     * Only code 1001 is handled, and other codes are ignored. On success the names are copied in
     * list order, e.g. a count of 3 gives a three-entry array for the spinner.
     */
    private Handler mHandler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001: // 成功
                    mData = (MyCarData) msg.obj;
                    String[] data = new String[mData.getCount()];
                    for (int i = 0; i < mData.getCount(); i++) {
                        data[i] = mData.getCars().get(i).getName();
                    }
                    itemDeep = data;
                    // Rebinding here also replaces the marker. See init.
                    setUpMap();
                    dismissProgressDialog();
                    break;
            }
        }

    };
    private ArrayAdapter<String> adapter;
    private List<PoiItem> poiItems;// poi数据
    private GetDataThread mThread;
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiOverlay poiOverlay;// poi图层
    private Button nextButton;// 点击搜索下一页
    private String deepType = "";
    private LatLonPoint lp = null;
    private int searchType = 0;

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Each new search starts again at page 0 with an empty keyword, deepType as the category
        // and an empty city, up to 100 items per page.
        this.showProgressDialog();// 显示进度框
        aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
        currentPage = 0;
        query = new PoiSearch.Query("", deepType, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        // searchType is only set at its declaration, so case 0 applies and neither the discount
        // nor the group-buy limit is set.
        switch (searchType) {
            case 0:
                query.setLimitDiscount(false);
                query.setLimitGroupbuy(false);
                break;
            case 1:
                query.setLimitDiscount(false);
                query.setLimitGroupbuy(true);
                break;
            case 2:
                query.setLimitDiscount(true);
                query.setLimitGroupbuy(false);
                break;
            case 3:
                query.setLimitDiscount(true);
                query.setLimitGroupbuy(true);
                break;

            default:
                break;
        }
        // The request is sent only once lp has been set. Its bound is a 2000 m circle around lp,
        // and the reply arrives in onPoiSearched.
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));// 设置搜索区域为以lp点为圆心，其周围2000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }

    }

    /**
     * 点击下一页poi搜索
     */
    public void nextSearch() {
        // Needs a finished search. Pages are zero-based, so with a page count of 3 the pages are 0
        // to 2, and at page 2 the check 3 - 1 > 2 fails and the toast is shown. The same query
        // object is reused, so the reply still passes the equality check in onPoiSearched.
        if (query != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() - 1 > currentPage) {
                currentPage++;
                query.setPageNum(currentPage);// 设置查后一页
                poiSearch.searchPOIAsyn();
            } else {
                Toast.makeText(CarLocationDriveActivity.this,
                        R.string.no_result2,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rimButton1:
                setUpMap();
                break;
            case R.id.nextButton:
                nextSearch();
                break;
            case R.id.searchButton:
                doSearchQuery();
                break;
            case R.id.rimButton:

                // Adds a separate marker at a fixed point and pans there. This marker is not kept
                // in marker, so setUpMap does not remove it.
                latitude = 31.336404;
                longitude = 121.494526;
                LatLng curPoi = new LatLng(latitude, longitude);
                aMap.addMarker(new MarkerOptions()
                        .position(curPoi)
                        .title(carNumber)
                        .snippet(app.getAdd())
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.location_marker)).draggable(true));
                changeCamera(
                        CameraUpdateFactory.changeLatLng(curPoi), null);
                break;
            case R.id.traffic1:
                boolean checked = ((CheckBox) v).isChecked();
                // Shows or hides the traffic layer to match the checkbox's new state.
                aMap.setTrafficEnabled(checked);
                break;

        }

    }

    private void showProgressDialog() {
        if (mDialog != null) {
            mDialog.show();
        } else {
            mDialog = Tools.createProgressDialog(CarLocationDriveActivity.this);
        }
    }

    private void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The dialog is closed and the previous overlay removed before the result code is checked,
        // so even a failed search clears the old results.
        dismissProgressDialog();// 隐藏对话框
        if (poiOverlay != null)
            poiOverlay.removeFromMap();
        // Code 0 is success, 27 shows the network message, 32 shows the key message, and any other
        // code is appended to a generic message, e.g. code 5 gives error_other followed by 5.
        if (rCode == 0) {// 返回成功
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result whose query does not equal the current one is ignored, such as one that
                // arrives after a newer doSearchQuery.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {
                        poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                        nextButton.setClickable(true);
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
                Toast.makeText(this, R.string.no_result,
                        Toast.LENGTH_SHORT).show();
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (parent == selectDeep) {
            // The selected car's name becomes the marker title at the next setUpMap. The POI type
            // stays the category from the "rim" extra.
            carNumber = itemDeep[position];
        }
        nextButton.setClickable(false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        nextButton.setClickable(false);
    }
}
