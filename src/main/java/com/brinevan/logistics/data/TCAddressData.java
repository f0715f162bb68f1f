/*
 * Wraps one list of DistrictData, reachable through the public field and through its getter and
 * setter, which share that field.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class TCAddressData extends BaseData {

	public ArrayList<DistrictData> getLineList() {
		return lineList;
	}
	public void setLineList(ArrayList<DistrictData> lineList) {
		this.lineList = lineList;
	}
	public ArrayList<DistrictData> lineList;
}
