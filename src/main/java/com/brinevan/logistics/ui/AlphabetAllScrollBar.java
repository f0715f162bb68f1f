package com.brinevan.logistics.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母条：竖排画出各项，按下或滑动时在提示框里显示所按的项，并告诉监听者
 */
public class AlphabetAllScrollBar extends View {

	/** 热门城市 */
	public static final String RE = "热";
	/** 历史城市 */
	public static final String LE = "历";

	private String[] mAlphabet = {RE, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private OnTouchBarListener mListener;
	private TextView mTextView;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AlphabetAllScrollBar(Context context) {
		super(context);
	}

	public AlphabetAllScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphabetAllScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMAlphabet(String[] alphabet) {
		this.mAlphabet = alphabet;
		invalidate();
	}

	public void setOnTouchBarListener(OnTouchBarListener listener) {
		this.mListener = listener;
	}

	public void setTextView(TextView textView) {
		this.mTextView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAlphabet.length == 0) {
			return;
		}
		float itemHeight = (float) getHeight() / mAlphabet.length;
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < mAlphabet.length; i++) {
			canvas.drawText(mAlphabet[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mTextView != null) {
				mTextView.setVisibility(View.GONE);
			}
			return true;
		}
		if (getHeight() <= 0 || mAlphabet.length == 0) {
			return true;
		}
		int index = (int) (event.getY() / getHeight() * mAlphabet.length);
		if (index < 0) {
			index = 0;
		} else if (index >= mAlphabet.length) {
			index = mAlphabet.length - 1;
		}
		String letter = mAlphabet[index];
		if (mTextView != null) {
			mTextView.setText(letter);
			mTextView.setVisibility(View.VISIBLE);
		}
		if (mListener != null) {
			mListener.onTouch(letter);
		}
		return true;
	}

	public interface OnTouchBarListener {
		void onTouch(String letter);
	}
}
