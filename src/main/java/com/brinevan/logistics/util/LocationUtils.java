/*
 * Turns AMap location results into text. getLocationStr builds a labeled multi-line report whose
 * fields depend on success and on whether the provider is GPS. The city, district and address
 * getters each return one field and show a toast with the error code on failure. All public
 * methods lock the class, which also guards the single SimpleDateFormat that formatUTC reuses.
 */
package com.brinevan.logistics.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** 
 * @ClassName: LocationUtils 
 * @Description: 定位准备工作
 */
public class LocationUtils {
	
	public static final String URL_H5LOCATION = "file:///android_asset/location.html";
	public static final String KEY_URL = "URL";
	public static final int MSG_LOCATION_START = 0;
	public static final int MSG_LOCATION_FINISH = 1;
	public static final int MSG_LOCATION_STOP = 2;
	
	/**
	 *
	 * 格式化定位信息
	 *
	 */
	public static synchronized String getLocationStr(AMapLocation location){
		if(null == location){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		//errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
		if(location.getErrorCode() == 0){
			sb.append("定位成功" + "\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度    : " + location.getLongitude() + "\n");
			sb.append("纬    度    : " + location.getLatitude() + "\n");
			sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
			sb.append("提供者    : " + location.getProvider() + "\n");
			
			// GPS fixes report speed, bearing and satellite count; other providers report the
			// address fields and the fix time instead.
			if (location.getProvider().equalsIgnoreCase("gps")) {
				// 以下信息只有提供者是GPS时才会有
				sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
				sb.append("角    度    : " + location.getBearing() + "\n");
				// 获取当前提供定位服务的卫星个数
				sb.append("星    数    : " + location.getSatellites() + "\n");
			} else {
				// 提供者是GPS时是没有以下信息的
				sb.append("国    家    : " + location.getCountry() + "\n");
				sb.append("省            : " + location.getProvince() + "\n");
				sb.append("市            : " + location.getCity() + "\n");
				sb.append("城市编码 : " + location.getCityCode() + "\n");
				sb.append("区            : " + location.getDistrict() + "\n");
				sb.append("区域 码   : " + location.getAdCode() + "\n");
				sb.append("地    址    : " + location.getAddress() + "\n");
				sb.append("兴趣点    : " + location.getPoiName() + "\n");
				//定位完成的时间
				sb.append("定位时间: " + formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
			}
		} else {
			//定位失败
			sb.append("定位失败" + "\n");
			sb.append("错误码:" + location.getErrorCode() + "\n");
			sb.append("错误信息:" + location.getErrorInfo() + "\n");
			sb.append("错误描述:" + location.getLocationDetail() + "\n");
		}
		// The callback time is appended in every non-null case, whether the fix succeeded or
		// failed.
		sb.append("回调时间: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
		return sb.toString();
	}

	/**
	 * Shared across calls and re-patterned on each one, so it is touched only inside the
	 * synchronized formatUTC.
	 */
	private static SimpleDateFormat sdf = null;
	/**
	 *
	 * formatUTC(毫秒，日期格式)
	 *
	 */
	public synchronized static String formatUTC(long l, String strPattern) {
		if (TextUtils.isEmpty(strPattern)) {
			strPattern = "yyyy-MM-dd HH:mm:ss";
		}
		if (sdf == null) {
			try {
				// Built once, with Locale.CHINA and the default time zone. If the pattern is
				// invalid the error is swallowed, sdf stays null and the call returns "NULL".
				sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
			} catch (Throwable e) {
			}
		} else {
			// applyPattern sits outside the try, so once sdf exists an invalid pattern throws
			// IllegalArgumentException to the caller.
			sdf.applyPattern(strPattern);
		}
		return sdf == null ? "NULL" : sdf.format(l);
	}

	public synchronized static String getLocationStrCity(AMapLocation location, Context context) {
		if(null == location){
			return null;
		}
		String city;
		//errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
		if(location.getErrorCode() == 0){
			// On success the city is returned whatever the provider.
			city = location.getCity();
			if (!location.getProvider().equalsIgnoreCase("gps")) {
				city = location.getCity();
			}
		} else {
			// Failure returns an empty string after the toast, while a null location returns null,
			// so callers can tell the two cases apart.
			Tools.showToast(context, location.getErrorCode() + "");
			city = "";
		}
		return city;
	}

	public synchronized static String getLocationStrDistrict(AMapLocation location, Context context) {
		if(null == location){
			return null;
		}
		String district;
		//errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
		if(location.getErrorCode() == 0){
			district = location.getDistrict();
			if (!location.getProvider().equalsIgnoreCase("gps")) {
				district = location.getDistrict();
			}
		} else {
			Tools.showToast(context, location.getErrorCode() + "");
			district = "";
		}
		return district;
	}

	public synchronized static String getLocationStrAddress(AMapLocation location, Context context) {
		if(null == location){
			return null;
		}
		String address;
		//errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
		if(location.getErrorCode() == 0){
			address = location.getAddress();
			if (!location.getProvider().equalsIgnoreCase("gps")) {
				address = location.getAddress();
			}
		} else {
			Tools.showToast(context, location.getErrorCode() + "");
			address = "";
		}
		return address;
	}
}
