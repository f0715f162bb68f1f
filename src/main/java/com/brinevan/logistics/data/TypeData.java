package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * Product type list: {"productType":[{"productTypeId":..,"productTypeName":..}]}.
 */
public class TypeData extends BaseData {

	private ArrayList<ProductType> productType;

	public ArrayList<ProductType> getProductType() {
		return productType;
	}

	public void setProductType(ArrayList<ProductType> productType) {
		this.productType = productType;
	}

	public class ProductType {
		private String productTypeId;
		private String productTypeName;

		public String getProductTypeId() {
			return productTypeId;
		}

		public void setProductTypeId(String productTypeId) {
			this.productTypeId = productTypeId;
		}

		public String getProductTypeName() {
			return productTypeName;
		}

		public void setProductTypeName(String productTypeName) {
			this.productTypeName = productTypeName;
		}
	}
}
