// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiItemDetail. The callers
// never ask for POI details, so there is nothing in it.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
