// Stand-in for com.hdgq.locationlib.LocationOpenApi (national freight reporting SDK): start and stop
// record the shipping notes being tracked and answer the listener with success; no location is
// reported to the ministry platform.
package com.hdgq.locationlib;

import android.content.Context;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocationOpenApi {

	// shipping notes being tracked, by shipping note number
	private static final Map<String, ShippingNoteInfo> RUNNING = new LinkedHashMap<String, ShippingNoteInfo>();

	public static void start(Context context, ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
		synchronized (RUNNING) {
			for (ShippingNoteInfo info : shippingNoteInfos) {
				RUNNING.put(info.getShippingNoteNumber(), info);
			}
		}
		listener.onSuccess();
	}

	public static void stop(Context context, ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
		synchronized (RUNNING) {
			for (ShippingNoteInfo info : shippingNoteInfos) {
				RUNNING.remove(info.getShippingNoteNumber());
			}
		}
		listener.onSuccess();
	}
}
