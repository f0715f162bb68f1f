/*
 * Records unloading details: two loading seal numbers, the vehicle's tare, gross and net weights,
 * and three image paths, all as strings. It also holds a list of imgList entries, each with a url
 * and memo1. The weights are stored independently, so nothing checks that net equals gross minus
 * tare.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class XieHuoData extends BaseData {
	private String zhLeadSealOne; //装货铅封号1
	private String zhLeadSealTwo; //装货铅封号2
	private String carWeight; //车辆自重
	private String allWeight; //装卸车辆重量
	/**
	 * For example, a gross of "30" and a tare of "12" do not fill in a net of "18"; the net stays
	 * null until setNetWeight is called.
	 */
	private String netWeight; //装卸车辆净重
	private String url;//装货路单图片路径
	private String zhImgUrl;//装货铅封图片路径
	private String xhImgUrl;//卸货图片路径
	private ArrayList<imgList> imgList;
	
	public ArrayList<imgList> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<imgList> imgList) {
		this.imgList = imgList;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getZhImgUrl() {
		return zhImgUrl;
	}

	public void setZhImgUrl(String zhImgUrl) {
		this.zhImgUrl = zhImgUrl;
	}

	public String getZhLeadSealOne() {
		return zhLeadSealOne;
	}

	public void setZhLeadSealOne(String zhLeadSealOne) {
		this.zhLeadSealOne = zhLeadSealOne;
	}

	public String getZhLeadSealTwo() {
		return zhLeadSealTwo;
	}

	public void setZhLeadSealTwo(String zhLeadSealTwo) {
		this.zhLeadSealTwo = zhLeadSealTwo;
	}

	public String getXhImgUrl() {
		return xhImgUrl;
	}

	public void setXhImgUrl(String xhImgUrl) {
		this.xhImgUrl = xhImgUrl;
	}
	
	public String getCarWeight() {
		return carWeight;
	}

	public void setCarWeight(String carWeight) {
		this.carWeight = carWeight;
	}

	public String getAllWeight() {
		return allWeight;
	}

	public void setAllWeight(String allWeight) {
		this.allWeight = allWeight;
	}

	public String getNetWeight() {
		return netWeight;
	}

	public void setNetWeight(String netWeight) {
		this.netWeight = netWeight;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing XieHuoData; outside code must
	 * create one as outer.new imgList(), for example new XieHuoData().new imgList().
	 */
	public class imgList{
		private String url;
		private String memo1;
		public String getMemo1() {
			return memo1;
		}
		public void setMemo1(String memo1) {
			this.memo1 = memo1;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
	}
}
