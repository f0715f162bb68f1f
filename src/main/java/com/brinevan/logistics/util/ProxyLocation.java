package com.brinevan.logistics.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位代理：单次定位，成功调 success，失败调 fail；保存本实例最近一次成功的结果，
 * countTime() 给出它距今的分钟数（还没有定位过时为 10000），调用方据此决定是否重新定位。
 */
public abstract class ProxyLocation implements AMapLocationListener {

	private long lastTime = 0;
	private double longitude = 0;
	private double latitude = 0;
	private String city = "";
	private String district = "";
	private String starNote = "";

	private Context context;
	private AMapLocationClient client;

	public ProxyLocation(Context context) {
		this.context = context;
	}

	/**
	 * 开始一次定位
	 */
	public void startLocation() {
		stopLocation();
		client = new AMapLocationClient(context);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		option.setOnceLocation(true);
		client.setLocationOption(option);
		client.setLocationListener(this);
		client.startLocation();
	}

	public void stopLocation() {
		if (client != null) {
			client.stopLocation();
			client.onDestroy();
			client = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		stopLocation();
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			lastTime = System.currentTimeMillis();
			longitude = amapLocation.getLongitude();
			latitude = amapLocation.getLatitude();
			city = amapLocation.getCity() == null ? "" : amapLocation.getCity();
			district = amapLocation.getDistrict() == null ? "" : amapLocation.getDistrict();
			starNote = amapLocation.getAddress() == null ? "" : amapLocation.getAddress();
			success(city);
		} else {
			fail(amapLocation == null ? "" : amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
		}
	}

	/**
	 * @return 距最近一次成功定位的分钟数，没有定位过时 10000
	 */
	public long countTime() {
		if (lastTime == 0) {
			return 10000;
		}
		return (System.currentTimeMillis() - lastTime) / 60000;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStarNote() {
		return starNote;
	}

	public abstract void success(String data);

	public abstract void fail(String data);
}
