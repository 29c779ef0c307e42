/*
 * SQLiteOpenHelper that creates the single ad table, using the names and version defined in
 * MenueAdDBAdapter. An upgrade drops the table and builds it again, so it throws away stored rows
 * instead of migrating them.
 */
package net.prinevan.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class AdDBHelper extends SQLiteOpenHelper {

	/**
	 * Uses the adapter's database file name and DATABASE_VERSION. SQLiteOpenHelper calls onUpgrade
	 * when the stored version is lower than this one.
	 */
	public AdDBHelper(Context context) {
		super(context, MenueAdDBAdapter.DATABASE_NAME, null,
				MenueAdDBAdapter.DATABASE_VERSION);
	}

	/**
	 * Lets the caller choose the file name, cursor factory and version instead of the adapter's
	 * defaults.
	 */
	public AdDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                      int version) {
		super(context, name, factory, version);
	}

	private void createTables(SQLiteDatabase db) {
		String createSqlQuery;
		// The columns are an autoincrement _id, the ad text (required), popup_type (default 1) and
		// create_at, which saveAd fills with epoch milliseconds.
		createSqlQuery = "CREATE TABLE IF NOT EXISTS "
				+ MenueAdDBAdapter.DATABASE_TABLE + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MenueAdDBAdapter.KEY_DATA + " TEXT NOT NULL, "
				+ MenueAdDBAdapter.KEY_POPUP_TYPE + " INTEGER default 1, "
				+ MenueAdDBAdapter.KEY_CREATED_AT + " INTEGER NOT NULL);";

		db.execSQL(createSqlQuery);
	}

	private void dropTables(SQLiteDatabase _db) {
		_db.execSQL("DROP TABLE IF EXISTS " + MenueAdDBAdapter.DATABASE_TABLE
				+ " ;");
	}

	@Override
	public final void onCreate(SQLiteDatabase _db) {
		if (MenueAdDBAdapter.debuggable)
			Log.d(getClass().getSimpleName(), getClass().getSimpleName()
					+ " onCreate");
		// IF NOT EXISTS lets this run over an existing table without an error, as happens when
		// onUpgrade calls onCreate.
		createTables(_db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase _db, int _oldVersion,
                                int _newVersion) {
		if (MenueAdDBAdapter.debuggable)
			Log.d(getClass().getSimpleName(), getClass().getSimpleName()
					+ " onUpgrade");
		// Raising DATABASE_VERSION therefore deletes every saved ad.
		dropTables(_db);
		onCreate(_db);
	}
}
