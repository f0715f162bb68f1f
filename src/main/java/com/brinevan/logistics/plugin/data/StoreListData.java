package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tyre stores of a city and district.
 */
@SuppressWarnings("serial")
public class StoreListData extends BaseData {

	private ArrayList<tyreStoreList> tyreStoreList;

	public ArrayList<tyreStoreList> getTyreStoreList() {
		return tyreStoreList;
	}

	public void setTyreStoreList(ArrayList<tyreStoreList> tyreStoreList) {
		this.tyreStoreList = tyreStoreList;
	}

	public static class tyreStoreList implements Serializable {

		private String id;
		private String storeName;
		private String imgUrl;
		private String contactUser;
		private String contactMobile;
		private String address;
		private String brandName;
		private String storeType;
		private String lat;
		private String lng;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getStoreName() {
			return storeName;
		}

		public void setStoreName(String storeName) {
			this.storeName = storeName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getContactUser() {
			return contactUser;
		}

		public void setContactUser(String contactUser) {
			this.contactUser = contactUser;
		}

		public String getContactMobile() {
			return contactMobile;
		}

		public void setContactMobile(String contactMobile) {
			this.contactMobile = contactMobile;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getStoreType() {
			return storeType;
		}

		public void setStoreType(String storeType) {
			this.storeType = storeType;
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
	}
}
