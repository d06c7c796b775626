/*
 * Reads and writes chat message rows, mapping each ChatMsg to a row through getContentValue and
 * back through a private helper that turns a cursor into ChatMsg objects and closes it. Public
 * queries pick rows by conversation uid, by time or by message id, and return lists in ascending
 * time order. The update methods move the status column between sending (2), sent (3), delivered
 * (0), read (1) and failed (-1), keyed either by uid and time or by message id.
 */
package com.soltevel.db.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.soltevel.bean.ChatMsg;
import com.soltevel.db.BaseWritableDbHelper;
import com.soltevel.db.TableHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatTbHandler extends TableHandler<ChatMsg> {

	public static final String TABLE_NAME_CHAT = "chat";
	public static final String colUid = "uid";
	public static final String colTime = "time";  // 排序用的时间。
	public static final String colShowTime = "showTime"; //显示的时间
	public static final String colContent = "content";
	public static final String colImageUrl = "image_url";
	public static final String colStatus = "status";
	public static final String colName = "name";	
	public static final String colMsgId = "msg_id";
	public static final String colUserType = "userType";
	public static final String colAudio = "audio";
	public static final String colVideo = "video";

	/**
	 * Projection used by every query here; name, audio and video are not in it, so the query
	 * helper never reads them.
	 */
	private String[] columns = { colUid, colTime, colContent, colImageUrl,
			colStatus, colMsgId, colUserType,colShowTime};

	protected ChatTbHandler(BaseWritableDbHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	public void insert(ChatMsg chatMsg) {
		db.insert(TABLE_NAME_CHAT, null, getContentValue(chatMsg));
	}

	@Override
	public void delete(ChatMsg msg) {
		// Rows are identified by time together with uid, so messages at the same time in different
		// conversations are kept apart.
		db.delete(TABLE_NAME_CHAT, "time = ? and uid = ?", new String[] {
				String.valueOf(msg.getTime()),
				String.valueOf(msg.getbUid()) });
	}

	@Override
	public int update(ChatMsg msg) {
		// Matches on time and uid, as delete does, so other conversations' rows stay.
		return db.update(TABLE_NAME_CHAT, getContentValue(msg), "time = ? and uid = ?",
				new String[] {
				        String.valueOf(msg.getTime()),
				        String.valueOf(msg.getbUid()) });
	}

	@Override
	public ContentValues getContentValue(ChatMsg msg) {
		// cv is refilled on each call, so clearing it first keeps keys from an earlier message out
		// of this one.
		cv.clear();
		cv.put(colUid, msg.getbUid());
		cv.put(colTime, msg.getTime());
		cv.put(colContent, msg.getContent());
		cv.put(colImageUrl, msg.getImageUrl());
		cv.put(colStatus, msg.getStatus());
		cv.put(colMsgId, msg.getId());
		// The boolean is stored as 1 or 0, which the query helper reads back through selfCode == 1
		// and querySendOneByTime matches with userType = 1.
		cv.put(colUserType, msg.isSelf());
		cv.put(colShowTime, msg.getShowTime());
		return cv;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME_CHAT;
	}

	private List<ChatMsg> query(Cursor cursor) {

		// Walks from before the first row to the last and then closes the cursor, so callers must
		// not reuse it; an empty cursor gives an empty list.
		List<ChatMsg> chatMsgList = new ArrayList<ChatMsg>(cursor.getCount());
		while (cursor.moveToNext()) {
			int uid = cursor.getInt(cursor.getColumnIndex(colUid));
			long time = cursor.getLong(cursor.getColumnIndex(colTime));
			long showTime = cursor.getLong(cursor.getColumnIndex(colShowTime));
			String content = cursor.getString(cursor.getColumnIndex(colContent));
			String imageUrl = cursor.getString(cursor.getColumnIndex(colImageUrl));
			int status = cursor.getInt(cursor.getColumnIndex(colStatus));
			int msgId = cursor.getInt(cursor.getColumnIndex(colMsgId));
			int selfCode = cursor.getInt(cursor.getColumnIndex(colUserType));
			
			ChatMsg msg = new ChatMsg(uid, time,showTime, content, imageUrl, status, msgId,
					selfCode == 1);
			chatMsgList.add(msg);
		}
		cursor.close();
		return chatMsgList;
	}

	/**
	 * 按时间升序取消息
	 * 
	 * @param buid
	 * @param pageSize
	 * @return
	 */
	public List<ChatMsg> query(int buid, int pageSize) {
		// Ascending by time with a limit, so this returns the oldest pageSize messages of the
		// conversation.
		Cursor cursor = db.query(TABLE_NAME_CHAT, columns, colUid + " = ? ",
				new String[] { String.valueOf(buid) }, null, null, colTime,
				String.valueOf(pageSize));
		return query(cursor);
	}

	public ChatMsg query(int msgId) {
		// With a limit of 1 and time order, the earliest row is returned if several share msgId.
		Cursor cursor = db.query(TABLE_NAME_CHAT, columns, colMsgId + " = ? ",
				new String[] { String.valueOf(msgId) }, null, null, colTime,
				"1");
		List<ChatMsg> list = query(cursor);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按时间查询小于指定时间的聊天，并且按时间升序返回
	 * 
	 * @param buid
	 * @param lastTime
	 * @param pageSize
	 * @return
	 */
	public List<ChatMsg> query(int buid, long lastTime, int pageSize) {
		// Sorting descending before the limit picks the newest pageSize rows older than lastTime,
		// and the reverse restores ascending order. For example, times 10, 20, 30, 40 with
		// lastTime 40 and pageSize 2 give 30, 20, returned as 20, 30.
		Cursor cursor = db.query(TABLE_NAME_CHAT, columns, colUid
				+ " = ? and " + colTime + " < ? ",
				new String[] { String.valueOf(buid), String.valueOf(lastTime) },
				null, null, colTime + " DESC", String.valueOf(pageSize));
		List<ChatMsg> chatMsgList = query(cursor);
		Collections.reverse(chatMsgList);
		return chatMsgList;
	}

	/**
	 * 查询最近的聊天，按时间升序返回
	 * 
	 * @param buid
	 * @param pageSize
	 * @return
	 */
	public List<ChatMsg> queryLatest(int buid, int pageSize) {
		// Uses the same newest-first selection as the paged query but with no time bound, so it
		// loads the latest pageSize messages.
		Cursor cursor = db.query(TABLE_NAME_CHAT, columns, colUid
				+ " = ? ", new String[] {
		        String.valueOf(buid) }, null, null, colTime + " DESC",
		        String.valueOf(pageSize));
		List<ChatMsg> chatMsgList = query(cursor);
		Collections.reverse(chatMsgList);
		return chatMsgList;
	}

	public ChatMsg queryOneByTime(int buid, long time) {
		Cursor cursor = db.query(TABLE_NAME_CHAT, columns, colUid
				+ " = ? and " + colTime + " = ? ",
				new String[] { String.valueOf(buid), String.valueOf(time) },
				null, null, null, "1");
		List<ChatMsg> chatMsgList = query(cursor);
		return chatMsgList == null || chatMsgList.size() < 1 ? null
				: chatMsgList.get(0);
	}

	public ChatMsg querySendOneByTime(int buid, long time) {
		// Adds userType = 1 so only messages this user sent can match.
		Cursor cursor = db.query(TABLE_NAME_CHAT, columns, colUid
				+ " = ? and " + colTime + " = ? and " + colUserType + " = 1 ",
				new String[] { String.valueOf(buid), String.valueOf(time) },
				null, null, null, "1");
		List<ChatMsg> chatMsgList = query(cursor);
		return chatMsgList == null || chatMsgList.size() < 1 ? null
				: chatMsgList.get(0);
	}

	/**
	 * 把消息状态值改为已发送(3)，并且设置消息id
	 * 
	 * @param msgId
	 */
	public void updateSentState(int buid, long time, int msgId) {
		ContentValues updateCv = new ContentValues();
		updateCv.put(colStatus, 3);
		updateCv.put(colMsgId, msgId);
		// Matched by uid and time rather than msg_id, since this call is what writes msg_id.
		int rows = db.update(TABLE_NAME_CHAT, updateCv, colUid + " = ? and "
				+ colTime + " = ? ",
				new String[] { String.valueOf(buid), String.valueOf(time) });

		Log.d("T_push", "update sent state " + rows);
	}

	/**
	 * 把发送中(2)的消息改为失败(-1)
	 */
	public void updateFailState() {
		ContentValues updateCv = new ContentValues();
		updateCv.put(colStatus, -1);

		// Changes every status-2 row across all conversations; DataBaseFactory.closeDB calls this
		// before closing.
		db.update(TABLE_NAME_CHAT, updateCv, colStatus + " = ?" ,new String[]{String.valueOf(2)});

	}

	/**
	 * 把图片地址从本地的改为远程的。
	 * @param time
	 * @param preUrl
	 * @param url
	 */
	public void updateImageUrl(long time,String preUrl, String url) {
		ContentValues updateCv = new ContentValues();
		updateCv.put(colImageUrl, url);
		// Both the old local url and the time must match, so another message with the same image
		// keeps its url.
		db.update(TABLE_NAME_CHAT, updateCv, colImageUrl + " = ? and " + colTime + " = ? ", new String[]{preUrl,String.valueOf(time)});
	}
	
	/**
	 * 把指定时间的消息设置为失败(-1)
	 * @param time
	 */
	public void updateFailMsg(long time) {
		// Both numbers are formatted straight into the SQL with %d. For example, time 1500 gives
		// update chat set status = -1 where time = 1500, touching rows of any uid at that time.
		db.execSQL(String.format("update %1$s set %2$s = %3$d where %4$s = %5$d", 
								getTableName(), colStatus, -1, colTime, time));
	}

	/**
	 * 把消息状态值改为已读(1)
	 * 
	 * @param msgId
	 */
	public void updateReadState(int msgId) {
		updateState(msgId, 1);
	}

	/**
	 * 把消息状态值改为已送达(0)
	 * 
	 * @param msgId
	 */
	public void updateReachState(int msgId) {
		updateState(msgId, 0);
	}

	public void updateFailState(int msgId) {
		updateState(msgId, -1);
	}

	public void updateSentState(int msgId) {
		updateState(msgId, 3);
	}

	private void updateState(int msgId, int state) {
		// Negative ids are skipped, so no row changes and nothing is logged.
		if (msgId >= 0) {
			ContentValues updateCv = new ContentValues();
			updateCv.put(colStatus, state);
			int rows = db.update(TABLE_NAME_CHAT, updateCv, colMsgId + " = ? ",
					new String[] { String.valueOf(msgId) });

			Log.d("T_push", "update state " + rows);
		}
	}
}
