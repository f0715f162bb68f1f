/*
 * Holds a ranking and gains summary together with a three-level tree. Each transport entry lists
 * products, and each product lists lines with prices and vehicles. All values are strings or lists
 * of the nested types. They are exposed both as public fields and through getters and setters, so
 * nothing is parsed or validated. Every list stays null until it is set.
 */
package com.brinevan.logistics.data;

import java.util.List;

public class CapacityData extends BaseData {

	/**
	 * Numbers arrive as text, so callers parse ranking and the gains values themselves; a
	 * non-numeric string is not caught here.
	 */
	public String ranking;
	public String allGains;
	public String maxGains;//最大风险金
	public String isHasPowers;// 用户是否有权限:0：无 1：有
	public List<transportData> transportList;
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public String getAllGains() {
		return allGains;
	}
	public void setAllGains(String allGains) {
		this.allGains = allGains;
	}

	public String getMaxGains() {
		return maxGains;
	}
	public void setMaxGains(String maxGains) {
		this.maxGains = maxGains;
	}
	public String getIsHasPowers() {
		return isHasPowers;
	}
	public void setIsHasPowers(String isHasPowers) {
		this.isHasPowers = isHasPowers;
	}
	public List<transportData> getTransportList() {
		return transportList;
	}
	public void setTransportList(List<transportData> transportList) {
		this.transportList = transportList;
	}
	/**
	 * This is a non-static inner class, so an instance needs an enclosing CapacityData, as in
	 * capacity.new transportData(), and it keeps a reference to that outer object.
	 */
	public class transportData {
		public String transportId;
		public String maxWeight;
		public String expiryDate;//过期时间
		/**
		 * Second level of the tree; like every list here it may be null when a transport has none
		 * set.
		 */
		public List<productData> productList;
		public String getTransportId() {
			return transportId;
		}
		public void setTransportId(String transportId) {
			this.transportId = transportId;
		}
		public String getMaxWeight() {
			return maxWeight;
		}
		public void setMaxWeight(String maxWeight) {
			this.maxWeight = maxWeight;
		}
		public String getExpiryDate() {
			return expiryDate;
		}
		public void setExpiryDate(String expiryDate) {
			this.expiryDate = expiryDate;
		}
		public List<productData> getProductList() {
			return productList;
		}
		public void setProductList(List<productData> productList) {
			this.productList = productList;
		}

		/**
		 * Also non-static, so it is created from a transportData instance and, through it, keeps
		 * the CapacityData reachable.
		 */
		public class productData {
			public String index;
			public String productTypeId;
			public String productTypeName;
			public List<lineData> lineList;

			public String getIndex() {
				return index;
			}
			public void setIndex(String index) {
				this.index = index;
			}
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
			public List<lineData> getLineList() {
				return lineList;
			}
			public void setLineList(List<lineData> lineList) {
				this.lineList = lineList;
			}

			/**
			 * Leaf of the tree, created from a productData instance; it holds a price and vehicle
			 * pair and a second minPrice and minPriceVehicle pair, all as unparsed strings.
			 */
			public class lineData {
				public String lineAddress;
				public String price;
				public String vehicle;
				public String minPrice;
				public String minPriceVehicle;

				public String getLineAddress() {
					return lineAddress;
				}
				public void setLineAddress(String lineAddress) {
					this.lineAddress = lineAddress;
				}
				public String getPrice() {
					return price;
				}
				public void setPrice(String price) {
					this.price = price;
				}
				public String getVehicle() {
					return vehicle;
				}
				public void setVehicle(String vehicle) {
					this.vehicle = vehicle;
				}
				public String getMinPrice() {
					return minPrice;
				}
				public void setMinPrice(String minPrice) {
					this.minPrice = minPrice;
				}
				public String getMinPriceVehicle() {
					return minPriceVehicle;
				}
				public void setMinPriceVehicle(String minPriceVehicle) {
					this.minPriceVehicle = minPriceVehicle;
				}
			}

		}

	}

}
