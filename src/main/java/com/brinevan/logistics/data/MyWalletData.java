/*
 * Holds a wallet summary as text: balance, lockedAmount, canGetAmount, a bank card flag, and the
 * card's image, id, name and description. Every accessor stores or returns its value unchanged, so
 * each getter gives null until its setter runs.
 */
package com.brinevan.logistics.data;

public class MyWalletData extends BaseData {
	private String balance;
	private String lockedAmount;
	private String canGetAmount;
	/**
	 * The card flag is a String, not a boolean; callers compare its text and should allow for
	 * null.
	 */
	private String isHaveBankCard;
	private String imgSrc;
	private String bankId;
	private String bankName;
	private String bankDescribe;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getLockedAmount() {
		return lockedAmount;
	}

	public void setLockedAmount(String lockedAmount) {
		this.lockedAmount = lockedAmount;
	}

	public String getCanGetAmount() {
		return canGetAmount;
	}

	public void setCanGetAmount(String canGetAmount) {
		this.canGetAmount = canGetAmount;
	}

	public String getIsHaveBankCard() {
		return isHaveBankCard;
	}

	public void setIsHaveBankCard(String isHaveBankCard) {
		this.isHaveBankCard = isHaveBankCard;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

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

	public String getBankDescribe() {
		return bankDescribe;
	}

	public void setBankDescribe(String bankDescribe) {
		this.bankDescribe = bankDescribe;
	}

}
