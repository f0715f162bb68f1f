package com.brinevan.logistics.data;

import java.util.List;

/**
 * Return-trip grab plans. isSuccess "1" allows grabbing, infoIsFull "1" means the identification
 * is complete, and a non-empty tbUrl asks for an update check. Quantities are counted in cars.
 */
public class GrabOrderGobackData extends BaseData {

	private String isSuccess;
	private String tbUrl;
	private String infoIsFull;
	private List<waybillList> planList;

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getTbUrl() {
		return tbUrl;
	}

	public void setTbUrl(String tbUrl) {
		this.tbUrl = tbUrl;
	}

	public String getInfoIsFull() {
		return infoIsFull;
	}

	public void setInfoIsFull(String infoIsFull) {
		this.infoIsFull = infoIsFull;
	}

	public List<waybillList> getPlanList() {
		return planList;
	}

	public void setPlanList(List<waybillList> planList) {
		this.planList = planList;
	}

	public class waybillList {
		private String planId;
		private String address;
		private String time;
		private String price;
		private String product;
		private String allCars;
		private String leftCars;
		private String leftProportion;
		private String resultSign;

		public String getPlanId() {
			return planId;
		}

		public void setPlanId(String planId) {
			this.planId = planId;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getProduct() {
			return product;
		}

		public void setProduct(String product) {
			this.product = product;
		}

		public String getAllCars() {
			return allCars;
		}

		public void setAllCars(String allCars) {
			this.allCars = allCars;
		}

		public String getLeftCars() {
			return leftCars;
		}

		public void setLeftCars(String leftCars) {
			this.leftCars = leftCars;
		}

		public String getLeftProportion() {
			return leftProportion;
		}

		public void setLeftProportion(String leftProportion) {
			this.leftProportion = leftProportion;
		}

		public String getResultSign() {
			return resultSign;
		}

		public void setResultSign(String resultSign) {
			this.resultSign = resultSign;
		}
	}
}
