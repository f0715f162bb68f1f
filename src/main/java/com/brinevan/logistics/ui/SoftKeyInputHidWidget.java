package com.brinevan.logistics.ui;

import android.content.Context;

/**
 * 软键盘遮挡输入框时用到的尺寸
 */
public class SoftKeyInputHidWidget {

	/** 状态栏高度 (px), 取不到时为 0 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}
}
