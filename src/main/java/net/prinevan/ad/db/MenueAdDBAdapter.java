/*
 * Singleton store for raw ad strings in SQLite: saveAd keeps at most one row for each valid popup
 * type, getLatestAd reads the newest row, and the two cleanupAds methods delete by creation time
 * or by id. getInstance must run first, because it also creates the dbHelper that every other
 * method uses. Each method locks on the instance, opens the database through dbHelper and closes
 * the helper in finally, so the database is reopened on every call.
 */
package net.prinevan.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class MenueAdDBAdapter {

	/**
	 * Matches the _id column that AdDBHelper creates.
	 */
	static final String KEY_PRIMAARY = "_id";
	static final String KEY_DATA = "data";
	static final String KEY_POPUP_TYPE = "popup_type";
	static final String KEY_CREATED_AT = "create_at";

	static final String DATABASE_TABLE = "app_ad";
	static final String DATABASE_NAME = "menue_ad.db";
	static final int DATABASE_VERSION = 1;
	/**
	 * Both fields are set only on the first getInstance call, so only the Context passed first is
	 * ever used.
	 */
	private static MenueAdDBAdapter instance = null;
	private static AdDBHelper dbHelper = null;
	static boolean debuggable = true;

	private MenueAdDBAdapter() {
	}

	/**
	 * Being static and synchronized stops two threads from both seeing null and each building an
	 * instance and a helper.
	 */
	public synchronized static MenueAdDBAdapter getInstance(Context context) {
		if (instance == null) {
			instance = new MenueAdDBAdapter();
			dbHelper = new AdDBHelper(context);
		}
		return instance;
	}

	// Valid popup types are 1 to 3
	private boolean isValidPopupType(int popupType) {
		// For example, 2 is valid, while 0, -1 and 4 are not.
		return (popupType > 0 && popupType <= 3);
	}

	/**
	 * Removes rows whose create_at is at or before till, which is written into the SQL as a plain
	 * number of epoch milliseconds. For example, passing now minus 86400000 removes ads saved more
	 * than a day ago.
	 */
	public void cleanupAds(long till) {
		synchronized (this) {
			if (debuggable)
				Log.d(getClass().getSimpleName(), "cleanupAds time " + till);
			SQLiteDatabase writableDatabase = null;
			try {
				writableDatabase = dbHelper.getWritableDatabase();
				writableDatabase.delete(DATABASE_TABLE, KEY_CREATED_AT + " <= "
						+ till, null);

			} catch (SQLiteException e) {
				if (debuggable)
					Log.e(getClass().getSimpleName(), "cleanupAds", e);

			} finally {
				dbHelper.close();
			}
		}
	}

	/**
	 * Removes every row with _id at or below the given id. The id is bound as text, and SQLite
	 * compares it numerically with the integer column, so "5" removes ids 1 to 5. Failures are
	 * only logged.
	 */
	public void cleanupAds(String scheduleId) {
		synchronized (this) {
			if (debuggable)
				Log.d(getClass().getSimpleName(), "cleanupAds last Id "
						+ scheduleId);
			SQLiteDatabase writableDatabase = null;
			try {
				writableDatabase = dbHelper.getWritableDatabase();
				writableDatabase.delete(DATABASE_TABLE, KEY_PRIMAARY + " <= ?",
						new String[]{scheduleId});

			} catch (SQLiteException e) {
				if (debuggable)
					Log.e(getClass().getSimpleName(), "cleanupAds", e);

			} finally {
				dbHelper.close();
			}
		}
	}

	/**
	 * Returns the data column of the newest row, or null when there is no match or an
	 * SQLiteException occurs. A valid popupType narrows the query to that type; any other value
	 * returns the newest row of any type.
	 */
	public String getLatestAd(int popupType) {
		synchronized (this) {
			String adUnParsed = null;
			Cursor cursor = null;
			try {
				SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                boolean isValidPopup = isValidPopupType(popupType);
				StringBuilder queryBuilder = new StringBuilder("SELECT * FROM ").append(DATABASE_TABLE);
                // For popupType 2 this builds "SELECT * FROM app_ad WHERE popup_type = ?  ORDER BY
                // create_at DESC LIMIT 1".
                queryBuilder.append(isValidPopup ? " WHERE popup_type = ? " : " ")
                        .append(" ORDER BY create_at DESC LIMIT 1");
				cursor = readableDatabase.rawQuery(
                        queryBuilder.toString(), isValidPopup ? new String[]{String.valueOf(popupType)} : null);
				if (cursor.moveToFirst()) {
					adUnParsed = cursor.getString(cursor.getColumnIndex(KEY_DATA));
				}

			}
			catch (SQLiteException e) {
				if (debuggable)
					Log.d(getClass().getSimpleName(), "getLatestAd", e);
			}
			finally {
				dbHelper.close();
				if (cursor != null) {
					cursor.close();
				}
			}
			return adUnParsed;
		}
	}

	/**
	 * Stores one ad and returns the total number of rows in the table afterwards, for all types.
	 * It returns -1 if an SQLiteException occurs.
	 */
	public int saveAd(int popupType, String adUnParsed) {
		synchronized (this) {
			if (debuggable)
				Log.d(getClass().getSimpleName(), "saveAd");
			Cursor cursor = null;
			int count = -1;
			SQLiteDatabase writableDatabase = null;
			try {
				writableDatabase = dbHelper.getWritableDatabase();
				// The delete, the insert and the count commit together. If any of them throws,
				// endTransaction runs without success being set, so the earlier delete is rolled
				// back.
				writableDatabase.beginTransaction();
				try {
					// Keep only the latest ad for each valid popup type
					if (isValidPopupType(popupType)) {
						// Rows with invalid types are never deleted here, so they build up until
						// cleanupAds removes them.
						writableDatabase.delete(DATABASE_TABLE, KEY_POPUP_TYPE + " = ?",
								new String[]{String.valueOf(popupType)});
					}


					ContentValues values = new ContentValues();
					values.put(KEY_DATA, adUnParsed);
					// An invalid type such as 7 is stored as -1, and getLatestAd(7) then searches
					// without a filter.
					values.put(KEY_POPUP_TYPE, isValidPopupType(popupType) ? popupType : -1);
					// This timestamp sets the order used by getLatestAd and is the value that
					// cleanupAds(long) compares against.
					values.put(KEY_CREATED_AT, System.currentTimeMillis());
					writableDatabase.insertOrThrow(DATABASE_TABLE, null, values);

					cursor = writableDatabase
							.rawQuery("SELECT COUNT(*) FROM " + DATABASE_TABLE
									+ ";", null);
					cursor.moveToFirst();
					count = cursor.getInt(0);
					// Must come after every statement in the transaction; a throw before this line
					// leaves it unset and the transaction is rolled back.
					writableDatabase.setTransactionSuccessful();
				} finally {
					writableDatabase.endTransaction();
				}
			} catch (SQLiteException e) {
				if (debuggable)
					Log.d(getClass().getSimpleName(), "saveAd", e);

			} finally {
				if (cursor != null) {
					cursor.close();
				}
				dbHelper.close();
			}
			return count;
		}
	}
}
