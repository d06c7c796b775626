/*
 * Opens the chat database for the current user and creates three tables: receiver and tempReceiver
 * share the same contact columns, and chat holds individual messages. One table handler per table
 * is built, each bound to this helper, and handed out through getters. Upgrades add columns step
 * by step and then rerun table creation, while downgrades drop and rebuild two of the tables.
 */
package com.soltevel.db.chat;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabase;

import com.soltevel.app.AppManager;
import com.soltevel.db.BaseWritableDbHelper;

public class ChatDbHelper extends BaseWritableDbHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new numbers; a stored
	 * number above this one calls onDowngrade instead.
	 */
	private static final int DATABASE_VERSION = 3;

	private ReceiverTbHandler receiverTbHandler;
	private ChatTbHandler chatTbHandler;
	private TempReceiverTbHandler tempTbHandler;

	public ChatDbHelper() {
		// The file name carries the current user's parentId, so each parent account gets its own
		// database file; for example, parentId 42 gives 42_chat.db.
		super(AppManager.getInstance(), String.format("%d_chat.db",AppManager.getInstance().getCurrentUser().getParentId()) , null, DATABASE_VERSION);
		receiverTbHandler = new ReceiverTbHandler(this);
		chatTbHandler = new ChatTbHandler(this);
		tempTbHandler = new TempReceiverTbHandler(this);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createRecvTableSQL = "CREATE TABLE IF NOT EXISTS receiver("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT , "
				+ "contactId TEXT, "
				+ "uid INTEGER, "
				+ "schoolId INTEGER, "
				+ "userName TEXT, "
				+ "userType INTEGER, "
				+ "phone TEXT, "
				+ "firstLogin INTEGER, "
				+ "className TEXT, "
				+ "avatar TEXT, "
				+ "time INTEGER, "
				+ "locTime INTEGER, "
				+ "content TEXT, "
				+ "parentId INTEGER, "
				+ "relation TEXT, "
				+ "relationId INTEGER, "
				+ "msg_count INTEGER)";

		String createChatTableSQL = "CREATE TABLE IF NOT EXISTS chat("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT , " + "uid INTEGER, "
				+ "time INTEGER, " 
				+ "showTime INTEGER, " // 用于UI显示
				+"content TEXT, "
				+ "image_url TEXT, " 
				+ "status INTEGER, " 
				+ "msg_id INTEGER, "
				+ "audio TEXT, "
				+ "video TEXT, " 
				+ "name TEXT, " 
				+ "userType INTEGER)";

		String createTempTableSQL = "CREATE TABLE IF NOT EXISTS tempReceiver("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT , "
				+ "contactId TEXT, "
				+ "uid INTEGER, "
				+ "schoolId INTEGER, "
				+ "userName TEXT, "
				+ "userType INTEGER, "
				+ "phone TEXT, "
				+ "firstLogin INTEGER, "
				+ "className TEXT, "
				+ "avatar TEXT, "
				+ "time INTEGER, "
				+ "locTime INTEGER, "
				+ "content TEXT, "
				+ "parentId INTEGER, "
				+ "relation TEXT, "
				+ "relationId INTEGER, "
				+ "msg_count INTEGER)";

		db.execSQL(createRecvTableSQL);
		db.execSQL(createChatTableSQL);
		db.execSQL(createTempTableSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The step from version 1 adds locTime and copies time into it. Every upgrade then runs
		// onCreate, whose IF NOT EXISTS adds missing tables but leaves existing ones unchanged.
		if (oldVersion==1) {
			// With table receiver and column locTime this becomes ALTER TABLE receiver ADD locTime
			// INTEGER DEFAULT NULL, so existing rows hold a null locTime until the UPDATE below
			// fills it.
			final String add_col_sql = "ALTER TABLE %1$s ADD %2$s INTEGER DEFAULT NULL";
			db.execSQL(String.format(add_col_sql, "receiver", "locTime"));
			final String update_col_sql = "UPDATE %1$s SET %2$s = %3$s"; 
			db.execSQL(String.format(update_col_sql, "receiver", "locTime", "time"));
		}
		onCreate(db);
	}

	@TargetApi(11)
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only receiver and chat are dropped and rebuilt empty; tempReceiver is kept as is, since
		// onCreate's IF NOT EXISTS leaves it in place.
		db.execSQL("drop table if exists receiver");
		db.execSQL("drop table if exists chat");
		onCreate(db);
	}

	@Override
	public void clearAllData() {
		// Deletes rows through the receiver and chat handlers; the tables themselves stay.
		receiverTbHandler.deleteAll();
		chatTbHandler.deleteAll();
	}

	public ReceiverTbHandler getReceiverTbHandler() {
		return receiverTbHandler;
	}

	public ChatTbHandler getChatTbHandler() {
		return chatTbHandler;
	}

	public TempReceiverTbHandler getTempTbHandler() {
		return tempTbHandler;
	}
}
