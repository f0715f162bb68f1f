package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * Cars that can be planned onto an order. isCheck "1" marks a car already chosen, isSelectable "0"
 * one that cannot be chosen, and isChange "0" one whose choice cannot be changed. info "10" is a
 * large and "30" a small car; status "20" is idle and "10" busy.
 */
public class PlanCarData extends BaseData {

	private ArrayList<Cars> cars;

	public ArrayList<Cars> getCars() {
		return cars;
	}

	public void setCars(ArrayList<Cars> cars) {
		this.cars = cars;
	}

	public class Cars {
		private String number;
		private String info;
		private String load;
		private String length;
		private String name;
		private String mobile;
		private String status;
		private String isCheck;
		private String isSelectable;
		private String isChange;
		/**
		 * The selection on screen, set from isCheck and toggled by the user.
		 */
		private boolean flag;

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getLoad() {
			return load;
		}

		public void setLoad(String load) {
			this.load = load;
		}

		public String getLength() {
			return length;
		}

		public void setLength(String length) {
			this.length = length;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getIsCheck() {
			return isCheck;
		}

		public void setIsCheck(String isCheck) {
			this.isCheck = isCheck;
		}

		public String getIsSelectable() {
			return isSelectable;
		}

		public void setIsSelectable(String isSelectable) {
			this.isSelectable = isSelectable;
		}

		public String getIsChange() {
			return isChange;
		}

		public void setIsChange(String isChange) {
			this.isChange = isChange;
		}

		public boolean getFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
	}
}
