/*
 * Holds a user's summary values as strings: vehicle count, car status, plate, balance, score,
 * discount text, user type and several flags. Only carNum, totalPrice and score apply the
 * empty-to-"" rule, in both getter and setter. Each other accessor passes its field through and
 * may return null.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

public class GetMyInfoData extends BaseData{

    /**
     * 我的车辆数
     */
    private String number;
    /**
     * 我的车状态
     */
    private String status;
    /**
     * 车牌
     */
    private String carNum;
    /**
     * 余额
     */
    private String totalPrice;
    /**
     * Read through getScore, which returns "" when the value is null or empty.
     */
    private String score;
    /**
     * 首单立减
     */
    private String second;
    private String secondDesc;
    /**
     * 车辆ID
     */
    private String carId;
    /**
     * 用户类型
     */
    private String loginUserType;
    /**
     * These count and flag fields, like customerStatus, have plain accessors, so an absent value
     * reads as null, not "".
     */
    private String noSeeCount;
    private String withdrawFlag;
    private String transportFlag;
    private String customerStatus;
    /**
     * 收益
     */
    private String profit;

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getTransportFlag() {
        return transportFlag;
    }

    public void setTransportFlag(String transportFlag) {
        this.transportFlag = transportFlag;
    }

    public String getSecondDesc() {
        return secondDesc;
    }

    public void setSecondDesc(String secondDesc) {
        this.secondDesc = secondDesc;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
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

    /**
     * Falls back to "" for null or empty input, so a fresh object returns "" here but null from
     * getCarId.
     */
    public String getCarNum() {
        return TextUtils.isEmpty(carNum)?"":carNum;
    }

    public String getTotalPrice() {
        return TextUtils.isEmpty(totalPrice)?"":totalPrice;
    }

    public String getScore() {
        return TextUtils.isEmpty(score)?"":score;
    }

    public String getLoginUserType() {
        return loginUserType;
    }

    public void setLoginUserType(String loginUserType) {
        this.loginUserType = loginUserType;
    }


    public String getNoSeeCount() {
        return noSeeCount;
    }

    public void setNoSeeCount(String noSeeCount) {
        this.noSeeCount = noSeeCount;
    }

    public String getWithdrawFlag() {
        return withdrawFlag;
    }

    public void setWithdrawFlag(String withdrawFlag) {
        this.withdrawFlag = withdrawFlag;
    }

    /**
     * Stores "" for null or empty input, so the field itself is never null once this setter has
     * run.
     */
    public void setCarNum(String carNum) {
        if (!TextUtils.isEmpty(carNum)) {
            this.carNum = carNum;
        }else{
            this.carNum = "";
        }
    }

    /**
     * Applies the same rule, so setTotalPrice(null) leaves totalPrice holding "".
     */
    public void setTotalPrice(String totalPrice) {
        if (!TextUtils.isEmpty(totalPrice)) {
            this.totalPrice = totalPrice;
        }else{
            this.totalPrice = "";
        }
    }

    /**
     * Applies the same rule, so setScore("") stores "" and getScore returns "".
     */
    public void setScore(String score) {
        if (!TextUtils.isEmpty(score)) {
            this.score = score;
        }else{
            this.score = "";
        }
    }

}
