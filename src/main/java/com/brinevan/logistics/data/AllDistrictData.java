/*
 * Wraps a list of DistrictData. getCount and getItem treat a null list as empty, and getItem
 * returns null for a position at or past the size instead of throwing.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class AllDistrictData extends BaseData {

	private ArrayList<DistrictData> district;

	public int getCount() {
		if (district == null) {
			return 0;
		}
		return district.size();
	}

	public DistrictData getItem(int position) {
		if (district == null || position >= district.size()) {
			return null;
		}
		return district.get(position);
	}

	public ArrayList<DistrictData> getdistrict() {
		return district;
	}

	public void setdistrict(ArrayList<DistrictData> list) {
		this.district = list;
	}

}
