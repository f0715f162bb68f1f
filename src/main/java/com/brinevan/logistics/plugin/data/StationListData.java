package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Nearby gas stations or tyre goods, nearest first; oilVoucher is the driver's fuel balance in yuan.
 */
@SuppressWarnings("serial")
public class StationListData extends BaseData {

	private ArrayList<stationList> stationList;
	private String oilVoucher;

	public ArrayList<stationList> getStationList() {
		return stationList;
	}

	public void setStationList(ArrayList<stationList> stationList) {
		this.stationList = stationList;
	}

	public String getOilVoucher() {
		return oilVoucher;
	}

	public void setOilVoucher(String oilVoucher) {
		this.oilVoucher = oilVoucher;
	}

	public static class stationList implements Serializable {

		private String goodsId;
		private String oilsStationName;
		private String oilsStationAddr;
		private String lat;
		private String lng;
		private String distance;
		private String unitPrice;
		private String oilName;
		private String providerName;
		private String storeType;
		private String ret4;
		private String mobile;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getOilsStationName() {
			return oilsStationName;
		}

		public void setOilsStationName(String oilsStationName) {
			this.oilsStationName = oilsStationName;
		}

		public String getOilsStationAddr() {
			return oilsStationAddr;
		}

		public void setOilsStationAddr(String oilsStationAddr) {
			this.oilsStationAddr = oilsStationAddr;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getUnitPrice() {
			return unitPrice;
		}

		public void setUnitPrice(String unitPrice) {
			this.unitPrice = unitPrice;
		}

		public String getOilName() {
			return oilName;
		}

		public void setOilName(String oilName) {
			this.oilName = oilName;
		}

		public String getProviderName() {
			return providerName;
		}

		public void setProviderName(String providerName) {
			this.providerName = providerName;
		}

		public String getStoreType() {
			return storeType;
		}

		public void setStoreType(String storeType) {
			this.storeType = storeType;
		}

		public String getRet4() {
			return ret4;
		}

		public void setRet4(String ret4) {
			this.ret4 = ret4;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
}
