package com.brinevan.logistics.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.hdgq.locationlib.R;

/**
 * 取消定位保活的前台通知：用同一个通知号进前台，随后退出前台并停掉自己，
 * 通知随之消失，BackgroundLocationService 仍按前台服务运行。
 */
public class CancelNoticeService extends Service {

	private final static String CHANNEL_ID_STRING = "CancelNoticeService";

	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Notification notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID_STRING,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_NONE));
			notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
		} else {
			notification = new Notification.Builder(this)
					.setSmallIcon(com.dorvatra.driversec.activity.R.drawable.icon_logo).build();
		}
		startForeground(BackgroundLocationService.NOTICE_ID, notification);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopForeground(true);
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				manager.cancel(BackgroundLocationService.NOTICE_ID);
				stopSelf();
			}
		}, 1000);
		return START_NOT_STICKY;
	}
}
