/*
 * Holds one order's details as strings: times, addresses, prices, distance, remaining time, a list
 * of detail lines and a list of drivers. Most string fields apply an empty-to-"" rule in both the
 * setter and the getter, so reads of those fields never return null, even when the setter was
 * never called. restTime is the exception: its getter defaults to "0" and its setter ignores empty
 * input. status, autoBiddingFlag and the two lists are passed through unchanged and may be null.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import java.util.List;

public class GetGrabOrderInfoData extends BaseData {
    private String id;
    private String startTime;
    private String endTime;
    private String startAddress;
    private String endAddress;
    private String note;
    private String pertonPrice;
    private String status;
    private String outPrice;
    private String outPriceType;
    /**
     * Keeps the list reference passed to setDetails without copying it, so later edits to that
     * list show through here; it stays null until set.
     */
    private List<details> details;
    private String distance;
    private String receiveInfo;//接单信息
    /**
     * Unlike the other text fields, a missing rest time reads as "0" rather than "", so a numeric
     * parse of the getter result gives zero instead of failing on an empty string.
     */
    private String restTime;
    private String tradePrice;
    private String tradeType;
    /**
     * Handled the same way as details: no copy is made and there is no null fallback.
     */
    private List<attentionDriver> attentionDriver;
    private String autoBiddingFlag;
    //Y,N 开启自动抢单

    public String getAutoBiddingFlag() {
        return autoBiddingFlag;
    }

    public void setAutoBiddingFlag(String autoBiddingFlag) {
        this.autoBiddingFlag = autoBiddingFlag;
    }

    public List<GetGrabOrderInfoData.attentionDriver> getAttentionDriver() {
        return attentionDriver;
    }

    public void setAttentionDriver(List<GetGrabOrderInfoData.attentionDriver> attentionDriverList) {
        this.attentionDriver = attentionDriverList;
    }

    /**
     * Returns "" for null or empty input through TextUtils.isEmpty, so it never yields null even
     * if the field was never set. For example, a fresh object returns "" here but null from
     * getStatus.
     */
    public String getTradePrice() {
        return !TextUtils.isEmpty(tradePrice) ? tradePrice : "";
    }

    /**
     * Turns null or empty input into "", so after setTradePrice(null) the field holds "" rather
     * than null.
     */
    public void setTradePrice(String tradePrice) {
        if (!TextUtils.isEmpty(tradePrice)) {
            this.tradePrice = tradePrice;
        } else {
            this.tradePrice = "";
        }
    }

    public String getTradeType() {
        return !TextUtils.isEmpty(tradeType) ? tradeType : "";
    }

    public void setTradeType(String tradeType) {
        if (!TextUtils.isEmpty(tradeType)) {
            this.tradeType = tradeType;
        } else {
            this.tradeType = "";
        }
    }

    /**
     * A fresh object yields "0"; after setRestTime("90") it yields "90".
     */
    public String getRestTime() {
        return !TextUtils.isEmpty(restTime) ? restTime : "0";
    }

    /**
     * Empty or null input is ignored rather than stored, so setRestTime("90") followed by
     * setRestTime("") still leaves "90". This setter cannot reset the value back to the "0"
     * default.
     */
    public void setRestTime(String restTime) {
        if (!TextUtils.isEmpty(restTime)) {
            this.restTime = restTime;
        }
    }

    public String getReceiveInfo() {
        return !TextUtils.isEmpty(receiveInfo) ? receiveInfo : "";
    }

    public void setReceiveInfo(String receiveInfo) {
        if (!TextUtils.isEmpty(receiveInfo)) {
            this.receiveInfo = receiveInfo;
        } else {
            this.receiveInfo = "";
        }
    }

    public String getOutPriceType() {
        return !TextUtils.isEmpty(outPriceType) ? outPriceType : "";
    }

    public void setOutPriceType(String outPriceType) {
        if (!TextUtils.isEmpty(outPriceType)) {
            this.outPriceType = outPriceType;
        } else {
            this.outPriceType = "";
        }
    }

    /**
     * No fallback here, so status returns null when absent and callers must null-check it before
     * comparing, unlike the address getters.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartAddress() {
        return !TextUtils.isEmpty(startAddress) ? startAddress : "";
    }

    public void setStartAddress(String startAddress) {
        if (!TextUtils.isEmpty(startAddress)) {
            this.startAddress = startAddress;
        } else {
            this.startAddress = "";
        }
    }

    public String getEndAddress() {
        return !TextUtils.isEmpty(endAddress) ? endAddress : "";
    }

    public void setEndAddress(String endAddress) {
        if (!TextUtils.isEmpty(endAddress)) {
            this.endAddress = endAddress;
        } else {
            this.endAddress = "";
        }
    }

    public String getOutPrice() {
        return !TextUtils.isEmpty(outPrice) ? outPrice : "";
    }

    public void setOutPrice(String outPrice) {
        if (!TextUtils.isEmpty(outPrice)) {
            this.outPrice = outPrice;
        } else {
            this.outPrice = "";
        }
    }

    /**
     * Returns the stored list as-is: null when it was never set, and the caller's own list object
     * when it was.
     */
    public List<details> getDetails() {
        return details;
    }

    public void setDetails(List<details> detailList) {
        this.details = detailList;
    }

    public String getId() {
        return !TextUtils.isEmpty(id) ? id : "";
    }

    public void setId(String id) {
        if (!TextUtils.isEmpty(id)) {
            this.id = id;
        } else {
            this.id = "";
        }
    }

    public String getStartTime() {
        return !TextUtils.isEmpty(startTime) ? startTime : "";
    }

    public void setStartTime(String startTime) {
        if (!TextUtils.isEmpty(startTime)) {
            this.startTime = startTime;
        } else {
            this.startTime = "";
        }
    }

    public String getEndTime() {
        return !TextUtils.isEmpty(endTime) ? endTime : "";
    }

    public void setEndTime(String endTime) {
        if (!TextUtils.isEmpty(endTime)) {
            this.endTime = endTime;
        } else {
            this.endTime = "";
        }
    }

    public String getDistance() {
        return !TextUtils.isEmpty(distance) ? distance : "";
    }

    public void setDistance(String distance) {
        if (!TextUtils.isEmpty(distance)) {
            this.distance = distance;
        } else {
            this.distance = "";
        }
    }

    public String getPertonPrice() {
        return !TextUtils.isEmpty(pertonPrice) ? pertonPrice : "";
    }

    public void setPertonPrice(String pertonPrice) {
        if (!TextUtils.isEmpty(pertonPrice)) {
            this.pertonPrice = pertonPrice;
        } else {
            this.pertonPrice = "";
        }
    }

    public String getNote() {
        return !TextUtils.isEmpty(note) ? note : "";
    }

    public void setNote(String note) {
        if (!TextUtils.isEmpty(note)) {
            this.note = note;
        } else {
            this.note = "";
        }
    }

    /**
     * As a non-static inner class, an instance can only be created with an enclosing
     * GetGrabOrderInfoData instance. Its content accessors follow the same empty-to-"" rule as the
     * outer fields.
     */
    public class details{
        private String content;

        public String getContent() {
            return !TextUtils.isEmpty(content) ? content : "";
        }

        public void setContent(String content) {
            if (!TextUtils.isEmpty(content)) {
                this.content = content;
            } else {
                this.content = "";
            }
        }


    }

    /**
     * Also a non-static inner class. Its setters turn null or empty input into "", but its getters
     * return the raw field, so a driver whose setters were never called reports null for each
     * property.
     */
    public class attentionDriver {
        private String carId;
        private String vehicleId;
        private String driverName;
        private String driverId;

        /**
         * Returns null, not "", when setCarId was never called, because only the setter applies
         * the fallback.
         */
        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            if (!TextUtils.isEmpty(carId)) {
                this.carId = carId;
            } else {
                this.carId = "";
            }
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(String vehicleId) {
            if (!TextUtils.isEmpty(vehicleId)) {
                this.vehicleId = vehicleId;
            } else {
                this.vehicleId = "";
            }
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            if (!TextUtils.isEmpty(driverName)) {
                this.driverName = driverName;
            } else {
                this.driverName = "";
            }
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            if (!TextUtils.isEmpty(driverId)) {
                this.driverId = driverId;
            } else {
                this.driverId = "";
            }
        }
    }

}
