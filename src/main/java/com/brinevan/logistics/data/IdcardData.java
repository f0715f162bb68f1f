/*
 * Holds a vehicle and driver record as 25 independent string fields, mostly photo values, numbers,
 * names and dates. Each field has a getter and setter that store and return the value with no
 * check, parsing or default, so an unset field reads back null. Date fields stay as text and are
 * never compared. No field is derived from another, and no call order is needed.
 */
package com.brinevan.logistics.data;

public class IdcardData extends BaseData {
    /**
     * Each field whose name ends in Photo or Img is a separate string; none is filled from
     * another, so front and back pairs such as drivingLicensePhoto and drivingLicenseBackphoto
     * must each be set on their own.
     */
    private String businessLicensePhoto;
    private String environmentPhoto2;
    private String bodyDrivingBackImg;
    private String roadPermitPhoto;//道路运输许可证照片
    private String archivesNum;//备案编号
    private String registerPhoto;//车辆行驶证照片
    private String drivingLicensePhoto;
    private String drivingLicenseBackphoto;
    private String headPhoto;
    private String bodyPhoto;
    private String tailPhoto;
    private String insurancePhoto;
    private String bodyDrivingImg;
    /**
     * driverName and cid are held apart from the vehicle fields below, and nothing ties a driver
     * to a vehicle here.
     */
    private String driverName;
    private String cid;
    /**
     * drivercardYxtime and driveCardDate are both free text with no format rule, and neither is
     * checked against the other.
     */
    private String drivercardYxtime;
    private String driveCardDate;
    /**
     * engine, brand and vin are copied as given, with no length or character check.
     */
    private String engine;//发动机号
    private String brand;//厂牌型号
    private String vin;//车辆识别代号
    private String vehicleNumDistinguish;//车牌颜色
    private String register;//车辆所有人
    /**
     * vehicleIdentificationNumber is stored separately from vin, so setting one never changes the
     * other.
     */
    private String vehicleIdentificationNumber;//全车已识别
    /**
     * limitEndDate and limitBegDate stay strings, so an end date earlier than the start date is
     * accepted without error.
     */
    private String limitEndDate;//使用期限截止日期
    private String limitBegDate;//使用期限起始日期

    public String getBusinessLicensePhoto() {
        return businessLicensePhoto;
    }

    public void setBusinessLicensePhoto(String businessLicensePhoto) {
        this.businessLicensePhoto = businessLicensePhoto;
    }

    public String getEnvironmentPhoto2() {
        return environmentPhoto2;
    }

    public void setEnvironmentPhoto2(String environmentPhoto2) {
        this.environmentPhoto2 = environmentPhoto2;
    }

    public String getBodyDrivingBackImg() {
        return bodyDrivingBackImg;
    }

    public void setBodyDrivingBackImg(String bodyDrivingBackImg) {
        this.bodyDrivingBackImg = bodyDrivingBackImg;
    }

    public String getRoadPermitPhoto() {
        return roadPermitPhoto;
    }

    public void setRoadPermitPhoto(String roadPermitPhoto) {
        this.roadPermitPhoto = roadPermitPhoto;
    }

    public String getArchivesNum() {
        return archivesNum;
    }

    public void setArchivesNum(String archivesNum) {
        this.archivesNum = archivesNum;
    }

    public String getRegisterPhoto() {
        return registerPhoto;
    }

    public void setRegisterPhoto(String registerPhoto) {
        this.registerPhoto = registerPhoto;
    }

    public String getDrivingLicensePhoto() {
        return drivingLicensePhoto;
    }

    public void setDrivingLicensePhoto(String drivingLicensePhoto) {
        this.drivingLicensePhoto = drivingLicensePhoto;
    }

    public String getDrivingLicenseBackphoto() {
        return drivingLicenseBackphoto;
    }

    /**
     * The accessor names spell Backphoto with a lower-case p, unlike bodyDrivingBackImg, so
     * callers must use this exact spelling.
     */
    public void setDrivingLicenseBackphoto(String drivingLicenseBackphoto) {
        this.drivingLicenseBackphoto = drivingLicenseBackphoto;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getBodyPhoto() {
        return bodyPhoto;
    }

    public void setBodyPhoto(String bodyPhoto) {
        this.bodyPhoto = bodyPhoto;
    }

    public String getTailPhoto() {
        return tailPhoto;
    }

    public void setTailPhoto(String tailPhoto) {
        this.tailPhoto = tailPhoto;
    }

    public String getInsurancePhoto() {
        return insurancePhoto;
    }

    public void setInsurancePhoto(String insurancePhoto) {
        this.insurancePhoto = insurancePhoto;
    }

    public String getBodyDrivingImg() {
        return bodyDrivingImg;
    }

    /**
     * Any string is accepted here, including null or an empty one, and it replaces the old value
     * outright.
     */
    public void setBodyDrivingImg(String bodyDrivingImg) {
        this.bodyDrivingImg = bodyDrivingImg;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDrivercardYxtime() {
        return drivercardYxtime;
    }

    public void setDrivercardYxtime(String drivercardYxtime) {
        this.drivercardYxtime = drivercardYxtime;
    }

    public String getDriveCardDate() {
        return driveCardDate;
    }

    public void setDriveCardDate(String driveCardDate) {
        this.driveCardDate = driveCardDate;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleNumDistinguish() {
        return vehicleNumDistinguish;
    }

    /**
     * Stored as given, with no check against any fixed set of values.
     */
    public void setVehicleNumDistinguish(String vehicleNumDistinguish) {
        this.vehicleNumDistinguish = vehicleNumDistinguish;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getVehicleIdentificationNumber() {
        return vehicleIdentificationNumber;
    }

    public void setVehicleIdentificationNumber(String vehicleIdentificationNumber) {
        this.vehicleIdentificationNumber = vehicleIdentificationNumber;
    }

    public String getLimitEndDate() {
        return limitEndDate;
    }

    public void setLimitEndDate(String limitEndDate) {
        this.limitEndDate = limitEndDate;
    }

    public String getLimitBegDate() {
        return limitBegDate;
    }

    /**
     * Accepts null, an empty string or any text and stores it unchanged, so the read side must
     * handle each of these itself.
     */
    public void setLimitBegDate(String limitBegDate) {
        this.limitBegDate = limitBegDate;
    }

}
