/*
 * Opens a per-user database with two tables, request and id_map, and owns one RequestTbHandler and
 * one IdMapTable that share it. clearAllData empties both tables through those handlers.
 */
package com.soltevel.db.request;

import android.database.sqlite.SQLiteDatabase;

import com.soltevel.app.AppManager;
import com.soltevel.db.BaseWritableDbHelper;

public class RequestDBHelper extends BaseWritableDbHelper {

	private static final int DATABASE_VERSION = 1;

	private RequestTbHandler requestTbHandler = new RequestTbHandler(RequestDBHelper.this);
	private IdMapTable idMapTable = new IdMapTable(RequestDBHelper.this);

	public RequestDBHelper() {
		// The file name comes from the current user's parent id, so 42 gives "42_teacher.db".
		super(AppManager.getInstance(), String.format("%d_teacher.db", AppManager.getInstance().getCurrentUser().getParentId()), null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the only key; url_hash_code has no index or unique constraint, so one row per
		// hash is kept only by RequestTbHandler.update.
		String createRequestTableSQL = "CREATE TABLE IF NOT EXISTS " + RequestTbHandler.TABLE_NAME_REQUEST + "(_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
				RequestTbHandler.colUrl + " BLOB, " +
				RequestTbHandler.colData + " BLOB, " +
				RequestTbHandler.colHashCode + " INTEGER)";

		String createIdMapTableSQL = "CREATE TABLE IF NOT EXISTS " + IdMapTable.TABLE_NAME_ID_MAP + "(_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
				IdMapTable.colBbaUid + " TEXT, " +
				IdMapTable.colPushUid + " INTEGER)";

		db.execSQL(createRequestTableSQL);
		db.execSQL(createIdMapTableSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and rebuilds them empty through onCreate, so stored
		// rows are lost.
		String sql = "drop table if exists " + RequestTbHandler.TABLE_NAME_REQUEST;
		db.execSQL(sql);
		sql = "drop table if exists " + IdMapTable.TABLE_NAME_ID_MAP;
		db.execSQL(sql);
		onCreate(db);
	}

	@Override
	public void clearAllData() {
		requestTbHandler.deleteAll();
		idMapTable.deleteAll();
	}

	public RequestTbHandler getRequestTbHandler() {
		return requestTbHandler;
	}
	
	public IdMapTable getIdMapTable() {
		return idMapTable;
	}

}
