package com.brinevan.logistics.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：在顶部下拉松手后调 onRefresh，在底部上拉（或点底部的"加载更多"）调 onLoadMore
 */
public class XListView extends ListView {

	/** 拉动多少像素才触发 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener mListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private boolean mPullLoadEnable = true;
	private boolean mRefreshing;
	private boolean mLoading;
	private float mDownY = -1;
	private String mRefreshTime = "";

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(pad, pad, pad, pad);
		mHeaderView.setVisibility(View.GONE);
		addHeaderView(mHeaderView, null, false);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(pad, pad, pad, pad);
		mFooterView.setText("加载更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 隐藏底部的"加载更多" */
	public void hideFoot() {
		mFooterView.setVisibility(View.GONE);
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterView.setText("加载更多");
	}

	private void startRefresh() {
		if (mRefreshing || mListener == null)
			return;
		mRefreshing = true;
		mHeaderView.setText("正在刷新..." + (mRefreshTime.length() > 0 ? "\n上次更新：" + mRefreshTime : ""));
		mHeaderView.setVisibility(View.VISIBLE);
		mListener.onRefresh();
	}

	private void startLoadMore() {
		if (mLoading || !mPullLoadEnable || mListener == null)
			return;
		mLoading = true;
		mFooterView.setVisibility(View.VISIBLE);
		mFooterView.setText("正在加载...");
		mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDownY >= 0) {
				float dy = ev.getRawY() - mDownY;
				if (dy > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
					startRefresh();
				} else if (dy < -PULL_DISTANCE && getLastVisiblePosition() >= getCount() - 1) {
					startLoadMore();
				}
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
