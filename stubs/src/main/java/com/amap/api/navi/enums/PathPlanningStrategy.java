// Stand-in for the AMap navigation SDK's com.amap.api.navi.enums.PathPlanningStrategy. The
// stand-in plans straight lines whatever the strategy.
package com.amap.api.navi.enums;

public class PathPlanningStrategy {
	public static final int DRIVING_DEFAULT = 0;
}
