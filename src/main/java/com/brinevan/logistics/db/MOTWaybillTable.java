/*
 * Holds the column names, content URI and cursor/ContentValues mapping for the mot_waybill table.
 * The open helper, the provider and DataManager share them so they agree on one schema.
 */
package com.brinevan.logistics.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class MOTWaybillTable {
	
	public static final String TABLE_NAME = "mot_waybill";
	
	public static final String ID = "_id";
	
	public static final String WAYBILL_NUM = "waybillNum";
	
	public static final String SERIAL_NUM = "serialNum";
	
	public static final String START_DISTRICT_AREA_ID = "startDistrictAreaId";
	
	public static final String END_DISTRICT_AREA_ID = "endDistrictAreaId";

	/**
	 * Same schema as the statement MOTWaybillDBOpenHelper.onCreate builds as its own copy, so a
	 * column change needs both.
	 */
	public static final String CREATE_MOT_WAYBILL_INFO_TABLE = "CREATE TABLE "
		+ TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ MOTWaybillTable.WAYBILL_NUM + " TEXT," + SERIAL_NUM + " TEXT," 
		+ "  " + START_DISTRICT_AREA_ID + " TEXT, " + END_DISTRICT_AREA_ID + " TEXT)";
	
	private static final Uri CONTENT_URI = Uri.withAppendedPath(
			MOTWaybillSqliteProvider.AUTHORITY_URI, TABLE_NAME);
	
	public static Uri getContentUri() {
		return CONTENT_URI;
	}
	
	/**
	 * The id is left out so the database assigns one.
	 */
	public static ContentValues putValues(MOTWaybillData motWaybillData) {
		ContentValues values = new ContentValues();
		values.put(WAYBILL_NUM, motWaybillData.getWaybillNum());
		values.put(SERIAL_NUM, motWaybillData.getSerialNum());
		values.put(START_DISTRICT_AREA_ID, motWaybillData.getStartDistrictAreaId());
		values.put(END_DISTRICT_AREA_ID, motWaybillData.getEndDistrictAreaId());
		
		return values;
	}
	
	/**
	 * Columns are found by name, so the cursor must contain all five; DataManager queries with a
	 * null projection, which returns every column.
	 */
	public static MOTWaybillData getValues(Cursor cursor) {
		int id = cursor.getInt(cursor.getColumnIndex(ID));
		String waybillNum = cursor.getString(cursor.getColumnIndex(WAYBILL_NUM));
		String serialNum = cursor.getString(cursor.getColumnIndex(SERIAL_NUM));
		String startDistrictAreaId = cursor.getString(cursor.getColumnIndex(START_DISTRICT_AREA_ID));
		String endDistrictAreaId = cursor.getString(cursor.getColumnIndex(END_DISTRICT_AREA_ID));
		return new MOTWaybillData(id, waybillNum, serialNum, startDistrictAreaId, endDistrictAreaId);
	}
	
}
