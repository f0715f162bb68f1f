// Stand-in for the hdgq locationlib keep-alive library: click callback of the foreground notification.
package com.hdgq.locationlib.keeplive.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {
	void foregroundNotificationClick(Context context, Intent intent);
}
