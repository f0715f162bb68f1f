package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * Grab orders to browse: route, content, publish time and the quoted price, which may be empty.
 */
public class BrowseData extends BaseData {

	private ArrayList<GrabOrderData> grabOrders;

	public ArrayList<GrabOrderData> getGrabOrders() {
		return grabOrders;
	}

	public void setGrabOrders(ArrayList<GrabOrderData> grabOrders) {
		this.grabOrders = grabOrders;
	}

	public class GrabOrderData {
		private String startCity;
		private String endCity;
		private String contentNew;
		private String publishTime;
		private String outPrice;

		public String getStartCity() {
			return startCity;
		}

		public void setStartCity(String startCity) {
			this.startCity = startCity;
		}

		public String getEndCity() {
			return endCity;
		}

		public void setEndCity(String endCity) {
			this.endCity = endCity;
		}

		public String getContentNew() {
			return contentNew;
		}

		public void setContentNew(String contentNew) {
			this.contentNew = contentNew;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}

		public String getOutPrice() {
			return outPrice;
		}

		public void setOutPrice(String outPrice) {
			this.outPrice = outPrice;
		}
	}
}
