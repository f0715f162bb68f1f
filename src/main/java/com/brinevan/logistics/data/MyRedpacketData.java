/*
 * Holds a page number string and a list of red packet records, each a set of string fields with
 * plain getters and setters. Flags such as isGet, hasGet and isEffective stay strings, so callers
 * compare their values themselves. The list is null until setRedList is called.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class MyRedpacketData extends BaseData {

	private String pagenum;

	private ArrayList<redList> redList;

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public ArrayList<redList> getRedList() {
		return redList;
	}

	public void setRedList(ArrayList<redList> redList) {
		this.redList = redList;
	}

	/**
	 * Non-static inner class, so each record needs an enclosing MyRedpacketData instance to be
	 * created.
	 */
	public class redList {
		private String id;
		private String price;
		private String type;
		private String isGet;
		private String validityDate;
		private String isEffective;
		private String hasGet;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getIsGet() {
			return isGet;
		}
		public void setIsGet(String isGet) {
			this.isGet = isGet;
		}
		public String getValidityDate() {
			return validityDate;
		}
		public void setValidityDate(String validityDate) {
			this.validityDate = validityDate;
		}
		public String getIsEffective() {
			return isEffective;
		}
		public void setIsEffective(String isEffective) {
			this.isEffective = isEffective;
		}
		public String getHasGet() {
			return hasGet;
		}
		public void setHasGet(String hasGet) {
			this.hasGet = hasGet;
		}
		
		
	}
}
