package com.brinevan.logistics.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.db.LocationDB;
import com.brinevan.logistics.db.LocationData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DateUtils;
import com.brinevan.logistics.util.FileUtils;
import com.brinevan.logistics.util.Tools;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Every location record is stored locally before any send, so nothing is lost while offline.
 * Stored rows are removed only by a 1001 reply or once they are more than three days old.
 */
public class LocationDataLocality{

	/**
	 * Static, so each new instance replaces the database that all instances use.
	 */
	private static LocationDB locationDB = null;
	/** 记录上次查询过期时间 */
	static long resolveOldDateTime = 0;
	/** 上次查询过期时间间隔 */
	static long oneDay = 24 * 60 * 60 * 1000;
	/** 数据过期时间 */
	static long threeDay = 3 * 24 * 60 * 60 * 1000;
	private GetDataThread mThread;
	private GetDataThread mThreadGPS;
	private BaseData mData = new BaseData();
	public Context context;

	public LocationDataLocality(Context context) {
		this.context = context;
		locationDB = new LocationDB(context);
	}

	public void loadData(String content) {
		if (Config.DEBUG) {
			FileUtils.writeLog("保存定位信息：" + content);
		}
		locationDB.saveOptMsg(new LocationData(content));
		if (Tools.isNetworkConnected(context)) {
			Log.d("dingzuhua", "----------------isNetworkConnected-----------------------------");
			// 每天执行一次查询过期
			resolveOldData(locationDB);
			// Only the newest thread is held in mThreadGPS. One still running from an earlier call is
			// interrupted before this call's rows are sent, each row on a thread of its own.
			if (mThreadGPS != null && mThreadGPS.isRunning()) {
				mThreadGPS.interrupt();
			}
			// Resends every stored row, including the one just saved.
			List<LocationData> mTmpOld = locationDB.getOptMsg();
			for (LocationData mDataContent : mTmpOld) {
				// The row id travels with the request so that the 1001 reply can delete exactly
				// that row.
				mThreadGPS = new GetDataThread(context, mHandlerGPS, Config.getInstance().getURL_GPS(mDataContent.getContent()),
						mData, mDataContent.getId());
				mThreadGPS.start();
			}
		} else {
			// Code 4 has no case in the handler, so offline the record simply stays stored.
			Message mMessage = Message.obtain();
			mMessage.what = 4;
			mMessage.obj = Constants.NET_NOT_CONNECTED;
			mHandlerGPS.sendMessage(mMessage);
		}
	}

	/**
	 * 执行查询过期位置信息
	 * 
	 * @param locationDB
	 */
	private void resolveOldData(LocationDB locationDB) {
		// Runs at most once per 24 hours per process, because the timestamp is static and starts
		// at 0. A call 23 hours after the last run returns at once.
		long curTime = System.currentTimeMillis();

		if (resolveOldDateTime > 0 && resolveOldDateTime + oneDay > curTime) {
			return;
		}

		resolveOldDateTime = curTime;

		List<LocationData> mTmpOld = locationDB.getOptAllMsg();
		for (int i = 0; i < mTmpOld.size(); i++) {
			LocationData mDataContent = mTmpOld.get(i);
			// Rows are stored GBK-encoded, so they are decoded first; the timestamp is the last
			// comma-separated field. A row is deleted when it is more than 72 hours older than now.
			String[] content = URLDecoder.decode(mDataContent.getContent(), Charset.forName("GBK")).split(",");
			long dataTime = DateUtils.StringYYYY_MM_DD__HH_MM_SSToLong(content[content.length - 1].replace("%20", " "));
			if ((dataTime + threeDay) < curTime) {
				locationDB.delOptMsg(mTmpOld.get(i).getId());
			}
		}
	}

	public void sendData(String data) {
		if (Tools.isNetworkConnected(context)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}

			mThread = new GetDataThread(context, mHandlerGPS, data, mData);
			mThread.start();
		} else {
			mHandlerGPS.sendEmptyMessage(4);
		}
	}

	private Handler mHandlerGPS = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:// 删除对应的定位记录
			{
				// The id of the row to delete is taken from arg2.
				int id = msg.arg2;
				locationDB.delOptMsg(String.valueOf(id));
				break;
			}
			}
		}
	};

}
