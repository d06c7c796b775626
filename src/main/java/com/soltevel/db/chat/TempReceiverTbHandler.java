package com.soltevel.db.chat;

import com.soltevel.db.BaseWritableDbHelper;

/**
 * 临时聊天对象表 tempReceiver：列与 receiver 相同
 */
public class TempReceiverTbHandler extends ReceiverTbHandler {

	public static final String TABLE_NAME_TEMP = "tempReceiver";

	protected TempReceiverTbHandler(BaseWritableDbHelper helper) {
		super(helper);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME_TEMP;
	}
}
