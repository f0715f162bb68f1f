/*
 * Carries the grab-order details for one waybill: route, time window, price and cargo text at the
 * top level, plus a list of watched drivers and a list of per-order entries held in inner classes.
 * Accessors are plain for most outer fields. tradeType, restTime and most fields of the inner
 * classes turn null or empty input into fixed defaults, so readers get "" or "0" instead of null.
 * The inner types are non-static, so creating one with new needs an enclosing instance of the
 * class that declares it.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level container. Fields such as note, outPrice, startTime and endTime also exist in details,
 * but here their getters return the stored value unchanged, so they can be null where the details
 * versions return "".
 */
public class NewGetGrabOrderInfoData extends BaseData {

    private String note;// 备注
    private String endPCD;
    private String startPCD;
    private String waybillId;

    private String startAddress;
    private String endAddress;
    private String startTime;
    private String endTime;
    private String outPrice;

    private String contentDesc;
    private String contentFee;
    private String contentTaxRateDesc;
    private String contentSettleType;
    private String contentSpecialDesc;

    private String logisticRegister;
    private String isOnePrice;
    private String autoBiddingFlag;    //是否允许自动应答  Y--》允许  N--》不允许

    /**
     * Each element is the inner attentionDriver type; the getter returns this same list reference,
     * and the field stays null until set.
     */
    private List<attentionDriver> attentionDriver;
    /**
     * Per-order entries of the inner details type. Unlike details.showList this field has no
     * initial value, so callers see null until setGrabOrders runs.
     */
    private List<details> grabOrders;
    private String status;
    private String tradeType;
    /**
     * Read through getRestTime, which turns an unset or empty value into "0".
     */
    private String restTime;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getEndPCD() {
        return endPCD;
    }

    public void setEndPCD(String endPCD) {
        this.endPCD = endPCD;
    }

    public String getStartPCD() {
        return startPCD;
    }

    public void setStartPCD(String startPCD) {
        this.startPCD = startPCD;
    }

    public String getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(String waybillId) {
        this.waybillId = waybillId;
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

    public String getOutPrice() {
        return outPrice;
    }

    public void setOutPrice(String outPrice) {
        this.outPrice = outPrice;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public String getContentFee() {
        return contentFee;
    }

    public void setContentFee(String contentFee) {
        this.contentFee = contentFee;
    }

    public String getContentTaxRateDesc() {
        return contentTaxRateDesc;
    }

    public void setContentTaxRateDesc(String contentTaxRateDesc) {
        this.contentTaxRateDesc = contentTaxRateDesc;
    }

    public String getContentSettleType() {
        return contentSettleType;
    }

    public void setContentSettleType(String contentSettleType) {
        this.contentSettleType = contentSettleType;
    }

    public String getContentSpecialDesc() {
        return contentSpecialDesc;
    }

    public void setContentSpecialDesc(String contentSpecialDesc) {
        this.contentSpecialDesc = contentSpecialDesc;
    }

    public String getLogisticRegister() {
        return logisticRegister;
    }

    public void setLogisticRegister(String logisticRegister) {
        this.logisticRegister = logisticRegister;
    }

    public String getIsOnePrice() {
        return isOnePrice;
    }

    public void setIsOnePrice(String isOnePrice) {
        this.isOnePrice = isOnePrice;
    }

    /**
     * Returns the stored flag unchanged; an unset flag is null, which is neither of the two values
     * listed on the field.
     */
    public String getAutoBiddingFlag() {
        return autoBiddingFlag;
    }

    public void setAutoBiddingFlag(String autoBiddingFlag) {
        this.autoBiddingFlag = autoBiddingFlag;
    }

    public List<NewGetGrabOrderInfoData.attentionDriver> getAttentionDriver() {
        return attentionDriver;
    }

    public void setAttentionDriver(List<NewGetGrabOrderInfoData.attentionDriver> attentionDriver) {
        this.attentionDriver = attentionDriver;
    }

    public List<details> getGrabOrders() {
        return grabOrders;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show up here.
     */
    public void setGrabOrders(List<details> grabOrders) {
        this.grabOrders = grabOrders;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns "" when tradeType is null or empty, so callers can compare or display it without a
     * null check; TextUtils.isEmpty treats both cases alike.
     */
    public String getTradeType() {
        if (!TextUtils.isEmpty(tradeType)) {
            return tradeType;
        } else {
            return "";
        }
    }

    /**
     * Stores "" for null or empty input, so after any call to this setter the field is never null.
     */
    public void setTradeType(String tradeType) {
        if (!TextUtils.isEmpty(tradeType)) {
            this.tradeType = tradeType;
        } else {
            this.tradeType = "";
        }
    }

    /**
     * Falls back to "0" when restTime is null or empty; for example, an object whose restTime was
     * never set reads as "0", not null.
     */
    public String getRestTime() {
        if (!TextUtils.isEmpty(restTime)) {
            return restTime;
        } else {
            return "0";
        }
    }

    /**
     * Unlike setTradeType, null or empty input is ignored and the previous value stays. Once set
     * to "30", a later setRestTime("") leaves it at "30", so this setter cannot clear the field.
     */
    public void setRestTime(String restTime) {
        if (!TextUtils.isEmpty(restTime)) {
            this.restTime = restTime;
        }
    }

    /**
     * One watched driver with four identifiers. Every setter maps null or empty input to "", but
     * the getters return the raw field, so a field whose setter was never called still reads as
     * null.
     */
    public class attentionDriver {
        private String carId;
        private String vehicleId;
        private String driverName;
        private String driverId;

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

    /**
     * One grab-order entry. Most String getters here return "" for a null or empty field, and the
     * matching setters store "" for such input; restTime defaults to "0" instead. The plain fields
     * (taxRate, taxRateDesc, contentFee, priceUnit, autoBiddingFlag, status, and the insurance and
     * city-info fields) pass null straight through.
     */
    public class details {
        private String id;
        private String startTime;
        private String endTime;
        private String tradePrice;
        private String distance;
        private String startAddress;
        private String endAddress;
        private String pertonPrice;
        /**
         * Starts as an empty list, so getShowList returns a usable list before any setter call.
         */
        private ArrayList<showList> showList = new ArrayList<>();
        private String content;
        private String note;
        private String outPrice;
        private String receiveInfo;
        private String outPriceType;
        private String status;
        private String tradeType;
        private String restTime;        //-1：竞抢中   >=0：撤回、强制接单
        private String priceUnit;
        private String autoBiddingFlag;

        private String taxRate;
        private String taxRateDesc;
        private String contentFee;
        private String shopsginNoCityInfo;
        private String specNoCityInfo;
        private String needInsurance;
        private String insuranceFee;

        public String getNeedInsurance() {
            return needInsurance;
        }

        public void setNeedInsurance(String needInsurance) {
            this.needInsurance = needInsurance;
        }

        public String getInsuranceFee() {
            return insuranceFee;
        }

        public void setInsuranceFee(String insuranceFee) {
            this.insuranceFee = insuranceFee;
        }

        public String getShopsginNoCityInfo() {
            return shopsginNoCityInfo;
        }

        public void setShopsginNoCityInfo(String shopsginNoCityInfo) {
            this.shopsginNoCityInfo = shopsginNoCityInfo;
        }

        public String getSpecNoCityInfo() {
            return specNoCityInfo;
        }

        public void setSpecNoCityInfo(String specNoCityInfo) {
            this.specNoCityInfo = specNoCityInfo;
        }

        public String getContentFee() {
            return contentFee;
        }

        public void setContentFee(String contentFee) {
            this.contentFee = contentFee;
        }

        /**
         * Returns the live list, so adding to the result changes this entry's contents.
         */
        public ArrayList<NewGetGrabOrderInfoData.details.showList> getShowList() {
            return showList;
        }

        /**
         * Replaces the initial empty list with the caller's list, including null, after which
         * getShowList returns null.
         */
        public void setShowList(ArrayList<details.showList> showList) {
            this.showList = showList;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(String taxRate) {
            this.taxRate = taxRate;
        }

        public String getTaxRateDesc() {
            return taxRateDesc;
        }

        public void setTaxRateDesc(String taxRateDesc) {
            this.taxRateDesc = taxRateDesc;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getAutoBiddingFlag() {
            return autoBiddingFlag;
        }

        public void setAutoBiddingFlag(String autoBiddingFlag) {
            this.autoBiddingFlag = autoBiddingFlag;
        }

        public String getTradePrice() {
            if (!TextUtils.isEmpty(tradePrice)) {
                return tradePrice;
            } else {
                return "";
            }
        }

        /**
         * Stores "" for null or empty input; for example, setTradePrice(null) followed by
         * getTradePrice() gives "", so the price text is never null once this setter has run.
         */
        public void setTradePrice(String tradePrice) {
            if (!TextUtils.isEmpty(tradePrice)) {
                this.tradePrice = tradePrice;
            } else {
                this.tradePrice = "";
            }
        }

        public String getTradeType() {
            if (!TextUtils.isEmpty(tradeType)) {
                return tradeType;
            } else {
                return "";
            }
        }

        public void setTradeType(String tradeType) {
            if (!TextUtils.isEmpty(tradeType)) {
                this.tradeType = tradeType;
            } else {
                this.tradeType = "";
            }
        }

        /**
         * Returns "0" for a null or empty value, so an entry whose restTime was never set falls on
         * the ">=0" side of the field comment rather than the "-1" side.
         */
        public String getRestTime() {
            if (!TextUtils.isEmpty(restTime)) {
                return restTime;
            } else {
                return "0";
            }
        }

        /**
         * Like the outer setter, null or empty input is dropped and the earlier value stays; a
         * stored "-1" can only be replaced by another non-empty string.
         */
        public void setRestTime(String restTime) {
            if (!TextUtils.isEmpty(restTime)) {
                this.restTime = restTime;
            }
        }

        public String getReceiveInfo() {
            if (!TextUtils.isEmpty(receiveInfo)) {
                return receiveInfo;
            } else {
                return "";
            }
        }

        public void setReceiveInfo(String receiveInfo) {
            if (!TextUtils.isEmpty(receiveInfo)) {
                this.receiveInfo = receiveInfo;
            } else {
                this.receiveInfo = "";
            }
        }

        public String getOutPriceType() {
            if (!TextUtils.isEmpty(outPriceType)) {
                return outPriceType;
            } else {
                return "";
            }
        }

        public void setOutPriceType(String outPriceType) {
            if (!TextUtils.isEmpty(outPriceType)) {
                this.outPriceType = outPriceType;
            } else {
                this.outPriceType = "";
            }
        }

        /**
         * Unlike most getters in this class, status is returned raw and may be null.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStartAddress() {
            if (!TextUtils.isEmpty(startAddress)) {
                return startAddress;
            } else {
                return "";
            }
        }

        public void setStartAddress(String startAddress) {
            if (!TextUtils.isEmpty(startAddress)) {
                this.startAddress = startAddress;
            } else {
                this.startAddress = "";
            }
        }

        public String getEndAddress() {
            if (!TextUtils.isEmpty(endAddress)) {
                return endAddress;
            } else {
                return "";
            }
        }

        public void setEndAddress(String endAddress) {
            if (!TextUtils.isEmpty(endAddress)) {
                this.endAddress = endAddress;
            } else {
                this.endAddress = "";
            }
        }

        public String getOutPrice() {
            if (!TextUtils.isEmpty(outPrice)) {
                return outPrice;
            } else {
                return "";
            }
        }

        public void setOutPrice(String outPrice) {
            if (!TextUtils.isEmpty(outPrice)) {
                this.outPrice = outPrice;
            } else {
                this.outPrice = "";
            }
        }

        /**
         * An entry with no id reads as "", so code that compares ids gets an empty string rather
         * than null.
         */
        public String getId() {
            if (!TextUtils.isEmpty(id)) {
                return id;
            } else {
                return "";
            }
        }

        public void setId(String id) {
            if (!TextUtils.isEmpty(id)) {
                this.id = id;
            } else {
                this.id = "";
            }
        }

        public String getStartTime() {
            if (!TextUtils.isEmpty(startTime)) {
                return startTime;
            } else {
                return "";
            }
        }

        public void setStartTime(String startTime) {
            if (!TextUtils.isEmpty(startTime)) {
                this.startTime = startTime;
            } else {
                this.startTime = "";
            }
        }

        public String getEndTime() {
            if (!TextUtils.isEmpty(endTime)) {
                return endTime;
            } else {
                return "";
            }
        }

        public void setEndTime(String endTime) {
            if (!TextUtils.isEmpty(endTime)) {
                this.endTime = endTime;
            } else {
                this.endTime = "";
            }
        }

        public String getDistance() {
            if (!TextUtils.isEmpty(distance)) {
                return distance;
            } else {
                return "";
            }
        }

        public void setDistance(String distance) {
            if (!TextUtils.isEmpty(distance)) {
                this.distance = distance;
            } else {
                this.distance = "";
            }
        }

        public String getPertonPrice() {
            if (!TextUtils.isEmpty(pertonPrice)) {
                return pertonPrice;
            } else {
                return "";
            }
        }

        public void setPertonPrice(String pertonPrice) {
            if (!TextUtils.isEmpty(pertonPrice)) {
                this.pertonPrice = pertonPrice;
            } else {
                this.pertonPrice = "";
            }
        }

        public String getNote() {
            if (!TextUtils.isEmpty(note)) {
                return note;
            } else {
                return "";
            }
        }

        public void setNote(String note) {
            if (!TextUtils.isEmpty(note)) {
                this.note = note;
            } else {
                this.note = "";
            }
        }

        public String getContent() {
            if (!TextUtils.isEmpty(content)) {
                return content;
            } else {
                return "";
            }
        }

        public void setContent(String content) {
            if (!TextUtils.isEmpty(content)) {
                this.content = content;
            } else {
                this.content = "";
            }
        }

        /**
         * A single line of display text for the entry; non-static, so it is bound to an enclosing
         * details instance.
         */
        public class showList {
            private String content;

            /**
             * Never returns null: a null content gives "", and any other content has every
             * occurrence of the text "null" removed.
             */
            public String getContent() {
                if (content == null) {
                    return "";
                } else {
                    // replaceAll takes a regular expression, but "null" holds no special
                    // characters, so it matches those four letters wherever they appear; for
                    // example, "Beijing-null" becomes "Beijing-".
                    return content.replaceAll("null", "");
                }
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

}
