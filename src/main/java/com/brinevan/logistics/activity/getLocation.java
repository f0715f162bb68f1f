/*
 * Wraps AMap location clients behind a single instance that is built on first use. setLocation
 * stores the context and service, and builds or replaces the shared static mLocationClient; the
 * three- and four-argument forms also set its listener. startOne needs the context set first. It
 * starts a separate one-shot client whose fixes go to DataHandling, and each call destroys the
 * previous one-shot client. Destroy tears down both the shared client and the one-shot client.
 */
package com.brinevan.logistics.activity;

import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.sql.Timestamp;

public class getLocation {

	private static getLocation location = null;
	public Context context;
	public Service service;
	public Application application;
	public static AMapLocationClient mLocationClient = null;
	//声明AMapLocationClientOption对象
	public static AMapLocationClientOption mLocationOption = null;
	public static long time;

	/**
	 * 三种定位模式
	 */
	public static AMapLocationClientOption.AMapLocationMode mode = null;

	/**
	 * Aliases of the library's location modes, meant to be passed to startOne.
	 */
	public static AMapLocationClientOption.AMapLocationMode HIGHT_ACCURACY = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
	public static AMapLocationClientOption.AMapLocationMode DEVICE_SENSORS = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
	public static AMapLocationClientOption.AMapLocationMode BATTERY_SAVING = AMapLocationClientOption.AMapLocationMode.Battery_Saving;

	//声明定位监听回调接口
	public AMapLocationListener moLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			DataHandling(amapLocation);
		}
	};

	public void DataHandling(AMapLocation amapLocation){
		// A null result or any non-zero error code is ignored. Only a fix with error code 0 has
		// its coordinates, time, city and address read.
		if (amapLocation != null) {
			int errCode = amapLocation.getErrorCode();
			if (errCode == 0) {
				// 定位信息
				double lon = amapLocation.getLongitude();//lon
				double lat = amapLocation.getLatitude();//lat
				Timestamp time= new Timestamp(amapLocation.getTime());//time
				time.toString();
				String lon18 = amapLocation.getCity();//city
				String lon9 = amapLocation.getAddress();//address
			}
		}

	}


	public static getLocation getInstance() {
		if (location == null) {
			location = new getLocation();
		}
		return location;
	}

	/**
	 * The context field is still null when the constructor runs, so the client is built later by
	 * setLocation and only the shared option object is created here.
	 */
	private getLocation(){
		if (context != null)
			mLocationClient =new AMapLocationClient(context);
		mLocationOption = new AMapLocationClientOption();
	}

	/**
	 * Keeps the current client (building one if none exists yet) and swaps its listener only when a non-null one is given.
	 */
	public void setLocation(Context context, AMapLocationListener amapLocationListener, Service service){
		this.context = context;
		this.service = service;
		if(mLocationClient==null)
			mLocationClient =new AMapLocationClient(context);
		if(amapLocationListener!=null)
			mLocationClient.setLocationListener(amapLocationListener);
	}
	/**
	 * 初始化类时使用，给语境，服务给他赋值
	 * @param context
	 * @param amapLocationListener
	 * @param service
	 */
	public void setLocation(Context context, AMapLocationListener amapLocationListener, Service service,Application application){
		this.context = context;
		this.service = service;
		this.application=application;
		// A new client is built for a non-null listener or when none exists, and the listener is set either way.
		if(amapLocationListener!=null || mLocationClient==null){
			mLocationClient =new AMapLocationClient(context);
		}
		mLocationClient.setLocationListener(amapLocationListener);
	}
	/**
	 * 在其他类中调用之前进行赋值
	 * @param context
	 * @param service
	 */
	public void setLocation(Context context, Service service){
		// Always builds a new shared client and sets no listener on it.
		this.context = context;
		this.service = service;
		mLocationClient =new AMapLocationClient(context);
	}

	/**
	 * 对定位的时间呀间隔呀，设置
	 */
	public void startOne(long time, AMapLocationClientOption.AMapLocationMode mode){
		// This local option object hides the static one, so the shared option is left unchanged.
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setNeedAddress(true);
		mLocationOption.setGpsFirst(false);
		mLocationOption.setInterval(time);
		// With once-location on, the client delivers a single fix even though an interval is
		// passed.
		mLocationOption.setOnceLocation(true);
		// A null mode keeps the option's default mode.
		if (mode != null)
			mLocationOption.setLocationMode(mode);
		if (mOnceClient != null)
			mOnceClient.onDestroy();
		// Built from the context stored by setLocation, so a setLocation call must come first.
		// This local client hides the shared static one, which stays untouched.
		AMapLocationClient mLocationClient = new AMapLocationClient(this.context);
		mOnceClient = mLocationClient;
		mLocationClient.setLocationListener(moLocationListener);
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	/**
	 * Destroys the shared static client and the last one built by startOne.
	 */
	public void Destroy(){
		if (mLocationClient != null)
			mLocationClient.onDestroy();
		if (mOnceClient != null) {
			mOnceClient.onDestroy();
			mOnceClient = null;
		}
	}

	/**
	 * Holds the client from the latest startOne call, so the next call or Destroy can tear it
	 * down.
	 */
	private AMapLocationClient mOnceClient = null;

}
