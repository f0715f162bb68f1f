package com.brinevan.logistics.data;

/**
 * 预约（预报）明细：status "10" 可预报，"20" 已预报，其他为预报成功；defaultCharFlag "1" 时预填重量和时间；orderDate 为 yyyy-MM-dd
 */
@SuppressWarnings("serial")
public class AppointmentDetailsData extends BaseData {

	private String appointId;
	private String startAddr;
	private String endAddr;
	private String product;
	private String weight;
	private String price;
	private String orderDate;
	private String appointWeight;
	private String otherFeeInfo;
	private String status;
	private String custName;
	private String concatMobile;
	private String defaultCharFlag;

	public String getAppointId() {
		return appointId;
	}

	public void setAppointId(String appointId) {
		this.appointId = appointId;
	}

	public String getStartAddr() {
		return startAddr;
	}

	public void setStartAddr(String startAddr) {
		this.startAddr = startAddr;
	}

	public String getEndAddr() {
		return endAddr;
	}

	public void setEndAddr(String endAddr) {
		this.endAddr = endAddr;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getAppointWeight() {
		return appointWeight;
	}

	public void setAppointWeight(String appointWeight) {
		this.appointWeight = appointWeight;
	}

	public String getOtherFeeInfo() {
		return otherFeeInfo;
	}

	public void setOtherFeeInfo(String otherFeeInfo) {
		this.otherFeeInfo = otherFeeInfo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getConcatMobile() {
		return concatMobile;
	}

	public void setConcatMobile(String concatMobile) {
		this.concatMobile = concatMobile;
	}

	public String getDefaultCharFlag() {
		return defaultCharFlag;
	}

	public void setDefaultCharFlag(String defaultCharFlag) {
		this.defaultCharFlag = defaultCharFlag;
	}
}
