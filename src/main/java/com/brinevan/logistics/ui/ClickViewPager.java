/*
 * A ViewPager that ignores all touch input: it neither intercepts touches from its child pages nor
 * consumes them itself, so pages can only be changed from code.
 */
package com.brinevan.logistics.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * 
 * @Description: 自定义viewpager，不响应点击或滑动事件
 */
public class ClickViewPager extends ViewPager {
	public boolean isCanScroll = true;

	public ClickViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClickViewPager(Context context) {
		super(context);
		init();
	}

	private void init() {
		setViewPagerScroller();
	}

	/**
	 * 使ViewPager的滚动相关字段可访问
	 */
	private void setViewPagerScroller() {
		try {
			// Both lookups go through reflection on ViewPager's private fields; if either field is
			// missing, the exception is caught and printed below, and construction still
			// completes.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			Field sIntField = ViewPager.class.getDeclaredField("sInterpolator");
			sIntField.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here lets child views still receive their own touch events.
		return false;
	}
}
