/*
 * Handles broadcasts from the JPush library and branches on the intent action. A registration id
 * is saved to preferences, then uploaded with the device id on a GetDataThread that reports back
 * to mHandler1. A custom message is parsed as JSON to decide whether to show a toast. An opened
 * notification brings one of this app's running tasks to the front or launches WelcomeActivity,
 * then rebroadcasts the notification's JSON extra under an app action chosen by its "type" field.
 * Other actions are only logged when DEBUG is set.
 */
package com.brinevan.logistics.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.DeviceUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.util.HashMap;
import java.util.List;

public class JpushAmapReceiver extends BroadcastReceiver implements SoundPool.OnLoadCompleteListener {
    private static final String TAG = "JPush";

    /**
     * processCustomMessage compares a custom message's type field with these values: "0" refreshes
     * an order, "9" starts the location service and "10" stops it.
     */
    private static final String TYPE_0 = "0";
    private static final String TYPE_1 = "9";
    private static final String TYPE_2 = "10";


    private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG;

    /**
     * Only initSound creates the pool, and onLoadComplete plays the sample whose id is held in
     * soundid.
     */
    private SoundPool soundPool = null;
    /**
     * This fixed id is what onLoadComplete passes to play; initSound logs the id that load returns
     * but does not store it.
     */
    private int soundid = 1;

    /**
     * Both callbacks only log the connection change.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected");

        }
    };

    /**
     * The handler is bound to the looper of the thread that builds the receiver. Message 4 is
     * posted when there is no network and does nothing; message 1001 is cast to the BaseData of
     * the token upload and only printed.
     */
    private Handler mHandler1 = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // no network
                case 4:
                    break;
                // token upload result
                case 1001:
                    BaseData data1 = (BaseData) msg.obj;
                    if (data1 != null) {
                        System.err.println("上传token-------" + data1.getResult() + "-----" + data1.getErrorstr());
                    }
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle builds its string only when DEBUG is set.
        if (DEBUG) {
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        }

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            if (DEBUG) Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            //send the Registration Id to your server...
            PrefsUtils.getInstance().setValue("com.brinevan.logistics.pushToken",regId);
            String imei = DeviceUtils.getUniqueId(context);
            // The URL carries the registration id and the device's unique id. The request runs on
            // its own thread because onReceive runs on the main thread.
            String urlString = Config.getInstance().verificationToken(regId,imei );
            if (Tools.isNetworkConnected(context)) {

                new GetDataThread(context, mHandler1, urlString, new BaseData()).start();
            } else {
                // With no connection the token is not retried here.
                mHandler1.sendEmptyMessage(4);
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            if (DEBUG) Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            String content = bundle.getString("cn.jpush.android.MESSAGE");
            Gson gson = new Gson();
            HashMap<String, String> map = null;
            try {
                // If the body is not a JSON object of string values, fromJson throws and the catch
                // swallows it, so map stays null and no toast is shown.
                map = gson.fromJson(content, new TypeToken<HashMap<String, String>>() {}.getType());
            } catch (Exception e) {


            }
            if (map != null) {
                String type = map.get("type");
                // Only type "00" stays silent; any other type, including a missing one, shows a
                // toast.
                if (!"00".equals(type)) {
                    Tools.showToast(context, "收到极光自定义推送消息");
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            if (DEBUG) Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // The id is read only for logging.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            if (DEBUG) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的参数: "
                        + bundle.getString("cn.jpush.android.EXTRA"));
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            if (DEBUG) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            }
            if (DEBUG) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: "
                        + bundle.getString("cn.jpush.android.EXTRA"));
            }


            boolean isActive = false;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The loop scans up to 100 running tasks for one whose top or base activity belongs to
            // the app's package. From API 21 on, getRunningTasks may return only the caller's own
            // tasks.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : list) {
                if (taskInfo.topActivity.getPackageName().equals(
                        "com.dorvatra.driversec.activity")
                        || taskInfo.baseActivity.getPackageName().equals(
                        "com.dorvatra.driversec.activity")) {
                    isActive = true;
                    try {
                        // This restarts the task's current top activity by class name. With
                        // SINGLE_TOP, an instance already on top gets onNewIntent instead of a new
                        // copy. The loop stops at the first match even if the class lookup fails.
                        Intent mIntent = new Intent(context, Class.forName(taskInfo.topActivity.getClassName()));
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(mIntent);

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }


                    break;
                }

            }
            if (!isActive) {
                // 程序没存活，则启动一个相关的activity
                Intent mainIntent = new Intent(context, WelcomeActivity.class);
                // The notification extras are copied to WelcomeActivity. CLEAR_TOP removes any
                // activities above an existing WelcomeActivity in its task.
                mainIntent.putExtras(bundle);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mainIntent);
            }

            // The rebroadcast runs on both launch paths. Its JSON comes from the notification's
            // extra field, not from a message body.
            String content = bundle.getString("cn.jpush.android.EXTRA");
            Gson gson = new Gson();
            HashMap<String, String> map = null;
            try {
                map = gson.fromJson(content, new TypeToken<HashMap<String, String>>() {}.getType());
            } catch (Exception e) {
            }
            if (map != null) {
                String type = map.get("type");
                Intent mintent = new Intent();
                if ("10".equals(type)) {
                    mintent.setAction("com.brinevan.logistics.broadcast.grabordersubmit");
                } else if ("20".equals(type)) {
                    mintent.setAction("com.brinevan.logistics.broadcast.tradepath");
                } else if ("00".equals(type)) {
                    // For example, an extra of
                    // {"type":"00","latitude":"31.2","longitude":"121.5","timeout":"60"} sends
                    // this action with those three values as string extras, unparsed.
                    mintent.setAction("com.brinevan.location.apis.geofencedemo.broadcast");
                    mintent.putExtra("latitude", map.get("latitude"));
                    mintent.putExtra("longitude", map.get("longitude"));
                    mintent.putExtra("timeout", map.get("timeout"));
                }
                // For any other type the intent has no action and is still sent.
                context.sendBroadcast(mintent);

            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            if (DEBUG) Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The flag defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            if (DEBUG) Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);

        } else {
            if (DEBUG) Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }


    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter for its known type: the notification id as an int, the
        // connection flag as a boolean, and everything else as a string. getString returns null
        // for a value of another type, which then prints as "null".
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    void initSound(Context context) {
        // 参数: 最大流数, 流的类型, 采样质量
        soundPool = new SoundPool(0x0A, AudioManager.STREAM_MUSIC, 5);
        // Loading is asynchronous, so playback is left to onLoadComplete.
        int i = soundPool.load(context, R.raw.nocation_sound, 1);
        Log.d(TAG, "soundPool add id: " + i);
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String content = bundle.getString("cn.jpush.android.MESSAGE");
        // An empty or missing body does nothing. A parse failure, or a body of JSON null, which
        // makes bean null, is swallowed by the catch.
        if (!Tools.isEmpty(content)) {
            Gson gson = new Gson();
            try {
                Content bean = gson.fromJson(content, Content.class);
                String type = bean.getType();
                String orderId = bean.getGrabOrderId();
                String string = bean.getTime();
                if (DEBUG) {
                    Log.d(TAG, "type...." + type + "....orderId...." + orderId + "....time...." + string);
                }
                if (TYPE_0.equals(type)) {
                    Intent broadcast = new Intent("com.brinevan.logistics.broadcast.orderRefesh");
                    // The order id is "" when the field is absent, because the Content getters
                    // never return null.
                    broadcast.putExtra("orderId", orderId);
                    context.sendBroadcast(broadcast);
                } else if (TYPE_1.equals(type)) {
                    // Type "9" starts the location service by action, with type 1 and the pushed
                    // time in the extras.
                    Intent it = new Intent("com.brinevan.logistics.service.LocationService");
                    Bundle b = new Bundle();
                    b.putInt("type", 1);
                    b.putString("time", string);
                    it.putExtras(b);
                    context.startService(it);
                } else if (TYPE_2.equals(type)) {
                    Intent it = new Intent("com.brinevan.logistics.service.LocationService");
                    Bundle b = new Bundle();
                    b.putInt("type", 2);
                    it.putExtras(b);
                    // stopService does not deliver extras, so the service never sees this type 2.
                    context.stopService(it);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // This plays soundid at full left and right volume, with priority 0, no loop and normal
        // rate. It ignores which sample finished loading and its status; play returns 0 on
        // failure, and that value is logged.
        int ret = soundPool.play(soundid, 1, 1,
                0, 0, 1);
        Log.d(TAG, "" + ret);
    }

    /**
     * Content is the Gson target for custom messages. Gson fills the fields directly by
     * reflection, so the setters' empty-to-"" rule does not apply when parsing, but the getters
     * still turn null or empty values into "".
     */
    class Content {
        String type;
        String grabOrderId;
        String time;

        public String getType() {
            if (!TextUtils.isEmpty(this.type)) {
                return this.type;
            } else {
                return "";
            }
        }

        public void setType(String type) {
            if (!TextUtils.isEmpty(type)) {
                this.type = type;
            } else {
                this.type = "";
            }

        }

        public String getGrabOrderId() {
            if (!TextUtils.isEmpty(this.grabOrderId)) {
                return this.grabOrderId;
            } else {
                return "";
            }
        }

        public void setGrabOrderId(String grabOrderId) {
            if (!TextUtils.isEmpty(grabOrderId)) {
                this.grabOrderId = grabOrderId;
            } else {
                this.grabOrderId = "";
            }

        }

        public String getTime() {
            if (!TextUtils.isEmpty(this.time)) {
                return this.time;
            } else {
                return "";
            }
        }

        public void setTime(String time) {
            if (!TextUtils.isEmpty(time)) {
                this.time = time;
            } else {
                this.time = "";
            }

        }

    }

}
