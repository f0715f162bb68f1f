// Stand-in for the AMap navigation SDK's com.autonavi.tbt.TrafficFacilityInfo. The stand-in
// navigator never reports traffic facilities, so there is nothing in it.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
