package com.brinevan.logistics.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 下拉刷新、上拉加载的容器。内容视图（实现 Pullable）在顶部下拉超过阈值时进入 REFRESHING 并回调
 * onRefresh，在底部上拉超过阈值时进入 LOADING 并回调 onLoadMore；调用 refreshFinish 结束。
 */
public class PullToRefreshLayout extends RelativeLayout {

	public static final int INIT = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int RELEASE_TO_LOAD = 3;
	public static final int LOADING = 4;

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/** 当前状态 */
	public int state = INIT;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private float downY;
	private float pullDistance;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	private Pullable pullableView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof Pullable) {
				return (Pullable) child;
			}
		}
		return null;
	}

	private float threshold() {
		return 60 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING || state == LOADING) {
				break;
			}
			Pullable pullable = pullableView();
			pullDistance = ev.getY() - downY;
			if (pullable != null && pullDistance > threshold() && pullable.canPullDown()) {
				state = RELEASE_TO_REFRESH;
			} else if (pullable != null && -pullDistance > threshold() && pullable.canPullUp()) {
				state = RELEASE_TO_LOAD;
			} else {
				state = INIT;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				state = LOADING;
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 结束刷新或加载。
	 *
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void refreshFinish(int refreshResult) {
		state = INIT;
	}
}
