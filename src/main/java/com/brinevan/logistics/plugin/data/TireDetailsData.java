package com.brinevan.logistics.plugin.data;

import com.brinevan.logistics.data.BaseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tyre's detail and its pictures.
 */
@SuppressWarnings("serial")
public class TireDetailsData extends BaseData {

	private String address;
	private String brandName;
	private String goodsType;
	private String isHaveTube;
	private String tyreSpecifications;
	private String patternType;
	private String patternDepth;
	private String hierarchy;
	private String inch;
	private String steelOrVacuum;
	private String service;
	private ArrayList<imageList> imageList;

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

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getIsHaveTube() {
		return isHaveTube;
	}

	public void setIsHaveTube(String isHaveTube) {
		this.isHaveTube = isHaveTube;
	}

	public String getTyreSpecifications() {
		return tyreSpecifications;
	}

	public void setTyreSpecifications(String tyreSpecifications) {
		this.tyreSpecifications = tyreSpecifications;
	}

	public String getPatternType() {
		return patternType;
	}

	public void setPatternType(String patternType) {
		this.patternType = patternType;
	}

	public String getPatternDepth() {
		return patternDepth;
	}

	public void setPatternDepth(String patternDepth) {
		this.patternDepth = patternDepth;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public String getInch() {
		return inch;
	}

	public void setInch(String inch) {
		this.inch = inch;
	}

	public String getSteelOrVacuum() {
		return steelOrVacuum;
	}

	public void setSteelOrVacuum(String steelOrVacuum) {
		this.steelOrVacuum = steelOrVacuum;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public ArrayList<imageList> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<imageList> imageList) {
		this.imageList = imageList;
	}

	public static class imageList implements Serializable {

		private String imgUrl;

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
}
