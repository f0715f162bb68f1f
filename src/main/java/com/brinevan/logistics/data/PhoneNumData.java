package com.brinevan.logistics.data;

/**
 * 联系电话
 */
public class PhoneNumData extends BaseData {

	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
