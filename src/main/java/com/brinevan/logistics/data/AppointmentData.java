package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * Open appointments and grab plans in one list. type "10" is an appointment and "20" a grab plan,
 * whose appointId is the plan id. isSuccess "1" allows grabbing and infoIsFull "1" means the
 * identification is complete. orderDate is "yyyy-MM-dd".
 */
public class AppointmentData extends BaseData {

	private String isSuccess;
	private String infoIsFull;
	private ArrayList<appointList> appointList;

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getInfoIsFull() {
		return infoIsFull;
	}

	public void setInfoIsFull(String infoIsFull) {
		this.infoIsFull = infoIsFull;
	}

	public ArrayList<appointList> getAppointList() {
		return appointList;
	}

	public void setAppointList(ArrayList<appointList> appointList) {
		this.appointList = appointList;
	}

	/**
	 * Non-static, so callers build one as outer.new appointList(). The type shares its name with
	 * the field.
	 */
	public class appointList {
		private String appointId;
		private String type;
		private String custName;
		private String address;
		private String product;
		private String price;
		private String weight;
		private String lassWeight;
		private String lassPercentage;
		private String orderDate;
		private String resultSign;

		public String getAppointId() {
			return appointId;
		}

		public void setAppointId(String appointId) {
			this.appointId = appointId;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getCustName() {
			return custName;
		}

		public void setCustName(String custName) {
			this.custName = custName;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getProduct() {
			return product;
		}

		public void setProduct(String product) {
			this.product = product;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getWeight() {
			return weight;
		}

		public void setWeight(String weight) {
			this.weight = weight;
		}

		public String getLassWeight() {
			return lassWeight;
		}

		public void setLassWeight(String lassWeight) {
			this.lassWeight = lassWeight;
		}

		public String getLassPercentage() {
			return lassPercentage;
		}

		public void setLassPercentage(String lassPercentage) {
			this.lassPercentage = lassPercentage;
		}

		public String getOrderDate() {
			return orderDate;
		}

		public void setOrderDate(String orderDate) {
			this.orderDate = orderDate;
		}

		public String getResultSign() {
			return resultSign;
		}

		public void setResultSign(String resultSign) {
			this.resultSign = resultSign;
		}
	}
}
