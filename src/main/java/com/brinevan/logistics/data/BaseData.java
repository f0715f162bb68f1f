package com.brinevan.logistics.data;

import java.io.Serializable;

/**
 * Common reply fields. result is "true" or "false"; errorstr carries the message when it is not
 * "true". code and msg are the status fields some services send instead.
 */
@SuppressWarnings("serial")
public class BaseData implements Serializable {

	private String result;
	private String errorstr;
	private String code;
	private String msg;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrorstr() {
		return errorstr;
	}

	public void setErrorstr(String errorstr) {
		this.errorstr = errorstr;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
