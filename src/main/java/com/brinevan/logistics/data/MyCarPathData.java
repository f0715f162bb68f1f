package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * A driver's usual routes, one lineData per route.
 */
public class MyCarPathData extends BaseData {

	private ArrayList<lineData> lineList;

	public int getCount() {
		if (lineList == null) {
			return 0;
		}
		return lineList.size();
	}

	/**
	 * Null when there is no list or the position is past its end.
	 */
	public Object getItem(int position) {
		if (lineList == null || position >= lineList.size()) {
			return null;
		}
		return lineList.get(position);
	}

	public ArrayList<lineData> getLineList() {
		return lineList;
	}

	public void setLineList(ArrayList<lineData> lineList) {
		this.lineList = lineList;
	}
}
