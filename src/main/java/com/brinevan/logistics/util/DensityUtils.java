package com.brinevan.logistics.util;

import android.content.Context;

public class DensityUtils {

	/**
	 * dp转px，四舍五入
	 */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
