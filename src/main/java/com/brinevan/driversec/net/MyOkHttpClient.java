/*
 * Sends GET and POST requests asynchronously with OkHttp and hands each result to the caller's
 * Callback.
 */
package com.brinevan.driversec.net;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MyOkHttpClient {

    public static void startGetRequest(String url, Callback callback) {
        // A new client is built on each call, so no connection pool or settings are shared between
        // requests.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
            .url(url)
            .build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once; the callback runs later on an OkHttp worker thread, not the
        // caller's thread.
        call.enqueue(callback);
    }

    public static void startPostRequest(String url, Callback callback, RequestBody body) {
        // Defaults every timeout to 60 seconds; the log lines below run after the request has
        // already been queued.
        startPostRequest(url, callback, body, 60);
        Log.i("test", "oilInforCallback ... onResponse() response=" + url);
        Log.i("test", "oilInforCallback ... onResponse() response=" + body.toString());

    }

    public static void startPostRequest(String url, Callback callback, RequestBody body, int time) {

        // The single time value, in seconds, is applied separately to the connect, write and read
        // timeouts.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(time, TimeUnit.SECONDS)
            .writeTimeout(time, TimeUnit.SECONDS)
            .readTimeout(time, TimeUnit.SECONDS)
            .build();
        System.err.println("url===" + url);
        final Request request = new Request.Builder()
            .url(url)
            .post(body)
            .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(callback);
    }
}
