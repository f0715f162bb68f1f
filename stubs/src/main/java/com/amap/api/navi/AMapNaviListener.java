// Stand-in for the AMap navigation SDK's com.amap.api.navi.AMapNaviListener. The stand-in
// navigator (AMapNavi) calls onInitNaviSuccess, onCalculateRouteSuccess/Failure, onStartNavi,
// onLocationChange, onArriveDestination and onEndEmulatorNavi; the rest are never called.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public interface AMapNaviListener {
	void onInitNaviFailure();

	void onInitNaviSuccess();

	void onStartNavi(int type);

	void onTrafficStatusUpdate();

	void onLocationChange(AMapNaviLocation location);

	void onGetNavigationText(int type, String text);

	void onEndEmulatorNavi();

	void onArriveDestination();

	void onCalculateRouteSuccess();

	void onCalculateRouteFailure(int errorCode);

	void onCalculateMultipleRoutesSuccess(int[] routeIds);

	void onReCalculateRouteForYaw();

	void onReCalculateRouteForTrafficJam();

	void onArrivedWayPoint(int wayID);

	void onGpsOpenStatus(boolean enabled);

	void onNaviInfoUpdate(NaviInfo naviInfo);

	void onNaviInfoUpdated(AMapNaviInfo naviInfo);

	void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);

	void OnUpdateTrafficFacility(TrafficFacilityInfo info);

	void showCross(AMapNaviCross cross);

	void hideCross();

	void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);

	void hideLaneInfo();

	void notifyParallelRoad(int parallelRoadType);
}
