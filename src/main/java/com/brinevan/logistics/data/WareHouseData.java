/*
 * Holds a list of vehicle entries, each with id, signNum, product, qcall and callNum as strings.
 * The list lives in a public field that the getter and setter also use, so both ways of access see
 * the same list. The nested type's toString prints all five values on one bracketed line.
 */
package com.brinevan.logistics.data;

import java.util.List;

public class WareHouseData extends BaseData {
	/**
	 * The field and the nested class share the name vehicleList; Java keeps them apart because one
	 * is a type and the other a variable.
	 */
	public List<vehicleList> vehicleList;

	public List<WareHouseData.vehicleList> getVehicleList() {
		return vehicleList;
	}

	public void setVehicleList(List<WareHouseData.vehicleList> vehicleList) {
		this.vehicleList = vehicleList;
	}

	public static class vehicleList {
		private String id;
		private String signNum;
		private String product;
		private String qcall;
		private String callNum;

		@Override
		public String toString() {
			// For example, with only id set to "7" this returns "vehicleList [id=7, signNum=null,
			// product=null, qcall=null, callNum=null]".
			return "vehicleList [id=" + id + ", signNum=" + signNum + ", product=" + product + ", qcall=" + qcall
					+ ", callNum=" + callNum + "]";
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSignNum() {
			return signNum;
		}

		public void setSignNum(String signNum) {
			this.signNum = signNum;
		}

		public String getProduct() {
			return product;
		}

		public void setProduct(String product) {
			this.product = product;
		}

		public String getQcall() {
			return qcall;
		}

		public void setQcall(String qcall) {
			this.qcall = qcall;
		}

		public String getCallNum() {
			return callNum;
		}

		public void setCallNum(String callNum) {
			this.callNum = callNum;
		}
	}
}
