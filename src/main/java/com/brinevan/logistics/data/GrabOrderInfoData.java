package com.brinevan.logistics.data;

/**
 * 可抢运单的明细（吨数、单价、税率、起止地址和时间）
 */
@SuppressWarnings("serial")
public class GrabOrderInfoData extends BaseData {

	private String waybillId;
	private String quantity;
	private String pertonPrice;
	private String outPrice;
	private String taxRate;
	private String taxPrice;
	private String truePrice;
	private String startAddress;
	private String endAddress;
	private String productTypeName;
	private String startTime;
	private String endTime;
	private String remark;

	public String getWaybillId() {
		return waybillId;
	}

	public void setWaybillId(String waybillId) {
		this.waybillId = waybillId;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPertonPrice() {
		return pertonPrice;
	}

	public void setPertonPrice(String pertonPrice) {
		this.pertonPrice = pertonPrice;
	}

	public String getOutPrice() {
		return outPrice;
	}

	public void setOutPrice(String outPrice) {
		this.outPrice = outPrice;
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

	public String getTruePrice() {
		return truePrice;
	}

	public void setTruePrice(String truePrice) {
		this.truePrice = truePrice;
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
}
