package com.soltevel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 可写数据库帮助类：构造时即打开数据库，子类的表操作类可在字段初始化时取得 db
 */
public abstract class BaseWritableDbHelper extends SQLiteOpenHelper {

	private SQLiteDatabase db;

	public BaseWritableDbHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		db = getWritableDatabase();
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * 清空所有表的数据
	 */
	public abstract void clearAllData();
}
