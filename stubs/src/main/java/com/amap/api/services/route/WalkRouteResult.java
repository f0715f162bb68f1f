// Stand-in for the AMap search SDK's com.amap.api.services.route.WalkRouteResult. The stand-in
// plans drive routes only, so there is nothing in it.
package com.amap.api.services.route;

public class WalkRouteResult {
}
