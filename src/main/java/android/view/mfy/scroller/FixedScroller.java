/*
 * A Scroller whose timed scrolls last scrollFactor times the requested duration; the factor is 1.0
 * until setScrollDurationFactor changes it. The four-argument startScroll goes to Scroller
 * unscaled, with its default duration.
 */
package android.view.mfy.scroller;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚动器
 *
 */
public class FixedScroller extends Scroller {

	private double scrollFactor = 1.0;
	
	public FixedScroller(Context context) {
		super(context);
	}

	public FixedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScrollDurationFactor(double scrollFactor) {
		this.scrollFactor = scrollFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// With a 250 ms request and factor 7.0 the scroll lasts 1750 ms; the int cast truncates
		// any fraction.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy);
	}
}
