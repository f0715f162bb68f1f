package com.brinevan.logistics.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinevan.logistics.activity.SinglePixelActivity;

import java.lang.ref.WeakReference;

/**
 * 1像素保活页面的管理: 锁屏时启动 SinglePixelActivity, 亮屏时关闭它。
 */
public class ScreenManager {
	private static ScreenManager mScreenManager;
	private Context mContext;
	private WeakReference<Activity> mActivityRef;

	private ScreenManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized ScreenManager getScreenManagerInstance(Context context) {
		if (mScreenManager == null) {
			mScreenManager = new ScreenManager(context);
		}
		return mScreenManager;
	}

	/** SinglePixelActivity 创建时登记自己 */
	public void setSingleActivity(Activity activity) {
		mActivityRef = new WeakReference<Activity>(activity);
	}

	/** 启动1像素页面 */
	public void startActivity() {
		Intent intent = new Intent(mContext, SinglePixelActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/** 关闭1像素页面 */
	public void finishActivity() {
		if (mActivityRef != null) {
			Activity activity = mActivityRef.get();
			if (activity != null) {
				activity.finish();
			}
			mActivityRef = null;
		}
	}
}
