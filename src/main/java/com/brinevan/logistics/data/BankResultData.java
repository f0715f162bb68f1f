package com.brinevan.logistics.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bank card photo recognition reply (bankCardDistinguish); message carries the card number read.
 */
@SuppressWarnings("serial")
public class BankResultData extends BaseData {

	private String bankId;
	private String bankName;
	private String message;

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
