package com.brinevan.logistics.util;

/**
 * Toast setting made once when the app starts.
 */
public class ToastUtils {

	/**
	 * true: 连续弹出时显示新的提示; false: 只替换当前提示的文字
	 */
	private static boolean isJumpWhenMore;

	public static void init(boolean isJumpWhenMore) {
		ToastUtils.isJumpWhenMore = isJumpWhenMore;
	}
}
