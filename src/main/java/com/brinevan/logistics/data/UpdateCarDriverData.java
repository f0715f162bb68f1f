/*
 * Holds a vehicle's details for an update as strings: length, load, info, VIN, owner, engine,
 * model, number, two photo paths and two further values. Every getter except getLength turns a
 * null field into an empty string, so callers can use those values without null checks. Setters
 * store what they are given, null included, and the getters then mask it.
 */
package com.brinevan.logistics.data;

public class UpdateCarDriverData extends BaseData {

	private String length;
	private String load;
	private String info;
	private String vin;
	private String owner;
    private String engine;
	private String model;
	private String number;
	private String travelLicensePhoto;
	private String carPhoto;
	private String tipCar;
	private String tailgate;

	/**
	 * Unlike every other getter here, this returns the raw field, so an unset length comes back as
	 * null, not "".
	 */
	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * Null becomes "": after setLoad(null), getLoad() returns "", and after setLoad("10") it
	 * returns "10". The getters from here down follow the same pattern.
	 */
	public String getLoad() {
		return load == null ? "" : load;
	}

	public void setLoad(String load) {
		this.load = load;
	}

	public String getInfo() {
		return info == null ? "" : info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getVin() {
		return vin == null ? "" : vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getOwner() {
		return owner == null ? "" : owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getEngine() {
		return engine == null ? "" : engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getModel() {
		return model == null ? "" : model;
	}

	public void setModel(String model) {
		this.model = model;
	}

    public String getNumber() {
		return number == null ? "" : number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTravelLicensePhoto() {
		return travelLicensePhoto == null ? "" : travelLicensePhoto;
	}

	public void setTravelLicensePhoto(String travelLicensePhoto) {
		this.travelLicensePhoto = travelLicensePhoto;
	}

	public String getCarPhoto() {
		return carPhoto == null ? "" : carPhoto;
	}

	public void setCarPhoto(String carPhoto) {
		this.carPhoto = carPhoto;
	}

	public String getTipCar() {
		return tipCar == null ? "" : tipCar;
	}

	public void setTipCar(String tipCar) {
		this.tipCar = tipCar;
	}

	public String getTailgate() {
		return tailgate == null ? "" : tailgate;
	}

	public void setTailgate(String tailgate) {
		this.tailgate = tailgate;
	}
    

}
