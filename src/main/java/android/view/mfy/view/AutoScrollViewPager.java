/*
 * A ViewPager that advances one page every interval milliseconds and pauses while a finger is
 * down. Its private scroller is replaced by reflection with a FixedScroller, so page changes can
 * be slowed. Control runs startAutoScroll, then sendScrollMessage, then MyHandler, then
 * scrollOnce, and the handler sends the next message itself. In cycle mode, dragging past either
 * end jumps to the adapter's start page.
 */
package android.view.mfy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.mfy.adapter.MyPagerAdapter;
import android.view.mfy.scroller.FixedScroller;

import java.lang.reflect.Field;

/**
 * 自动滚动控件
 *
 */
public class AutoScrollViewPager extends ViewPager {
	
	// Scroller
	private Handler handler = null;
	private FixedScroller scroller = null;
	/**
	 * autoScrollFactor applies to the handler's page change. swipeScrollFactor stays set after it
	 * until the next ACTION_DOWN resets the factor to 1.0.
	 */
	private double autoScrollFactor = 7.0;
	 private double swipeScrollFactor = 7.0;

	// 定时时间
	private long interval = DEFAULT_INTERVAL;
	// 是否自动滚动
	private boolean isAutoScroll = true;
	// 是否因触摸而停止自动滚动
	private boolean isStopByTouch = false;

	public static final int DEFAULT_INTERVAL = 7000;

	public static final int SCROLL_WHAT = 0;

	public static final int SLIDE_BORDER_MODE_NONE = 0;
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private int slideBorderMode = SLIDE_BORDER_MODE_CYCLE;

	public AutoScrollViewPager(Context context) {
		super(context);
		init();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// Only MyPagerAdapter supplies a start page; any other adapter keeps ViewPager's default
		// item.
		if (adapter instanceof MyPagerAdapter) {
			int start = ((MyPagerAdapter) adapter).getStartPosition();
			setCurrentItem(start);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		handler = new MyHandler();
		setViewPagerScroller();
	}

	/**
	 * 利用反射，替换Scroller,实现速度控制
	 */
	private void setViewPagerScroller() {
		Field scrollerField;
		try {
			// Relies on ViewPager's private mScroller and static sInterpolator fields; if either
			// lookup fails, the stack trace is printed and ViewPager keeps its own scroller.
			scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			// Reuses ViewPager's interpolator, so only the duration changes, not the easing curve.
			scroller = new FixedScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动自动滚动
	 */
	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage(interval);
	}

	/**
	 * 启动自动滚动
	 * 
	 * @param delayTimeInMills
	 */
	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		sendScrollMessage(delayTimeInMills);
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isAutoScroll) {
				// Records that touch, not a caller, stopped scrolling, so ACTION_UP restarts it
				// only in that case, after a full interval.
				isStopByTouch = true;
				stopAutoScroll();
			}
			// Finger-driven scrolls run at normal speed.
			scroller.setScrollDurationFactor(1.0);
			break;
		case MotionEvent.ACTION_UP:
			if (isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
			break;
		}
		if (this.slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT || this.slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
			touchX = ev.getX();

			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = touchX;
			}
			int currentIndex = getCurrentItem();
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			// Border case: the first page while dragging right, or the last page while dragging
			// left.
			if ((currentIndex == 0 && downX <= touchX) || (currentIndex == count - 1 && downX >= touchX)) {
				if (this.slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
					// Leaves the parent free to intercept, so the drag can pass to it.
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					if (count > 1) {
						if (adapter instanceof MyPagerAdapter) {
							int start = ((MyPagerAdapter) adapter).getStartPosition();
							setCurrentItem(start, false);
						} else {
							// Mirrors the index, so with 5 pages 0 jumps to 4 and 4 jumps to 0.
							setCurrentItem(count - currentIndex - 1, false);
						}
					}
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return super.dispatchTouchEvent(ev);
			}
		}
		// Away from the borders, the parent may not steal the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * touchX is the x of the latest event and downX the x of the last ACTION_DOWN.
	 */
	private float touchX = 0;
	private float downX = 0;

	public void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int currentItem = getCurrentItem();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		if (count > 1) {
			// At the last page it jumps without animation; with 3 images, 12600 pages and current
			// 12599 it lands on 600.
			if (currentItem + 1 >= count) {
				if (adapter instanceof MyPagerAdapter) {
					int start = ((MyPagerAdapter) adapter).getStartPosition();
					setCurrentItem(start, false);
				} else {
					setCurrentItem(0, false);
				}
			} else {
				setCurrentItem(currentItem + 1, true);
			}
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCROLL_WHAT:
				// The auto factor is in effect while scrollOnce starts its page change, and it is
				// replaced right after.
				scroller.setScrollDurationFactor(autoScrollFactor);
				scrollOnce();
				scroller.setScrollDurationFactor(swipeScrollFactor);
				// Reschedules on every message, so scrolling continues until stopAutoScroll
				// removes the pending message.
				sendScrollMessage(interval);
				break;
			}
		}
	}

	private void sendScrollMessage(long delayTimeInMills) {
		/** remove messages before, keeps one message is running at most **/
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

};
