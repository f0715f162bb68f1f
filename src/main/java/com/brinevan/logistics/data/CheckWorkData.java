package com.brinevan.logistics.data;

/**
 * 校验作业号（装车单号）的返回：exStatus 为 "200" 时带净重和件数，否则 exRemark 说明原因
 */
@SuppressWarnings("serial")
public class CheckWorkData extends BaseData {

	private String exStatus;
	private String exRemark;
	private String weight;
	private String count;

	public String getExStatus() {
		return exStatus;
	}

	public String getExRemark() {
		return exRemark;
	}

	public String getWeight() {
		return weight;
	}

	public String getCount() {
		return count;
	}
}
