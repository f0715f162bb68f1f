/*
 * Draws a round button: a filled circle, an optional spinning arc, centred bold text, then the
 * ImageView's own image on top. onSizeChanged sets the centre and ring radius that drawing and
 * hit-testing read, while init and setColor configure the paints. Two ObjectAnimators drive float
 * properties by name through setters that store the value and call invalidate, so each animation
 * frame redraws. A touch that starts outside the circle is rejected, and move events never reach
 * ImageView's handling.
 */
package com.brinevan.driver.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dorvatra.driversec.activity.R;

public class CircleButton extends ImageView {

	private Paint circlePaint;
	private int centerX;
	private int centerY;
	private int pressedColor;
	private Paint focusPaint;
	private int pressedRingRadius;
	private int pressedRingWidth;
	private ObjectAnimator pressedAnimator;
	private float animationProgress;
	private int outerRadius;
	private int defaultColor = 0;
	private boolean isDraw = false;
	private boolean blnPress = false;
	private static final int ANIMATION_TIME_ID = android.R.integer.config_shortAnimTime;
	private static final int DEFAULT_PRESSED_RING_WIDTH_DIP = 4;
	/**
	 * Alpha out of 255 that setColor forces on both paints, so the fill is translucent whatever
	 * alpha the given colour had.
	 */
	private final static int PRESSED_RING_ALPHA = 70;
	private final static int PRESSED_COLOR_LIGHTUP = 10;

	private float textSize = 10;
	private int textColor;
	private String text;
	private Paint textPaint = new Paint();
	private ObjectAnimator rollAnimator;
	private float animationRoll = 0f;

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int width = getWidth();
		int height = getHeight();
		Rect r = null;
		// Only the first character's bounds are measured; half their height later shrinks the
		// arc's oval so the arc clears the text.
		if (text != null && !"".equals(text.trim())) {
			r = new Rect();
			textPaint.getTextBounds(text, 0, 1, r);
		}

		// The radius is half the width, not outerRadius, so a view wider than it is tall draws a
		// circle sized by its width.
		canvas.drawCircle(centerX, centerY, width / 2, circlePaint);

		if (doRoll) {
			// The oval is computed on the first rolling frame and then kept, spanning 40% of each
			// half-dimension around the centre; for a 100x100 view with text 12 px high, offset 6
			// gives left 50-20+6=36 and right 70-6=64.
			if (oval == null) {
				float offset = 0;
				if (r != null) {
					offset = r.height();
					offset = offset * 0.5f;
				}
				oval = new RectF();
				oval.left = (width / 2) - (width / 2) * 0.4f + offset;
				oval.top = (height / 2) - (height / 2) * 0.4f + offset;
				oval.right = (width / 2) + (width / 2) * 0.4f - offset;
				oval.bottom = (height / 2) + (height / 2) * 0.4f - offset;
			}

			// rollPaint is created only by setRollAnimator. startRoll grows by the current
			// animationRoll after each frame, so the start angle accumulates until the roll ends
			// and resets it.
			canvas.drawArc(
					oval,
					startRoll,
					startRoll + animationRoll, false,
					rollPaint);// 绘制圆弧
			startRoll = startRoll + animationRoll;
		}

		if (text != null && !"".equals(text.trim())) {
			float textLeft = width / 2
					- (textPaint.measureText(text) / 2);
			// Ascent is negative, so subtracting half of descent plus ascent moves the baseline
			// down and centres the glyphs vertically.
			float textTop = height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2);
			canvas.drawText(text, textLeft,
					textTop, textPaint);
		}
		// Calling super last paints the image over the circle, arc and text.
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		centerX = w / 2;
		centerY = h / 2;
		// Example: w=100 and h=80 give outerRadius 40; with an 8 px ring width the pressed ring
		// radius is 40-8-4=28.
		outerRadius = Math.min(w, h) / 2;
		pressedRingRadius = outerRadius - pressedRingWidth - pressedRingWidth / 2;
	}

	public float getAnimationProgress() {
		return animationProgress;
	}

	/**
	 * pressedAnimator finds this setter by the name "animationProgress", so renaming it stops that
	 * animation from updating the view.
	 */
	public void setAnimationProgress(float animationProgress) {
		this.animationProgress = animationProgress;
		invalidate();
	}

	public void setColor(int color) {
		defaultColor = color;
		pressedColor = getHighlightColor(color, PRESSED_COLOR_LIGHTUP);
		circlePaint.setColor(defaultColor);
		// setAlpha after setColor replaces the colour's own alpha with 70.
		circlePaint.setAlpha(PRESSED_RING_ALPHA);
		focusPaint.setColor(defaultColor);
		focusPaint.setAlpha(PRESSED_RING_ALPHA);
		invalidate();
	}

	private void hidePressedRing() {
		pressedAnimator.setFloatValues(pressedRingWidth, 0);
		pressedAnimator.start();
	}

	private void showPressedRing() {
		// Starting from the current progress lets a ring stopped partway while hiding grow again
		// from where it was.
		pressedAnimator.setFloatValues(animationProgress, pressedRingWidth);
		pressedAnimator.start();
	}

	public CircleButton(Context context) {
		super(context);
		init(context, null);
	}

	public CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private Paint rollPaint = null;
	private float startRoll = 0f;
	private boolean canRoll = false;
	private boolean doRoll = false;

	private void init(Context context, AttributeSet attrs) {
		setFocusable(true);
		setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		setClickable(true);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.FILL);
		focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		focusPaint.setStyle(Paint.Style.STROKE);
		pressedRingWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PRESSED_RING_WIDTH_DIP,
				getResources().getDisplayMetrics());
		// This local is separate from the field; setColor below copies it into the field. Without
		// attributes it stays 0, fully transparent, and textColor stays 0 as well.
		int defaultColor = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.CircleButton);
			// Indices 0 to 4 must follow the attribute order in the CircleButton styleable; the
			// text colour falls back to the background colour.
			defaultColor = a.getColor(0, 0x00000000);
			pressedRingWidth = (int) a.getDimension(1, pressedRingWidth);
			textColor = a.getColor(3, defaultColor);
			text = a.getString(2);
			textSize = a.getDimension(4, textSize);
			a.recycle();
		}
		this.textPaint.setColor(textColor);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextSize(textSize);
		this.textPaint.setFakeBoldText(true);
		setColor(defaultColor);
		// The property name must match setAnimationRoll; each run sweeps 0 to 360 over 1000 ms.
		rollAnimator = ObjectAnimator.ofFloat(this, "animationRoll",
				0, 360);
		rollAnimator.setDuration(1000);

		rollAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				doRoll = true;

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				startRoll = 0f;
				doRoll = false;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		focusPaint.setStrokeWidth(pressedRingWidth);
		int animationTime = getResources().getInteger(ANIMATION_TIME_ID);
		// Start and end are equal here; showPressedRing and hidePressedRing set the real range
		// before each start.
		pressedAnimator = ObjectAnimator.ofFloat(this, "animationProgress",
				animationProgress, animationProgress);
		pressedAnimator.setDuration(animationTime);
		pressedAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// isDraw is cleared only when the animation ends while blnPress is false.
				if (!blnPress) {
					isDraw = false;
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	public void setRollAnimator(int color_, int style_) {
		canRoll = true;
		rollPaint = new Paint();
		rollPaint.setAntiAlias(true);// 设置画笔的锯齿效果
		rollPaint.setColor(color_);
		rollPaint.setStrokeWidth(3.0f);
		rollPaint.setStyle(Paint.Style.STROKE);
	}

	private RectF oval = null;

	public float getAnimationRoll() {
		return this.animationRoll;
	}

	public void setAnimationRoll(float roll_) {
		this.animationRoll = roll_;
		invalidate();
	}

	private void rollPress() {
		// Calls made while a roll is already running are ignored, so a roll is never restarted
		// midway.
		if (!rollAnimator.isStarted()) {
			rollAnimator.start();
		}
	}

	/**
	 * 将红、绿、蓝各分量加上给定值（最大255），透明度不变
	 */
	private int getHighlightColor(int color, int amount) {
		// Example: argb(255, 100, 250, 30) with amount 10 gives argb(255, 110, 255, 40).
		return Color.argb(Math.min(255, Color.alpha(color)),
				Math.min(255, Color.red(color) + amount),
				Math.min(255, Color.green(color) + amount),
				Math.min(255, Color.blue(color) + amount));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 当屏幕检测到DOWN时
			boolean ret = isInTouchArea((int) event.getX(),
					(int) event.getY(), this.getWidth(), this.getHeight());
			if (ret) {
				// Returning false on DOWN outside the circle means this view receives no further
				// events of that gesture.
				return super.onTouchEvent(event);
			} else {
				return false;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are reported as unhandled and never reach ImageView's own handling.
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 判断是否在圆形按钮之内
	 */
	private boolean isInTouchArea(int leftX, int topY, int width, int height) {
		double distanceSquare = Math.pow(leftX - centerX, 2)
				+ Math.pow(topY - centerY, 2);
		// The radius is centerX minus the left padding, compared as a square to avoid a square
		// root; with centerX 50 and padding 10, a touch at (95, 50) gives 2025 > 1600 and counts
		// as outside.
		if (distanceSquare > Math.pow(centerX - this.getPaddingLeft(), 2)) {
			return false;
		} else {
			return true;
		}
	}
}
