/*
 * Application subclass that holds one process-wide static car id, read or written directly or
 * through the static accessors.
 */
package com.brinevan.logistics.custom;

import android.app.Application;

public class MyApplication extends Application {
	public static String carid;

	public static String getCarid() {
		return carid;
	}

	public static void setCarid(String carid) {
		MyApplication.carid = carid;
	}

}
