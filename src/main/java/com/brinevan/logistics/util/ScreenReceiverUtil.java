package com.brinevan.logistics.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 亮屏/锁屏监听。registerKeep 注册一次, unregisterKeep 注销; 未注册时注销不做处理。
 */
public class ScreenReceiverUtil {
	private Context mContext;
	private BroadcastReceiver mScreenReceiver;
	private ScreenStateListener mStateListener;

	public ScreenReceiverUtil(Context context) {
		this.mContext = context;
	}

	public void registerKeep(ScreenStateListener listener) {
		mStateListener = listener;
		if (mScreenReceiver != null) {
			return;
		}
		mScreenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					mStateListener.onScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					mStateListener.onScreenOff();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mScreenReceiver, filter);
	}

	public void unregisterKeep() {
		if (mScreenReceiver == null) {
			return;
		}
		mContext.unregisterReceiver(mScreenReceiver);
		mScreenReceiver = null;
		mStateListener = null;
	}

	public interface ScreenStateListener {
		/** 亮屏 */
		void onScreenOn();

		/** 锁屏 */
		void onScreenOff();
	}
}
