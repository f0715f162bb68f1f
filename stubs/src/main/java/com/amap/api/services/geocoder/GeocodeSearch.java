// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch. The callers
// only declare a field of this type and never search, so there is nothing in it (the stand-in
// location client already fills addresses from android.location.Geocoder).
package com.amap.api.services.geocoder;

public class GeocodeSearch {
}
