package com.brinevan.logistics.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.hdgq.locationlib.R;
import com.brinevan.logistics.activity.LocationDataLocality;
import com.brinevan.logistics.db.BatchLocationDB;
import com.brinevan.logistics.db.LocationData;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.FileUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 定位后台保活service
 **/
@SuppressLint("LongLogTag")
public class BackgroundLocationService extends Service implements AMapLocationListener {
    private final static String TAG = "BackgroundLocationService";
    private static final boolean DEBUG = Config.DEBUG;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private static final String SPLIT = ",";
    private static String NumberPlate;
    private static List<String> list = new ArrayList<>();
    /* Notification */
    NotificationManager notificationManager;
    Notification.Builder builder;
    private static String OrderID;
    private final static String CHANNEL_ID_STRING = "BackgroundLocationService";
    public final static int NOTICE_ID = 100;
    private int keepAliveTime;
    private long keepAliveTimeLong;
    private Date date;

    public BackgroundLocationService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (DEBUG) {
            FileUtils.writeLog("BackgroundLocationService onCreate");
        }

        // A value of 0 (unset) means 120 s, and the interval is used in ms: 120 * 1000 = 120000.
        keepAliveTime = PrefsUtils.getInstance().getIntVFromKey("background_service_interval");
        if (keepAliveTime == 0) {
            keepAliveTime = 120;
        }
        keepAliveTimeLong = keepAliveTime * 1000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            // An O+ foreground service needs a channel. IMPORTANCE_NONE keeps the ongoing
            // notification silent.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_NONE);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            // After startForegroundService on O+, startForeground must be called promptly or the
            // system stops the service.
            startForeground(NOTICE_ID, notification);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, CancelNoticeService.class));
            } else {
                startService(new Intent(this, CancelNoticeService.class));
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below JELLY_BEAN_MR2 an empty Notification is accepted for a foreground service.
            startForeground(NOTICE_ID, new Notification());
        } else {
            builder = new Notification.Builder(this);
            builder.setSmallIcon(com.dorvatra.driversec.activity.R.drawable.icon_logo);
            builder.setContentTitle("KeepAppAlive");
            builder.setContentText("DaemonService is runing...");
            startForeground(NOTICE_ID, builder.build());
            startService(new Intent(this, CancelNoticeService.class));
        }
        // The first fix is requested immediately. Later ones follow every keepAliveTimeLong ms.
        handler.post(runnable);
    }

    /**
     * Only logs whether each named service is running. Nothing is restarted.
     */
    private void isMOTServiceAlive() {
        boolean b1 = isServiceExisted(this, "com.hdgq.locationlib.keeplive.service.JobHandlerService");
        if (!b1) {
            FileUtils.writeLog("MOT JobHandlerService 死掉了");
            System.out.println(">>>>>>>>> MOT JobHandlerService 死掉了" + "");
        } else {
            FileUtils.writeLog("MOT JobHandlerService 还活着");
            System.out.println(">>>>>>>>> MOT JobHandlerService 还活着" + "");
        }

        boolean b2 = isServiceExisted(this, "com.fanjun.keeplive.service.LocalService");
        if (!b2) {
            FileUtils.writeLog("MOT LocalService 死掉了");
            System.out.println(">>>>>>>>> MOT LocalService 死掉了" + "");
        } else {
            FileUtils.writeLog("MOT LocalService 还活着");
            System.out.println(">>>>>>>>> MOT LocalService 还活着" + "");
        }

        boolean b3 = isServiceExisted(this, "com.fanjun.keeplive.service.RemoteService");
        if (!b3) {
            FileUtils.writeLog("MOT RemoteService 死掉了");
            System.out.println(">>>>>>>>> MOT RemoteService 死掉了" + "");
        } else {
            FileUtils.writeLog("MOT RemoteService 还活着");
            System.out.println(">>>>>>>>> MOT RemoteService 还活着" + "");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DEBUG) {
            FileUtils.writeLog("BackgroundLocationService onStartCommand");
        }
        // The system recreates the service after killing it. The intent may then be null, and it
        // is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Config.DEBUG) {
            FileUtils.writeLog("backgroundLocationService onDestroy");
            System.out.println(">>>>>> onDestroy");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationManager mManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            mManager.cancel(NOTICE_ID);
        }
        // Without this the runnable would keep rescheduling itself on the main looper after
        // destroy.
        handler.removeCallbacks(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            System.out.println(">>>>>>>>>>> runnable");
            if (Config.DEBUG) {
                FileUtils.writeLog("backgroundLocationService runnable 被调用一次");
            }
            startJw();
            // The runnable re-posts itself, so ticks continue until onDestroy removes it.
            handler.postDelayed(runnable, keepAliveTimeLong); // 按设定间隔自动运行一次
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
        }
    };

    private double longitude = 0, latitude = 0;
    private HashMap<String, String> geoMap = null;

    private void startJw() {
        // This is the time of the current tick, not of the fix. It becomes the last field of the
        // stored record.
        date = new Date();

        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔
            mLocationOption.setInterval(keepAliveTimeLong);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        boolean isLogin = PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin");
        // Returning here leaves the client running. It keeps delivering at the set interval, and
        // startJw will not recreate it while it is non-null.
        if (!isLogin) {
            if (Config.DEBUG) {
                System.out.println(">>>>>> 用户未登录, 后台定位不做处理");
            }
            return;
        }
        if (Config.DEBUG) {
            FileUtils.writeLog("backgroundLocationService 高德定位有返回");
            System.out.println(">>>>>>>> sunlf username : " + PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername"));
        }
        if (aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
            if (Config.DEBUG) {
                FileUtils.writeLog("backgroundLocationService 高德定位，成功：" + aMapLocation.getLatitude() + ",:" + aMapLocation.getLongitude());
            }
            DataHandling(aMapLocation);

            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();


            geoMap = new HashMap<String, String>();
            geoMap.put("geoLat", "" + latitude);
            geoMap.put("geoLng", "" + longitude);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Field order is lon,lat,bearing,speed,fixTime,serviceDate. getDistance reads indexes
            // 0 and 1 and getDuration reads index 5, so a change here must be matched there.
            String content = longitude + SPLIT + latitude + SPLIT + aMapLocation.getBearing() + SPLIT + aMapLocation.getSpeed() + SPLIT + aMapLocation.getTime() + SPLIT + sdf.format(date);
            Log.e(TAG, content);
            list.add(content);

            // The client is destroyed after each successful fix, so the next runnable tick builds
            // a new one. This gives one fix per interval rather than a continuous stream.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();//销毁定位客户端。
            mLocationClient = null;
        } else {
            //定位失败：
            if (Config.DEBUG) {
                FileUtils.writeLog("backgroundLocationService 高德定位，失败：" + "errorCode:" + aMapLocation.getErrorCode() + ",errorInfo:" + aMapLocation.getErrorInfo() + ",locationDetail:" + aMapLocation.getLocationDetail());
            }
            longitude = 0;
            latitude = 0;
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();//销毁定位客户端。
                mLocationClient = null;
            }
        }
        // Both fields must be set, and each is assigned on a different branch of onCreate.
        if (notificationManager != null && builder != null) {
            notificationManager.notify(NOTICE_ID, builder.build());
        }

    }


    /**
     * @param location
     * @return void
     * @Title: 数据处理
     */
    public void DataHandling(AMapLocation location) {

        String retirn_string = "";
        String order_no;
        Double lon = 0.00;
        Double lan = 0.00;
        Double lon_old = 0.00;
        Double lan_old = 0.00;
        Double sudu = 0.00;
        String shudai_no;
        String tv_zhudonghuache = "";
        String time_old;
        String time_new = "";
        String driver_username;

        Date date = new Date();
        if (location != null) {
            if (location.getErrorCode() == 0) {
                // The "longitude" key is read into shudai_no and the "latitude" key into order_no.
                // Both must be non-empty, or the previous point stays at 0,0 and the first
                // distance is measured from there.
                shudai_no = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.longitude");
                order_no = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.latitude");
                if (!"".equals(shudai_no) && !"".equals(order_no)) {
                    lon_old = Double.valueOf(shudai_no);
                    lan_old = Double.valueOf(order_no);
                }
                lon = location.getLongitude();
                lan = location.getLatitude();
                time_old = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.time");
                long mytime = location.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                time_new = sdf.format(mytime);

                // dateDiff returns whole minutes, not milliseconds, so the speed below is in km/h.
                // For example, 2 km in 3 minutes gives 2 / 3 * 60 = 40 km/h.
                long times = dateDiff(time_old, time_new, "yyyy-MM-dd HH:mm:ss");
                double distance = 0.00;
                double duP;

                Log.d("wpl", "location getTime -----------定位时间" + time_new);
                Log.d("wpl", "times deff -----------时间间隔" + times);

                distance = Distance(lon_old, lan_old, lon, lan);
                tv_zhudonghuache = direction(lon_old, lan_old, lon, lan);
                // A move under 0.1 km (100 m), or a zero-minute gap, counts as standing still. The
                // heading is blanked as well.
                if (times == 0 || distance == 0 || distance < 0.1) {
                    duP = 0.00;
                    tv_zhudonghuache = "";
                } else {
                    duP = distance / (double) times * 60;
                }
                // Speeds below 0.5 km/h are treated as noise and reported as 0 with no heading.
                if (duP < 0.5) {
                    duP = 0.00;
                    tv_zhudonghuache = "";
                }
                DecimalFormat df = new DecimalFormat("######0.00");
                sudu = duP;
                String speed = df.format(sudu);

                Log.d("testrr", distance + "km" + times + "time" + time_old + "ccc" + time_new + "bb" + lon_old + "aaaaa" + lan_old + "-----");
                retirn_string = "";
                shudai_no = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
                retirn_string += PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername") + ",1," + lon + "," + lan;
                retirn_string += "," + location.getCity() + "," + location.getAddress()
                        + ",1," + tv_zhudonghuache + "," + speed + "," + time_new + "," + shudai_no
                        + "," + String.valueOf(location.hasAccuracy() ? location.getAccuracy() : 0) + ","
                        + location.getProvider() + "," + String.valueOf(location.getBearing()) + "," + location.getStreet() + "," + location.getStreetNum() + "," + location.getAdCode() + ","
                        + location.getAoiName() + "," + location.getPoiName() + "," + String.valueOf(location.getLocationType()) + "," + String.valueOf(location.getErrorCode()) + "," + String.valueOf(getcueDate(date.getTime()));

            } else {
                time_new = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(location.getTime());
                retirn_string = "";
                shudai_no = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");

                // On a failed fix the longitude, latitude and heading are left empty and the speed
                // is sent as 0.
                retirn_string += PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername") + ",1,,";

                retirn_string += "," + location.getCity() + "," + location.getAddress()
                        + ",1,," + "0," + time_new + "," + shudai_no
                        + "," + String.valueOf(location.hasAccuracy() ? location.getAccuracy() : 0)
                        + "," + location.getProvider() + "," + String.valueOf(location.getBearing()) + "," + location.getStreet() + "," + location.getStreetNum() + "," + location.getAdCode() + ","
                        + location.getAoiName() + "," + location.getPoiName() + "," + String.valueOf(location.getLocationType()) + "," + String.valueOf(location.getErrorCode()) + "," + String.valueOf(getcueDate(date.getTime()));
            }
        } else {
            shudai_no = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
            driver_username = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
            String errorTime = String.valueOf(getcueDate(date.getTime()));
            // With no location, every location field stays empty and "-100" sits in the error-code
            // slot. Only the user, the transId and the current time are filled.
            retirn_string = driver_username + ",1,," + ",,,1,,,,"
                    + shudai_no + ",,,,,,,,,,"
                    + "-100" + ","
                    + errorTime;

        }
        if (location != null) {
            // For error codes 10 and 4 the client is torn down and a refresh broadcast is sent.
            // Any other non-zero code only builds a message.
            if (10 == location.getErrorCode() || 4 == location.getErrorCode()) {
                if (mLocationClient != null) {
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                }
                mLocationClient = null;
                sendBroadcast(new Intent("com.brinevan.logistics.broadcast.refresh.location"));
            } else if (location.getErrorCode() != 0) {
                String errStr = "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo();
            }

        }


        Log.d("sunlf", ">>>>>>>>" + this.toString() + "|||" + retirn_string);
        LocationDataLocality locationDataLocality = new LocationDataLocality(this);
        // Spaces become %20 after GBK encoding, so the record can go into a URL as it is.
        locationDataLocality.loadData(Tools.EncodetoGBK(retirn_string).replaceAll(" ", "%20"));
        //保存参数
        PrefsUtils.getInstance().setValue("com.brinevan.logistics.latitude", String.valueOf(lan));
        PrefsUtils.getInstance().setValue("com.brinevan.logistics.longitude", String.valueOf(lon));
        PrefsUtils.getInstance().setValue("com.brinevan.logistics.time", time_new);
    }

    //根据第一个地址和第二个地址距离判断方向
    private String direction(double long1, double lat1, double long2, double lat2) {
        String direction_num = "";
        double a, b;
        a = Math.abs(long1 - long2);
        b = Math.abs(lat1 - lat2);
        float c = (float) Math.sqrt(a * a + b * b);

        // tanC is the move's angle from the east-west line, in whole degrees. c is 0 when both
        // points coincide, giving NaN, which rounds to 0.
        float tanC = (float) Math.asin(b / c) / (float) Math.PI * 180;

        tanC = Math.round(tanC);

        //象限判断
        if (long1 - long2 < 0 && tanC > 75) {
            direction_num = "正北";
        } else {
            direction_num = "东北";
        }
        if (lat1 - lat2 > 0 && long1 - long2 < 0) {
            if (lat1 - lat2 > 0 && tanC < 15) {
                direction_num = "正东";
            } else {
                direction_num = "东南";
            }
        }
        if (lat1 - lat2 > 0 && long1 - long2 > 0) {
            direction_num = "西南";
            if (long1 - long2 > 0 && tanC > 75) {
                direction_num = "正南";
            }
        }
        if (lat1 - lat2 < 0 && long1 - long2 > 0) {
            direction_num = "西北";
            if (lat1 - lat2 < 0 && tanC < 15) {
                direction_num = "正西";
            }
        }
        return direction_num;
    }

    @SuppressLint("SimpleDateFormat")
    private String getcueDate(long time) {
        // 格式化时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String cueDate = formatter.format(new Date(time));
        return cueDate;
    }

    public void save() {
        // The first and last characters of the plate are dropped. For example, "[A123]" becomes
        // A123, giving a database name such as A123_<OrderID>.
        String dbName = NumberPlate.substring(1, NumberPlate.length() - 1) + "_" + OrderID;
        BatchLocationDB db = new BatchLocationDB(getApplicationContext(), dbName);
        for (int i = 0; i < list.size(); i++) {
            LocationData locationData = new LocationData();
            locationData.setContent(list.get(i));
            db.saveOptMsg(locationData);
        }

        //更新summary表
        // 获取summary中的数据
        String summary = db.getContent();
        // 分解summary数据
        String[] sums = summary.split(SPLIT);
        // 条数
        int num = Integer.parseInt(sums[0]) + list.size();
        // 距离
        float distance = Float.parseFloat(sums[1]) + getDistance(list);
        // 时长
        Long duration = 0L;
        // When rows already exist, the duration runs from the oldest stored row to the newest
        // buffered point. Otherwise it covers the buffer only.
        List<LocationData> locs = db.getOptMsg();
        if (locs.size() > 0) {
            LocationData firstLocData = locs.get(0);
            duration = getDuration(firstLocData.getContent(), list);
        } else {
            duration = getDuration(list);
        }
        String summaryMsg = num + SPLIT + distance + SPLIT + duration + SPLIT + NumberPlate + SPLIT + OrderID;
        db.saveSummary(summaryMsg);
        db.close();
        // The buffer is static and shared by all instances. It is emptied only after a flush.
        list = new ArrayList<String>();
    }

    /**
     * getDuration
     * 获得这段时间内的路程时间，单位秒
     *
     * @param times
     * @return
     */
    private long getDuration(List<String> times) {
        // times must not be empty. The result is in seconds, taken from field 5 of the first and
        // last entries, and is 0 if either date fails to parse.
        String time1 = times.get(0);
        String time2 = times.get(times.size() - 1);
        String[] list1 = time1.split(SPLIT);
        String[] list2 = time2.split(SPLIT);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long duration = 0;
        try {
            long d2 = sdf.parse(list2[5]).getTime();
            long d1 = sdf.parse(list1[5]).getTime();
            duration = (long) ((d2 - d1) / 1000f);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return duration;
    }

    private long getDuration(String time1, List<String> times) {
        // time1 must use the same six-field layout, since its field 5 is parsed.
        String time2 = times.get(times.size() - 1);
        String[] list1 = time1.split(SPLIT);
        String[] list2 = time2.split(SPLIT);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long duration = 0;
        try {
            long d2 = sdf.parse(list2[5]).getTime();
            long d1 = sdf.parse(list1[5]).getTime();
            duration = (long) ((d2 - d1) / 1000f);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * 返回米，计算轨迹各点间距离之和
     *
     * @param postions
     * @return
     */
    private float getDistance(List<String> postions) {
        // The result is in meters, summed over consecutive pairs. An empty list or one point gives
        // 0.
        float totalDistance = 0;
        if (postions == null || postions.size() == 0) return 0;
        for (int i = 0; i < postions.size() - 1; i++) {
            String start = postions.get(i);
            String end = postions.get(i + 1);
            String[] startArry = start.split(SPLIT);
            String[] endArry = end.split(SPLIT);
            // The LatLng is built from latitude (index 1) and longitude (index 0). Parsing goes
            // through float, which keeps about 7 significant digits.
            LatLng mStartPosition = new LatLng(Float.parseFloat(startArry[1]), Float.parseFloat(startArry[0]));
            LatLng mEndPosition = new LatLng(Float.parseFloat(endArry[1]), Float.parseFloat(endArry[0]));
            double a = AMapUtils.calculateLineDistance(mStartPosition, mEndPosition);
            totalDistance += a;
        }
        return totalDistance;
    }

    /**
     * In kilometers, so Distance returns km and the 0.1 threshold above means 100 m.
     */
    static double EARTH_RADIUS = 6371.137; //地球半径 (公里)

    /**
     * 功能描述：求两个经纬度点之间的距离
     */
    public static double Distance(double longt1, double lat1, double longt2, double lat2) {
        double radLon1 = ConvertDegreesToRadians(longt1);
        double radLat1 = ConvertDegreesToRadians(lat1);
        double radLon2 = ConvertDegreesToRadians(longt2);
        double radLat2 = ConvertDegreesToRadians(lat2);
        double radLon = Math.abs(radLon1 - radLon2);
        double radLat = Math.abs(radLat1 - radLat2);
        double s = HaverSin(radLat) + Math.cos(radLat1) * Math.cos(radLat2) * HaverSin(radLon);
        s = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(s));
        return s;
    }

    /// <summary>
    /// 半正矢函数
    /// </summary>
    /// <param name="a"></param>
    /// <returns></returns>
    public static double HaverSin(double a) {
        double v = Math.sin(a / 2);
        return v * v;
    }

    /// <summary>
    /// 角度数换成弧度数(度*PI/180)
    /// </summary>
    /// <param name="a">角度值</param>
    /// <returns></returns>
    public static double ConvertDegreesToRadians(double a) {
        return a * Math.PI / 180;
    }


    @SuppressLint("SimpleDateFormat")
    public long dateDiff(String startTime, String endTime, String format) {
        long diff = 0;
        // "".endsWith(x) is true only for an empty x, so the first fix after install, with no
        // stored time, yields 0 minutes.
        if ("".endsWith(startTime)) {
            return 0;
        }
        SimpleDateFormat sd = new SimpleDateFormat(format);
        try {
            // Integer division by 60000 truncates, so a 119 s gap gives 1 minute. The result is
            // negative if endTime is earlier than startTime.
            diff = (sd.parse(endTime).getTime() - sd.parse(startTime).getTime()) / 60000;
            return diff;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }


    /**
     * 指定Service是否在运行
     *
     * @param context   上下文
     * @param className Service类名
     * @return 指定Service是否在运行
     */
    public boolean isServiceExisted(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);

        if (serviceList.size() <= 0) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

}
