/*
 * Posts a driver mobile number and vehicle number as a UTF-8 form to a URL on its own thread, then
 * reports the outcome to a Handler. The caller's BaseData instance supplies the runtime class that
 * the JSON reply is parsed into. run() sends what=1001 with the parsed object when its result is
 * "true", 1002 with its error text otherwise, and 2 with a text on a non-200 status or any
 * exception.
 */
package com.brinevan.logistics.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class PostThread extends Thread {

	private static final String TAG = "PostDataThread";

	/**
	 * The "& true" leaves the value equal to LogisticsSteel.GLOBAL_DEBUG, so response bodies are
	 * logged only when that flag is on.
	 */
	private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;

	private String mContent, mContent2, mUrl;

	private Handler mHandler;

	/**
	 * Set false at construction and true when run() begins; it is not cleared when run() ends, so
	 * isRunning() stays true after the request finishes.
	 */
	private Boolean isRun;

	private BaseData mData;

	public PostThread(String content, String content2, String url,
			Handler hander, BaseData data) {
		mContent = content;
		mContent2 = content2;
		mHandler = hander;
		mUrl = url;
		isRun = false;
		mData = data;
	}

	public boolean isRunning() {
		return isRun;

	}

	@Override
	public void run() {
		super.run();
		isRun = true;
		
		HttpPost post = new HttpPost(mUrl);
		// 一個nameValuePairs就是一個參數，第一個參數是名字，第二個參數是值
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("driverMobile",
				mContent));
		nameValuePairs.add(new BasicNameValuePair("vehicleNo",
				mContent2));

		DefaultHttpClient client = new DefaultHttpClient();
		try {

			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = client
					.execute(post);
			int code = response.getStatusLine().getStatusCode();
			Log.i("test", "testHttpPost ... onResponse() response=post测试------------"
					+ code);
			if (code == 200) {
				byte[] data = Tools.readStream(response.getEntity().getContent());
				String responseMsg = new String(data, "UTF-8");
				if(DEBUG){
					Log.d(TAG, responseMsg);
				}
				
				// 解析数据
				Log.i("test", "testHttpPost ... onResponse() response=post测试------------"
						+ mUrl);
				Log.i("test", "testHttpPost ... onResponse() response=post测试------------"
						+ responseMsg);
				// Only the class of the passed-in mData is used here; if it was null, the
				// resulting exception is caught below and reported as what=2.
				mData =  new Gson().fromJson(responseMsg,
						mData.getClass());
				Message message = Message.obtain();
				boolean result = "true".equals(mData.getResult()) ? true : false;
				if (result) {
					message.what = 1001;
					message.obj = mData;
					mHandler.sendMessage(message);
				} else {
					message.what = 1002;
					message.obj = mData.getErrorstr();
					mHandler.sendMessage(message);
				}
			} else {

				Message message = Message.obtain();
				message.what = 2;
				message.obj = "服务器错误:" + code;
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {

			// Any failure, including malformed JSON or a network error, is reported with the
			// timeout text under the same what=2 used for non-200 statuses.
			Message message = Message.obtain();
			message.what = 2;
			message.obj = Constants.CONN_TIMEOUT;
			mHandler.sendMessage(message);
		} finally {
			// Runs on every path so the client's connections are released; each run builds its own
			// client.
			client.getConnectionManager().shutdown();
		}
	}

}
