/*
 * Tracks the position with the AMap location client and turns each fix, error or null result into
 * one comma-separated record, which is sent through LocationDataLocality and whose coordinates go
 * to the LogisticsSteel application. One shared instance keeps the client, its option object and
 * the last interval and mode in static fields. setLocation builds the client with a listener,
 * startMany runs continuous updates, and startOne takes a single fix. Each fix is compared with
 * the previous one stored in PrefsUtils to derive distance, speed and a compass label, and is then
 * stored for the next round.
 */
package com.brinevan.logistics.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Location {
	private static Location location;
	/**
	 * Default listener that setLocation attaches to the continuous client; the first setLocation
	 * overload replaces it when given a non-null listener.
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			DataHandling(amapLocation);//处理返回的数据
		}
	};
	/**
	 * Used by startOne: after handling the fix, it calls startMany with the stored time and mode,
	 * which stops and restarts the continuous client, but only while that client is running.
	 */
	public AMapLocationListener moLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			DataHandling(amapLocation);//处理返回的数据
			if(mLocationClient != null && mLocationClient.isStarted()){//判断定位是否关闭，没有关闭就修改定时任务时间
				startMany(time,mode);
			}
		}
	};
	/**
	 * Builds the record for one callback. A successful fix (error code 0) fills every field; a
	 * nonzero code leaves longitude, latitude and direction blank and sets speed to "0"; a null
	 * result leaves most fields blank and puts -100 where the error code goes. All three layouts
	 * have 22 fields in the same order: user name, "1", longitude, latitude, city, address, "1",
	 * direction, speed, fix time, TransId, accuracy, provider, bearing, street, street number, ad
	 * code, AOI, POI, location type, error code, send time.
	 */
	public void DataHandling(AMapLocation amapLocation){
		Date d = new Date();
		String datelocality = "";
		// These "0.0" defaults remain for error and null results, and they are what the
		// application receives as coordinates in those cases.
		String jd = "0.0";//所在位置的经度
		String wd = "0.0";//所在位置的纬度
		String dateld = "";
		long dateend = d.getTime();
		if(amapLocation != null) {
			if(amapLocation.getErrorCode() == 0) {
				double latitude = 0.0;
				double longitude = 0.0;
				// Both stored coordinates must be non-empty to be used; otherwise the previous
				// point stays at 0,0.
				if(!("".equals(PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.longitude")))&&!("".equals(PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.latitude")))){
					latitude = Double.valueOf(PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.latitude"));
					longitude = Double.valueOf(PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.longitude"));
				}
				//获取经度
				double longitude2 = amapLocation.getLongitude();
				jd = String.valueOf(amapLocation.getLongitude());
				//获取纬度
				double latitude2 = amapLocation.getLatitude();
				wd = String.valueOf(amapLocation.getLatitude());
				//获取定位时间
				SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.time");
				String date2 = simpleDate.format(amapLocation.getTime());
				// Whole minutes between the stored fix time and this fix's time; 0 when no time is
				// stored yet.
				long times = dateDiff(time, date2, "yyyy-MM-dd HH:mm:ss");
				dateld = date2;
		        Log.d("wpl", "location getTime -----------定位时间" + dateld);
		        Log.d("wpl", "times deff -----------时间间隔" + times);
				double Distance = Distance(latitude,longitude,latitude2,longitude2);
				String direction = direction(longitude, latitude, longitude2, latitude2);
				//速度（km/h）
				double kmph=10;
				// Moves under 0.1 km, or within the same minute, count as standing still.
				// Otherwise speed is km per minute times 60: 2 km over 4 minutes gives 2 / 4 * 60
				// = 30 km/h.
				if ((times == 0)||(Distance == 0.0D)||(Distance<0.1)) {
					direction = "";
				  	kmph=0;
				} else {
					kmph = Distance / times * 60;
				}
				// Speeds below 0.5 km/h are also reported as 0, with no direction.
				if(kmph<0.5){
					direction = "";
			  		kmph=0;
				}
				// Formats with two decimals, so 30 becomes "30.00".
				DecimalFormat df = new DecimalFormat("######0.00");   
			    String kphning = df.format(kmph);
				Log.d("testrr", Distance+"km"+times+"time"+time+"ccc"+date2+"bb"+longitude+"aaaaa"+latitude+"-----");
				String TransId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
				datelocality = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername") + "," + "1" + "," + jd + "," + wd + "," + amapLocation.getCity() + "," +amapLocation.getAddress()+ "," + "1," + direction + "," + kphning + "," + dateld + "," + TransId + "," + (amapLocation.hasAccuracy()?amapLocation.getAccuracy():0) + "," + amapLocation.getProvider() + "," + amapLocation.getBearing() + "," + amapLocation.getStreet()+ "," + amapLocation.getStreetNum()+ "," + amapLocation.getAdCode()+ "," + amapLocation.getAoiName()+ "," + amapLocation.getPoiName()+ "," + amapLocation.getLocationType()+ "," + amapLocation.getErrorCode()+ "," + getcueDate(dateend);
			}else{
				SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				dateld = simpleDate.format(amapLocation.getTime());
				String TransId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
				datelocality = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername") + "," + "1" + "," + "" + "," + "" + "," + amapLocation.getCity() + "," +amapLocation.getAddress()+ "," + "1," + "" + "," + "0" + "," + dateld + "," + TransId + "," + (amapLocation.hasAccuracy()?amapLocation.getAccuracy():0) + "," + amapLocation.getProvider() + "," + amapLocation.getBearing() + "," + amapLocation.getStreet()+ "," + amapLocation.getStreetNum()+ "," + amapLocation.getAdCode()+ "," + amapLocation.getAoiName()+ "," + amapLocation.getPoiName()+ "," + amapLocation.getLocationType()+ "," + amapLocation.getErrorCode()+ "," + getcueDate(dateend);
			}
		}else {
			String TransId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
			datelocality = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername") + "," + "1" + "," + "" + "," + "" + "," + "," + "," + "1," + "" + "," + "" + "," + "" + "," + TransId + ",,,,,,,,,," + -100 + "," + getcueDate(dateend);
		}
		

		// Error codes 10 and 4 destroy the client, set it to null and broadcast a refresh.
		// startMany dereferences mLocationClient, so setLocation must create a new client before
		// startMany runs again. Any other nonzero code only shows the error in a long toast.
		if(amapLocation!=null){
			if(10 == amapLocation.getErrorCode()||4 == amapLocation.getErrorCode()){
				if(mLocationClient!=null){
					String text = "定位客户端启动失败，重启定位服务......"+amapLocation.getErrorCode();
					Toast.makeText(context,text,0).show();
					mLocationClient.stopLocation();
					mLocationClient.onDestroy();
				}
				mLocationClient=null;
				context.sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh.location"));
			}else if(amapLocation.getErrorCode() != 0){
				String text = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		}

		Log.d("wpl",datelocality);
		// The record goes out GBK-encoded by Tools, with any remaining spaces replaced by %20.
		new LocationDataLocality(context).loadData(Tools.EncodetoGBK(datelocality).replaceAll(" ", "%20"));
		// Saved after sending, so the next fix measures from this one. After an error or null
		// result, the previously stored fix is kept.
		if(amapLocation != null && amapLocation.getErrorCode() == 0){
			PrefsUtils.getInstance().setValue("com.brinevan.logistics.latitude", wd);
			PrefsUtils.getInstance().setValue("com.brinevan.logistics.longitude", jd);
			PrefsUtils.getInstance().setValue("com.brinevan.logistics.time", dateld);
		}
		LogisticsSteel application = null;
		if(this.application != null){
			application = (LogisticsSteel) this.application;
		}
		// The application is taken from service, so a Service must have been set through
		// setLocation before any fix arrives.
		application = (LogisticsSteel) service.getApplication();
		application.setLongitude(Double.valueOf(jd));
		application.setLatitude(Double.valueOf(wd));
		if(amapLocation != null){
			application.setAdd(amapLocation.getAddress());
		}
	}
	/**
	 * In kilometres, so Distance returns km.
	 */
	static double EARTH_RADIUS = 6371.137;
	//本地变量
	public Context context;
	public Service service;
	public Application application;
	/**
	 * Static, so every caller shares one client, and setLocation replaces it as a whole.
	 */
	public static AMapLocationClient mLocationClient;
	public static AMapLocationClientOption mLocationOption;
	private static final String SPLIT = ",";
	public static GeoFenceClient mGeoFenceClient;
	public static AMapLocationMode HIGHT_ACCURACY = AMapLocationMode.Hight_Accuracy;//高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息。
	public static AMapLocationMode DEVICE_SENSORS = AMapLocationMode.Device_Sensors;//仅用设备定位模式：不支持室内环境的定位，仅使用设备定位模式
	public static AMapLocationMode BATTERY_SAVING = AMapLocationMode.Battery_Saving;//低功耗定位模式：不会使用GPS和其他传感器，只会使用网络定位（Wi-Fi和基站定位）
	/**
	 * Interval and mode of the last startMany call, which moLocationListener reuses to restart the
	 * same schedule.
	 */
	public static long time;
	public static AMapLocationMode mode;
	//单例
	private Location(Context context){
		// Creates a client with no listener attached; setLocation replaces it with one that has a
		// listener.
		this.context = context;
		mLocationClient = new AMapLocationClient(context);
		mLocationOption = new AMapLocationClientOption();
		mGeoFenceClient = new GeoFenceClient(context);
	}
    public static  Location getInstance(Context context) {  
    	// Lazily creates the single instance; contexts passed here on later calls are ignored.
    	if (location == null) {
    		location = new Location(context);
    	} 
        return location;
    }
	public void setLocation(Context context,AMapLocationListener aMapLocationListener,Service service,Application application){
		// Stores service and application for DataHandling, optionally swaps the default listener,
		// and replaces any existing client with a fresh one bound to that listener. The client is
		// built from the given context, but that context is not stored, so toasts and broadcasts
		// still use the one held earlier.
		this.service = service;
		this.application = application;
		if(aMapLocationListener != null){
			mLocationListener = aMapLocationListener;
		}
		if(mLocationClient != null){
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = new AMapLocationClient(context);
		//设置定位监听
		mLocationClient.setLocationListener(mLocationListener);
	}
	public void setLocation(Context context,Service service){
		// Same client replacement, but this overload stores context and service and keeps the
		// current listener.
		this.context = context;
		this.service = service;
		if(mLocationClient != null){
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = new AMapLocationClient(context);
		//设置定位监听
		mLocationClient.setLocationListener(mLocationListener);
	}
	public void startMany(long times,AMapLocationMode mode){
		// Applies the mode and interval to the shared option object and starts continuous updates
		// on the shared client. A running client is stopped first, so calling this again restarts
		// it with the new settings.
		this.time = times;
		this.mode = mode;
		//设置定位模式，Hight_Accuracy为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(mode);
		if(mLocationClient.isStarted()){
			mLocationClient.stopLocation();
		}
		//设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(true);
		mLocationOption.setGpsFirst(false);
		mLocationOption.setInterval(times);
		mLocationOption.setOnceLocation(false);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}
	public void startOne(long times,AMapLocationMode mode){
		// Takes one fix on its own client, leaving the shared one untouched. That client is
		// destroyed after its callback, and the result goes through moLocationListener.
		AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
		//设置是否返回地址信息（默认返回地址信息）
		aMapLocationClientOption.setNeedAddress(true);
		aMapLocationClientOption.setGpsFirst(false);
		aMapLocationClientOption.setInterval(times);
		aMapLocationClientOption.setOnceLocation(true);
		final AMapLocationClient aMapLocationClient = new AMapLocationClient(context);
		//设置定位监听
		aMapLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				moLocationListener.onLocationChanged(amapLocation);
				aMapLocationClient.onDestroy();
			}
		});
		//给定位客户端对象设置定位参数
		aMapLocationClient.setLocationOption(aMapLocationClientOption);
		//启动定位
		aMapLocationClient.startLocation();
	}
	/** 
     * 获得两个日期的间隔（分钟）
     * 
     * @param date1  日期1
     * @param date2  日期2
     * @param format 时间格式
     * @return 
     */  
    @SuppressLint("SimpleDateFormat")
	public long dateDiff(String date1, String date2, String format) {
    	// "".endsWith(date1) is true only for an empty date1, meaning no earlier fix time is
    	// stored.
    	if("".endsWith(date1)){
    		return 0;
    	}
    	long diff = 0;
    	SimpleDateFormat formatDate = new SimpleDateFormat(format);
		try {
			Date dateTime1 = formatDate.parse(date2);
			Date dateTime2 = formatDate.parse(date1);
			// Milliseconds to minutes with truncation: fixes 150 seconds apart give 2. date2 is
			// the later time, so the result is positive when it follows date1; a parse failure
			// leaves 0.
			diff = (dateTime1.getTime() - dateTime2.getTime()) / 1000 / 60;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
    } 
	@SuppressLint("SimpleDateFormat")
	private String getcueDate(long dateend) {
    	/**
    	 * 格式化给定时间
    	 */
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date=sdf.format(new Date(dateend));
		return date;
	}
	/**
     * 计算两点之间距离 单位：km 返回double
     */
    public static double Distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Haversine great-circle distance on a sphere of EARTH_RADIUS km; two points one degree of
        // latitude apart on the same meridian give about 111.2 km.
        double Lat1 = ConvertDegreesToRadians(latitude1);
        double Lng1 = ConvertDegreesToRadians(longitude1);
        double Lat2 = ConvertDegreesToRadians(latitude2);
        double Lng2 = ConvertDegreesToRadians(longitude2);
        double a = Math.abs(Lat1 - Lat2);
        double b = Math.abs(Lng1 - Lng2);
        double s = 2 * Math.asin(Math.sqrt(HaverSin(a) + Math.cos(Lat1) * Math.cos(Lat2) * HaverSin(b)));
        s = s * EARTH_RADIUS;
        return s;
    }
    /**
     * Compass label for the move from the first point to the second; DataHandling passes the
     * previous point first.
     */
    private String direction(double longitude1, double latitude1, double longitude2, double latitude2) {
		double dlon = longitude1 - longitude2;
		dlon = Math.abs(dlon);
		double dlat = latitude1 - latitude2;
		dlat = Math.abs(dlat);
		// Angle of the move from the east-west axis, 0 to 90 degrees: equal steps of 0.01 in both
		// give asin(0.7071) = 45. With no movement this is NaN and rounds to 0, but DataHandling
		// discards the label for moves under 0.1 km.
		double vars = Math.toDegrees(Math.asin(dlat / Math.sqrt(dlon * dlon + dlat * dlat)));
		int angle = (int) Math.round(vars);
		// Starting label, kept when no later test matches. The blocks below are checked in order
		// and each may overwrite the one before, with angles over 75 or under 15 choosing the
		// due-axis label.
		String fx = "东北";
		if ((longitude1 - longitude2 < 0) && (angle > 75)) {
			fx = "正北";
		}
		if ((latitude1 - latitude2 > 0) && (longitude1 - longitude2 < 0)) {

			fx = "东南";

			if ((latitude1 - latitude2 > 0) && (angle < 15))
				fx = "正东";
		}
		if ((latitude1 - latitude2 > 0) && (longitude1 - longitude2 > 0)) {
			fx = "西南";

			if ((longitude1 - longitude2 > 0) && (angle > 75))
				fx = "正南";
		}

		if ((latitude1 - latitude2 < 0) && (longitude1 - longitude2 > 0)) {
			fx = "西北";

			if ((latitude1 - latitude2 < 0) && (angle < 15))
				fx = "正西";
		}
		return fx;

	}
    public static double ConvertDegreesToRadians(double degrees) {
        return degrees * Math.PI / 180;
    }
    public static double HaverSin(double theta) {
        double v = Math.sin(theta / 2);
        return v * v;
    }
    public void Destroy(){
    	// Destroys the shared client but leaves the static reference set.
    	mLocationClient.onDestroy();
    }
}
