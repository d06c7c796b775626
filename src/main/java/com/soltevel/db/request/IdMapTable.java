/*
 * Stores pairs of bid and pid values in the id_map table. update works as an upsert keyed on bid,
 * inserting when no row changed, and queryPushId reads the pid back for a bid.
 */
package com.soltevel.db.request;

import android.content.ContentValues;
import android.database.Cursor;

import com.soltevel.bean.IdMap;
import com.soltevel.db.BaseWritableDbHelper;
import com.soltevel.db.TableHandler;

public class IdMapTable extends TableHandler<IdMap> {

	public static final String TABLE_NAME_ID_MAP = "id_map";
	public static final String colBbaUid = "bid";
	public static final String colPushUid = "pid";
	
	String[] columns = new String[]{colBbaUid,colPushUid};
	
	protected IdMapTable(BaseWritableDbHelper helper) {
		super(helper);
	}

	@Override
	public void insert(IdMap entity) {
		
		db.insert(TABLE_NAME_ID_MAP, null, getContentValue(entity));
	}
	
	@Override
	public void delete(IdMap entity) {
		
	}

	@Override
	public int update(IdMap entity) {
		
		// Returns the update count, so a caller gets 0 even when the fallback insert added the
		// row.
		int rows = db.update(TABLE_NAME_ID_MAP, getContentValue(entity), colBbaUid + " = ? ", new String[]{String.valueOf(entity.getBbaUid())});
		if(rows<1){
			insert(entity);
		}
		
		return rows;
	}
	
	@Override
	public ContentValues getContentValue(IdMap entity) {
		// cv is a ContentValues inherited from the base class and reused across calls; clearing
		// drops keys left by an earlier entity.
		cv.clear();
		cv.put(colBbaUid, entity.getBbaUid());
		cv.put(colPushUid, entity.getPushUid());
		return cv;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME_ID_MAP;
	}
	
	public int queryPushId(int bbaId) {
		
		// Stays -1 when no row exists for bbaId.
		int pushId = -1;
		
		String selection = colBbaUid + " = ? ";
		String[] selectionArgs = new String[]{String.valueOf(bbaId)};
		Cursor c = db.query(TABLE_NAME_ID_MAP, columns, selection, selectionArgs, null, null, null, "1");
		if(c!=null && c.moveToFirst()){
			pushId = c.getInt(c.getColumnIndex(colPushUid));
		}
		if(c!=null) {
			c.close();
		}
		
		return pushId;
	}

}
