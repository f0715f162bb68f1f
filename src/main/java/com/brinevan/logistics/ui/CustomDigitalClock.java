/*
 * A countdown view built on DigitalClock. The caller passes an end timestamp and a rest-time value
 * to setEndTime and registers a ClockListener. Attaching the view to a window starts a Handler
 * ticker that fires on each whole uptime second. Each tick recomputes the remaining whole seconds,
 * renders them through dealTime, and reports the near-end and end events to the listener.
 * Detaching stops the ticker and unregisters the settings observer.
 */
package com.brinevan.logistics.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.LogisticsSteel;

import java.util.Calendar;

public class CustomDigitalClock extends DigitalClock {

	private static final String TAG = "CustomDigitalClock";

	private static final boolean DEBUG = (LogisticsSteel.GLOBAL_DEBUG & true);

	Calendar mCalendar;
	private final static String m12 = "h:mm aa";
	private final static String m24 = "k:mm";
	private FormatChangeObserver mFormatChangeObserver;
	private Handler mHandler;
	private Runnable mTicker;
	private boolean mTickerStopped;
	private String mFormat;
	/**
	 * Epoch milliseconds, compared against System.currentTimeMillis on each tick.
	 */
	private long endTime;
	public Context mContext;
	/**
	 * Static, so every instance writes the same value; it holds whole seconds left, as computed by
	 * the most recent tick of any clock.
	 */
	public static long distanceTime;

	public CustomDigitalClock(Context context) {
		super(context);

		mContext=context;
		initClock(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext=context;
		initClock(context);
	}

	private void initClock(Context context) {

		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		mFormatChangeObserver = new FormatChangeObserver();

		setFormat();
	}

	@Override
	protected void onAttachedToWindow() {
		mTickerStopped = false;
		super.onAttachedToWindow();
		// Reacts to any change under Settings.System; onDetachedFromWindow unregisters it.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		try {
			mHandler = new Handler();
			/**
			 * requests a tick on the next hard-second boundary
			 */
			mTicker = new Runnable() {
				public void run() {
					if (mTickerStopped)
						return;

					long now =System.currentTimeMillis();
					
					distanceTime=endTime-now;
					// Integer division truncates, e.g. 90,500 ms left becomes 90 s.
					distanceTime=distanceTime/1000;

					// The ticker dereferences the listener without a null check, so
					// setClockListener must be called before the view attaches. This fires when
					// distanceTime equals mRestTime - 2, e.g. at 58 when mRestTime is 60.
					if (distanceTime==mRestTime-2) {
						mClockListener.remainOneSeconds();
					}
					if (distanceTime == 0) {
						setText("0:00:00:00");
						setTextColor(Color.parseColor("#FFFFFF"));
						mClockListener.timeEnd();
						// This stops the ticker early; the tick below is still posted once and
						// then returns early.
						onDetachedFromWindow();
					} else if(distanceTime<0){
						// The same handling as zero: the display shows zeros and the timer stops.
						setText("0:00:00:00");
						setTextColor(Color.parseColor("#FFFFFF"));
						mClockListener.timeEnd();
						onDetachedFromWindow();
					} else {
						setText(dealTime(distanceTime, mContext));
					}
					invalidate();

					long uptime = SystemClock.uptimeMillis();
					// Rounds up to the next whole second of uptime, e.g. 12,345 becomes 13,000, so
					// ticks stay aligned rather than drifting.
					long nextTick = uptime + (1000 - uptime % 1000);
					mHandler.postAtTime(mTicker, nextTick);

				}
			};
			// The first tick runs synchronously, so the text is filled in as soon as the view
			// attaches.
			mTicker.run();
		} catch (Exception e) {
		}
	}

	public static Spanned dealTime(long myDate,Context context) {
		StringBuffer sb = new StringBuffer();
		// 天 小时 分钟 秒
		long days = myDate / (60 * 60 * 24);
		long hours = (myDate % (60 * 60 * 24)) / (60 * 60);
		long minutes = (myDate % (60 * 60)) / (60);
		long miao = (myDate % (60));
		String dayStr = String.valueOf(days);
		String hoursStr = String.valueOf(hours);
		String minutesStr = String.valueOf(minutes);
		String miaoStr = String.valueOf(miao);
		hoursStr=timeStrFormat(hoursStr);
		minutesStr=timeStrFormat(minutesStr);
		miaoStr=timeStrFormat(miaoStr);
		if (days < 1) {
			if (hours < 1) {
				sb.append(minutesStr);
				sb.append(":");
				sb.append(miaoStr);
				sb.append("");
			}else {
				sb.append(hoursStr);
				sb.append(":");
				sb.append(minutesStr);
				sb.append(":");
				sb.append(miaoStr);
				sb.append("");
			}
		} else {
			sb.append(dayStr);
			sb.append(":");
			sb.append(hoursStr);
			sb.append(":");
			sb.append(minutesStr);
			sb.append(":");
			sb.append(miaoStr);
			sb.append("");
		}
		Spanned sp = Html.fromHtml(sb.toString());
		// Each call adds a span to the same Spannable, so the result carries white colour on
		// characters 0 to 3. The shortest output, "mm:ss", still has five characters.
		Spanned x=CustomDigitalClock.changeColor(context,sp, 0);
		x=CustomDigitalClock.changeColor(context,sp, 1);	
		x=CustomDigitalClock.changeColor(context,sp, 2);	
		x=CustomDigitalClock.changeColor(context,sp, 3);	
		return x;
	}

	public static Spanned changeColor(Context context,Spanned sp, int mode) {
		// mode is a character index; -1 skips colouring. The cast relies on Html.fromHtml
		// returning a mutable Spannable.
		if (mode != -1) {
			Spannable word = (Spannable) sp;
			word.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white_general)), mode, mode + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}

	private static String timeStrFormat(String timeStr) {
		// Pads a single digit to two characters, e.g. "5" becomes "05"; longer strings pass
		// through unchanged.
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" + timeStr;
			break;
		default:
			break;
		}
		return timeStr;
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mTickerStopped = true;
		if (mHandler != null) {
			mHandler.removeCallbacks(mTicker);
		}
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}

	/**
	 * 
	 * @Description:(设置结束时间和剩余时间)
	 */
	public void setEndTime(long etime,long stime) {
		// etime is epoch milliseconds; stime is in seconds, because it is compared with the
		// per-second distanceTime.
		endTime=etime;	
		mRestTime=stime;
	}

	private long mRestTime;
	/**
	 * 是否为24小时制
	 */
	private boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}
	/**
	 * 设置时钟格式
	 */
	private void setFormat() {
		if (get24HourMode()) {
			mFormat = m24;
		} else {
			mFormat = m12;
		}
	}

	private class FormatChangeObserver extends ContentObserver {

		public FormatChangeObserver() {
			// The observer's Handler is bound to the thread that constructs the view.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}

	public void setClockListener(ClockListener listener) {
		mClockListener = listener;
	}

	private ClockListener mClockListener;

	public interface ClockListener {

		public void remainOneSeconds();

		public void timeEnd();
	}

}
