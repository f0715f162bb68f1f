package com.brinevan.logistics.data;

/**
 * 司机登录的返回，also parsed for the password, pay-password and cancellation replies. transId is
 * the transport company (member) id; forceChangePwd "1" means the password must be changed first.
 */
public class DriverLoginData extends BaseData {

	private String userId;// 用户ID
	private String userName;// 用户名称
	private String mobile;// 手机号
	private String transId;// 运输公司ID
	private String transName;// 运输公司名称
	private String vehicle;// 车牌号
	private String token;
	private String answerRecordType;// 安全培训考试 10 已通过 20 未通过
	private String forceChangePwd;// 1 强制修改密码

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getVehicle() {
		return vehicle;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAnswerRecordType() {
		return answerRecordType;
	}

	public void setAnswerRecordType(String answerRecordType) {
		this.answerRecordType = answerRecordType;
	}

	public String getForceChangePwd() {
		return forceChangePwd;
	}

	public void setForceChangePwd(String forceChangePwd) {
		this.forceChangePwd = forceChangePwd;
	}
}
