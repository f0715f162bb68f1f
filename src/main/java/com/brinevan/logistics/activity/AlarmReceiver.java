/*
 * Starts BatchLocationService each time a broadcast reaches this receiver, ignoring the intent's
 * contents and extras.
 */
package com.brinevan.logistics.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收定时任务的类
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, BatchLocationService.class);
        context.startService(i);
    }
}
