package com.brinevan.logistics.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 能感知软键盘弹出/收起的布局: 可见区域比根视图矮出 1/4 以上即认为键盘弹出。
 */
public class KeyboardLayout extends FrameLayout {
	private KeyboardLayoutListener mListener;
	private boolean mIsKeyboardActive = false;
	private int mKeyboardHeight = 0;

	public KeyboardLayout(Context context) {
		this(context, null);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				getWindowVisibleDisplayFrame(r);
				int screenHeight = getRootView().getHeight();
				int keyboardHeight = screenHeight - r.bottom;
				boolean active = screenHeight > 0 && keyboardHeight > screenHeight / 4;
				if (active != mIsKeyboardActive || (active && keyboardHeight != mKeyboardHeight)) {
					mIsKeyboardActive = active;
					mKeyboardHeight = active ? keyboardHeight : 0;
					if (mListener != null) {
						mListener.onKeyboardStateChanged(mIsKeyboardActive, mKeyboardHeight);
					}
				}
			}
		});
	}

	public void setKeyboardListener(KeyboardLayoutListener listener) {
		mListener = listener;
	}

	public boolean isKeyboardActive() {
		return mIsKeyboardActive;
	}

	public interface KeyboardLayoutListener {
		void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
	}
}
