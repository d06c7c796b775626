/*
 * Holds one robot file record (ids, file link, status, creation time) read from a single JSON
 * object, with a getter and setter for each field.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WdRecord {

	
	private int id;
	private int wd_id;
	private int userid;
	private String file_url;
	private int status;
	private int ctime;
	
	/**
	 * This is the only constructor, so every instance starts from JSON. Missing keys default to -1
	 * for the int fields and an empty string for file_url, so {"file_url":"f"} yields id, wd_id,
	 * userid, status and ctime all -1.
	 */
	public WdRecord(JSONObject jsonObject) throws JSONException {
		super();
		this.id = jsonObject.has("id")? jsonObject.getInt("id") :-1;
		this.wd_id = jsonObject.has("wd_id")? jsonObject.getInt("wd_id") :-1;
		this.userid = jsonObject.has("userid")? jsonObject.getInt("userid") :-1;
		this.file_url =jsonObject.has("file_url")? jsonObject.getString("file_url") :"";
		this.status = jsonObject.has("status")? jsonObject.getInt("status") :-1;
		this.ctime = jsonObject.has("ctime")? jsonObject.getInt("ctime") :-1;
	}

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


	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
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
	
	
	
}
