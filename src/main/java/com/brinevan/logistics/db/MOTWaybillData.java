/*
 * Holds one MOT waybill row: the row id plus four text fields. MOTWaybillTable.getValues fills it
 * from a cursor, and MOTWaybillTable.putValues turns it into ContentValues.
 */
package com.brinevan.logistics.db;

public class MOTWaybillData {
	
	/**
	 * Matches the table's _id column; putValues never writes it, so on insert this value is
	 * ignored and AUTOINCREMENT assigns the id.
	 */
	private int id;
	
	private String waybillNum;
	
	private String serialNum;
	
	private String startDistrictAreaId;
	
	private String endDistrictAreaId;
	
	public MOTWaybillData() {
	}
	
	public MOTWaybillData(int id, String waybillNum, String serialNum, String startDistrictAreaId,
			String endDistrictAreaId) {
		this.id = id;
		this.waybillNum = waybillNum;
		this.serialNum = serialNum;
		this.startDistrictAreaId = startDistrictAreaId;
		this.endDistrictAreaId = endDistrictAreaId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWaybillNum() {
		return waybillNum;
	}

	public void setWaybillNum(String waybillNum) {
		this.waybillNum = waybillNum;
	}
	
	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}
	
	public String getStartDistrictAreaId() {
		return startDistrictAreaId;
	}

	public void setStartDistrictAreaId(String startDistrictAreaId) {
		this.startDistrictAreaId = startDistrictAreaId;
	}

	public String getEndDistrictAreaId() {
		return endDistrictAreaId;
	}

	public void setEndDistrictAreaId(String endDistrictAreaId) {
		this.endDistrictAreaId = endDistrictAreaId;
	}

	@Override
	public String toString() {
		// Shows only the waybill and serial numbers, e.g. "waybillNum:A1,serialNum:7"; the id and
		// both district ids are left out.
		StringBuilder builder = new StringBuilder();
		builder.append("waybillNum:").append(waybillNum).append(",").append("serialNum:")
			.append(serialNum); 
		return builder.toString();
	}
	
}
