/*
 * Holds two string values, a bottom height and a carriage height, with plain getters and setters.
 * Nothing is parsed, so units and format are whatever the strings carry.
 */
package com.brinevan.logistics.data;

public class CarHeightData extends BaseData {
	private String vehicleBottomHigh;
	private String vehicleCarriageHigh;
	public String getVehicleBottomHigh() {
		return vehicleBottomHigh;
	}
	public void setVehicleBottomHigh(String vehicleBottomHigh) {
		this.vehicleBottomHigh = vehicleBottomHigh;
	}
	public String getVehicleCarriageHigh() {
		return vehicleCarriageHigh;
	}
	public void setVehicleCarriageHigh(String vehicleCarriageHigh) {
		this.vehicleCarriageHigh = vehicleCarriageHigh;
	}
	
	
}
