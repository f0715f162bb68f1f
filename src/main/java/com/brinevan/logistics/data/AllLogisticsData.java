/*
 * Wraps a list of LogisticsData. getdistrict and setdistrict read and replace that same list, and
 * a null list or a position at or past its size gives a count of 0 or a null item.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class AllLogisticsData extends BaseData {

	private ArrayList<LogisticsData> data;

	public int getCount() {
		if (data == null) {
			return 0;
		}
		return data.size();
	}

	public LogisticsData getItem(int position) {
		if (data == null || position >= data.size()) {
			return null;
		}
		return data.get(position);
	}

	public ArrayList<LogisticsData> getdistrict() {
		return data;
	}

	public void setdistrict(ArrayList<LogisticsData> list) {
		this.data = list;
	}

}
