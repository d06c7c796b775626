package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态的一条评论。JSON 键（comment_list 的元素，服务端桩按此给出）：
 * id（评论 id，即请求里的 comm_id）、did（动态 id）、userid、username、relateid、relatename、
 * msg（评论内容）、uid2 / username2（被回复的人，没有时 -1 / ""）、ctime（秒）。
 */
public class Comment {

	private int id, did, userId, relateId, uid2;

	private String userName, relateName, msg, userName2;

	private long time;

	/**
	 * 本地新建的评论（发送前交给 SendCmt/SendCmt2，成功后把返回的 id 设进来）。
	 */
	public Comment(int id, int did, int userId, int relateId, String userName, String relateName,
			String msg, int uid2, String userName2, long time) {
		this.id = id;
		this.did = did;
		this.userId = userId;
		this.relateId = relateId;
		this.userName = userName;
		this.relateName = relateName;
		this.msg = msg;
		this.uid2 = uid2;
		this.userName2 = userName2;
		this.time = time;
	}

	/**
	 * 缺少的键：整数为 -1，字符串为 ""，ctime 为 0。
	 */
	public Comment(JSONObject json) throws JSONException {
		this.id = json.has("id") ? json.getInt("id") : -1;
		this.did = json.has("did") ? json.getInt("did") : -1;
		this.userId = json.has("userid") ? json.getInt("userid") : -1;
		this.relateId = json.has("relateid") ? json.getInt("relateid") : -1;
		this.userName = json.has("username") ? json.getString("username") : "";
		this.relateName = json.has("relatename") ? json.getString("relatename") : "";
		this.msg = json.has("msg") ? json.getString("msg") : "";
		this.uid2 = json.has("uid2") ? json.getInt("uid2") : -1;
		this.userName2 = json.has("username2") ? json.getString("username2") : "";
		this.time = json.has("ctime") ? json.getInt("ctime") * 1000L : 0L;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDid() {
		return did;
	}

	public int getUserId() {
		return userId;
	}

	public int getRelateId() {
		return relateId;
	}

	public String getUserName() {
		return userName;
	}

	public String getRelateName() {
		return relateName;
	}

	public String getMsg() {
		return msg;
	}

	public int getUid2() {
		return uid2;
	}

	public String getUserName2() {
		return userName2;
	}

	public long getTime() {
		return time;
	}
}
