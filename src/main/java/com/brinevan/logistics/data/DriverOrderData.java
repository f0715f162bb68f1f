package com.brinevan.logistics.data;

/**
 * 抢运单的结果：成功时为抢到的运单号
 */
@SuppressWarnings("serial")
public class DriverOrderData extends BaseData {

	private String waybillId;

	public String getWaybillId() {
		return waybillId;
	}

	public void setWaybillId(String waybillId) {
		this.waybillId = waybillId;
	}
}
