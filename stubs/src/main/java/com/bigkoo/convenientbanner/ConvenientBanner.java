// Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (banner view, library 2.0.5): a ViewPager showing one
// page per data item, the pages made by a holder from the holder creator given to setPages, with
// a row of indicator dots at the bottom, optional turning to the next page every few seconds
// (back to the first after the last) and a click listener told the page's position.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> indicators = new ArrayList<ImageView>();
	private int[] indicatorIds;
	private List<T> data = new ArrayList<T>();
	private CBViewHolderCreator holderCreator;
	private OnItemClickListener onItemClickListener;
	private Handler handler = new Handler(Looper.getMainLooper());
	private long turningTime;
	private boolean turning;

	private Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			if (turning && data.size() > 0) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
				handler.postDelayed(this, turningTime);
			}
		}
	};

	public ConvenientBanner(Context context) {
		super(context);
		init(context);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		addView(indicatorLayout, lp);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicators(position);
			}
		});
	}

	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
		this.holderCreator = holderCreator;
		this.data = data;
		viewPager.setAdapter(new BannerAdapter());
		if (indicatorIds != null) {
			setPageIndicator(indicatorIds);
		}
		return this;
	}

	// ids: {drawable of the other pages' dot, drawable of the current page's dot}
	public ConvenientBanner setPageIndicator(int[] ids) {
		indicatorIds = ids;
		indicatorLayout.removeAllViews();
		indicators.clear();
		for (int i = 0; i < data.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 0);
			indicators.add(dot);
			indicatorLayout.addView(dot);
		}
		updateIndicators(viewPager.getCurrentItem());
		return this;
	}

	public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		return this;
	}

	public ConvenientBanner startTurning(long turningTime) {
		stopTurning();
		this.turningTime = turningTime;
		turning = true;
		handler.postDelayed(turnTask, turningTime);
		return this;
	}

	public void stopTurning() {
		turning = false;
		handler.removeCallbacks(turnTask);
	}

	private void updateIndicators(int position) {
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setImageResource(i == position ? indicatorIds[1] : indicatorIds[0]);
		}
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Holder<T> holder = (Holder<T>) holderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, data.get(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
