package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Waybills for insurance: type 0 not yet insured, 1 insured; cid is the driver's ID card number.
 */
@SuppressWarnings("serial")
public class InsuranceData extends BaseData {

	private String cid;
	private ArrayList<waybillList> waybillList;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public ArrayList<waybillList> getWaybillList() {
		return waybillList;
	}

	public void setWaybillList(ArrayList<waybillList> waybillList) {
		this.waybillList = waybillList;
	}

	public static class waybillList implements Serializable {

		private String waybillId;
		private String loadingBillDId;
		private String startAddress;
		private String endAddress;
		private String carNumber;
		private String productInfo;
		private String orderTime;
		private String invoiceAmount;
		private String amount;
		private String status;

		public String getWaybillId() {
			return waybillId;
		}

		public void setWaybillId(String waybillId) {
			this.waybillId = waybillId;
		}

		public String getLoadingBillDId() {
			return loadingBillDId;
		}

		public void setLoadingBillDId(String loadingBillDId) {
			this.loadingBillDId = loadingBillDId;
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

		public String getCarNumber() {
			return carNumber;
		}

		public void setCarNumber(String carNumber) {
			this.carNumber = carNumber;
		}

		public String getProductInfo() {
			return productInfo;
		}

		public void setProductInfo(String productInfo) {
			this.productInfo = productInfo;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}

		public String getInvoiceAmount() {
			return invoiceAmount;
		}

		public void setInvoiceAmount(String invoiceAmount) {
			this.invoiceAmount = invoiceAmount;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
