// Stand-in for the AMap navigation SDK's com.amap.api.navi.AMapNaviViewListener (the buttons and
// state of the navigation view).
package com.amap.api.navi;

public interface AMapNaviViewListener {
	void onNaviSetting();

	void onNaviCancel();

	boolean onNaviBackClick();

	void onNaviMapMode(int mapMode);

	void onNaviTurnClick();

	void onNextRoadClick();

	void onScanViewButtonClick();

	void onLockMap(boolean isLock);

	void onNaviViewLoaded();
}
