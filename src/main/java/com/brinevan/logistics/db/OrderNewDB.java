/*
 * Stores order ids per user with a day-level date in its own SQLite file. Inserts and the two-day
 * cleanup run on short-lived threads that each hold an extra database reference until they finish.
 * getOptMsg reads on the calling thread after starting that cleanup.
 */
package com.brinevan.logistics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class OrderNewDB {

	public static final String DBNAME = "brinevan_logistics_orderNew.db";

	private SQLiteDatabase db;
	private Context context;
	
	public OrderNewDB(Context context) {
		this.context = context;
		db = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		create();
	}

	public void create() {
		// Table creation runs on a background thread. This method waits for it, so the table
		// exists before any query runs.
		Thread createThread = new Thread() {
			@Override
			public void run() {
				db.execSQL("CREATE table IF NOT EXISTS OrderNew (id INTEGER PRIMARY KEY AUTOINCREMENT,orderid TEXT, userid TEXT, time DATE)");
		    }
		};
		createThread.start();
		try {
			createThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private OrderNewData msgData;

	/**
	 * 插入信息
	 */
	public void saveOptMsg(final OrderNewData msgData) {
		this.msgData = msgData;
		// The extra reference keeps the database from being fully closed if close() is called
		// before the insert thread runs, and finally always gives it back.
		db.acquireReference();
		new Thread() {
			@Override
			public void run() {
				try {
					db.execSQL("insert into OrderNew(orderid, userid, time) values(?,?,?)",
						new Object[] {msgData.getOrderid(), msgData.getUserid(), msgData.getTime()});       
				} finally {
					db.releaseReference();
				}
		    }
		}.start();
	}

	/**
	 * 读取信息
	 */
	public HashMap<String, OrderNewData> getOptMsg(String userid) {
		// 清除两天前的垃圾数据
		delOptMsg();
		// The cleanup thread is started but not awaited, so this query may still return rows it is
		// about to remove.
		HashMap<String, OrderNewData> map = new HashMap<String, OrderNewData>();
		// String.valueOf turns a null userid into the text "null".
		Cursor cursor = db.rawQuery("SELECT * from OrderNew where userid = ?", new String[] { String.valueOf(userid) });
		while (cursor.moveToNext()) {
			OrderNewData msgData = new OrderNewData();
			msgData.setId(cursor.getString(cursor.getColumnIndex("id")));
			msgData.setOrderid(cursor.getString(1));
			msgData.setUserid(cursor.getString(2));
			msgData.setTime(cursor.getString(cursor.getColumnIndex("time")));
			// Keyed by order id, so when rows repeat an order id a later row in cursor order
			// replaces the earlier one.
			map.put(msgData.getOrderid(), msgData);
		}
		cursor.close();
		return map;
	}

	/**
	 * 删除两天前的数据信息
	 */
	public void delOptMsg() {
		db.acquireReference();
		new Thread() {
			@Override
			public void run() {
				try {
					// 减2天
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DATE, -2);
					// The cutoff is the date two days back as yyyy-MM-dd, and the delete compares
					// time as text. So a row stamped in that format two days ago or earlier goes,
					// and one stamped yesterday stays.
					String day = (new SimpleDateFormat("yyyy-MM-dd")).format(calendar
						.getTime());
					String allids[] = { day };
					db.delete("OrderNew", "time <= ?", allids);
				} finally {
					db.releaseReference();
				}
			}
		}.start();

	}
	
	public void close() {
		if (db.isOpen()) {
			db.close();
		}
	}
}
