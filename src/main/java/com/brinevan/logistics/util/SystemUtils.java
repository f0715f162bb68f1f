package com.brinevan.logistics.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 系统信息
 */
public class SystemUtils {

	/**
	 * 应用进程是否还在运行
	 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
