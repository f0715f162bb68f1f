package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

/**
 * A scanned fuel station: the goods, the store and the price.
 */
@SuppressWarnings("serial")
public class OilInforData extends BaseData {

	private String goods_id;
	private String store_id;
	private String store_name;
	private String provider_name;
	private String oil_type;
	private String oil_type_name;
	private String unit_price;
	private String marketPrice;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getProvider_name() {
		return provider_name;
	}

	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}

	public String getOil_type() {
		return oil_type;
	}

	public void setOil_type(String oil_type) {
		this.oil_type = oil_type;
	}

	public String getOil_type_name() {
		return oil_type_name;
	}

	public void setOil_type_name(String oil_type_name) {
		this.oil_type_name = oil_type_name;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
}
