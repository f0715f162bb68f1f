/*
 * Holds four string values for a vehicle: an id, a relation flag and two image fields, each behind
 * a plain getter and setter. Nothing is checked or converted, so null or empty strings pass
 * straight through.
 */
package com.brinevan.logistics.data;

public class AddCarData extends BaseData {
    private String vehicleId;
    private String isRelation;
    private String travelLicenseImg;
    private String drivingLicenseBackImg;
	public String getVehicleId() {
		return vehicleId;
	}
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
	public String getIsRelation() {
		return isRelation;
	}
	public void setIsRelation(String isRelation) {
		this.isRelation = isRelation;
	}
	public String getTravelLicenseImg() {
		return travelLicenseImg;
	}
	public void setTravelLicenseImg(String travelLicenseImg) {
		this.travelLicenseImg = travelLicenseImg;
	}
	public String getDrivingLicenseBackImg() {
		return drivingLicenseBackImg;
	}
	public void setDrivingLicenseBackImg(String drivingLicenseBackImg) {
		this.drivingLicenseBackImg = drivingLicenseBackImg;
	}
}
