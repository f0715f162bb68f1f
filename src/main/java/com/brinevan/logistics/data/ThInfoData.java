/*
 * Groups, for one waybill, a list of fee entries, two weights kept as strings, and two lists of
 * image entries. The nested FeiYongData holds one fee (id, type code, type name and amount as
 * text). The nested ImageData holds one image's id, path, large-picture path, info type and source
 * tag. The outer class and both nested classes declare Serializable, so the lists' elements can be
 * serialized with it. Setters keep the list objects they are given, so later changes to such a
 * list show through the getter.
 */
package com.brinevan.logistics.data;

import java.io.Serializable;
import java.util.List;

public class ThInfoData extends BaseData implements Serializable {
	private List<ImageData> feeImageList;//回单图片信息 
	private List<FeiYongData> data;
	private String waybillId;
	/**
	 * Both weights are text, so any arithmetic or comparison on them needs parsing first; unset
	 * values are null.
	 */
	private String thWeight;
	private String fdWeight;
	private List<ImageData> fdImageList;//码单图片信息 
	
	public List<ImageData> getFeeImageList() {
		return feeImageList;
	}

	public void setFeeImageList(List<ImageData> feeImageList) {
		this.feeImageList = feeImageList;
	}

	

	public List<ImageData> getFdImageList() {
		return fdImageList;
	}

	public void setFdImageList(List<ImageData> fdImageList) {
		this.fdImageList = fdImageList;
	}

	public List<FeiYongData> getData() {
		return data;
	}

	public void setData(List<FeiYongData> data) {
		this.data = data;
	}

	public String getWaybillId() {
		return waybillId;
	}

	public void setWaybillId(String waybillId) {
		this.waybillId = waybillId;
	}

	public String getThWeight() {
		return thWeight;
	}

	public void setThWeight(String thWeight) {
		this.thWeight = thWeight;
	}

	public String getFdWeight() {
		return fdWeight;
	}

	public void setFdWeight(String fdWeight) {
		this.fdWeight = fdWeight;
	}

	/**
	 * Static nested, so an entry can be created without an outer ThInfoData; feeAmount stays a
	 * string, so a total over data must parse each one.
	 */
	public static class FeiYongData implements Serializable {
		private String feeId;
		private String feeType;
		private String feeTypeName;
		private String feeAmount;

		public String getFeeId() {
			return feeId;
		}

		public void setFeeId(String feeId) {
			this.feeId = feeId;
		}

		public String getFeeType() {
			return feeType;
		}

		public void setFeeType(String feeType) {
			this.feeType = feeType;
		}

		public String getFeeTypeName() {
			return feeTypeName;
		}

		public void setFeeTypeName(String feeTypeName) {
			this.feeTypeName = feeTypeName;
		}

		public String getFeeAmount() {
			return feeAmount;
		}

		public void setFeeAmount(String feeAmount) {
			this.feeAmount = feeAmount;
		}
	}

	/**
	 * Static nested with three constructors: empty, path only, and path plus source tag; every
	 * other field stays null until its setter runs.
	 */
	public static class ImageData implements Serializable {
		private String fileId;
		private String filepath;
		private String fkInfoType;
		/**
		 * Capitalised field name; its setter assigns it without a this. prefix, which works
		 * because the parameter differs in case.
		 */
		private String MaxPicPath ;
		private String fileFrom;
		/**
		 * 标识图片类型
		 */
		public String getFileFrom() {
			return fileFrom;
		}

		public void setFileFrom(String fileFrom) {
			this.fileFrom = fileFrom;
		}
		
		public String getMaxPicPath() {
			return MaxPicPath;
		}

		public void setMaxPicPath(String maxPicPath) {
			MaxPicPath = maxPicPath;
		}
		
		/**
		 * Sets only filepath, so fileFrom stays null, unlike the two-argument form below.
		 */
		public ImageData(String path) {
			filepath = path;
		}

		public ImageData(String path, String fileFrom) {
			this.filepath = path;
			this.fileFrom = fileFrom;
		}

		public ImageData() {
		}

		public String getFileId() {
			return fileId;
		}

		public void setFileId(String fileId) {
			this.fileId = fileId;
		}

		public String getFilepath() {
			return filepath;
		}

		public void setFilepath(String filepath) {
			this.filepath = filepath;
		}

		public String getFkInfoType() {
			return fkInfoType;
		}

		public void setFkInfoType(String fkInfoType) {
			this.fkInfoType = fkInfoType;
		}
	}

}
