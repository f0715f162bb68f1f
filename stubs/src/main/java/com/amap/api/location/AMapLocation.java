// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation: an Android Location
// plus an error code and the address fields that Geocoder fills in.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

	/** 0 for a fix; see AMapLocationClient for the error codes */
	private int errorCode = 0;
	private String errorInfo = "success";
	private String locationDetail = "";
	private String country = "";
	private String province = "";
	private String city = "";
	private String district = "";
	private String adCode = "";
	private String street = "";
	private String streetNum = "";
	private String address = "";
	private String poiName = "";
	private String aoiName = "";

	public AMapLocation(Location fix) {
		super(fix);
	}

	/** A failed request: no coordinates, the time of the failure. */
	AMapLocation(int errorCode, String errorInfo, String locationDetail) {
		super("lbs");
		setTime(System.currentTimeMillis());
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
		this.locationDetail = locationDetail;
	}

	void setAddress(Address a) {
		country = text(a.getCountryName());
		province = text(a.getAdminArea());
		city = text(a.getLocality());
		district = text(a.getSubLocality());
		street = text(a.getThoroughfare());
		streetNum = text(a.getSubThoroughfare());
		adCode = text(a.getPostalCode());
		poiName = text(a.getFeatureName());
		aoiName = text(a.getPremises());
		address = a.getMaxAddressLineIndex() >= 0 ? text(a.getAddressLine(0)) : province + city + district + street + streetNum;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getLocationDetail() {
		return locationDetail;
	}

	/** 1 for a GPS fix, 5 for a fix of any other provider, 0 when there is none */
	public int getLocationType() {
		if (errorCode != 0) return 0;
		return "gps".equals(getProvider()) ? 1 : 5;
	}

	/** The satellite count a GPS provider puts in the fix's extras, else 0. */
	public int getSatellites() {
		return getExtras() == null ? 0 : getExtras().getInt("satellites", 0);
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	/** Geocoder has no city code. */
	public String getCityCode() {
		return "";
	}

	public String getDistrict() {
		return district;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public String getAddress() {
		return address;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getAoiName() {
		return aoiName;
	}
}
