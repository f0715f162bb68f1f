package com.brinevan.logistics.ui;

/**
 * 可在 PullToRefreshLayout 中下拉刷新、上拉加载的内容视图。
 */
public interface Pullable {

	/** 内容已在顶部，可以下拉 */
	boolean canPullDown();

	/** 内容已到底部，可以上拉 */
	boolean canPullUp();
}
