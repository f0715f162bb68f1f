package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Insurance companies.
 */
@SuppressWarnings("serial")
public class InsuranceListData extends BaseData {

	private ArrayList<companyList> companyList;

	public ArrayList<companyList> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(ArrayList<companyList> companyList) {
		this.companyList = companyList;
	}

	public static class companyList implements Serializable {

		private String companyId;
		private String companyName;

		public String getCompanyId() {
			return companyId;
		}

		public void setCompanyId(String companyId) {
			this.companyId = companyId;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
	}
}
