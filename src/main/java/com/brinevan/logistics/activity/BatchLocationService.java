/*
 * Records vehicle positions in the background. Each start command requests a location fix and arms
 * a one-shot wakeup alarm 20 seconds later that broadcasts to AlarmReceiver. The first successful
 * fix becomes a comma-separated record in the static buffer, and the location client is then torn
 * down, so each start adds at most one record. When the buffer reaches ten records, or when the
 * service is destroyed, save() writes them to a BatchLocationDB named after the plate and order
 * and updates a running summary. A stop broadcast cancels the pending alarm and stops the service,
 * which triggers that final save.
 */
package com.brinevan.logistics.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.brinevan.logistics.db.BatchLocationDB;
import com.brinevan.logistics.db.LocationData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆定位记录Service类
 * 
 */

public class BatchLocationService extends Service implements AMapLocationListener{
	private AMapLocationClientOption mLocationOption;
	private AMapLocationClient mLocationClient;
	
	private static AlarmManager manager;
	private static PendingIntent alarmPendingIntent;
	

	private GeocodeSearch geocoderSearch;

	private Thread readCacheThread = null;
	private boolean running = false;
	private double longitude = 0; // 经度
	private double latitude = 0; // 纬度
	private String locationFailText = "定位失败"; // 定位失败描述
	private String addressFailText = "定位失败"; // 定位地址失败描述
	private HashMap<String, String> geoMap = null; // 经纬度信息
	private boolean isOk = false;
	private CommandReceiver cmdReceiver;
	
	
	/**
	 * Static, so buffered records outlive a single service instance. Each entry is
	 * "lng,lat,bearing,speed,fixTime,startTime", and save() replaces the list with a new empty one
	 * once the entries are written.
	 */
	private static List<String> list=new ArrayList<String>();
	/**
	 * Both are static and must be set through setNumberPlateAndOrderID before save() runs, because
	 * save() builds the database name from them and dereferences NumberPlate.
	 */
	private static String NumberPlate;
	private static String OrderID;
	
	public static void setNumberPlateAndOrderID(String numberPlate,String orderID){
		NumberPlate=numberPlate;
		OrderID=orderID;
		Log.e("dingzuhua",NumberPlate+"_"+OrderID);
	}
	@Override
	public void onCreate() {
		cmdReceiver = new CommandReceiver();
		//注册广播，广播里面会停止服务
		IntentFilter filter = new IntentFilter();
		// Only this action reaches CommandReceiver, which cancels the alarm and stops the service.
		filter.addAction("com.brinevan.location.bact.location.stop");
		registerReceiver(cmdReceiver, filter);
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startJw();
		// manager and alarmPendingIntent are static and overwritten on every start command, so
		// CommandReceiver cancels only the alarm set most recently.
		manager= (AlarmManager) getSystemService(ALARM_SERVICE);  
		// Example: an elapsed time of 1,000,000 ms schedules the alarm at 1,020,000 ms.
		// ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device when the
		// alarm fires.
		long systemTime=SystemClock.elapsedRealtime();  
        long timeTosatrt= 20000;//毫秒
        systemTime=systemTime+timeTosatrt;
        //开启服务
        Intent i = new Intent(this, AlarmReceiver.class); 
        alarmPendingIntent=PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, systemTime, alarmPendingIntent); 
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Reset on each startJw call, and its formatted value is the last field of every record.
	 * Record times, and the durations derived from them, therefore mark when the request began
	 * rather than when the fix arrived.
	 */
	private Date date;
	/**
	 * 开始定位
	 */
	private void startJw() {
		date=new Date();
		// While a request is pending the client is non-null, so repeated start commands do not
		// open a second client. onLocationChanged nulls it after each result, which lets the next
		// start create a fresh one.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mLocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			mLocationOption.setInterval(2000);
			mLocationClient.setLocationOption(mLocationOption);
			// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
			// 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
			// 在定位结束后，在合适的生命周期调用onDestroy()方法
			// 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
			mLocationClient.startLocation();
		}
	}
	
	/**根据List计算时间差
	 * 
	 * @param list
	 * @return
	 */
	private long getDuration(List<String> list){
		if(list.isEmpty()){
			return 0;
		}
		String startRecord=list.get(0);
		String endRecord=list.get(list.size()-1);
		String[] s=startRecord.split(",");
		String[] s2=endRecord.split(",");
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long star = 0, end = 0;
		try {
			star = sdf.parse(s2[5]).getTime();
			end = sdf.parse(s[5]).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		
		// Dividing by 1000 and casting truncates toward zero, so 1,999 ms becomes 1 second.
		return (long) ((star-end)/1000.f); // seconds
	}
	
	/**根据和一条数据相比较得到时间差
	 * 
	 * @param startRecord
	 * @param list
	 * @return
	 */
	private long getDuration(String startRecord,List<String> list){
		if(list.isEmpty()){
			return 0;
		}
		String endRecord=list.get(list.size()-1);
		String[] s=startRecord.split(",");
		String[] s2=endRecord.split(",");
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long star = 0, end = 0;
		try {
			star = sdf.parse(s2[5]).getTime();
			end = sdf.parse(s[5]).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		
		return (long) ((star-end)/1000.f); // seconds
	}
	
	/**计算长度
	 * 
	 * @param list
	 * @return
	 */
	private float getDistance(List<String> list){
		if(list==null||list.size()==0){
			return 0.f;
		}
		float distance=0.f;
		for(int i=0;i<list.size()-1;i+=1){
			String start=list.get(i);
			String end=list.get(i+1);
			String[] s=start.split(",");
			String[] s2=end.split(",");
			
			LatLng a=new LatLng(Float.parseFloat(s[1]),Float.parseFloat(s[0]));
			LatLng b=new LatLng(Float.parseFloat(s2[1]),Float.parseFloat(s2[0]));
			distance+=AMapUtils.calculateLineDistance(a, b);
		}
		return distance;
	}
	
	/**存储车辆的经纬度信息到本地数据库
	 * 
	 */
	public void save() {
		
		// The name passed to BatchLocationDB is the plate without its first and last characters,
		// then "_" and OrderID. Example: plate "#ABC#" with order "7" gives "ABC_7".
		BatchLocationDB db = new BatchLocationDB(this.getApplicationContext(),NumberPlate.substring(1, NumberPlate.length()-1)+"_"+OrderID);
		// The batch is stored before the summary is computed, so getOptMsg below already returns
		// these rows.
		for(int i=0;i<list.size();i+=1){
			LocationData data=new LocationData();
			data.setContent(list.get(i));
			db.saveOptMsg(data);
		}
		
		// Stored summary is "count,distance,duration". The new batch adds to count and distance,
		// but duration is recomputed rather than accumulated. With no new records it stays as stored.
		String summary_content=db.getContent();	//number,kilometers,duration
		String[] s_c=summary_content.split(","); 
		int number_summary=Integer.parseInt(s_c[0]);
		number_summary+=list.size();	//计算数量
		float km_summary=Float.parseFloat(s_c[1]);
		km_summary+=this.getDistance(list);	//计算公里数
		long startTimeStamp_summary=list.isEmpty()?Long.parseLong(s_c[2]):0;		//计算时长
		// When the database returns rows, duration runs from the first row returned to the last
		// new record. Otherwise it covers the new batch alone.
		List<LocationData> locationDatas=db.getOptMsg();
		if(locationDatas.size()>0){
			startTimeStamp_summary+=this.getDuration(locationDatas.get(0).getContent(), list);
		}else{
			startTimeStamp_summary+=this.getDuration(list);
		}
		
		// The summary stores count, distance and duration, followed by the plate and the order.
		// Only the first three fields are read back above.
		summary_content=number_summary+","+km_summary+","+startTimeStamp_summary+","+NumberPlate+","+OrderID;
		db.saveSummary(summary_content);
		db.close();
		list=new ArrayList<String>();
		
	}

	@Override
	public void onDestroy() {
		//服务销毁存储文件
		save();
		unregisterReceiver(cmdReceiver);
		super.onDestroy();
	}
	

	/**
	 * Runs on the stop action. stopSelf leads to onDestroy, which performs the final save.
	 */
	private class CommandReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			manager.cancel(alarmPendingIntent);
			stopSelf();
		}
	}



	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 marks a successful fix. Any other code, or a null result, takes the failure
		// branch.
		if(amapLocation!=null&&amapLocation.getErrorCode()==0){
			//定位成功回调信息，设置相关消息
			longitude = amapLocation.getLongitude();  //获取经度
			latitude = amapLocation.getLatitude();  //获取纬度
			geoMap = new HashMap<String, String>();
			geoMap.put("geoLat", latitude + "");
			geoMap.put("geoLng", longitude + "");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String record=longitude+","+latitude+","+amapLocation.getBearing()+","+amapLocation.getSpeed()+","+amapLocation.getTime()+","+sdf.format(date);
			Log.e("dingzuhua", record);
			//满十条储存一次
			list.add(record);
			// Records are flushed to the database in groups of ten, and the buffer is emptied
			// after each save.
			if(list.size()>=10){
				save();
			}
			// Destroying the client after one fix ends continuous updates despite the 2000 ms
			// interval. Only the next start command, through startJw, requests another fix.
			mLocationClient.stopLocation();//停止定位服务
			mLocationClient.onDestroy();//销毁定位客户端,同时销毁本地定位服务。
			mLocationClient=null;
			
		}else{
			//定位失败
			longitude = 0;
			latitude = 0;
			locationFailText = "定位失败";
			addressFailText = "定位失败";
			isOk = true;
			if(mLocationClient!=null){
				mLocationClient.stopLocation();//停止定位服务
				mLocationClient.onDestroy();//销毁定位客户端,同时销毁本地定位服务。
				mLocationClient=null;
			}
		}
	}
}
