package com.brinevan.logistics.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells a list's scroll direction: onScrollUp when the content moves up (the finger goes up),
 * onScrollDown when it moves down. Compares the first visible row and its top with the last call.
 */
public abstract class AbsListViewScrollDetector implements AbsListView.OnScrollListener {

	private int mLastScrollY;
	private int mPreviousFirstVisibleItem;

	public abstract void onScrollUp();

	public abstract void onScrollDown();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount == 0 || view.getChildCount() == 0) {
			return;
		}
		View first = view.getChildAt(0);
		int top = first == null ? 0 : first.getTop();
		if (firstVisibleItem == mPreviousFirstVisibleItem) {
			if (top < mLastScrollY) {
				onScrollUp();
			} else if (top > mLastScrollY) {
				onScrollDown();
			}
		} else if (firstVisibleItem > mPreviousFirstVisibleItem) {
			onScrollUp();
		} else {
			onScrollDown();
		}
		mLastScrollY = top;
		mPreviousFirstVisibleItem = firstVisibleItem;
	}

}
