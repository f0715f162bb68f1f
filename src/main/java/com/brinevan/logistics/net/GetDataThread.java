package com.brinevan.logistics.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET to mUrl and reports through mHandler: 1001 with the parsed data when result is
 * "true", 1002 with its error text otherwise, and 2 for a non-200 status or any exception. With
 * an id, 1001 also carries it in arg2.
 */
public class GetDataThread extends Thread {

	private static final String TAG = "GetDataThread";

	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;

	private Context mContext;

	private Handler mHandler;

	private String mUrl;

	private BaseData mData;

	/** 本地记录的 id，可为 null */
	private String mId;

	private boolean isRun;

	/**
	 * The runtime class of data is the Gson target for the reply; the passed instance is replaced
	 * by the parsed one.
	 */
	public GetDataThread(Context context, Handler handler, String url, BaseData data) {
		mContext = context;
		mHandler = handler;
		mUrl = url;
		mData = data;
		isRun = false;
	}

	/**
	 * id must be a number, since it is returned in the 1001 message's arg2.
	 */
	public GetDataThread(Context context, Handler handler, String url, BaseData data, String id) {
		this(context, handler, url, data);
		mId = id;
	}

	/**
	 * True from the start of run() until the reply has been reported.
	 */
	public boolean isRunning() {
		return isRun;
	}

	@Override
	public void run() {
		super.run();
		isRun = true;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(Tools.asciiUrl(mUrl)).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setUseCaches(false);
			int code = conn.getResponseCode();
			if (DEBUG) {
				Log.d(TAG, mUrl + " -- " + code);
			}
			if (code == 200) {
				byte[] data = Tools.readStream(conn.getInputStream());
				String responseMsg = new String(data, "UTF-8");
				if (DEBUG) {
					Log.d(TAG, responseMsg);
				}
				mData = new Gson().fromJson(responseMsg, mData.getClass());
				Message message = Message.obtain();
				if ("true".equals(mData.getResult())) {
					message.what = 1001;
					message.obj = mData;
					if (mId != null) {
						message.arg2 = Integer.parseInt(mId);
					}
				} else {
					message.what = 1002;
					message.obj = mData.getErrorstr();
				}
				mHandler.sendMessage(message);
			} else {
				Message message = Message.obtain();
				message.what = 2;
				message.obj = "服务器错误:" + code;
				mHandler.sendMessage(message);
			}
			conn.disconnect();
		} catch (Exception e) {
			if (conn != null) {
				conn.disconnect();
			}
			// Errors in connecting, reading or parsing are all reported as the same
			// connection-timeout message.
			Message message = Message.obtain();
			message.what = 2;
			message.obj = Constants.CONN_TIMEOUT;
			mHandler.sendMessage(message);
		} finally {
			isRun = false;
		}
	}

}
