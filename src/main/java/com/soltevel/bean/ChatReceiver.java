package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天对象：联系人资料（与 ReceiverSelect 同样解析 api_parent_members.do 的条目，联系人 id 规则相同）
 * 加上本地的会话信息：最后一条消息 content、显示时间 time、本地时间 locTime（排序用）、未读数 msgCount。
 * 对应 "receiver" 表的各列。
 */
public class ChatReceiver extends ReceiverSelect {

	private String content = "";
	private long time, locTime;
	private int msgCount;

	public ChatReceiver() {
		super();
	}

	public ChatReceiver(JSONObject json) throws JSONException {
		super(json);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getLocTime() {
		return locTime;
	}

	public void setLocTime(long locTime) {
		this.locTime = locTime;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
}
