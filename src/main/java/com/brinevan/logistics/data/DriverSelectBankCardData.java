package com.brinevan.logistics.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The driver's bank cards (TBGetCardsList).
 */
@SuppressWarnings("serial")
public class DriverSelectBankCardData extends BaseData {

	private ArrayList<Cards> cardsList;

	public ArrayList<Cards> getCardsList() {
		return cardsList;
	}

	public void setCardsList(ArrayList<Cards> cardsList) {
		this.cardsList = cardsList;
	}

	public static class Cards implements Serializable {

		private String cardId;
		private String bankName;
		private String cardNumDesc;
		private String cardType;
		private String imgSrc;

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

	}
}
