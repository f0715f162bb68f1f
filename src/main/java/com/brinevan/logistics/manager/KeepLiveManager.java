package com.brinevan.logistics.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brinevan.logistics.service.BackgroundLocationService;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ScreenManager;
import com.brinevan.logistics.util.ScreenReceiverUtil;

/**
 * 保活管理。开关存在 PrefsUtils 的 "background_service_flag" (1 为开启)。
 * startKeepLiveService 注册亮屏/锁屏监听并启动后台定位服务 BackgroundLocationService, stopKeepLiveService
 * 注销并停掉它。应用启动时 init (LogisticsSteel); init 之前本进程没有启动过保活,
 * stop 不做处理; start 需先 init。
 */
public class KeepLiveManager {
	private static KeepLiveManager mInstance;
	private Context mContext;
	private ScreenReceiverUtil mScreenListener;

	private KeepLiveManager() {
	}

	public static synchronized KeepLiveManager getInstance() {
		if (mInstance == null) {
			mInstance = new KeepLiveManager();
		}
		return mInstance;
	}

	/**
	 * 记下应用的 Context; 亮屏/锁屏监听对同一个应用只建一次, 再次调用沿用它 (单例比应用活得久时, 新的应用另建)。
	 */
	public void init(Context context) {
		if (mScreenListener == null || mContext != context.getApplicationContext()) {
			mScreenListener = new ScreenReceiverUtil(context.getApplicationContext());
		}
		mContext = context.getApplicationContext();
	}

	public int getIsOpenBackgroundService() {
		return PrefsUtils.getInstance().getIntVFromKey("background_service_flag");
	}

	public ScreenReceiverUtil getmScreenListener() {
		return mScreenListener;
	}

	public void startKeepLiveService() {
		mScreenListener.registerKeep(mScreenStateListener);
		// 后台定位保活服务
		Intent intent = new Intent(mContext, BackgroundLocationService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mContext.startForegroundService(intent);
		} else {
			mContext.startService(intent);
		}
	}

	public void stopKeepLiveService() {
		if (mScreenListener == null) {
			return;
		}
		mScreenListener.unregisterKeep();
		mContext.stopService(new Intent(mContext, BackgroundLocationService.class));
	}

	private ScreenReceiverUtil.ScreenStateListener mScreenStateListener = new ScreenReceiverUtil.ScreenStateListener() {
		@Override
		public void onScreenOn() {
			// 关闭1像素页面 (SinglePixelActivity)
			ScreenManager.getScreenManagerInstance(mContext).finishActivity();
		}

		@Override
		public void onScreenOff() {
			// 启动1像素页面 (SinglePixelActivity)
			ScreenManager.getScreenManagerInstance(mContext).startActivity();
		}
	};
}
