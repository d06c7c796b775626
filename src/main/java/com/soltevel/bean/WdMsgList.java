/*
 * Turns a JSON array of robot reminder messages into a list of LoadData entries, one per array
 * element, kept in array order. The array constructor builds the list once and getLoadData hands
 * it out directly, so callers share the list and can change it.
 */
package com.soltevel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机器人消息列表
 * 
 */
public class WdMsgList implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/*** 消息列表 */
	private List<LoadData> loadData = null;

	/**
	 * Returns the internal list itself, which is null when the no-argument constructor was used.
	 */
	public List<LoadData> getLoadData() {
		return loadData;
	}

	/**
	 * This is an inner (non-static) class, so each entry must be created through an enclosing
	 * WdMsgList instance, as the array constructor does implicitly.
	 */
	public class LoadData implements Serializable {
		/** serialVersionUID */
		private static final long serialVersionUID = 1L;
		/*** 消息id */
		private int id;
		/*** 机器人id */
		private int wd_id;
		/*** 用户id */
		private int userid;
		/*** ctype 类型 */
		private int ctype;
		/*** msg 提醒记录  */
		private String msg;
		/*** status 提醒记录的状态 */
		private int status;
		/*** ctime 创建时间  */
		private int ctime;
		/*** file_url 文件链接  */
		private String file_url;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getWd_id() {
			return wd_id;
		}
		public void setWd_id(int wd_id) {
			this.wd_id = wd_id;
		}
		public int getUserid() {
			return userid;
		}
		public void setUserid(int userid) {
			this.userid = userid;
		}
		public int getCtype() {
			return ctype;
		}
		public void setCtype(int ctype) {
			this.ctype = ctype;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public int getCtime() {
			return ctime;
		}
		public void setCtime(int ctime) {
			this.ctime = ctime;
		}
		public String getFile_url() {
			return file_url;
		}
		public void setFile_url(String file_url) {
			this.file_url = file_url;
		}
		
		
	}

	/**
	 * Walks the array by index, and getJSONObject throws JSONException if an element is not an
	 * object, which aborts the whole construction. Missing keys fall back to -1 for ints and an
	 * empty string for msg and file_url, so {"id":3,"msg":"hi"} gives id 3, msg "hi", ctype -1 and
	 * file_url "". An empty array yields an empty, non-null list.
	 */
	public WdMsgList(JSONArray jsonArray) throws JSONException {
		super();
		loadData = new ArrayList<WdMsgList.LoadData>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			LoadData mloadData = new LoadData();
			mloadData.setId(jsonObject.has("id") ? jsonObject.getInt("id") : -1);
			mloadData.setWd_id(jsonObject.has("wd_id") ? jsonObject
					.getInt("wd_id") : -1);
			mloadData
					.setUserid(jsonObject.has("userid") ? jsonObject
							.getInt("userid") : -1);
			mloadData.setCtype(jsonObject.has("ctype") ? jsonObject
					.getInt("ctype") : -1);
			mloadData.setMsg(jsonObject.has("msg") ? jsonObject
					.getString("msg") : "");
			mloadData.setStatus(jsonObject.has("status") ? jsonObject
					.getInt("status") : -1);
			mloadData.setCtime(jsonObject.has("ctime") ? jsonObject
					.getInt("ctime") : -1);
			mloadData.setFile_url(jsonObject.has("file_url") ? jsonObject
					.getString("file_url") : "");
			loadData.add(mloadData);
		}

	}

	/**
	 * Leaves loadData null, unlike the array constructor.
	 */
	public WdMsgList() {
		super();
	}

}
