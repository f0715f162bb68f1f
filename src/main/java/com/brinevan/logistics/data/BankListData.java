package com.brinevan.logistics.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bank list (bankList).
 */
@SuppressWarnings("serial")
public class BankListData extends BaseData {

	private ArrayList<BankList> bankList;

	public ArrayList<BankList> getBankList() {
		return bankList;
	}

	public void setBankList(ArrayList<BankList> bankList) {
		this.bankList = bankList;
	}

	public static class BankList implements Serializable {

		private String id;
		private String bankName;
		private String bankImg;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getBankImg() {
			return bankImg;
		}

		public void setBankImg(String bankImg) {
			this.bankImg = bankImg;
		}

	}
}
