/*
 * Carries the transport order id from that response in a public field that the getter and setter
 * also use.
 */
package com.brinevan.logistics.data;

/**
 *确认收货后的响应
 */
public class surereceiveResponseData extends BaseData {
	public String tranOrderId ;

	public String getTranOrderId() {
		return tranOrderId;
	}

	public void setTranOrderId(String tranOrderId) {
		this.tranOrderId = tranOrderId;
	}
	
}
