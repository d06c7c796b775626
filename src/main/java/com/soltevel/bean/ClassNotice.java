package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级通知列表的一条（api_parent_notice_list.do）。JSON 键与 NoticeDet 相同：
 * id、title、content、dateline（"yyyy-MM-dd HH:mm:ss"）。
 */
public class ClassNotice {

	private int id;

	private String title, dateline, content;

	public ClassNotice() {
	}

	/**
	 * 缺少的键：id 为 -1，字符串为 ""。
	 */
	public ClassNotice(JSONObject json) throws JSONException {
		this.id = json.has("id") ? json.getInt("id") : -1;
		this.title = json.has("title") ? json.getString("title") : "";
		this.dateline = json.has("dateline") ? json.getString("dateline") : "";
		this.content = json.has("content") ? json.getString("content") : "";
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDateline() {
		return dateline;
	}

	public String getContent() {
		return content;
	}
}
