/*
 * Opens a per-user SQLite database holding one "read" table of (type, id) pairs, and hands out a
 * single ReadTbHandler bound to it for all reads and writes.
 */
package com.soltevel.db.read;

import android.database.sqlite.SQLiteDatabase;

import com.soltevel.app.AppManager;
import com.soltevel.db.BaseWritableDbHelper;

public class ReadDbHelper extends BaseWritableDbHelper {

	public static final int version = 1;

	private ReadTbHandler tbHandler = new ReadTbHandler(ReadDbHelper.this);

	public ReadDbHelper() {
		// The file name comes from the current user's parent id, so parent id 42 gives
		// "42_read.db" and each such id gets its own database.
		super(AppManager.getInstance(), String.format("%d_read.db", AppManager.getInstance().getCurrentUser().getParentId()), null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createReadTableSQL = "CREATE TABLE IF NOT EXISTS read" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT , "+
				ReadTbHandler.TYPE + " INTEGER, "+//0 notice, 1 homework, 2 food, 4 blog, 5 info, 6 att
				ReadTbHandler.ID + " INTEGER)";
		db.execSQL(createReadTableSQL);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "drop table if exists read";
		db.execSQL(sql);

	}

	@Override
	public void clearAllData() {
		tbHandler.deleteAll();
	}

	public ReadTbHandler getTbHandler() {
		return tbHandler;
	}

}
