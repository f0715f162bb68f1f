/*
 * Billing summary for bill records: string totals for overall, "this" and "last" periods, paging
 * strings, and the accInfo list of bill entries. getCount and getItem give indexed access to the
 * list, and addMoreToList appends further entries, so a caller can load one page with setAccInfo
 * and extend it with later pages. The list starts empty, but setAccInfo may replace it with null,
 * which is why each list method checks for null first.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class MyBillData extends BaseData {

	private String totalPrice;
	private String totalOrderNum;
	private String totalNotSettledPrice;
	private String thisOrderNum;
	private String thisPrice;
	private String thisNotSettledPrice;
	private String lastPrice;
	private String lastOrderNum;
	private String lastNotSettledPrice;
	private String page;
	private String pagenum;
	private String size;
	private String count;
	private ArrayList<MyBillBean> accInfo = new ArrayList<MyBillBean>();
	

	/**
	 * Counts loaded entries in accInfo, not the count string stored by setCount; a null list
	 * counts as 0.
	 */
	public int getCount() {
		if (accInfo == null)
			return 0;
		return accInfo.size();
	}

	public Object getItem(int position) {
		// Positions at or past the end give null; a negative position passes this guard and
		// ArrayList.get throws IndexOutOfBoundsException.
		if (accInfo == null || position >= accInfo.size())
			return null;
		return accInfo.get(position);
	}
	
	/**
	 * Recreates the list if it was set to null, then appends in order, so two pages of 10 give
	 * getCount() == 20; a null argument makes addAll throw NullPointerException.
	 */
	public void addMoreToList(ArrayList<MyBillBean> list) {
		if (accInfo == null)
			accInfo = new ArrayList<MyBillBean>();
		accInfo.addAll(list);
	}
	
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setTotalOrderNum(String totalOrderNum) {
		this.totalOrderNum = totalOrderNum;
	}
	public void setTotalNotSettledPrice(String totalNotSettledPrice) {
		this.totalNotSettledPrice = totalNotSettledPrice;
	}
	public void setThisOrderNum(String thisOrderNum) {
		this.thisOrderNum = thisOrderNum;
	}
	public void setThisPrice(String thisPrice) {
		this.thisPrice = thisPrice;
	}
	public void setThisNotSettledPrice(String thisNotSettledPrice) {
		this.thisNotSettledPrice = thisNotSettledPrice;
	}
	public void setLastPrice(String lastPrice) {
		this.lastPrice = lastPrice;
	}
	public void setLastOrderNum(String lastOrderNum) {
		this.lastOrderNum = lastOrderNum;
	}
	public void setLastNotSettledPrice(String lastNotSettledPrice) {
		this.lastNotSettledPrice = lastNotSettledPrice;
	}
	/**
	 * The count string has no getter in this class; getCount reports the list size instead.
	 */
	public void setCount(String count) {
		this.count = count;
	}
	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setAccInfo(ArrayList<MyBillBean> accInfo) {
		this.accInfo = accInfo;
	}
	
	public String getTotalPrice() {
		return totalPrice;
	}
	public String getTotalOrderNum() {
		return totalOrderNum;
	}
	public String getTotalNotSettledPrice() {
		return totalNotSettledPrice;
	}
	public String getThisPrice() {
		return thisPrice;
	}
	public String getThisNotSettledPrice() {
		return thisNotSettledPrice;
	}
	public String getLastPrice() {
		return lastPrice;
	}
	public String getLastOrderNum() {
		return lastOrderNum;
	}
	public String getLastNotSettledPrice() {
		return lastNotSettledPrice;
	}

	public ArrayList<MyBillBean> getAccInfo() {
		return accInfo;
	}

	public String getThisOrderNum() {
		return thisOrderNum;
	}

	/**
	 * Exposes only getters and no method in this class assigns its four fields; as a non-static
	 * inner class each instance is tied to a MyBillData.
	 */
	public class MyBillBean {
		private String orderId;
		private String status;
		private String price;
		private String createTime;
		
		public String getOrderId() {
			return orderId;
		}

		public String getStatus() {
			return status;
		}

		public String getPrice() {
			return price;
		}

		public String getCreateTime() {
			return createTime;
		}

	}
}
