/*
 * Static helpers that reach the MOT waybill table through the content resolver, using the URI and
 * value mapping from MOTWaybillTable. All three calls go through MOTWaybillSqliteProvider rather
 * than opening the database directly.
 */
package com.brinevan.logistics.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class DataManager {
	
	// ********************************MOT-FLEET-CODE-BEGIN********************************//
	public static void addMOTWaybill(Context context, MOTWaybillData motWaybillData) {
		context.getContentResolver().insert(MOTWaybillTable.getContentUri(), MOTWaybillTable.putValues(motWaybillData));
	}
	
	public static List<MOTWaybillData> getAllMOTWaybillData(Context context) {
		List<MOTWaybillData> motWaybillDatas = new ArrayList<MOTWaybillData>();
		Uri uri = MOTWaybillTable.getContentUri();
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		// A null cursor, such as the provider returns after a SQLException, yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				motWaybillDatas.add(MOTWaybillTable.getValues(cursor));
			}
			cursor.close();
		}
		return motWaybillDatas;
	}
	
	public static void deleteMOTWaybill(Context context, String waybillNum) {
		// Removes every row whose waybill number matches; the deleted count is dropped.
		context.getContentResolver().delete(MOTWaybillTable.getContentUri(), MOTWaybillTable.WAYBILL_NUM+"=?", new String[]{waybillNum});
	}
	// ********************************MOT-FLEET-CODE-END********************************//

}
