/*
 * Records which items of each type are marked read, one row per (type, id) pair. Callers mark
 * items with insert, test one item with query(type, id) or the queryRead* shortcuts, and fetch
 * every read id of a type with query(type); db is inherited from the base class, bound to the
 * helper passed in.
 */
package com.soltevel.db.read;

import android.content.ContentValues;
import android.database.Cursor;

import com.soltevel.bean.Id2;
import com.soltevel.db.BaseWritableDbHelper;
import com.soltevel.db.TableHandler;

import java.util.HashSet;
import java.util.Set;

public class ReadTbHandler extends TableHandler<Id2> {

	public static final String TB_NAME = "read";
	public static final String TYPE = "type";
	public static final String ID = "id";

	/**
	 * Type codes stored in the type column; the queryRead* shortcuts below pass them to
	 * query(type, id).
	 */
	public static final int NOTICE_TAG = 0;
	public static final int HW_TAG = 1;
	public static final int FOOD_TAG = 2;
	public static final int BLOG_TAG = 4;
	public static final int INFO_TAG = 5;
	public static final int ATT_TAG = 6;
	

	private String[] columns = new String[] { ID, TYPE };

	protected ReadTbHandler(BaseWritableDbHelper helper) {
		super(helper);
	}

	@Override
	public void insert(Id2 data) {
		// Removes an earlier row with this id and type before inserting, so the pair ends up with
		// exactly one row; marks of other types with the same id stay.
		delete(data.getId(), data.getType());
		db.insert(TB_NAME, null, getContentValue(data));
	}

	@Override
	public void delete(Id2 data) {
		// Matches on id alone, so this removes the row of every type sharing that id, unlike
		// delete(int, int).
		db.delete(TB_NAME, ID + " = ? ", new String[] { String.valueOf(data.getId()) });
	}

	@Override
	public int update(Id2 data) {
		return db.update(TB_NAME, getContentValue(data), TYPE + " = ? and " + ID + " = ?", new String[] { String.valueOf(data.getType()), String.valueOf(data.getId()) });
	}

	@Override
	public ContentValues getContentValue(Id2 data) {
		ContentValues cv = new ContentValues();
		cv.put(ID, data.getId());
		cv.put(TYPE, data.getType());
		return cv;
	}

	@Override
	public String getTableName() {
		return TB_NAME;
	}

	/**
	 * Collects the id of every row with this type; repeated ids collapse in the set, and no
	 * matching rows gives an empty set.
	 */
	public Set<Integer> query(int type) {
		Set<Integer> set = new HashSet<Integer>();

		Cursor cursor = db.query(TB_NAME, columns, TYPE + " = ? ", new String[] { String.valueOf(type) }, null, null, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				set.add(cursor.getInt(cursor.getColumnIndex(ID)));
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return set;
	}
	
	/**
	 * True when at least one row matches both type and id; the cursor is closed on both paths.
	 */
	public boolean query(int type, int id) {
		Cursor cursor = db.query(TB_NAME, columns, TYPE + " = ? and "+ID+" = ? ", new String[] { String.valueOf(type),String.valueOf(id) }, null, null, null);
		
		boolean isRead = false;
		if (cursor != null && cursor.moveToFirst()) {
			isRead = true;
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		return isRead;
	}

	public boolean queryReadNt(int ntId) {
		return query(NOTICE_TAG, ntId);
	}
	
	public boolean queryReadHw(int hwId) {
		return query(HW_TAG, hwId);
	}
	
	public boolean queryReadFood(int fId) {
		return query(FOOD_TAG, fId);
	}

	public boolean queryReadInfo(int infoId) {
		return query(INFO_TAG, infoId);
	}
	
	public boolean queryReadAtt(int attId) {
		return query(ATT_TAG, attId);
	}

	/**
	 * Parameter order here is (type, id), while Id2's constructor takes the id first and delete
	 * takes (id, type).
	 */
	public void insert(int type, int id) {
		Id2 data = new Id2(id, type);
		insert(data);
	}
	
	public void delete(int id, int type) {
		db.delete(TB_NAME, TYPE + " = ? and " + ID + " = ?", new String[] { String.valueOf(type), String.valueOf(id) });
	}
	
}
