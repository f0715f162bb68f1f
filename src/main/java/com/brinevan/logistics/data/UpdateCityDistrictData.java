package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * District changes since a version. flag "1" means there are changes; maxId is the version to
 * store afterwards. Each row carries a district and its changeType: "A" add, "U" update, "D"
 * delete.
 */
public class UpdateCityDistrictData extends BaseData {

	private String flag;
	private String maxId;
	private ArrayList<ListData> data;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMaxId() {
		return maxId;
	}

	public void setMaxId(String maxId) {
		this.maxId = maxId;
	}

	public ArrayList<ListData> getData() {
		return data;
	}

	public void setData(ArrayList<ListData> data) {
		this.data = data;
	}

	public class ListData {
		private String changeType;
		private DistrictData district;

		public String getChangeType() {
			return changeType;
		}

		public void setChangeType(String changeType) {
			this.changeType = changeType;
		}

		public DistrictData getDistrict() {
			return district;
		}

		public void setDistrict(DistrictData district) {
			this.district = district;
		}
	}
}
