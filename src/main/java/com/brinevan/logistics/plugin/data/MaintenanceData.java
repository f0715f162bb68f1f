package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

/**
 * A scanned repair station: the goods, the store and its supplier.
 */
@SuppressWarnings("serial")
public class MaintenanceData extends BaseData {

	private String goodsId;
	private String storeId;
	private String storeName;
	private String providerName;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
}
