package com.brinevan.logistics.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请: 未授予的权限一起向系统申请。
 */
public class PermissionUtils {
	public static final int REQUEST_CODE = 0x11;

	public static void CheckPermissions(Activity activity, String... permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.size() > 0) {
			activity.requestPermissions(denied.toArray(new String[denied.size()]), REQUEST_CODE);
		}
	}
}
