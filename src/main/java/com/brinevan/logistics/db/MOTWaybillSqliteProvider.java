/*
 * Serves the mot_waybill table through a content provider on a database from
 * MOTWaybillDBOpenHelper. A UriMatcher accepts only the table URI built from the authority below,
 * and each operation maps it to the matching SQLiteDatabase call. Any other URI throws
 * IllegalArgumentException. Queries run under mLock; insert, delete and update do not take it.
 */
package com.brinevan.logistics.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MOTWaybillSqliteProvider extends ContentProvider {

	/**
	 * MOTWaybillTable builds its content URI from AUTHORITY_URI, so this must equal the authority
	 * the provider is registered under.
	 */
	public static final String PEOPLE_INFO_AUTHORITY = "com.brinevan.logistics.activity.FileProvider";
	
	public static final Uri AUTHORITY_URI = Uri.parse("content://"+ PEOPLE_INFO_AUTHORITY);
	
	private static final int MOT_WAYBILL_CODE = 1;
	
	private static final UriMatcher MATCHER;
    static {
       MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
       MATCHER.addURI(PEOPLE_INFO_AUTHORITY, MOTWaybillTable.TABLE_NAME, MOT_WAYBILL_CODE);
    }
    
    private MOTWaybillDBOpenHelper dbOpenHelper;
	
	private final Object mLock = new Object();
	
	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper opens the database only on the first getReadableDatabase or
		// getWritableDatabase call, not here.
		dbOpenHelper = new MOTWaybillDBOpenHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		try {
			synchronized (mLock) {
				SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
				Cursor cursor = null;
				switch (MATCHER.match(uri)) {
					case MOT_WAYBILL_CODE:
						cursor = db.query(MOTWaybillTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
						break;
					default:
						throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
				}
				return cursor;
			}
		} catch (SQLException e) {
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		long rowId = -1;
		switch (MATCHER.match(uri)) {
		case MOT_WAYBILL_CODE:
			rowId = db.insert(MOTWaybillTable.TABLE_NAME, null, values);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		// SQLiteDatabase.insert returns -1 on failure, so the returned URI then ends in /-1;
		// observers of the table URI are notified either way.
		Uri insertUri = ContentUris.withAppendedId(uri, rowId);
		getContext().getContentResolver().notifyChange(uri, null);
		return insertUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		int count = -1;
		switch (MATCHER.match(uri)) {
		case MOT_WAYBILL_CODE:
			// Unlike insert, delete and update send no change notification.
			count = db.delete(MOTWaybillTable.TABLE_NAME, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		int count = -1;
		switch (MATCHER.match(uri)) {
		case MOT_WAYBILL_CODE:
			count = db.update(MOTWaybillTable.TABLE_NAME, values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

}
