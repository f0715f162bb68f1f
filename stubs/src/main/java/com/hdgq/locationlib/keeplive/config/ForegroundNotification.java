// Stand-in for the hdgq locationlib keep-alive library: the foreground notification's title,
// description, icon and click listener.
package com.hdgq.locationlib.keeplive.config;

public class ForegroundNotification {

	private final String title;
	private final String description;
	private final int iconRes;
	private final ForegroundNotificationClickListener foregroundNotificationClickListener;

	public ForegroundNotification(String title, String description, int iconRes,
			ForegroundNotificationClickListener foregroundNotificationClickListener) {
		this.title = title;
		this.description = description;
		this.iconRes = iconRes;
		this.foregroundNotificationClickListener = foregroundNotificationClickListener;
	}
}
