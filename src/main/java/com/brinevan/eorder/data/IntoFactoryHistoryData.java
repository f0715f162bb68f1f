/*
 * Carries a list of past entry and exit records as one BaseData payload, each record being an
 * inner-class bean of String fields with getter/setter pairs. The record fields match the
 * identifier, status and time fields of IntoFactoryData's entries, except that the bill id is
 * spelled eBillId here. Nothing in the class parses, filters or orders the records.
 */
package com.brinevan.eorder.data;

import com.brinevan.logistics.data.BaseData;

import java.util.ArrayList;

public class IntoFactoryHistoryData extends BaseData{
	
	/**
	 * Null until set; the getter hands out this same list object rather than a copy.
	 */
	private ArrayList<enterOutRecordList> enterOutRecordList;

	public ArrayList<IntoFactoryHistoryData.enterOutRecordList> getEnterOutRecordList() {
		return enterOutRecordList;
	}

	public void setEnterOutRecordList(ArrayList<IntoFactoryHistoryData.enterOutRecordList> enterOutRecordList) {
		this.enterOutRecordList = enterOutRecordList;
	}

	/**
	 * Non-static inner class, so direct construction needs an enclosing IntoFactoryHistoryData;
	 * all fields start null and hold text exactly as set.
	 */
	public class enterOutRecordList{
		
		private String gateId;

		private String gateName;

		private String vehicleNum;

		private String productName;

		private String startEndDate;

		private String status;

		private String statusName;

		private String queueNo;

		private String nowTime;

		private String zxType;

		private String contacts;

		private String eBillId;

		/**
		 * Named geteBillId and seteBillId, so code copying values from IntoFactoryData's
		 * getEbillId must map the two explicitly.
		 */
		public String geteBillId() {
			return eBillId;
		}

		public void seteBillId(String eBillId) {
			this.eBillId = eBillId;
		}

		private String orderId;

		/**
		 * callTime stays a string; unlike the task record in IntoFactoryData there is no Date
		 * field beside it.
		 */
		private String callTime;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getZxType() {
			return zxType;
		}

		public void setZxType(String zxType) {
			this.zxType = zxType;
		}

		public String getContacts() {
			return contacts;
		}

		public void setContacts(String contacts) {
			this.contacts = contacts;
		}

		public String getGateId() {
			return gateId;
		}

		public void setGateId(String gateId) {
			this.gateId = gateId;
		}

		public String getGateName() {
			return gateName;
		}

		public void setGateName(String gateName) {
			this.gateName = gateName;
		}

		public String getVehicleNum() {
			return vehicleNum;
		}

		public void setVehicleNum(String vehicleNum) {
			this.vehicleNum = vehicleNum;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getStartEndDate() {
			return startEndDate;
		}

		public void setStartEndDate(String startEndDate) {
			this.startEndDate = startEndDate;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatusName() {
			return statusName;
		}

		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}

		public String getQueueNo() {
			return queueNo;
		}

		public void setQueueNo(String queueNo) {
			this.queueNo = queueNo;
		}

		public String getCallTime() {
			return callTime;
		}

		public void setCallTime(String callTime) {
			this.callTime = callTime;
		}

		public String getNowTime() {
			return nowTime;
		}

		public void setNowTime(String nowTime) {
			this.nowTime = nowTime;
		}
	}
}
