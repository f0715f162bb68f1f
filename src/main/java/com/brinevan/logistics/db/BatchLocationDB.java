/*
 * Stores location records per batch in one SQLite file. Each batch gets its own table of
 * id/content rows, and a shared Summary table holds one text summary per batch, keyed by the batch
 * table name. The two-argument constructor sets the table name and creates both tables, so the
 * write and read methods expect an instance built that way. The one-argument constructor only
 * opens the file, which is enough for getAllTable.
 */
package com.brinevan.logistics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BatchLocationDB {
	public String TABLEName; // 表名
	public static String DBNAME = "brinevan_logistics_batch_location.db";

	private SQLiteDatabase db;

	/**
	 * batchId is put into the SQL as a table name verbatim, so it must be a valid SQLite
	 * identifier. It is this instance's table.
	 */
	public BatchLocationDB(Context context, String batchId) {
		TABLEName = batchId;
		db = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		create();
	}
	
	/**
	 * TABLEName stays null here, and String.valueOf turns it into the text "null" in the Summary
	 * lookups.
	 */
	public BatchLocationDB(Context context) {
		db = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
	}
	
	public List<String> getAllTable(){
		Cursor mCursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
		List<String> res = new ArrayList<String>();
		while (mCursor.moveToNext()) {
			String name=mCursor.getString(0);//取出第一列数据   
			// Skips the table Android keeps and the one AUTOINCREMENT keeps, so the result is
			// Summary plus every batch table, sorted by name.
			if (!name.equals("android_metadata") && !name.equals("sqlite_sequence")) {
				res.add(name);
			}
		}
		mCursor.close();
		return res;
	}

	public void create() {
		db.execSQL("CREATE table IF NOT EXISTS "+TABLEName+" (id INTEGER PRIMARY KEY AUTOINCREMENT,content TEXT)");
		db.execSQL("CREATE table IF NOT EXISTS Summary (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,content TEXT)");
	}
	
	/**
	 * 插入信息
	 */
	public void saveOptMsg(final LocationData t) {
		db.execSQL("insert into "+TABLEName+"(content) values(?)",
			new Object[] { t.getContent() });    
	}
	/**
	 * 插入信息
	 */
	public void saveSummary(String content) {
		// Update-or-insert in two statements: an existing Summary row for this batch gets its
		// content replaced, otherwise a new row is added. So each batch keeps at most one row as
		// long as only this method writes Summary.
		if (isExist()) {
			db.execSQL("update Summary set content=? where name=?",
				new Object[] { content, String.valueOf(TABLEName) });  
		}else{
			db.execSQL("insert into Summary (name,content) values(?,?)",
				new Object[] { TABLEName,content });
		}
	}
	
	public Boolean isExist() {
		Cursor cursor = db.rawQuery("SELECT * from Summary where name=?", new String[] { String.valueOf(TABLEName) });
		boolean exists = cursor.moveToNext();
		cursor.close();
		return exists;
	}
	public String getContent() {
		Cursor cursor = db.rawQuery("SELECT * from Summary where name=?", new String[] { String.valueOf(TABLEName) });
		// Column 2 is content, after id and name in the Summary schema; with no row for this batch
		// the caller gets "0,0,0".
		if(cursor.moveToNext()){
			String content = cursor.getString(2);
			cursor.close();
			return content;
		}
		cursor.close();
		return "0,0,0";
	}

	/**
	 * 读取信息
	 */
	public List<LocationData> getSummary() {
		List<LocationData> msgList = new ArrayList<LocationData>();
		Cursor cursor = db.rawQuery("SELECT * from "
				+ "Summary order by id asc", null);
		while (cursor.moveToNext()) {
			LocationData msgData = new LocationData();
			msgData.setId(cursor.getString(cursor.getColumnIndex("id")));
			// Index 2 is content and index 1 is the batch table name, which is carried in
			// describe.
			msgData.setContent(cursor.getString(2));
			msgData.setDescribe(cursor.getString(1));
			msgList.add(msgData);
		}
		cursor.close();
		return msgList;
	}

	/**
	 * 读取信息
	 */
	public List<LocationData> getOptMsg() {
		List<LocationData> msgList = new ArrayList<LocationData>();
		Cursor cursor = db.rawQuery("SELECT * from "+TABLEName+" order by id asc", null);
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
		String allids[] = { id };
		db.delete(TABLEName, "id == ?", allids);
	}
	
	public void close() {
		if (db.isOpen()) {
			db.close();
		}
	}
}
