// Stand-in for com.hdgq.locationlib.listener.OnResultListener (national freight reporting SDK).
package com.hdgq.locationlib.listener;

public interface OnResultListener {

	void onSuccess();

	void onFailure(String errorCode, String errorMsg);
}
