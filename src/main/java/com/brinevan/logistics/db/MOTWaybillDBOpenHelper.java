/*
 * Creates the MOT waybill database file with one table whose column names come from
 * MOTWaybillTable's constants.
 */
package com.brinevan.logistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MOTWaybillDBOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "brinevan_logistics_mot_waybill.db";
	private static final int DATABASE_VERSION = 1;

	public MOTWaybillDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file does not yet exist, and must stay in step with
	 * MOTWaybillTable.CREATE_MOT_WAYBILL_INFO_TABLE.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + MOTWaybillTable.TABLE_NAME
				+ " (" + MOTWaybillTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MOTWaybillTable.WAYBILL_NUM + " TEXT," + MOTWaybillTable.SERIAL_NUM + " TEXT," 
				+ "  " + MOTWaybillTable.START_DISTRICT_AREA_ID + " TEXT, " + MOTWaybillTable.END_DISTRICT_AREA_ID + " TEXT)");
	}

	/**
	 * Empty, so raising DATABASE_VERSION leaves an existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
