// Stand-in for the JPush (Jiguang push) SDK: records the settings the app makes at boot and hands out
// a registration id that is kept for the install; no push server is contacted.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	private static boolean debugMode;
	private static boolean lbsEnable = true;
	private static Context appContext;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setLbsEnable(Context context, boolean enable) {
		lbsEnable = enable;
	}

	/**
	 * Keeps the application context; the registration id is made on the first init of an install.
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
		SharedPreferences sp = appContext.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
		if (!sp.contains("registration_id")) {
			sp.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
		}
	}

	/**
	 * Empty until init has run.
	 */
	public static String getRegistrationID(Context context) {
		return context.getApplicationContext()
				.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE)
				.getString("registration_id", "");
	}
}
