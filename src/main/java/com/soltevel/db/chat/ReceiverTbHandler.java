package com.soltevel.db.chat;

import android.content.ContentValues;
import android.database.Cursor;

import com.soltevel.bean.ChatReceiver;
import com.soltevel.bean.SeekResult;
import com.soltevel.db.BaseWritableDbHelper;
import com.soltevel.db.TableHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天对象表 receiver：每个联系人一行（按 contactId），保存资料、最后一条消息和未读数。
 * time 是显示用的服务器时间，locTime 是本地收到/发出的时间（排序用）。
 */
public class ReceiverTbHandler extends TableHandler<ChatReceiver> {

	public static final String TABLE_NAME = "receiver";
	public static final String colContactId = "contactId";
	public static final String colUid = "uid";
	public static final String colSchoolId = "schoolId";
	public static final String colUserName = "userName";
	public static final String colUserType = "userType";
	public static final String colPhone = "phone";
	public static final String colFirstLogin = "firstLogin";
	public static final String colClassName = "className";
	public static final String colAvatar = "avatar";
	public static final String colTime = "time";
	public static final String colLocTime = "locTime";
	public static final String colContent = "content";
	public static final String colParentId = "parentId";
	public static final String colRelation = "relation";
	public static final String colRelationId = "relationId";
	public static final String colMsgCount = "msg_count";

	private static final String ORDER_NEWEST = colLocTime + " DESC, " + colUserName;

	protected ReceiverTbHandler(BaseWritableDbHelper helper) {
		super(helper);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public void insert(ChatReceiver receiver) {
		db.insert(getTableName(), null, getContentValue(receiver));
	}

	@Override
	public void delete(ChatReceiver receiver) {
		db.delete(getTableName(), colContactId + " = ?", new String[] { String.valueOf(receiver.getContactId()) });
	}

	/**
	 * 按 contactId 整行更新（资料、最后消息、时间、未读数）
	 */
	@Override
	public int update(ChatReceiver receiver) {
		return db.update(getTableName(), getContentValue(receiver), colContactId + " = ?",
				new String[] { String.valueOf(receiver.getContactId()) });
	}

	@Override
	public ContentValues getContentValue(ChatReceiver receiver) {
		cv.clear();
		putProfile(receiver);
		cv.put(colTime, receiver.getTime());
		cv.put(colLocTime, receiver.getLocTime());
		cv.put(colContent, receiver.getContent());
		cv.put(colMsgCount, receiver.getMsgCount());
		return cv;
	}

	/**
	 * 只放资料列（服务器列表合并时用，不动消息列）
	 */
	private void putProfile(ChatReceiver receiver) {
		cv.put(colContactId, String.valueOf(receiver.getContactId()));
		cv.put(colUid, receiver.getUid());
		cv.put(colSchoolId, receiver.getSchoolId());
		cv.put(colUserName, receiver.getUserName());
		cv.put(colUserType, receiver.getUserType());
		cv.put(colPhone, receiver.getPhone());
		cv.put(colFirstLogin, receiver.isFirstLogin() ? 1 : 0);
		cv.put(colClassName, receiver.getClassName());
		cv.put(colAvatar, receiver.getAvatar());
		cv.put(colParentId, receiver.getParentId());
		cv.put(colRelation, receiver.getRelateName());
		cv.put(colRelationId, receiver.getRelateId());
	}

	public ChatReceiver queryReceiver(int contactId) {
		Cursor cursor = db.query(getTableName(), null, colContactId + " = ?",
				new String[] { String.valueOf(contactId) }, null, null, null, "1");
		List<ChatReceiver> list = read(cursor);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 清零某联系人的未读数
	 */
	public void clearUnread(int contactId) {
		ContentValues values = new ContentValues();
		values.put(colMsgCount, 0);
		db.update(getTableName(), values, colContactId + " = ?", new String[] { String.valueOf(contactId) });
	}

	/**
	 * 记下与某联系人的最后一条消息；addUnread 为 true 时未读数加一。
	 * 表中还没有这个联系人时先建一行（资料在下次拉取联系人列表时补全）。
	 */
	public void update(int contactId, String content, long time, long locTime, boolean addUnread) {
		String[] args = new String[] { String.valueOf(contactId) };
		Cursor cursor = db.query(getTableName(), new String[] { colMsgCount }, colContactId + " = ?",
				args, null, null, null, "1");
		boolean exists = cursor.moveToFirst();
		int count = exists ? cursor.getInt(0) : 0;
		cursor.close();

		ContentValues values = new ContentValues();
		values.put(colContent, content);
		values.put(colTime, time);
		values.put(colLocTime, locTime);
		values.put(colMsgCount, addUnread ? count + 1 : count);
		if (exists) {
			db.update(getTableName(), values, colContactId + " = ?", args);
		} else {
			values.put(colContactId, String.valueOf(contactId));
			values.put(colUid, contactId);
			values.put(colUserType, -1);
			values.put(colParentId, -1);
			db.insert(getTableName(), null, values);
		}
	}

	/**
	 * 合并服务器返回的联系人：已有的只更新资料，新的插入
	 */
	public void update(List<ChatReceiver> list) {
		db.beginTransaction();
		try {
			for (ChatReceiver receiver : list) {
				cv.clear();
				putProfile(receiver);
				int rows = db.update(getTableName(), cv, colContactId + " = ?",
						new String[] { String.valueOf(receiver.getContactId()) });
				if (rows < 1) {
					cv.put(colTime, 0L);
					cv.put(colLocTime, 0L);
					cv.put(colContent, "");
					cv.put(colMsgCount, 0);
					db.insert(getTableName(), null, cv);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 除自己以外的联系人，最近聊过的在前
	 */
	public List<ChatReceiver> queryOthers(int selfUid) {
		Cursor cursor = db.query(getTableName(), null, colContactId + " != ?",
				new String[] { String.valueOf(selfUid) }, null, null, ORDER_NEWEST);
		return read(cursor);
	}

	/**
	 * 拉取联系人列表后重读（与 queryOthers 相同的行和顺序）
	 */
	public List<ChatReceiver> queryOthersForUpdate(int selfUid) {
		return queryOthers(selfUid);
	}

	/**
	 * 最近一条消息的本地时间，没有时为 0
	 */
	public long queryLatestTime() {
		Cursor cursor = db.rawQuery("SELECT MAX(" + colLocTime + ") FROM " + getTableName(), null);
		long time = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
		cursor.close();
		return time;
	}

	/**
	 * 所有联系人的未读数之和
	 */
	public int queryUnreadCount() {
		Cursor cursor = db.rawQuery("SELECT SUM(" + colMsgCount + ") FROM " + getTableName(), null);
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	/**
	 * 搜索用：全部联系人
	 */
	public List<SeekResult> queryAllList() {
		Cursor cursor = db.query(getTableName(), null, null, null, null, null, colUserName);
		return readSeek(cursor);
	}

	/**
	 * 搜索用：装了客户端的联系人（不含自己）
	 */
	public List<SeekResult> queryInstallList(int selfUid) {
		Cursor cursor = db.query(getTableName(), null, colFirstLogin + " = ? AND " + colContactId + " != ?",
				new String[] { "0", String.valueOf(selfUid) }, null, null, colUserName);
		return readSeek(cursor);
	}

	private List<SeekResult> readSeek(Cursor cursor) {
		List<SeekResult> list = new ArrayList<SeekResult>(cursor.getCount());
		while (cursor.moveToNext()) {
			list.add(new SeekResult(
					Integer.parseInt(cursor.getString(cursor.getColumnIndex(colContactId))),
					cursor.getString(cursor.getColumnIndex(colUserName)),
					cursor.getString(cursor.getColumnIndex(colAvatar)),
					cursor.getString(cursor.getColumnIndex(colPhone)),
					cursor.getString(cursor.getColumnIndex(colRelation))));
		}
		cursor.close();
		return list;
	}

	/**
	 * 行 → ChatReceiver：资料按服务器字段名重建（与 ChatReceiver(JSONObject) 解析一致），再放消息列
	 */
	private List<ChatReceiver> read(Cursor cursor) {
		List<ChatReceiver> list = new ArrayList<ChatReceiver>(cursor.getCount());
		try {
			while (cursor.moveToNext()) {
				JSONObject json = new JSONObject();
				json.put("userid", cursor.getInt(cursor.getColumnIndex(colUid)));
				json.put("schoolid", cursor.getInt(cursor.getColumnIndex(colSchoolId)));
				json.put("username", string(cursor, colUserName));
				json.put("usertype", cursor.getInt(cursor.getColumnIndex(colUserType)));
				json.put("phone", string(cursor, colPhone));
				json.put("clientlogin", cursor.getInt(cursor.getColumnIndex(colFirstLogin)) == 1 ? 3 : 1);
				json.put("classname", string(cursor, colClassName));
				json.put("avatar", string(cursor, colAvatar));
				json.put("relatename", string(cursor, colRelation));
				json.put("relateid", cursor.getInt(cursor.getColumnIndex(colRelationId)));
				json.put("parentid", cursor.getInt(cursor.getColumnIndex(colParentId)));
				ChatReceiver receiver = new ChatReceiver(json);
				receiver.setTime(cursor.getLong(cursor.getColumnIndex(colTime)));
				receiver.setLocTime(cursor.getLong(cursor.getColumnIndex(colLocTime)));
				receiver.setContent(cursor.getString(cursor.getColumnIndex(colContent)));
				receiver.setMsgCount(cursor.getInt(cursor.getColumnIndex(colMsgCount)));
				list.add(receiver);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}

	private static String string(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndex(column));
		return value == null ? "" : value;
	}
}
