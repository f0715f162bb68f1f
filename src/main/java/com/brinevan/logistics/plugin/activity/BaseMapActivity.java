/*
 * Base navigation screen that drives emulated route guidance between start and end points held in
 * static fields of NavigeLinesActivity. onCreate starts speech output and gets the navigation
 * singleton, registering both this activity and the speech controller as its listeners. When the
 * navigator reports a successful init, a driving or walking route is calculated according to
 * NavigeLinesActivity.type, and a successful calculation starts emulated navigation. Pausing stops
 * navigation and speech and marks the screen paused, so that the next resume restarts them.
 */
package com.brinevan.logistics.plugin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.plugin.util.TTSController;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航基础页面
 */
public class BaseMapActivity extends BaseActivity implements AMapNaviViewListener, AMapNaviListener {

    /**
     * Only onResume checks this for null; onPause and onDestroy call it directly, so it must be
     * assigned before the activity first pauses.
     */
    AMapNaviView mAMapNaviView;

    AMapNavi mAMapNavi;

    TTSController mTtsManager;

    /**
     * The static coordinates are read when the instance is created, so they must be set before
     * this activity is launched; later changes do not reach it.
     */
    NaviLatLng mEndLatlng = new NaviLatLng(NavigeLinesActivity.endLat, NavigeLinesActivity.endLon);
    NaviLatLng mStartLatlng = new NaviLatLng(NavigeLinesActivity.staLat, NavigeLinesActivity.staLon);
    List<NaviLatLng> mStartList = new ArrayList<NaviLatLng>();
    List<NaviLatLng> mEndList = new ArrayList<NaviLatLng>();
    /**
     * Left unassigned here, so the driving route request passes null as its waypoints.
     */
    List<NaviLatLng> mWayPointList;
    /**
     * False on the first resume, so at that point navigation starts only through onInitNaviSuccess
     * and the route calculation.
     */
    private boolean mNaviPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTtsManager = TTSController.getInstance(getApplicationContext());// 初始化语音模块
        mTtsManager.init();
        mTtsManager.startSpeaking();
        // 初始化导航
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        // The speech controller is registered as a navigation listener so that it receives the
        // same guidance events as this activity.
        mAMapNavi.addAMapNaviListener(mTtsManager);
        mAMapNavi.setEmulatorNaviSpeed(150);//设置模拟导航的行车速度
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
        // Each onResume refills these lists with the start and end points.
        mStartList.clear();
        // Clearing first keeps each list at a single point; otherwise every resume would append
        // another copy.
        mEndList.clear();
        mStartList.add(mStartLatlng);
        mEndList.add(mEndLatlng);
        // Set only by onPause, so this restarts speech and emulated navigation after a pause.
        if (mNaviPaused) {
            mNaviPaused = false;
            mTtsManager.startSpeaking();
            mAMapNavi.startNavi(AMapNavi.EmulatorNaviMode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
        mTtsManager.stopSpeaking(); // 停止语音
        mAMapNavi.stopNavi();// 停止导航
        mNaviPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Navigation is stopped before the navigator is destroyed, and speech is released last.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
        mTtsManager.destroy();
    }

    /**
     * The empty overrides only satisfy the listener interfaces; behaviour comes from init success
     * or failure, route success, cancel and view loading.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

	/*
     * 计算路线失败回调
	 */

    @Override
    public void onCalculateRouteFailure(int errorCode) {

    }

	/* 开始导航回调 */

    @Override
    public void onStartNavi(int arg0) {

    }

    @Override
    public void onEndEmulatorNavi() {
    }

	/* 到达目的地回调 */

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {
    }

    @Override
    public void hideCross() {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onArrivedWayPoint(int arg0) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onInitNaviFailure() {
        // Only a toast is shown; no route is calculated, so navigation never starts.
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {
        // 按出行方式计算路线：1、2 驾车，3 步行
        if (NavigeLinesActivity.type == 1 || NavigeLinesActivity.type == 2) {
            // The driving request takes point lists, filled in onResume.
            mAMapNavi.calculateDriveRoute(mStartList, mEndList, mWayPointList,
                    PathPlanningStrategy.DRIVING_DEFAULT);
        } else if (NavigeLinesActivity.type == 3) {
            // The walking request takes single points rather than lists. A type outside 1 to 3
            // calculates no route, so navigation never starts.
            mAMapNavi.calculateWalkRoute(mStartLatlng, mEndLatlng);
        }
    }

    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public void onNaviViewLoaded() {
        // Only logs; the second message warns against replacing the map-loaded listener on the
        // view's map.
        Log.d("wlx", "导航页面加载成功");
        Log.d("wlx", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }

    @Override
    public void onNaviCancel() {
        // Cancelling closes the screen; onDestroy then stops and destroys the navigator.
        finish();
    }
    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onCalculateRouteSuccess() {
        // Emulator mode moves along the calculated route at the speed set in onCreate rather than
        // following real location updates.
        mAMapNavi.startNavi(AMapNavi.EmulatorNaviMode);
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {

    }

    @Override
    public void showCross(AMapNaviCross arg0) {

    }

    @Override
    public void notifyParallelRoad(int arg0) {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

    }

    @Override
    public void onNaviMapMode(int mapmode) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo,
                             byte[] laneRecommendedInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

}
