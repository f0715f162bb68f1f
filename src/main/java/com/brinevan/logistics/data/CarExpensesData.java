package com.brinevan.logistics.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Vehicle expenses (getCostList): the total, the page count and one page of costs.
 */
@SuppressWarnings("serial")
public class CarExpensesData extends BaseData {

	private String allAmount;
	private String pagenum;
	private ArrayList<costList> costList;

	public String getAllAmount() {
		return allAmount;
	}

	public void setAllAmount(String allAmount) {
		this.allAmount = allAmount;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public ArrayList<costList> getCostList() {
		return costList;
	}

	public void setCostList(ArrayList<costList> costList) {
		this.costList = costList;
	}

	public static class costList implements Serializable {

		private String costId;
		private String costName;
		private String costTime;
		private String costMoney;
		private String remark;
		private ArrayList<CostPic> costPicList;

		public String getCostId() {
			return costId;
		}

		public void setCostId(String costId) {
			this.costId = costId;
		}

		public String getCostName() {
			return costName;
		}

		public void setCostName(String costName) {
			this.costName = costName;
		}

		public String getCostTime() {
			return costTime;
		}

		public void setCostTime(String costTime) {
			this.costTime = costTime;
		}

		public String getCostMoney() {
			return costMoney;
		}

		public void setCostMoney(String costMoney) {
			this.costMoney = costMoney;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public ArrayList<CostPic> getCostPicList() {
			return costPicList;
		}

		public void setCostPicList(ArrayList<CostPic> costPicList) {
			this.costPicList = costPicList;
		}

	}

	public static class CostPic implements Serializable {

		private String minPicPath;
		private String maxPicPath;

		public String getMinPicPath() {
			return minPicPath;
		}

		public void setMinPicPath(String minPicPath) {
			this.minPicPath = minPicPath;
		}

		public String getMaxPicPath() {
			return maxPicPath;
		}

		public void setMaxPicPath(String maxPicPath) {
			this.maxPicPath = maxPicPath;
		}

	}
}
