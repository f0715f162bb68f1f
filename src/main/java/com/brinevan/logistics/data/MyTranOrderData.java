/*
 * Holds one page of a transport order listing. It keeps paging values (page, size, count,
 * pagenum), several counters and a list of waybillList entries. Each entry is a flat record of
 * route, timing, scoring, insurance, payment and status strings. Every value is kept as a String,
 * and nothing here parses or checks its format. Some accessors in both classes turn null or empty
 * input into "", so their getters never hand back null; the rest pass values through unchanged and
 * return null until set.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import java.util.ArrayList;

public class MyTranOrderData extends BaseData {

	/**
	 * The four paging fields and vehicleCount are the only outer fields whose accessors map null
	 * and empty to "", so a caller can read them without a null check.
	 */
	private String page;
	private String size;
	private String count;
	private String pagenum;
	private String vehicleCount;
	private String noVehicleCount;
	private String sureCount;
	private String isSign;
	private String signUrl;
	/**
	 * Holds this page's entries and stays null until setTranOrders runs; the field has the same
	 * name as the inner type, which Java allows because fields and types live in separate
	 * namespaces.
	 */
	private ArrayList<waybillList> waybillList;

	/**
	 * Prints the paging fields, the three counters and the list, whose entries print through their
	 * own toString; isSign and signUrl are not part of the output.
	 */
	@Override
	public String toString() {
		return "MyTranOrderData [page=" + page + ", size=" + size + ", count="
				+ count + ", pagenum=" + pagenum + ", waybillList="
				+ waybillList + ", vehicleCount=" + vehicleCount
				+ ", noVehicleCount=" + noVehicleCount + ", sureCount="
				+ sureCount + "]";
	}

	/**
	 * Unlike getVehicleCount, this getter and getSureCount return the stored value as is, so they
	 * yield null until their setters have run.
	 */
	public String getNoVehicleCount() {
		return noVehicleCount;
	}

	public void setNoVehicleCount(String noVehicleCount) {
		this.noVehicleCount = noVehicleCount;
	}

	public String getSureCount() {
		return sureCount;
	}

	public void setSureCount(String sureCount) {
		this.sureCount = sureCount;
	}

	/**
	 * Returns "" for null or empty. The setter already stores "" in that case, so this check only
	 * matters before setVehicleCount has been called.
	 */
	public String getVehicleCount() {
		if (TextUtils.isEmpty(vehicleCount)) {
			return "";
		}
		return vehicleCount;
	}

	/**
	 * Example: setVehicleCount(null) and setVehicleCount("") both store "", and a later
	 * getVehicleCount returns "". Any other text, including a blank " " or "0", is kept unchanged,
	 * because TextUtils.isEmpty only tests for null or zero length.
	 */
	public void setVehicleCount(String vehicleCount) {
		if (TextUtils.isEmpty(vehicleCount)) {
			this.vehicleCount = "";
		} else {
			this.vehicleCount = vehicleCount;
		}

	}

	public String getPage() {
		if (TextUtils.isEmpty(page)) {
			return "";
		}
		return page;
	}

	/**
	 * Uses the same normalisation as setVehicleCount; page, size, count and pagenum all follow it.
	 */
	public void setPage(String page) {
		if (TextUtils.isEmpty(page)) {
			this.page = "";
		} else {
			this.page = page;
		}

	}

	public String getSize() {
		if (TextUtils.isEmpty(size)) {
			return "";
		}
		return size;
	}

	public void setSize(String size) {
		if (TextUtils.isEmpty(size)) {
			this.size = "";
		} else {
			this.size = size;
		}

	}

	public String getCount() {
		if (TextUtils.isEmpty(count)) {
			return "";
		}
		return count;
	}

	public void setCount(String count) {
		if (TextUtils.isEmpty(count)) {
			this.count = "";
		} else {
			this.count = count;
		}

	}

	public String getPagenum() {
		if (TextUtils.isEmpty(pagenum)) {
			return "";
		}
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		if (TextUtils.isEmpty(pagenum)) {
			this.pagenum = "";
		} else {
			this.pagenum = pagenum;
		}

	}

	/**
	 * Exposes the waybillList field under the name tranOrders. It returns the list object itself,
	 * not a copy, so adding or removing items through the result changes this object; it returns
	 * null if no list was set.
	 */
	public ArrayList<waybillList> getTranOrders() {
		return waybillList;
	}

	/**
	 * Stores the given reference without copying; passing null makes getTranOrders return null
	 * again.
	 */
	public void setTranOrders(ArrayList<waybillList> tranOrders) {
		this.waybillList = tranOrders;
	}

	/**
	 * One entry of the list. It is an inner, non-static class, so each instance holds a reference
	 * to an enclosing MyTranOrderData. Code outside that object must create one as outer.new
	 * waybillList().
	 */
	public class waybillList {
		private String loadingBillId;
		private String loadingBillDId;
		private String loadingStatusName;
		/**
		 * wayBillId is a separate field from waybillId, declared further down. Each has its own
		 * accessors, so setting one leaves the other unchanged.
		 */
		private String wayBillId;

		private String carStatus;

		/**
		 * Returned raw, so the result is null until setCarStatus runs.
		 */
		public String getCarStatus() {
			return carStatus;
		}

		public void setCarStatus(String carStatus) {
			this.carStatus = carStatus;
		}

		// 车辆id
		public String getCarids() {
			// Returns "" in place of a null or empty carids. The field is declared below these
			// accessors, which Java allows for fields.
			if (TextUtils.isEmpty(carids)) {
				return "";
			}
			return carids;
		}

		public void setCarids(String carids) {
			if (TextUtils.isEmpty(carids)) {
				this.carids = "";
			} else {
				this.carids = carids;
			}

		}

		private String carids;
		// id订单id
		// publishTime发布时间
		// status订单状态
		// startAddress:起始地，
		// endAddress:目的地，
		// startTime:装货时间，
		// endTime:达到时间，
		// distance:距离，
		// cars:车型车长，

		private String id;
		private String publishTime;
		private String status;
		private String startAddress;
		private String endAddress;
		private String startTime;
		private String endTime;
		private String distance;
		private String cars;
		private String transportStatus;
		private String custOrderTime;
		private String sureOrderTime;
		private String timeScore;
		private String qualityScores;
		private String scoreRemark;
		private String orderTimeOutSecond;
		private String carTimeOutSecond;
		private String driverId;
		// 运单运费编号
		private String tranOrderId;
		// 运单状态名称
		private String statusName;
		// 运单 编号
		private String waybillId;
		// 车牌
		private String carNumber;
		// 货品名称数量
		private String productInfo;
		// 接单时间
		private String orderTime;
		// 送达时间
		private String doneDate;
		private String remark;
		private String contentNew;
		/**
		 * needInsurance and need_insurance are two independent fields with separate accessors;
		 * nothing in this class keeps them in step.
		 */
		private String needInsurance;
		private String insuranceUrl;
		// 保险单 编号
		private String insuranceId;
		private String need_insurance;
		// 是否提交资料(指的是是否回单上传资料)
		private String transportFlag;
		// 收款人
		private String paymentRecipient;
		// 收款银行
		private String receivingBank;
		// 收款人账户
		private String paymentRecipientAccounts;
		// 货主名称
		private String custName;
		// 回单是否上传
		private String signStatus;
		// 运费总金额
		private String amount;
		// 装卸货状态
		private String loadStatus;

		public String getSignStatus() {
			return signStatus;
		}

		public void setSignStatus(String signStatus) {
			this.signStatus = signStatus;
		}

		public String getLoadStatus() {
			return loadStatus;
		}

		public void setLoadStatus(String loadStatus) {
			this.loadStatus = loadStatus;
		}

		/**
		 * Prints every field of the entry, including both wayBillId and waybillId and both
		 * insurance fields, so the values of each pair can be compared in one line.
		 */
		@Override
		public String toString() {
			return "waybillList [driverId=" + driverId + ", transportFlag="
					+ transportFlag + ", need_insurance=" + need_insurance
					+ ", insuranceId=" + insuranceId + ", insuranceUrl="
					+ insuranceUrl + ", contentNew=" + contentNew
					+ ", needInsurance=" + needInsurance + ", waybillId="
					+ waybillId + ", carNumber=" + carNumber
					+ ", productInfo=" + productInfo + ", orderTime="
					+ orderTime + ", doneDate=" + doneDate
					+ ", loadingBillDId=" + loadingBillDId + ", remark="
					+ remark + ", statusName=" + statusName + ", tranOrderId="
					+ tranOrderId + ", timeScore=" + timeScore
					+ ", qualityScores=" + qualityScores
					+ ", transportStatus=" + transportStatus
					+ ", orderTimeOutSecond=" + orderTimeOutSecond
					+ ", carTimeOutSecond=" + carTimeOutSecond
					+ ", custOrderTime=" + custOrderTime + ", sureOrderTime="
					+ sureOrderTime + ", scoreRemark=" + scoreRemark + ", id="
					+ id + ", publishTime=" + publishTime + ", status="
					+ status + ", startAddress=" + startAddress
					+ ", endAddress=" + endAddress + ", startTime=" + startTime
					+ ", endTime=" + endTime + ", distance=" + distance
					+ ", cars=" + cars + ", carids=" + carids + ", carStatus="
					+ carStatus + ", loadingBillId=" + loadingBillId
					+ ", loadingStatusName=" + loadingStatusName
					+ ", wayBillId=" + wayBillId + "]";
		}

		public String getPaymentRecipient() {
			return paymentRecipient;
		}

		public void setPaymentRecipient(String paymentRecipient) {
			this.paymentRecipient = paymentRecipient;
		}

		public String getReceivingBank() {
			return receivingBank;
		}

		public void setReceivingBank(String receivingBank) {
			this.receivingBank = receivingBank;
		}

		public String getPaymentRecipientAccounts() {
			return paymentRecipientAccounts;
		}

		public void setPaymentRecipientAccounts(
				String paymentRecipientAccounts) {
			this.paymentRecipientAccounts = paymentRecipientAccounts;
		}

		/**
		 * The total is kept as text and returned raw, so it can be null; any sum or formatting has
		 * to parse it first and handle that case.
		 */
		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getCustName() {
			return custName;
		}

		public void setCustName(String custName) {
			this.custName = custName;
		}

		public String getTranOrderId() {
			return tranOrderId;
		}

		public void setTranOrderId(String tranOrderId) {
			this.tranOrderId = tranOrderId;
		}

		public String getStatusName() {
			return statusName;
		}

		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}

		public String getWaybillId() {
			return waybillId;
		}

		public void setWaybillId(String waybillId) {
			this.waybillId = waybillId;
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

		public String getDoneDate() {
			return doneDate;
		}

		public void setDoneDate(String doneDate) {
			this.doneDate = doneDate;
		}

		public String getLoadingBillDId() {
			return loadingBillDId;
		}

		public void setLoadingBillDId(String loadingBillDId) {
			this.loadingBillDId = loadingBillDId;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getNeedInsurance() {
			return needInsurance;
		}

		public void setNeedInsurance(String needInsurance) {
			this.needInsurance = needInsurance;
		}

		public String getContentNew() {
			return contentNew;
		}

		public void setContentNew(String contentNew) {
			this.contentNew = contentNew;
		}

		public String getInsuranceUrl() {
			return insuranceUrl;
		}

		public void setInsuranceUrl(String insuranceUrl) {
			this.insuranceUrl = insuranceUrl;
		}

		public String getInsuranceId() {
			return insuranceId;
		}

		public void setInsuranceId(String insuranceId) {
			this.insuranceId = insuranceId;
		}

		public String getNeed_insurance() {
			return need_insurance;
		}

		public void setNeed_insurance(String need_insurance) {
			this.need_insurance = need_insurance;
		}

		public String getTransportFlag() {
			return transportFlag;
		}

		public void setTransportFlag(String transportFlag) {
			this.transportFlag = transportFlag;
		}

		public String getTransportStatus() {
			return transportStatus;
		}

		public void setTransportStatus(String transportStatus) {
			this.transportStatus = transportStatus;
		}

		public String getCustOrderTime() {
			return custOrderTime;
		}

		public void setCustOrderTime(String custOrderTime) {
			this.custOrderTime = custOrderTime;
		}

		public String getSureOrderTime() {
			return sureOrderTime;
		}

		public void setSureOrderTime(String sureOrderTime) {
			this.sureOrderTime = sureOrderTime;
		}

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
		 * The time-out values are plain text like the other fields; a caller needing a number must
		 * parse them and allow for null or non-numeric input.
		 */
		public String getOrderTimeOutSecond() {
			return orderTimeOutSecond;
		}

		public void setOrderTimeOutSecond(String orderTimeOutSecond) {
			this.orderTimeOutSecond = orderTimeOutSecond;
		}

		public String getCarTimeOutSecond() {
			return carTimeOutSecond;
		}

		public void setCarTimeOutSecond(String carTimeOutSecond) {
			this.carTimeOutSecond = carTimeOutSecond;
		}

		public String getDriverId() {
			return driverId;
		}

		public void setDriverId(String driverId) {
			this.driverId = driverId;
		}

		public String getLoadingBillId() {
			return loadingBillId;
		}

		public void setLoadingBillId(String loadingBillId) {
			this.loadingBillId = loadingBillId;
		}

		public String getLoadingStatusName() {
			return loadingStatusName;
		}

		public void setLoadingStatusName(String loadingStatusName) {
			this.loadingStatusName = loadingStatusName;
		}

		/**
		 * Returns the stored value directly. Since setWayBillId maps null and empty to "", this
		 * returns null only before that setter has run.
		 */
		public String getWayBillId() {
			return wayBillId;
		}

		public void setWayBillId(String wayBillId) {
			if (TextUtils.isEmpty(wayBillId)) {
				this.wayBillId = "";
			} else {
				this.wayBillId = wayBillId;
			}
		}

		/**
		 * From here to the end, the accessors of id, publishTime, status, the two addresses, the
		 * two times, distance and cars share the empty-to-"" rule, so their getters never return
		 * null.
		 */
		public String getId() {
			if (TextUtils.isEmpty(id)) {
				return "";
			}
			return id;
		}

		public void setId(String id) {
			if (TextUtils.isEmpty(id)) {
				this.id = "";
			} else {
				this.id = id;
			}

		}

		public String getPublishTime() {
			if (TextUtils.isEmpty(publishTime)) {
				return "";
			}
			return publishTime;
		}

		public void setPublishTime(String publishTime) {
			if (TextUtils.isEmpty(publishTime)) {
				this.publishTime = "";
			} else {
				this.publishTime = publishTime;
			}

		}

		public String getStatus() {
			if (TextUtils.isEmpty(status)) {
				return "";
			}
			return status;
		}

		/**
		 * Example: a status of null or "" is stored as "", so getStatus().equals(...) cannot
		 * throw; a value such as "2" is stored unchanged.
		 */
		public void setStatus(String status) {
			if (TextUtils.isEmpty(status)) {
				this.status = "";
			} else {
				this.status = status;
			}

		}

		public String getStartAddress() {
			if (TextUtils.isEmpty(startAddress)) {
				return "";
			}
			return startAddress;
		}

		public void setStartAddress(String startAddress) {
			if (TextUtils.isEmpty(startAddress)) {
				this.startAddress = "";
			} else {
				this.startAddress = startAddress;
			}

		}

		public String getEndAddress() {
			if (TextUtils.isEmpty(endAddress)) {
				return "";
			}
			return endAddress;
		}

		public void setEndAddress(String endAddress) {
			if (TextUtils.isEmpty(endAddress)) {
				this.endAddress = "";
			} else {
				this.endAddress = endAddress;
			}

		}

		public String getStartTime() {
			if (TextUtils.isEmpty(startTime)) {
				return "";
			}
			return startTime;
		}

		public void setStartTime(String startTime) {
			if (TextUtils.isEmpty(startTime)) {
				this.startTime = "";
			} else {
				this.startTime = startTime;
			}

		}

		public String getEndTime() {
			if (TextUtils.isEmpty(endTime)) {
				return "";
			}
			return endTime;
		}

		public void setEndTime(String endTime) {
			if (TextUtils.isEmpty(endTime)) {
				this.endTime = "";
			} else {
				this.endTime = endTime;
			}

		}

		/**
		 * Distance stays a String with no unit or number check here; "" stands for a missing
		 * value.
		 */
		public String getDistance() {
			if (TextUtils.isEmpty(distance)) {
				return "";
			}
			return distance;
		}

		public void setDistance(String distance) {
			if (TextUtils.isEmpty(distance)) {
				this.distance = "";
			} else {
				this.distance = distance;
			}

		}

		public String getCars() {
			if (TextUtils.isEmpty(cars)) {
				return "";
			}
			return cars;
		}

		public void setCars(String cars) {
			if (TextUtils.isEmpty(cars)) {
				this.cars = "";
			} else {
				this.cars = cars;
			}

		}

	}
}
