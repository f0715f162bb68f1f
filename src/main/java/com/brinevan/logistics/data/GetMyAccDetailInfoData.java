package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * One settlement's billing detail: the bill header and its waybill rows in detail. Amounts are kept
 * as the strings given.
 */
public class GetMyAccDetailInfoData extends BaseData {

	private String paymentCode;
	private String createDate;
	private String settleWayName;
	private String taxRate;
	private String taxAmount;
	private String settleAmount;
	private String invoiceStatus;
	private String invoiceTitle;
	private String invoiceCustBank;
	private String invoiceCustAccount;
	private String invoiceCode;
	private String imagePath;
	private ArrayList<Detail> detail;

	public String getPaymentCode() {
		return paymentCode;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getSettleWayName() {
		return settleWayName;
	}

	public void setSettleWayName(String settleWayName) {
		this.settleWayName = settleWayName;
	}

	public String getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getSettleAmount() {
		return settleAmount;
	}

	public void setSettleAmount(String settleAmount) {
		this.settleAmount = settleAmount;
	}

	public String getInvoiceStatus() {
		return invoiceStatus;
	}

	public void setInvoiceStatus(String invoiceStatus) {
		this.invoiceStatus = invoiceStatus;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getInvoiceCustBank() {
		return invoiceCustBank;
	}

	public void setInvoiceCustBank(String invoiceCustBank) {
		this.invoiceCustBank = invoiceCustBank;
	}

	public String getInvoiceCustAccount() {
		return invoiceCustAccount;
	}

	public void setInvoiceCustAccount(String invoiceCustAccount) {
		this.invoiceCustAccount = invoiceCustAccount;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public ArrayList<Detail> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<Detail> detail) {
		this.detail = detail;
	}

	public class Detail {
		private String waybillId;
		private String startAddress;
		private String destAddress;
		private String purchaseQuantity;
		private String settleAmount;
		private String feeTypeName;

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

		public String getDestAddress() {
			return destAddress;
		}

		public void setDestAddress(String destAddress) {
			this.destAddress = destAddress;
		}

		public String getPurchaseQuantity() {
			return purchaseQuantity;
		}

		public void setPurchaseQuantity(String purchaseQuantity) {
			this.purchaseQuantity = purchaseQuantity;
		}

		public String getSettleAmount() {
			return settleAmount;
		}

		public void setSettleAmount(String settleAmount) {
			this.settleAmount = settleAmount;
		}

		public String getFeeTypeName() {
			return feeTypeName;
		}

		public void setFeeTypeName(String feeTypeName) {
			this.feeTypeName = feeTypeName;
		}
	}
}
