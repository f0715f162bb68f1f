package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tyre store's tyres.
 */
@SuppressWarnings("serial")
public class StoresDetailsData extends BaseData {

	private ArrayList<tyreList> tyreList;

	public ArrayList<tyreList> getTyreList() {
		return tyreList;
	}

	public void setTyreList(ArrayList<tyreList> tyreList) {
		this.tyreList = tyreList;
	}

	public static class tyreList implements Serializable {

		private String id;
		private String goodsName;
		private String imgUrl;
		private String applyDesc;
		private String performanceDesc;
		private String price;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getApplyDesc() {
			return applyDesc;
		}

		public void setApplyDesc(String applyDesc) {
			this.applyDesc = applyDesc;
		}

		public String getPerformanceDesc() {
			return performanceDesc;
		}

		public void setPerformanceDesc(String performanceDesc) {
			this.performanceDesc = performanceDesc;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
