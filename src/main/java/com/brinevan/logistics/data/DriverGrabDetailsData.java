/*
 * Carries the details of one grab record as plain text fields, in two parallel sets: the base
 * fields and a matching set whose names start with result. Every accessor stores or returns its
 * field unchanged, so nulls and empty strings pass through, unlike the normalizing accessors in
 * GetCarLineData and GetCarStatusData. Nothing links the two sets; callers decide which set they
 * fill and read.
 */
package com.brinevan.logistics.data;

public class DriverGrabDetailsData extends BaseData {

    /**
     * Kept as text, the price included; any numeric parsing is left to the caller.
     */
    private String pertonPrice;
    private String planId;
    private String startAddress;
    private String endAddress;
    private String productTypeName;
    private String remark;
    private String startTime;
    private String endTime;
    private String allCars;//多车承运

    /**
     * Mirrors the base fields one for one. Each result field has its own getter and setter and is
     * never copied from or to its base counterpart.
     */
    private String resultPertonPrice;
    private String resultPlanId;
    private String resultStartAddress;
    private String resultEndAddress;
    private String resultProductTypeName;
    private String resultRemark;
    private String resultStartTime;
    private String resultEndTime;
    private String resultAllCars;//多车承运


    /**
     * Returns null until setAllCars has been called.
     */
    public String getAllCars() {
        return allCars;
    }

    public void setAllCars(String allCars) {
        this.allCars = allCars;
    }

    /**
     * Independent of allCars; setting one leaves the other as it was.
     */
    public String getResultAllCars() {
        return resultAllCars;
    }

    public void setResultAllCars(String resultAllCars) {
        this.resultAllCars = resultAllCars;
    }

    /**
     * Returns the stored text as is, so an unset price reads as null.
     */
    public String getPertonPrice() {
        return pertonPrice;
    }

    public void setPertonPrice(String pertonPrice) {
        this.pertonPrice = pertonPrice;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    /**
     * Times are plain strings; no format is checked or converted here.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Like the other result accessors, this does not fall back to the base value when it is null.
     */
    public String getResultPertonPrice() {
        return resultPertonPrice;
    }

    public void setResultPertonPrice(String resultPertonPrice) {
        this.resultPertonPrice = resultPertonPrice;
    }

    public String getResultPlanId() {
        return resultPlanId;
    }

    public void setResultPlanId(String resultPlanId) {
        this.resultPlanId = resultPlanId;
    }

    public String getResultStartAddress() {
        return resultStartAddress;
    }

    public void setResultStartAddress(String resultStartAddress) {
        this.resultStartAddress = resultStartAddress;
    }

    public String getResultEndAddress() {
        return resultEndAddress;
    }

    public void setResultEndAddress(String resultEndAddress) {
        this.resultEndAddress = resultEndAddress;
    }

    public String getResultProductTypeName() {
        return resultProductTypeName;
    }

    public void setResultProductTypeName(String resultProductTypeName) {
        this.resultProductTypeName = resultProductTypeName;
    }

    public String getResultStartTime() {
        return resultStartTime;
    }

    public void setResultStartTime(String resultStartTime) {
        this.resultStartTime = resultStartTime;
    }

    public String getResultEndTime() {
        return resultEndTime;
    }

    public void setResultEndTime(String resultEndTime) {
        this.resultEndTime = resultEndTime;
    }

    /**
     * Null or empty values are returned exactly as stored.
     */
    public String getResultRemark() {
        return resultRemark;
    }

    public void setResultRemark(String resultRemark) {
        this.resultRemark = resultRemark;
    }
}
