package com.brinevan.logistics.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the phone maker's auto-start / background settings so the user can keep the app running.
 * Makers without a known page, or whose page cannot be opened, get the app's details page.
 */
public class UWhiteListSetting {

	public static void showActivity(Context context) {
		String brand = Build.MANUFACTURER.toLowerCase();
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (brand.contains("huawei") || brand.contains("honor")) {
			intent.setComponent(new ComponentName("com.huawei.systemmanager",
					"com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
		} else if (brand.contains("xiaomi")) {
			intent.setComponent(new ComponentName("com.miui.securitycenter",
					"com.miui.permcenter.autostart.AutoStartManagementActivity"));
		} else if (brand.contains("oppo")) {
			intent.setComponent(new ComponentName("com.coloros.safecenter",
					"com.coloros.safecenter.permission.startup.StartupAppListActivity"));
		} else if (brand.contains("vivo")) {
			intent.setComponent(new ComponentName("com.vivo.permissionmanager",
					"com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
		} else {
			showAppDetails(context);
			return;
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// 该机型没有对应页面
			showAppDetails(context);
		}
	}

	private static void showAppDetails(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
