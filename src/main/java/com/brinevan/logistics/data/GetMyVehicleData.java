package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * The driver's vehicles to choose from when planning a driver.
 */
public class GetMyVehicleData extends BaseData {

	private ArrayList<vehicle> vehicle;

	public ArrayList<vehicle> getVehicle() {
		return vehicle;
	}

	public void setVehicle(ArrayList<vehicle> vehicle) {
		this.vehicle = vehicle;
	}

	/**
	 * Null when there is no list or the position is past its end.
	 */
	public Object getItem(int position) {
		if (vehicle == null || position >= vehicle.size()) {
			return null;
		}
		return vehicle.get(position);
	}

	/**
	 * The type shares its name with the field, so the word refers to the type in declarations and
	 * to the field elsewhere.
	 */
	public class vehicle {
		private String carId;
		private String infoName;
		private String number;
		private String status;

		public String getCarId() {
			return carId;
		}

		public void setCarId(String carId) {
			this.carId = carId;
		}

		public String getInfoName() {
			return infoName;
		}

		public void setInfoName(String infoName) {
			this.infoName = infoName;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
