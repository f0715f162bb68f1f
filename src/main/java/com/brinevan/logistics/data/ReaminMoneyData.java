package com.brinevan.logistics.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Balance details by month (balanceDetails).
 */
@SuppressWarnings("serial")
public class ReaminMoneyData extends BaseData {

	private ArrayList<mouthList> mouthList;

	public ArrayList<mouthList> getMouthList() {
		return mouthList;
	}

	public void setMouthList(ArrayList<mouthList> mouthList) {
		this.mouthList = mouthList;
	}

	public static class mouthList implements Serializable {

		private String mouthDesc;
		private ArrayList<detailsList> detailsList;

		public String getMouthDesc() {
			return mouthDesc;
		}

		public void setMouthDesc(String mouthDesc) {
			this.mouthDesc = mouthDesc;
		}

		public ArrayList<detailsList> getDetailsList() {
			return detailsList;
		}

		public void setDetailsList(ArrayList<detailsList> detailsList) {
			this.detailsList = detailsList;
		}

	}

	public static class detailsList implements Serializable {

		private String id;
		private String title;
		private String describe;
		private String amount;
		private String time;
		private String type;
		private String appFailInfo;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getAppFailInfo() {
			return appFailInfo;
		}

		public void setAppFailInfo(String appFailInfo) {
			this.appFailInfo = appFailInfo;
		}

	}
}
