/*
 * Carries the details of one task as strings: customer, work and waybill numbers, status, route,
 * goods, vehicle, unit, loading weigh-ticket needs, exit-permit state and two flags. Each field is
 * only stored and returned by its own getter and setter, with no parsing, defaults or checks. A
 * field that was never set reads back as null.
 */
package com.brinevan.logistics.data;

public class TaskDetailData extends BaseData {
    private String customerName;  //客户名称
    private String workId;    //工作单号
    private String status;      //状态
    /**
     * Yes/no values such as this one are kept as text, so callers compare the strings themselves;
     * the class defines no allowed values.
     */
    private String gpsJc; //是否加装gps
    private String qhWeightCheck;//装货过磅单
    private String qhWeightFlag;	//装货要求
    private String startAddr;//始发地
    private String endAddr;//目的地
    private String goodsName;//货物名称


    private String waybillId;//运单号

    private String vehicleNumber;//车牌号
    private String unitBrief;//单位（托、件、箱、包装）

    /**
     * The three exit-permit fields are independent: setting whether a permit is needed neither
     * clears nor fills the permit number or its upload status.
     */
    private String exitPermitNum;   //出门证编号
    private String ifExitPermit;        //是否需要出门证
    private String exitPermitStatus;    //出门证上传状态

    private String ifHotSend;//是否批次热卖车辆
    private String ifHotChargImg;//是否推送超宽超高照片
    
    /**
     * Getter and setter pairs are not ordered like the fields, and the two loading weigh-ticket
     * getters come before their setters; each method touches only its own field.
     */
    public String getIfHotSend() {
		return ifHotSend;
	}

	public void setIfHotSend(String ifHotSend) {
		this.ifHotSend = ifHotSend;
	}

	public String getIfHotChargImg() {
		return ifHotChargImg;
	}

	public void setIfHotChargImg(String ifHotChargImg) {
		this.ifHotChargImg = ifHotChargImg;
	}

	public String getUnitBrief() {
        return unitBrief;
    }

    public void setUnitBrief(String unitBrief) {
        this.unitBrief = unitBrief;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(String waybillId) {
        this.waybillId = waybillId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getExitPermitNum() {
        return exitPermitNum;
    }

    public void setExitPermitNum(String exitPermitNum) {
        this.exitPermitNum = exitPermitNum;
    }

    public String getIfExitPermit() {
        return ifExitPermit;
    }

    public void setIfExitPermit(String ifExitPermit) {
        this.ifExitPermit = ifExitPermit;
    }

    public String getExitPermitStatus() {
        return exitPermitStatus;
    }

    public void setExitPermitStatus(String exitPermitStatus) {
        this.exitPermitStatus = exitPermitStatus;
    }

    /**
     * This reads the loading requirement, while getQhWeightCheck below reads the weigh-ticket
     * field; the two names are close, so swapping them mixes up separate values.
     */
    public String getQhWeightFlag() {
        return qhWeightFlag;
    }

    public String getQhWeightCheck() {
        return qhWeightCheck;
    }

    public void setQhWeightCheck(String qhWeightCheck) {
        this.qhWeightCheck = qhWeightCheck;
    }

    public void setQhWeightFlag(String qhWeightFlag) {
        this.qhWeightFlag = qhWeightFlag;
    }

    public String getGpsJc() {
        return gpsJc;
    }

    public void setGpsJc(String gpsJc) {
        this.gpsJc = gpsJc;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
