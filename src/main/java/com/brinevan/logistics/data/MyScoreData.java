/*
 * Holds one page of score entries with the paging strings page, size, pagenum and count. The
 * paging setters store "" for null or empty input and the getters return "" in the same case, so
 * those getters never return null. getCount and getItem give indexed access to the scores list.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class MyScoreData extends BaseData {

	private String page;
	private String size;
	private String pagenum;
	private String count;
	private ArrayList<MyScoreBean> scores;

	public String getPage() {
		if (TextUtils.isEmpty(page)) {
			return "";
		}
		return page;
	}

	public void setPage(String page) {
		if (TextUtils.isEmpty(page)) {
			this.page = "";
		} else {
			this.page = page;
		}
	}

	public String getSize() {
		if (TextUtils.isEmpty(size)) {
			return "";
		}
		return size;
	}

	public void setSize(String size) {
		if (TextUtils.isEmpty(size)) {
			this.size = "";
		} else {
			this.size = size;
		}
	}

	public String getPagenum() {
		if (TextUtils.isEmpty(pagenum)) {
			return "";
		}
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		if (TextUtils.isEmpty(pagenum)) {
			this.pagenum = "";
		} else {
			this.pagenum = pagenum;
		}
	}

	public void setCount(String count) {
		if (TextUtils.isEmpty(count)) {
			this.count = "";
		} else {
			this.count = count;
		}
	}

	/**
	 * Reports the list size, not the count string kept by setCount, which has no getter; a null
	 * list gives 0.
	 */
	public int getCount() {
		if (scores == null)
			return 0;
		return scores.size();
	}

	/**
	 * Null for a null list or a position at or past the end; a negative position reaches
	 * ArrayList.get and throws IndexOutOfBoundsException.
	 */
	public Object getItem(int position) {
		if (scores == null)
			return null;
		if (position < scores.size())
			return scores.get(position);
		return null;
	}

	public ArrayList<MyScoreBean> getScores() {
		return scores;
	}

	public void setScores(ArrayList<MyScoreBean> scores) {
		this.scores = scores;
	}

	/**
	 * Only getters, and nothing in this class assigns the four fields.
	 */
	public class MyScoreBean {
		private String id;
		private String type;
		private String score;
		private String createTime;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getScore() {
			return score;
		}

		public String getCreateTime() {
			return createTime;
		}

	}
}
