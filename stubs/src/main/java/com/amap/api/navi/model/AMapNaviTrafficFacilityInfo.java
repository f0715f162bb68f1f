// Stand-in for the AMap navigation SDK's com.amap.api.navi.model.AMapNaviTrafficFacilityInfo. The stand-in navigator
// never reports this, so there is nothing in it.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
