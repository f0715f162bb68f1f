package com.brinevan.logistics.data;

/**
 * Withdrawal account reply (TBGetBankAccount): the default card, the WeChat and Alipay accounts and the amount that can be drawn.
 */
@SuppressWarnings("serial")
public class DriveDrawMoneyData extends BaseData {

	private String cardId;
	private String bankName;
	private String cardNumDesc;
	private String cardType;
	private String imgSrc;
	private String canGetMoney;
	private String wNumber;
	private String zNumber;
	private String accessKeyId;
	private String accessKeySecret;
	private String faceVerifyUrl;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardNumDesc() {
		return cardNumDesc;
	}

	public void setCardNumDesc(String cardNumDesc) {
		this.cardNumDesc = cardNumDesc;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getCanGetMoney() {
		return canGetMoney;
	}

	public void setCanGetMoney(String canGetMoney) {
		this.canGetMoney = canGetMoney;
	}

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

	public String getAccessKeyId() {
		return accessKeyId;
	}

	public void setAccessKeyId(String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}

	public String getAccessKeySecret() {
		return accessKeySecret;
	}

	public void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}

	public String getFaceVerifyUrl() {
		return faceVerifyUrl;
	}

	public void setFaceVerifyUrl(String faceVerifyUrl) {
		this.faceVerifyUrl = faceVerifyUrl;
	}
}
