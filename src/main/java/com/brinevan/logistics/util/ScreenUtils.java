package com.brinevan.logistics.util;

import android.content.Context;

/**
 * Screen size read once at start-up, in pixels.
 */
public class ScreenUtils {

	/** 屏幕宽度(px) */
	public static int width_px;

	public static void initScreen(Context context) {
		width_px = context.getResources().getDisplayMetrics().widthPixels;
	}
}
