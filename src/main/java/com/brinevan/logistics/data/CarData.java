package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * The driver's vehicles (requestid myVehicle). A vehicle whose status is "10" is the default one.
 */
public class CarData extends BaseData {

	private ArrayList<vehicleList> vehicleList;

	public ArrayList<vehicleList> getVehicleList() {
		return vehicleList;
	}

	public void setVehicleList(ArrayList<vehicleList> vehicleList) {
		this.vehicleList = vehicleList;
	}

	public class vehicleList {
		private String vehicleId;
		private String vehicleNum;
		private String status;
		private String relationId;
		private String driverId;
		private String freightQty;
		private String tailgateName;
		private String register;

		public String getVehicleId() {
			return vehicleId;
		}

		public String getVehicleNum() {
			return vehicleNum;
		}

		public String getStatus() {
			return status;
		}

		public String getRelationId() {
			return relationId;
		}

		public String getDriverId() {
			return driverId;
		}

		public String getFreightQty() {
			return freightQty;
		}

		public String getTailgateName() {
			return tailgateName;
		}

		public String getRegister() {
			return register;
		}
	}
}
