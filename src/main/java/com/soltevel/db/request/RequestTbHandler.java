/*
 * Stores request data keyed by a URL hash code in the request table. update rewrites the row whose
 * url_hash_code matches and inserts when none does; getQueryData looks a row up by the hash of the
 * trimmed URL and getQueryData2 unwraps its data.
 */
package com.soltevel.db.request;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.soltevel.bean.Request;
import com.soltevel.db.BaseWritableDbHelper;
import com.soltevel.db.TableHandler;

public class RequestTbHandler extends TableHandler<Request> {

	public static final String TABLE_NAME_REQUEST = "request";
	public static final String colUrl = "url";
	public static final String colData = "data";
	public static final String colHashCode = "url_hash_code";

	private String[] columns = new String[] { colUrl, colData, colHashCode };

	public RequestTbHandler(BaseWritableDbHelper helper) {
		super(helper);
	}

	@Override
	public void insert(Request entity) {

		db.insert(TABLE_NAME_REQUEST, null, getContentValue(entity));
	}

	@Override
	public void delete(Request entity) {

	}

	@Override
	public int update(Request entity) {
		// Returns the updated row count, so 0 comes back even after the fallback insert.
		int rows = db.update(TABLE_NAME_REQUEST, getContentValue(entity), colHashCode + " = ?", new String[] { String.valueOf(entity.getHashCode()) });

		if (rows < 1) {
			insert(entity);
		}
		return rows;
	}

	@Override
	public ContentValues getContentValue(Request entity) {
		// cv is a base-class ContentValues reused on every call; clearing keeps keys from the
		// previous request out of this one.
		cv.clear();
		cv.put(colUrl, entity.getUrl());
		cv.put(colData, entity.getData());
		cv.put(colHashCode, entity.getHashCode());
		return cv;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME_REQUEST;
	}

	/**
	 * 根据URL（trim后的hashCode）查询数据
	 */
	public Request getQueryData(String url) {

		if (TextUtils.isEmpty(url))
			return null;

		// Trimming first makes " a " and "a" hash alike; null or empty input has already returned
		// null.
		url = url.trim();

		Request request = null;
		Cursor cursor = null;
		try {
			// Limited to one row, so when several rows share a hash only the first one the query
			// yields is read.
			cursor = db.query(TABLE_NAME_REQUEST, columns, colHashCode + " = ?", new String[] { String.valueOf(url.hashCode()) }, null, null, null, "1");
			if (cursor.moveToFirst()) {
				request = new Request(cursor.getBlob(cursor.getColumnIndex(colUrl)),
						cursor.getBlob(cursor.getColumnIndex(colData)));
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return request;
	}

	public String getQueryData2(String url) {
		Request request = getQueryData(url);

		// Gives an empty string, not null, when no row matches.
		return request == null ? "" : request.getData();
	}

}
