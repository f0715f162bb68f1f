package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

/**
 * A premium worked out or an insurance bought: amount is the premium in yuan.
 */
@SuppressWarnings("serial")
public class InsuranceDetailData extends BaseData {

	private String amount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
