/*
 * Holds the details of one transport order as a Serializable bean. Almost every value is kept as a
 * String, including prices, weights, coordinates and status codes, so any arithmetic or comparison
 * means parsing in the caller. Nested inner classes carry attachment entries, hoist fee terms,
 * extra detail lines, car records and dynamically shown text. Some accessors, mostly for the first
 * order fields and for Details and Cars, turn null or empty values into "" through
 * TextUtils.isEmpty. The rest pass values through unchanged and can return null. No accessor
 * depends on another having been called first.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class GetTranOrderInfoData extends BaseData implements Serializable {

    /**
     * Fixed so that a serialized instance can still be read back after fields are added or moved.
     * Changing this value makes Java serialization reject data written under the old one with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5688689401473374542L;

    /**
     * Read and written through the normalizing accessors further down. After setId the field is
     * never null. A value that was never set stays null in the field, but getId still returns "".
     */
    private String id;//订单ID
    private String startAddress;//起点
    private String endAddress;//终点
    private String startTimeNoYear;//起运时间
    private String endTimeNoYear;//到达时间
    /**
     * Kept as text. The accessors below only test for emptiness and do no numeric check, so a
     * string such as "abc" is stored and returned as given.
     */
    private String distance;//行驶距离(公里)
    private String status;//状态
    private String outPrice;//司机费用
    private String pertonPrice;//吨位价
    private String note;//备注
    /**
     * Unlike id or distance, this field uses pass-through accessors, so getWeight returns null
     * when nothing was set.
     */
    private String weight;
    private String productTypeName;//产品类型
    private String outPriceType;//出价方式
    private String carStatusNameNow;//订单状态描述  待装货、在途、已结束
    private String myUrl;//URL
    /**
     * Shares its name with the inner class fdFileList. Java keeps type names and field names
     * apart, so ArrayList<fdFileList> refers to the class. The field stays null until
     * setFdFileList is called.
     */
    private ArrayList<fdFileList> fdFileList;//附件列表
    /**
     * Created together with the outer instance, so getHoistFeePay returns an object unless
     * setHoistFeePay(null) replaces it. HoistFeePay is a non-static inner class, so this object
     * keeps a hidden reference to this order and is serialized along with it.
     */
    private HoistFeePay hoistFeePay = new HoistFeePay();
    private String truePrice;
    private String taxRate;
    private String taxPrice;
    private String ddMobile;
    private String loadWeight;
    private String resultNetWeight;
    private String statusNew;
    private String transType;

    //起运 装货
    private String delivery;// 01 客户自提 02 客户送货
    private String insuranceDistance;
    /**
     * These four work-time strings have plain accessors. Nothing here checks that a start time
     * comes before its end time.
     */
    private String qdEndWorkTime;
    private String qdStartWorkTime;
    private String zdEndWorkTime;
    private String zdStartWorkTime;
    private String priceAdd05;
    private String needInsurance;
    private String insuranceLimit;
    private String insuranceFee;
    private String feeRate;
    private String wayBillId;

    /**
     * Returns the field unchanged, so the result can be null. The carWgt field is declared after
     * this accessor, which Java allows because field order does not matter to methods.
     */
    public String getCarWgt() {
        return carWgt;
    }

    public void setCarWgt(String carWgt) {
        this.carWgt = carWgt;
    }

    private String carWgt;
    public String getGrossWgt() {
        return grossWgt;
    }

    public void setGrossWgt(String grossWgt) {
        this.grossWgt = grossWgt;
    }

    public String getNetWgt() {
        return netWgt;
    }

    public void setNetWgt(String netWgt) {
        this.netWgt = netWgt;
    }

    /**
     * No relation between car, gross and net weight is enforced here. Each is stored on its own as
     * text, so net is not checked against gross minus car.
     */
    private String grossWgt;
    private String netWgt;



    /**
     * Counterparts of carWgt, grossWgt and netWgt for the end of the trip. They use the same
     * pass-through accessors, and nothing cross-checks them against each other or against the
     * start values.
     */
    private String endCarWgt;
    private String endGrossWgt;
    private String endNetWgt;
    public String getEndCarWgt() {
        return endCarWgt;
    }

    public void setEndCarWgt(String endCarWgt) {
        this.endCarWgt = endCarWgt;
    }

    public String getEndGrossWgt() {
        return endGrossWgt;
    }

    public void setEndGrossWgt(String endGrossWgt) {
        this.endGrossWgt = endGrossWgt;
    }

    public String getEndNetWgt() {
        return endNetWgt;
    }

    public void setEndNetWgt(String endNetWgt) {
        this.endNetWgt = endNetWgt;
    }

    private String zhImgUrl;
    public String getZhImgUrl() {
        return zhImgUrl;
    }

    public void setZhImgUrl(String zhImgUrl) {
        this.zhImgUrl = zhImgUrl;
    }

    public String getZhLeadSealOne() {
        return zhLeadSealOne;
    }

    public void setZhLeadSealOne(String zhLeadSealOne) {
        this.zhLeadSealOne = zhLeadSealOne;
    }

    public String getZhLeadSealTwo() {
        return zhLeadSealTwo;
    }

    public void setZhLeadSealTwo(String zhLeadSealTwo) {
        this.zhLeadSealTwo = zhLeadSealTwo;
    }

    public String getXhImgUrl() {
        return xhImgUrl;
    }

    public void setXhImgUrl(String xhImgUrl) {
        this.xhImgUrl = xhImgUrl;
    }

    private String zhLeadSealOne;
    private String zhLeadSealTwo;
    private String xhImgUrl;

    public String getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(String loadStatus) {
        this.loadStatus = loadStatus;
    }

    /**
     * Held as text. The accessors do not restrict it to the listed codes, so any string is
     * accepted, null included, and getLoadStatus can return null.
     */
    private String loadStatus;//1. 商品车装车中  2.装车结束 3.司机端还车 4. 物流端收车 5.物流端交车(物流发车) 6.客户端收车
    /**
     * The Y/N pair is not enforced. Any string is stored, and null comes back when the value was
     * never set.
     */
    private String gangmengangFlag;//是否港门岗标志 Y是 N否

    public String getGangmengangFlag() {
        return gangmengangFlag;
    }

    public void setGangmengangFlag(String gangmengangFlag) {
        this.gangmengangFlag = gangmengangFlag;
    }

    public String getZhbdzp() {
        return zhbdzp;
    }

    public void setZhbdzp(String zhbdzp) {
        this.zhbdzp = zhbdzp;
    }

    public String getXhbdzp() {

        return xhbdzp;
    }

    public void setXhbdzp(String xhbdzp) {
        this.xhbdzp = xhbdzp;
    }

    private String zhbdzp;
    private String xhbdzp;
    private String leadSealStatusName;
    private String leadSealRemark;
    private String erpLoadNum;//ERP订单号
    private String eCardNum;//电子运单号
    private String eCardFlag;//电子运单标记
    /**
     * Not limited to the two listed codes. setBillType stores whatever it receives, null included.
     */
    private String billType;//B油充值 C电子运单

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getPaymentRecipient() {
        return paymentRecipient;
    }

    public void setPaymentRecipient(String paymentRecipient) {
        this.paymentRecipient = paymentRecipient;
    }

    public String getPaymentRecipientAccounts() {
        return paymentRecipientAccounts;
    }

    public void setPaymentRecipientAccounts(String paymentRecipientAccounts) {
        this.paymentRecipientAccounts = paymentRecipientAccounts;
    }

    public String getReceivingBankName() {
        return receivingBankName;
    }

    public void setReceivingBankName(String receivingBankName) {
        this.receivingBankName = receivingBankName;
    }

    /**
     * The three payee fields have pass-through accessors with no null substitution. A caller
     * showing them must handle null itself.
     */
    private String paymentRecipient;//收款人
    private String paymentRecipientAccounts;//收款账户
    private String receivingBankName;//收款行

    public String getLeadSealStatusName() {
        return leadSealStatusName;
    }

    public void setLeadSealStatusName(String leadSealStatusName) {
        this.leadSealStatusName = leadSealStatusName;
    }

    public String getLeadSealRemark() {
        return leadSealRemark;
    }

    public void setLeadSealRemark(String leadSealRemark) {
        this.leadSealRemark = leadSealRemark;
    }

    public String getErpLoadNum() {
        return erpLoadNum;
    }

    public void setErpLoadNum(String erpLoadNum) {
        this.erpLoadNum = erpLoadNum;
    }

    public String geteCardNum() {
        return eCardNum;
    }

    public void seteCardNum(String eCardNum) {
        this.eCardNum = eCardNum;
    }

    public String geteCardFlag() {
        return eCardFlag;
    }

    public void seteCardFlag(String eCardFlag) {
        this.eCardFlag = eCardFlag;
    }

    /**
     * Held as text. Arithmetic against the amounts below needs parsing and a null check first,
     * because these accessors never substitute a default.
     */
    private String canSendOil;//剩余B油额度

    public String getCanSendOil() {
        return canSendOil;
    }

    public void setCanSendOil(String canSendOil) {
        this.canSendOil = canSendOil;
    }

    /**
     * None of these five amounts is derived from another inside this class. For example,
     * lassAmount is never computed from driverAmount here; it is only what was last set.
     */
    private String driverAmount;//司机考核金
    private String alerdyOilAmount;//已充B油
    private String otherAmount;//平台服务费
    private String lassAmount;//剩余司机考核金
    private String canSendAmount;//可充司机考核金

    public String getDriverAmount() {
        return driverAmount;
    }

    public void setDriverAmount(String driverAmount) {
        this.driverAmount = driverAmount;
    }

    public String getAlerdyOilAmount() {
        return alerdyOilAmount;
    }

    public void setAlerdyOilAmount(String alerdyOilAmount) {
        this.alerdyOilAmount = alerdyOilAmount;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getLassAmount() {
        return lassAmount;
    }

    public void setLassAmount(String lassAmount) {
        this.lassAmount = lassAmount;
    }

    public String getCanSendAmount() {
        return canSendAmount;
    }

    public void setCanSendAmount(String canSendAmount) {
        this.canSendAmount = canSendAmount;
    }

    /**
     * Any string is accepted. A caller testing for "1" should also expect null when the value was
     * never set, since the getter returns the field as is.
     */
    private String isLosing;//是否亏货 1.亏货 0.不亏货

    public String getIsLosing() {
        return isLosing;
    }

    public void setIsLosing(String isLosing) {
        this.isLosing = isLosing;
    }

    /**
     * One attachment entry with an id and a file path. As a non-static inner class it can only be
     * created through an enclosing order instance. It declares no serialVersionUID, so its serial
     * id is computed from the class shape and changes when its members change.
     */
    public class fdFileList implements Serializable {
        private String id;
        private String filepath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }
    }

    /**
     * Returns the list object held in the field, so changes the caller makes to it show up in this
     * order. Returns null until setFdFileList has been called.
     */
    public ArrayList<fdFileList> getFdFileList() {
        return fdFileList;
    }

    public void setFdFileList(ArrayList<fdFileList> fdFileList) {
        this.fdFileList = fdFileList;
    }

    public String getMyUrl() {
        return myUrl;
    }

    public void setMyUrl(String myUrl) {
        this.myUrl = myUrl;
    }

    public String getCarStatusNameNow() {
        return carStatusNameNow;
    }

    public void setCarStatusNameNow(String carStatusNameNow) {
        this.carStatusNameNow = carStatusNameNow;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStartTimeNoYear() {
        return startTimeNoYear;
    }

    public void setStartTimeNoYear(String startTimeNoYear) {
        this.startTimeNoYear = startTimeNoYear;
    }

    public String getEndTimeNoYear() {
        return endTimeNoYear;
    }

    public void setEndTimeNoYear(String endTimeNoYear) {
        this.endTimeNoYear = endTimeNoYear;
    }

    /**
     * The content field is declared just below and is not normalized. Details.getContent, by
     * contrast, returns "" for a null value.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    public String getTruePrice() {
        return truePrice;
    }

    public void setTruePrice(String truePrice) {
        this.truePrice = truePrice;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(String taxPrice) {
        this.taxPrice = taxPrice;
    }

    /**
     * The matching getter sits further down. Both pass the value through unchanged.
     */
    public void setDdMobile(String ddMobile) {
        this.ddMobile = ddMobile;
    }

    /**
     * The matching getter sits next to the coordinate fields. Like the setter, it passes null
     * through.
     */
    public void setLoadWeight(String loadWeight) {
        this.loadWeight = loadWeight;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getResultNetWeight() {
        return resultNetWeight;
    }

    public void setResultNetWeight(String resultNetWeight) {
        this.resultNetWeight = resultNetWeight;
    }

    public String getStatusNew() {
        return statusNew;
    }

    public void setStatusNew(String statusNew) {
        this.statusNew = statusNew;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getInsuranceDistance() {
        return insuranceDistance;
    }

    public void setInsuranceDistance(String insuranceDistance) {
        this.insuranceDistance = insuranceDistance;
    }

    public String getQdEndWorkTime() {
        return qdEndWorkTime;
    }

    public void setQdEndWorkTime(String qdEndWorkTime) {
        this.qdEndWorkTime = qdEndWorkTime;
    }

    public String getQdStartWorkTime() {
        return qdStartWorkTime;
    }

    public void setQdStartWorkTime(String qdStartWorkTime) {
        this.qdStartWorkTime = qdStartWorkTime;
    }

    public String getZdEndWorkTime() {
        return zdEndWorkTime;
    }

    public void setZdEndWorkTime(String zdEndWorkTime) {
        this.zdEndWorkTime = zdEndWorkTime;
    }

    public String getZdStartWorkTime() {
        return zdStartWorkTime;
    }

    public void setZdStartWorkTime(String zdStartWorkTime) {
        this.zdStartWorkTime = zdStartWorkTime;
    }

    public String getPriceAdd05() {
        return priceAdd05;
    }

    public void setPriceAdd05(String priceAdd05) {
        this.priceAdd05 = priceAdd05;
    }

    public String getNeedInsurance() {
        return needInsurance;
    }

    public void setNeedInsurance(String needInsurance) {
        this.needInsurance = needInsurance;
    }

    public String getInsuranceLimit() {
        return insuranceLimit;
    }

    public void setInsuranceLimit(String insuranceLimit) {
        this.insuranceLimit = insuranceLimit;
    }

    public String getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(String insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public String getWayBillId() {
        return wayBillId;
    }

    public void setWayBillId(String wayBillId) {
        this.wayBillId = wayBillId;
    }

    public String getDdMobile() {
        return ddMobile;
    }

    /**
     * Scores are stored as text with no range check. A score outside any expected scale is kept
     * exactly as given.
     */
    private String timeScore;//时效评分
    private String qualityScores;//质量评分
    private String scoreRemark;//评分备注

    public String getTimeScore() {
        return timeScore;
    }

    public void setTimeScore(String timeScore) {
        this.timeScore = timeScore;
    }

    public String getQualityScores() {
        return qualityScores;
    }

    public void setQualityScores(String qualityScores) {
        this.qualityScores = qualityScores;
    }

    public String getScoreRemark() {
        return scoreRemark;
    }

    public void setScoreRemark(String scoreRemark) {
        this.scoreRemark = scoreRemark;
    }


    /**
     * Plain flags with pass-through accessors. The values they may take are not checked here.
     */
    private String thShowFlag;//退货订单
    private String fdShowFlag;//返单

    public String getThShowFlag() {
        return thShowFlag;
    }

    public void setThShowFlag(String thShowFlag) {
        this.thShowFlag = thShowFlag;
    }

    public String getFdShowFlag() {
        return fdShowFlag;
    }

    public void setFdShowFlag(String fdShowFlag) {
        this.fdShowFlag = fdShowFlag;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getDriverLng() {
        return driverLng;
    }

    public void setDriverLng(String driverLng) {
        this.driverLng = driverLng;
    }

    public String getDirverLat() {
        return dirverLat;
    }

    public void setDirverLat(String dirverLat) {
        this.dirverLat = dirverLat;
    }

    /**
     * Coordinates are Strings, so a map or distance calculation must parse them. A null or empty
     * value is returned as is by these accessors.
     */
    private String startLng;//起点经度
    private String startLat;//起点纬度
    private String endLng;//终点经度
    private String endLat;//终点纬度
    private String driverLng;//司机经度
    private String dirverLat;//司机纬度

    public String getLoadWeight() {
        return loadWeight;
    }

    /**
     * Left null until setDetails runs. The getter returns the list itself rather than an empty
     * list, so a caller that iterates it needs a null check first.
     */
    private List<Details> details;// 运输信息补充
    /**
     * Separate from startTimeNoYear. Each has its own accessor, and neither value is derived from
     * the other here.
     */
    private String startTime;// 订单开始时间
    private String endTime;// 订单结束时间
    private List<Cars> cars;// 车辆信息
    private String receiveInfo;// 签收信息
    private String applyOtherPrice;// 申请其它费用
    private String confirmOtherPrice;// 确认其它费用



    /**
     * Null until setDynamicContent is called. Nothing here builds it from the other order fields.
     */
    private ArrayList<DynamicContent> dynamicContent;//动态显示内容


    /**
     * Hoist fee terms for the order. The fields are declared after the accessors, and no accessor
     * normalizes, so every getter can return null. Being a non-static inner class, each instance
     * is tied to the order that created it.
     */
    public class HoistFeePay implements Serializable {

        public String getMinWeight() {
            return minWeight;
        }

        public void setMinWeight(String minWeight) {
            this.minWeight = minWeight;
        }

        public String getMaxWeight() {
            return maxWeight;
        }

        public void setMaxWeight(String maxWeight) {
            this.maxWeight = maxWeight;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getBusi_id() {
            return busi_id;
        }

        public void setBusi_id(String busi_id) {
            this.busi_id = busi_id;
        }

        /**
         * No check keeps minWeight at or below maxWeight. Both are free text.
         */
        private String  minWeight;//最小吨位
        private String maxWeight;//最大吨位
        private String weight;//比例基数
        /**
         * The listed codes are not enforced. "0", "1" and "-1" are only strings here, so any other
         * string is stored as given.
         */
        private String  support;//支持程度 0：我自己承担 、  1:平台直接扣; -1:前置赠送

        /**
         * Stored as text. Nothing in this class multiplies rate by weight; any fee calculation
         * happens in the caller.
         */
        private String  rate;//吊装费比例

        private String busi_id;

    }

    /**
     * One line of extra transport text. Both accessors map null and empty to "", so the field is
     * never null after setContent, and getContent returns "" even if the field was never set.
     */
    public class Details implements Serializable {

        private static final long serialVersionUID = -8277430070550601180L;

        public String getContent() {
            // TextUtils.isEmpty is true for null and for a zero-length string, so both fall to the
            // else branch. A string of spaces such as " " is not empty and is returned unchanged.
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

        private String content;
    }

    /**
     * One car record. Every getter turns null or empty into "", and every setter except
     * setAddOtherPrice does the same on the way in. setAddOtherPrice stores its argument raw, so
     * that field can hold null, but getAddOtherPrice still returns "" for it.
     */
    public class Cars implements Serializable {

        private static final long serialVersionUID = -6580229200313795496L;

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

        public String getNumber() {
            if (!TextUtils.isEmpty(number)) {
                return number;
            } else {
                return "";
            }
        }

        public void setNumber(String number) {
            if (!TextUtils.isEmpty(number)) {
                this.number = number;
            } else {
                this.number = "";
            }
        }

        public String getName() {
            if (!TextUtils.isEmpty(name)) {
                return name;
            } else {
                return "";
            }
        }

        public void setName(String name) {
            if (!TextUtils.isEmpty(name)) {
                this.name = name;
            } else {
                this.name = "";
            }
        }

        public String getMobile() {
            if (!TextUtils.isEmpty(mobile)) {
                return mobile;
            } else {
                return "";
            }
        }

        public void setMobile(String mobile) {
            if (!TextUtils.isEmpty(mobile)) {
                this.mobile = mobile;
            } else {
                this.mobile = "";
            }
        }

        public String getCarStatus() {
            if (!TextUtils.isEmpty(carStatus)) {
                return carStatus;
            } else {
                return "";
            }
        }

        public void setCarStatus(String carStatus) {
            if (!TextUtils.isEmpty(carStatus)) {
                this.carStatus = carStatus;
            } else {
                this.carStatus = "";
            }
        }

        private String id;
        private String number;
        private String name;
        private String mobile;
        private String carStatus;

        public String getAddOtherPrice() {
            if (!TextUtils.isEmpty(addOtherPrice)) {
                return addOtherPrice;
            } else {
                return "";
            }
        }

        /**
         * Stores null as null, unlike the other setters in this class. Readers that go through
         * getAddOtherPrice are unaffected because the getter substitutes "".
         */
        public void setAddOtherPrice(String addOtherPrice) {
            this.addOtherPrice = addOtherPrice;
        }

        private String addOtherPrice;
    }

    /**
     * Returns "" when id is null or empty, even if setId was never called, so callers can use
     * equals without a null check. For example, an order whose id field is null gives
     * getId().equals("") as true.
     */
    public String getId() {
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else {
            return "";
        }
    }

    public String getStartAddress() {
        if (!TextUtils.isEmpty(startAddress)) {
            return startAddress;
        } else {
            return "";
        }
    }

    public String getEndAddress() {
        if (!TextUtils.isEmpty(endAddress)) {
            return endAddress;
        } else {
            return "";
        }
    }

    public String getStartTime() {
        if (!TextUtils.isEmpty(startTime)) {
            return startTime;
        } else {
            return "";
        }
    }

    public String getEndTime() {
        if (!TextUtils.isEmpty(endTime)) {
            return endTime;
        } else {
            return "";
        }
    }

    public String getDistance() {
        if (!TextUtils.isEmpty(distance)) {
            return distance;
        } else {
            return "";
        }
    }

    public String getStatus() {
        if (!TextUtils.isEmpty(status)) {
            return status;
        } else {
            return "";
        }
    }

    /**
     * A missing price comes back as "". Double.parseDouble("") throws NumberFormatException, so a
     * caller still needs a guard before parsing.
     */
    public String getOutPrice() {
        if (!TextUtils.isEmpty(outPrice)) {
            return outPrice;
        } else {
            return "";
        }
    }

    public String getPertonPrice() {
        if (!TextUtils.isEmpty(pertonPrice)) {
            return pertonPrice;
        } else {
            return "";
        }
    }

    public String getNote() {
        if (!TextUtils.isEmpty(note)) {
            return note;
        } else {
            return "";
        }
    }

    /**
     * Null and empty are both stored as "", so setId(null) followed by getId() gives "". The
     * setters in this group share the rule, so their fields are never null after a setter call.
     */
    public void setId(String id) {
        if (!TextUtils.isEmpty(id)) {
            this.id = id;
        } else {
            this.id = "";
        }
    }

    public void setStartAddress(String startAddress) {
        if (!TextUtils.isEmpty(startAddress)) {
            this.startAddress = startAddress;
        } else {
            this.startAddress = "";
        }
    }

    public void setEndAddress(String endAddress) {
        if (!TextUtils.isEmpty(endAddress)) {
            this.endAddress = endAddress;
        } else {
            this.endAddress = "";
        }
    }

    public void setStartTime(String startTime) {
        if (!TextUtils.isEmpty(startTime)) {
            this.startTime = startTime;
        } else {
            this.startTime = "";
        }
    }

    public void setEndTime(String endTime) {
        if (!TextUtils.isEmpty(endTime)) {
            this.endTime = endTime;
        } else {
            this.endTime = "";
        }
    }

    public void setDistance(String distance) {
        if (!TextUtils.isEmpty(distance)) {
            this.distance = distance;
        } else {
            this.distance = "";
        }
    }

    public void setStatus(String status) {
        if (!TextUtils.isEmpty(status)) {
            this.status = status;
        } else {
            this.status = "";
        }
    }

    public void setOutPrice(String outPrice) {
        if (!TextUtils.isEmpty(outPrice)) {
            this.outPrice = outPrice;
        } else {
            this.outPrice = "";
        }
    }

    public void setPertonPrice(String pertonPrice) {
        if (!TextUtils.isEmpty(pertonPrice)) {
            this.pertonPrice = pertonPrice;
        } else {
            this.pertonPrice = "";
        }
    }

    public void setNote(String note) {
        if (!TextUtils.isEmpty(note)) {
            this.note = note;
        } else {
            this.note = "";
        }
    }

    /**
     * Same pattern as the getters above. A null or empty outPriceType comes back as "".
     */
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
     * Returns the stored list without substituting an empty one. The result is null until
     * setDetails is called with a list.
     */
    public List<Details> getDetails() {
        return details;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    public List<Cars> getCars() {
        return cars;
    }

    public void setCars(List<Cars> cars) {
        this.cars = cars;
    }

    /**
     * The setter stores the value raw and the getter normalizes it. So setReceiveInfo(null) leaves
     * the field null, but getReceiveInfo() returns "". The same split applies to applyOtherPrice
     * and confirmOtherPrice below.
     */
    public String getReceiveInfo() {
        if (!TextUtils.isEmpty(receiveInfo)) {
            return receiveInfo;
        } else {
            return "";
        }
    }

    public void setReceiveInfo(String receiveInfo) {
        this.receiveInfo = receiveInfo;
    }

    public String getApplyOtherPrice() {
        if (!TextUtils.isEmpty(applyOtherPrice)) {
            return applyOtherPrice;
        } else {
            return "";
        }
    }

    public void setApplyOtherPrice(String applyOtherPrice) {
        this.applyOtherPrice = applyOtherPrice;
    }

    public String getConfirmOtherPrice() {
        if (!TextUtils.isEmpty(confirmOtherPrice)) {
            return confirmOtherPrice;
        } else {
            return "";
        }
    }

    public void setConfirmOtherPrice(String confirmOtherPrice) {
        this.confirmOtherPrice = confirmOtherPrice;
    }
    /**
     * Not null by default because of the field initializer. Returns null after
     * setHoistFeePay(null).
     */
    public HoistFeePay getHoistFeePay() {
        return hoistFeePay;
    }

    public void setHoistFeePay(HoistFeePay hoistFeePay) {
        this.hoistFeePay = hoistFeePay;
    }

    /**
     * Returns the stored list itself, or null when it was never set. Caller changes to the list
     * show up in this order.
     */
    public ArrayList<DynamicContent> getDynamicContent() {
        return dynamicContent;
    }

    /**
     * One piece of dynamically shown text with a title, a color and content. The getters only test
     * for null, so an empty string comes back unchanged, which gives the same result as
     * substituting "". The setters store whatever they receive.
     */
    public class DynamicContent implements Serializable {

        private String textTitle;//显示文字
        /**
         * Free text. Nothing here parses it into a color value, so a malformed string reaches
         * whatever consumes it unchanged.
         */
        private String textColor;//显示文字颜色
        private String textContent;//内容


        public String getTextTitle() {
            return  textTitle==null?"":textTitle;
        }

        public void setTextTitle(String textTitle) {
            this.textTitle = textTitle;
        }

        public String getTextColor() {
            return textColor==null?"":textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getTextContent() {
            return textContent==null?"":textContent;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }


    }
    public void setDynamicContent(ArrayList<DynamicContent> dynamicContent) {
        this.dynamicContent = dynamicContent;
    }


    /**
     * Reads the static constant and does not depend on any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Returns the same value as getSerialVersionUID; the two differ only in the case of their
     * names.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
