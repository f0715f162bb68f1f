package com.brinevan.logistics.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Account management reply (TBAccountManagement): the WeChat and Alipay account numbers.
 */
@SuppressWarnings("serial")
public class DriverMessageThreeData extends BaseData {

	private String wNumber;
	private String zNumber;

	public String getwNumber() {
		return wNumber;
	}

	public void setwNumber(String wNumber) {
		this.wNumber = wNumber;
	}

	public String getzNumber() {
		return zNumber;
	}

	public void setzNumber(String zNumber) {
		this.zNumber = zNumber;
	}
}
