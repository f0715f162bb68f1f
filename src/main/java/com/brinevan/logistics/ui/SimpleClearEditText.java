package com.brinevan.logistics.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除功能的输入框：有文字时右侧显示清除图标，点击图标清空文字。
 */
public class SimpleClearEditText extends EditText {

	public SimpleClearEditText(Context context) {
		super(context);
	}

	public SimpleClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap on the right-hand drawable (the clear icon) empties the field.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int start = getWidth() - getTotalPaddingRight();
			if (event.getX() > start && event.getX() < getWidth() - getPaddingRight()) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
