package com.brinevan.logistics.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wallet reply (TBMyWallet): balance, whether the withdrawal agreement must be signed and its page, the cards.
 */
@SuppressWarnings("serial")
public class DriverMywalletData extends BaseData {

	private String balance;
	private String isSign;
	private String signUrl;
	private ArrayList<Cards> cards;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public String getSignUrl() {
		return signUrl;
	}

	public void setSignUrl(String signUrl) {
		this.signUrl = signUrl;
	}

	public ArrayList<Cards> getCards() {
		return cards;
	}

	public void setCards(ArrayList<Cards> cards) {
		this.cards = cards;
	}

	public static class Cards implements Serializable {

		private String id;
		private String name;
		private String content;
		private String sub_price;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getSub_price() {
			return sub_price;
		}

		public void setSub_price(String sub_price) {
			this.sub_price = sub_price;
		}

	}
}
