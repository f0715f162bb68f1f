/*
 * Keeps a single table of location text records in its own SQLite file. The constructor creates
 * the table and saveOptMsg appends a row. The read methods return rows oldest first by id, and
 * delOptMsg removes a row by the id string a read returned.
 */
package com.brinevan.logistics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LocationDB {

	public static final String DBNAME = "brinevan_logistics_location.db";

	private SQLiteDatabase db;

	public LocationDB(Context context) {
		db = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		create();
	}

	public void create() {
		db.execSQL("CREATE table IF NOT EXISTS location (id INTEGER PRIMARY KEY AUTOINCREMENT,content TEXT)");
	}
	
	/**
	 * 插入信息
	 */
	public void saveOptMsg(final LocationData t) {
		db.execSQL("insert into location(content) values(?)",new Object[] { t.getContent() });    
	}
	
	/**
	 * 读取信息
	 */
	public List<LocationData> getOptMsg() {
		List<LocationData> msgList = new ArrayList<LocationData>();
		// Returns at most the 10 lowest ids, so a caller can work through the table in batches by
		// deleting what it has read.
		Cursor cursor = db.rawQuery("SELECT * from location order by id asc limit 10" ,null);
		while (cursor.moveToNext()) {
			LocationData msgData = new LocationData();
			msgData.setId(cursor.getString(cursor.getColumnIndex("id")));
			msgData.setContent(cursor.getString(1));
			msgList.add(msgData);
		}
		cursor.close();
		return msgList;
	}
	
	/**
	 * 读取全部位置信息
	 */
	public List<LocationData> getOptAllMsg() {
		List<LocationData> msgList = new ArrayList<LocationData>();
		Cursor cursor = db.rawQuery("SELECT * from location order by id asc" ,null);
		while (cursor.moveToNext()) {
			LocationData msgData = new LocationData();
			msgData.setId(cursor.getString(cursor.getColumnIndex("id")));
			msgData.setContent(cursor.getString(1));
			msgList.add(msgData);
		}
		cursor.close();
		return msgList;
	}

	/**
	 * 删除信息
	 */
	public void delOptMsg(String id) {
		String allids[] = {id};
		// The id arrives as text but the column is INTEGER, so SQLite applies numeric affinity and
		// "5" matches row 5.
		db.delete("location", "id == ?", allids);
	}
	
	/**
	 * The isOpen check lets close be called more than once.
	 */
	public void close() {
		if (db.isOpen()) {
			db.close();
		}
	}

}
