// Stand-in for the hdgq locationlib keep-alive library: startWork records the service set-up and
// reports the service as working; no foreground service is started.
package com.hdgq.locationlib.keeplive;

import android.app.Application;

import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;

public class KeepLive {

	public enum RunMode {
		ENERGY
	}

	private static Application application;
	private static RunMode runMode;
	private static ForegroundNotification foregroundNotification;
	private static KeepLiveService keepLiveService;

	public static void startWork(Application app, RunMode mode, ForegroundNotification notification,
			KeepLiveService service) {
		application = app;
		runMode = mode;
		foregroundNotification = notification;
		keepLiveService = service;
		service.onWorking();
	}
}
