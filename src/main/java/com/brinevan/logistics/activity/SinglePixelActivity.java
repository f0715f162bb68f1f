/*
 * Shrinks its own window to one pixel at the top-left corner and registers itself with
 * ScreenManager, which its comments describe as a keep-alive page. When it is destroyed, it starts
 * MainActivity in a new task if SystemUtils reports the app's package as not alive.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brinevan.logistics.util.ScreenManager;
import com.brinevan.logistics.util.SystemUtils;

/**
 * 1像素页面
 */
public class SinglePixelActivity extends Activity {
    private static final String TAG = "SinglePixelActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, ">>>>>>>  onCreate--->启动1像素保活");
        Window window = getWindow();
        // Gravity pins the window to the top-left, so x and y of 0 are offsets from that corner.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        // 以下参数最终宽高都是1像素
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        // The changed attributes take effect only once they are set back on the window.
        window.setAttributes(params);
        // Hands this instance to ScreenManager so code outside this class can reach it.
        ScreenManager.getScreenManagerInstance(this).setSingleActivity(this);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, ">>>>>>>  onDestroy--->1像素保活被终止");
        // The restart happens only when the package is reported dead; a normal close of this page
        // with the app alive starts nothing.
        if (!SystemUtils.isAppAlive(this, this.getPackageName())) {
            Intent intent = new Intent(this, MainActivity.class);
            // Starting an activity needs NEW_TASK here because the app may have no task left.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Log.i(TAG, ">>>>>>>  SinglePixelActivity---->APP被干掉了，我要重启它");
        }
        super.onDestroy();
    }
}
