package com.brinevan.logistics.util;

import android.content.Context;
import android.util.Log;

import com.brinevan.driversec.net.MyOkHttpClient;
import com.brinevan.driversec.net.RequestData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends button and page events for usage statistics. The event name is the requestId and the
 * event's attributes (a JSON map) the requestParam; the reply is only logged.
 */
public class DataStatisticsConfig {

	private static final String TAG = "DataStatistics";

	private static String DATA_URL = "";

	/**
	 * Follows Config.DOMAIN, so it goes with the environment GetConfig was set to.
	 */
	public static void setDomain() {
		DATA_URL = Config.DOMAIN + "/dataStatistics?requestid=";
	}

	public static void request(String eventId, String params, Context context) {
		RequestData requestData = new RequestData(context, eventId);
		RequestBody body = requestData.setBody(params);
		MyOkHttpClient.startPostRequest(DATA_URL + eventId, mCallback, body);
	}

	private static Callback mCallback = new Callback() {

		@Override
		public void onFailure(Call call, IOException e) {
			Log.d(TAG, "failed: " + e.getMessage());
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			Log.d(TAG, response.code() + " " + response.body().string());
		}
	};
}
