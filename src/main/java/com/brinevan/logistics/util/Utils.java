package com.brinevan.logistics.util;

import android.content.Context;

/**
 * Keeps the application context, set once when the app starts.
 */
public class Utils {

	private static Context context;

	public static void init(Context context) {
		Utils.context = context.getApplicationContext();
	}
}
