/*
 * Holds a list of appointment records, each a flat set of string fields such as customer name,
 * route endpoints, product, weights, price and status, reached through plain getters and setters.
 * The outer class adds only that list to what it inherits from BaseData. The list stays null until
 * setAppointList is called, so callers must check it before iterating.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class MyAppointmentData extends BaseData {

	/**
	 * Element type is the inner class of the same name as this field; since that class is not
	 * static, each element belongs to an enclosing MyAppointmentData instance.
	 */
	private ArrayList<appointList> appointList;
	

	public ArrayList<appointList> getAppointList() {
		return appointList;
	}

	/**
	 * Stores the given reference as is, so later changes to the caller's list show through
	 * getAppointList.
	 */
	public void setAppointList(ArrayList<appointList> appointList) {
		this.appointList = appointList;
	}

	/**
	 * Every field, including numeric-looking ones like price, weight and appointWeight, is kept as
	 * the string it was set to, with no parsing or validation, so conversion is left to the
	 * caller.
	 */
	public class appointList {
        private String custName;
        private String concatMobile;
        private String appointOrderId;
        private String vehicleNumber;
		private String appointId;
		private String startAddr;
		private String endAddr;
		private String product;
		private String weight;
		private String orderDate;
        private String otherFeeInfo;
        private String price;
        private String appointWeight;
        private String status;
		
		public String getCustName() {
			return custName;
		}
		public void setCustName(String custName) {
			this.custName = custName;
		}
		public String getConcatMobile() {
			return concatMobile;
		}
		public void setConcatMobile(String concatMobile) {
			this.concatMobile = concatMobile;
		}
		public String getAppointOrderId() {
			return appointOrderId;
		}
		public void setAppointOrderId(String appointOrderId) {
			this.appointOrderId = appointOrderId;
		}
		public String getVehicleNumber() {
			return vehicleNumber;
		}
		public void setVehicleNumber(String vehicleNumber) {
			this.vehicleNumber = vehicleNumber;
		}
		public String getAppointId() {
			return appointId;
		}
		public void setAppointId(String appointId) {
			this.appointId = appointId;
		}
		public String getStartAddr() {
			return startAddr;
		}
		public void setStartAddr(String startAddr) {
			this.startAddr = startAddr;
		}
		public String getEndAddr() {
			return endAddr;
		}
		public void setEndAddr(String endAddr) {
			this.endAddr = endAddr;
		}
		public String getProduct() {
			return product;
		}
		public void setProduct(String product) {
			this.product = product;
		}
		public String getWeight() {
			return weight;
		}
		public void setWeight(String weight) {
			this.weight = weight;
		}
		public String getOrderDate() {
			return orderDate;
		}
		public void setOrderDate(String orderDate) {
			this.orderDate = orderDate;
		}
		
		public String getOtherFeeInfo() {
			return otherFeeInfo;
		}
		public void setOtherFeeInfo(String otherFeeInfo) {
			this.otherFeeInfo = otherFeeInfo;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getAppointWeight() {
			return appointWeight;
		}
		public void setAppointWeight(String appointWeight) {
			this.appointWeight = appointWeight;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
	}
	
}
