package com.soltevel.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * 单表操作基类
 */
public abstract class TableHandler<T> {

	protected SQLiteDatabase db;

	/** 各子类 getContentValue 复用，取值前先 clear */
	protected ContentValues cv = new ContentValues();

	protected TableHandler(BaseWritableDbHelper helper) {
		this.db = helper.getDb();
	}

	public abstract void insert(T t);

	public abstract void delete(T t);

	public abstract int update(T t);

	public abstract ContentValues getContentValue(T t);

	public abstract String getTableName();

	/**
	 * 删除表中所有数据
	 */
	public void deleteAll() {
		db.delete(getTableName(), null, null);
	}
}
