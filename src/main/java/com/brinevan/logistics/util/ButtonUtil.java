package com.brinevan.logistics.util;

/**
 * 防止按钮在短时间内重复点击
 */
public class ButtonUtil {

	private static long lastClickTime = 0;
	private static int lastButtonId = -1;

	/**
	 * @return true 当同一个按钮在 diff 毫秒内再次被点击
	 */
	public static boolean isFastDoubleClick(int buttonId, long diff) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (lastButtonId == buttonId && lastClickTime > 0 && timeD < diff) {
			return true;
		}
		lastClickTime = time;
		lastButtonId = buttonId;
		return false;
	}
}
