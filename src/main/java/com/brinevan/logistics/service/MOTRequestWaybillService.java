package com.brinevan.logistics.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.MOTWaybillUtil;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

/**
 * MOT运单服务: 取当前司机的在途运单, 交给 MOTWaybillUtil 启停部平台的运单上报, 完成后停止。
 * 未登录或无网络时直接停止。
 */
public class MOTRequestWaybillService extends Service {
	private GetDataThread mThread;
	private GetUserInfoData mUserInfoData = new GetUserInfoData();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean isLogin = PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin");
		if (!isLogin || !Tools.isNetworkConnected(this)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (mThread != null && mThread.isRunning()) {
			mThread.interrupt();
		}
		mThread = new GetDataThread(this, mHandler, Config.getInstance().getURL_getUserInfo(), mUserInfoData);
		mThread.start();
		return START_NOT_STICKY;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				mUserInfoData = (GetUserInfoData) msg.obj;
				if (mUserInfoData != null) {
					MOTWaybillUtil.ResolveMOTWaybillInfo(MOTRequestWaybillService.this, mUserInfoData);
				}
				stopSelf();
				break;
			default:
				stopSelf();
				break;
			}
		}
	};
}
