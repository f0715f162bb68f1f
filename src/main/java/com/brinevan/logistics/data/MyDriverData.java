/*
 * Holds a list of driver records and one string canWithdrawFlag for the whole list. Each record
 * keeps string identity, contact, limit, quota and withdraw fields together with two boolean
 * flags, isEdit and isOpen, that start false and change only through their setters. The list stays
 * null until setDriverList is called, so callers must check it before use.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class MyDriverData extends BaseData {

	private ArrayList<driverList> driverList;
	
	private String canWithdrawFlag;
	
	
	public String getCanWithdrawFlag() {
		return canWithdrawFlag;
	}

	public void setCanWithdrawFlag(String canWithdrawFlag) {
		this.canWithdrawFlag = canWithdrawFlag;
	}

	public ArrayList<driverList> getDriverList() {
		return driverList;
	}

	public void setDriverList(ArrayList<driverList> driverList) {
		this.driverList = driverList;
	}

	/**
	 * Non-static inner class, so each record is tied to an enclosing MyDriverData; the string
	 * fields are stored exactly as given, with no parsing.
	 */
	public class driverList {
        private String name;
        private String mobile;
        private String liftLimit;
		private String id;
		private String quota;
		private String withdrawFlag;
		private String driverUserId;
		private boolean isEdit;
		private boolean isOpen;
		
		public boolean isEdit() {
			return isEdit;
		}

		public void setEdit(boolean isEdit) {
			this.isEdit = isEdit;
		}

		public boolean isOpen() {
			return isOpen;
		}

		public void setOpen(boolean isOpen) {
			this.isOpen = isOpen;
		}

		public String getDriverUserId() {
			return driverUserId;
		}

		public void setDriverUserId(String driverUserId) {
			this.driverUserId = driverUserId;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getLiftLimit() {
			return liftLimit;
		}

		public void setLiftLimit(String liftLimit) {
			this.liftLimit = liftLimit;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		

		public String getQuota() {
			return quota;
		}

		public void setQuota(String quota) {
			this.quota = quota;
		}

		public String getWithdrawFlag() {
			return withdrawFlag;
		}

		public void setWithdrawFlag(String withdrawFlag) {
			this.withdrawFlag = withdrawFlag;
		}

		
	}
	
}
