/*
 * A debug screen whose buttons drive location features by hand. It starts and stops
 * LocationOpenApi for one fixed shipping note, starts and stops BackgroundLocationService, and
 * writes marker lines through FileUtils.writeLog. It can also take or release a partial wake lock.
 * onClick dispatches on the view id. Service start and stop go as messages 0 and 1 through the
 * handler field. The wakeLock field is shared by requestWakeLock and unLock, and on API 23 and up
 * the lock is only taken once the app is exempt from battery optimizations.
 */
package com.brinevan.logistics.activity.test;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorvatra.driversec.activity.R;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.brinevan.logistics.service.BackgroundLocationService;
import com.brinevan.logistics.util.FileUtils;

public class TestActivity extends Activity implements View.OnClickListener {

    /**
     * Only mOpen and mClose are kept as fields; the other buttons are wired to this listener
     * without being stored.
     */
    Button mOpen,mClose,mHandlerToStartService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initView();
        initData();
    }

    private void initView() {
        mOpen =  findViewById(R.id.activity_test__open);
        mOpen.setOnClickListener(this);
        mClose = findViewById(R.id.activity_test__close);
        mClose.setOnClickListener(this);
        findViewById(R.id.activity_test__handler_to_start_service).setOnClickListener(this);
        findViewById(R.id.activity_test__stop_handler_to_start_service).setOnClickListener(this);
        findViewById(R.id.activity_test__content_3).setOnClickListener(this);
        findViewById(R.id.activity_test__content_1).setOnClickListener(this);
        findViewById(R.id.activity_test__content_2).setOnClickListener(this);
        findViewById(R.id.activity_test__request_lock).setOnClickListener(this);
        findViewById(R.id.activity_test__un_lock).setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view){
        // Ids not listed fall through and do nothing; the content_1, content_2 and content_3
        // buttons only write a log line and start nothing.
        switch (view.getId()) {
            case R.id.activity_test__open:
                openMOTLocation();
                break;
            case R.id.activity_test__close:
                closeMOTLocation();
                break;
            case R.id.activity_test__handler_to_start_service:
                FileUtils.writeLog("测试handler 调用startForegroundService 开始记录");
               // The service is not started here: message 0 is queued and handled on a later turn
               // of the handler's looper, which then calls handerToStartService.
               handler.sendEmptyMessage(0);
                break;
            case R.id.activity_test__stop_handler_to_start_service:
                FileUtils.writeLog("测试handler 调用startForegroundService 结束记录");
                handler.sendEmptyMessage(1);
                break;
            case R.id.activity_test__content_1:
                FileUtils.writeLog("开始切到后台");
                break;
            case R.id.activity_test__content_2:
                FileUtils.writeLog("开始切到后台_关闭屏幕");
                break;
            case R.id.activity_test__content_3:
                FileUtils.writeLog("关闭屏幕");
                break;
            case R.id.activity_test__request_lock:
                FileUtils.writeLog("请求屏幕锁");
                requestWakeLock();
                break;
            case R.id.activity_test__un_lock:
                FileUtils.writeLog("释放锁");
                unLock();
                break;
        }
    }

    /**
     * 启动定位服务
     */
    private void openMOTLocation(){
        // The same literal values are repeated in closeMOTLocation; keep both in step when
        // changing them.
        ShippingNoteInfo info = new ShippingNoteInfo();
        info.setShippingNoteNumber("0002");
        info.setSerialNumber("0000");
        info.setStartCountrySubdivisionCode("310000");
        info.setEndCountrySubdivisionCode("310000");

        // The outcome arrives only through the listener: onSuccess shows a toast, and onFailure
        // prints and toasts the error code and message the library passes in.
        LocationOpenApi.start(TestActivity.this, new ShippingNoteInfo[]{info},
                new OnResultListener() {
                    @Override
                    public void onSuccess() {
                        System.out.println(">>>>>  启动定位服务成功");
                        Toast.makeText(TestActivity.this, "启动定位服务成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        System.out.println(">>>>>>>>> 部网络启动定位失败,错误码："
                                + errorCode + ",错误信息：" + errorMsg);
                        Toast.makeText(TestActivity.this, "部网络启动定位失败,错误码："
                                + errorCode + ",错误信息：" + errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 关闭定位服务
     */
    private void closeMOTLocation(){
        ShippingNoteInfo info = new ShippingNoteInfo();
        info.setShippingNoteNumber("0002");
        info.setSerialNumber("0000");
        info.setStartCountrySubdivisionCode("310000");
        info.setEndCountrySubdivisionCode("310000");

        LocationOpenApi.stop(TestActivity.this, new ShippingNoteInfo[]{info},
                new OnResultListener() {
                    @Override
                    public void onSuccess() {
                        System.out.println(">>>>>  关闭定位服务成功");
                        Toast.makeText(TestActivity.this, "关闭定位服务成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        System.out.println(">>>>>>>>> 部网络关闭定位失败,错误码："
                                + errorCode + ",错误信息：" + errorMsg);
                        Toast.makeText(TestActivity.this, "部网络关闭定位失败,错误码：" + errorCode + ",错误信息：" + errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The field is initialised when the activity is constructed, which happens on the main thread,
     * so Looper.myLooper() is the main looper and handleMessage runs there; what 0 starts a
     * service, 1 stops it, and any other value is ignored.
     */
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    handerToStartService();
                    break;
                case 1:
                    stopService();
                    break;
            }
        }
    };

    private void handerToStartService(){
        // From API 26 a start that may come from the background must go through
        // startForegroundService, and the service then has to call startForeground soon after;
        // older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, BackgroundLocationService.class));
        } else {
            startService(new Intent(this, BackgroundLocationService.class));
        }
    }

    private void stopService(){
        // Calls the Context overload that takes an Intent, not this no-argument method, so there
        // is no recursion.
        stopService(new Intent(this,BackgroundLocationService.class));
    }

    /**
     * Created lazily on the first request that passes the exemption check, then reused for every
     * later request and release.
     */
    PowerManager.WakeLock wakeLock = null;
    private void  requestWakeLock(){
        // Below API 23 this method does nothing at all, so no lock is ever taken there.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            System.out.println(">>>>>>>>>>>>> isIgnoringBatteryOptimizations = "+isIgnoringBatteryOptimizations());
            // Without the exemption the first tap only opens the system prompt; the user must tap
            // again after granting it to get the lock.
            if (!isIgnoringBatteryOptimizations()) {
                requestIgnoreBatteryOptimizations();
            }else{
                if (wakeLock == null) {
                    wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            "BackgroundLocationService");
                    // With reference counting off, repeated acquire calls don't stack, so the
                    // single release in unLock frees the lock however many times it was requested.
                    wakeLock.setReferenceCounted(false);
                }
                // The acquire runs 100 ms later on the handler and has no timeout, so the lock
                // stays held until unLock; an unLock tapped within those 100 ms finds it not yet
                // held.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.writeLog("获得屏幕锁");
                        wakeLock.acquire();
                    }
                },100);
            }
        }
    }

    /**
     * Tapping this before any request that passed the exemption check leaves wakeLock null, so
     * nothing happens.
     */
    private void unLock(){
        // Release the lock taken in requestWakeLock; releasing an unheld lock throws
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @TargetApi(23)
    public void requestIgnoreBatteryOptimizations() {
        // If no activity handles this settings action, the thrown exception is caught and only
        // printed, so the tap has no visible effect.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    private boolean isIgnoringBatteryOptimizations() {
        // Stays false when no PowerManager is returned, which makes requestWakeLock open the
        // prompt rather than take the lock.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }
}
