package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的动态收到的一条消息（评论或赞，api_parent_dynamic_slist.do）。
 * JSON 键：did（动态 id）、type（1 评论，2 赞）、avatar、username、relatename（发消息的人）、
 * msg（评论内容，赞为 ""）、ctime（秒）、thumb（动态的第一张缩略图，无图为 ""）、message（动态正文）。
 */
public class BlogMsg {

	private int did, type;

	private String avatar, userName, relateName, msg, thumb, message;

	private long time;

	public BlogMsg() {
	}

	/**
	 * 缺少的键：整数为 -1，字符串为 ""，ctime 为 0。
	 */
	public BlogMsg(JSONObject json) throws JSONException {
		this.did = json.has("did") ? json.getInt("did") : -1;
		this.type = json.has("type") ? json.getInt("type") : -1;
		this.avatar = json.has("avatar") ? json.getString("avatar") : "";
		this.userName = json.has("username") ? json.getString("username") : "";
		this.relateName = json.has("relatename") ? json.getString("relatename") : "";
		this.msg = json.has("msg") ? json.getString("msg") : "";
		this.time = json.has("ctime") ? json.getInt("ctime") * 1000L : 0L;
		this.thumb = json.has("thumb") ? json.getString("thumb") : "";
		this.message = json.has("message") ? json.getString("message") : "";
	}

	public int getDid() {
		return did;
	}

	public int getType() {
		return type;
	}

	public String getAvatar() {
		return avatar;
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

	public long getTime() {
		return time;
	}

	public String getThumb() {
		return thumb;
	}

	public String getMessage() {
		return message;
	}
}
