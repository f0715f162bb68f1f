/*
 * Holds one SharedPreferences file behind a lazily created singleton. initializeInstance must run
 * before getInstance, which otherwise throws IllegalStateException. The getters return "", false
 * or 0 for missing keys.
 */
package com.brinevan.logistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the private "com.brinevan.logistics.userSession" preferences.
 */
public class PrefsUtils {
	private static PrefsUtils mInstance;
	private final SharedPreferences mPrefs;

	private PrefsUtils(Context context) {
		mPrefs = context.getSharedPreferences("com.brinevan.logistics.userSession",
				Context.MODE_PRIVATE);
	}

	public static synchronized void initializeInstance(Context context) {
		// Later calls are ignored, so the first context supplied fixes the preferences instance.
		if (mInstance == null) {
			mInstance = new PrefsUtils(context);
		}
	}

	/**
	 * @return the singleton instance of Prefs object
	 */
	public static synchronized PrefsUtils getInstance() {
		if (mInstance == null) {
			throw new IllegalStateException(PrefsUtils.class.getSimpleName()
					+ "is not initialized, call initializeInstance() method first");
		}
		return mInstance;
	}

	public String getValueFromKey(String key) {
		return mPrefs.getString(key, "");
	}

	public boolean getBoolVFromKey(String key) {
		return mPrefs.getBoolean(key, false);
	}

	public int getIntVFromKey(String key) {
		return mPrefs.getInt(key, 0);
	}

	public void setValue(String key, String value) {
		// apply updates memory at once and writes to disk in the background without reporting
		// failure.
		mPrefs.edit().putString(key, value).apply();
	}

	public void setValue(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}

	public void setValue(String key, int value) {
		mPrefs.edit().putInt(key, value).apply();
	}
}
