/*
 * Holds one record read from JSON: an id, a user id, a date, and paired in and out times, relate
 * values and photo values. In the JSON constructor each missing key becomes -1 or "", so no getter
 * returns null.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Record {
	public int getId() {
		return id;
	}

	public int getUid() {
		return uid;
	}

	public String getDateline() {
		return dateline;
	}

	public String getInTime() {
		return inTime;
	}

	public String getOutTime() {
		return outTime;
	}

	public String getInRelate() {
		return inRelate;
	}

	public String getOutRelate() {
		return outRelate;
	}

	public String getOutP() {
		return outP;
	}

	
	public String getInP() {
		return inP;
	}

	/**
	 * Unlike the JSON defaults of "" and -1, this instance has null strings and zero ids.
	 */
	public Record(){}
	
	public Record(JSONObject json)throws JSONException{
		id  = json.has("id")?json.getInt("id"):-1;
		uid = json.has("userid")?json.getInt("userid"):-1;
		dateline =json.has("dateline") ? json.getString("dateline"):"";
		inTime =json.has("in_time") ? json.getString("in_time"):"";
		outTime =json.has("out_time") ? json.getString("out_time"):"";
		inRelate =json.has("in_relate") ? json.getString("in_relate"):"";
		outRelate =json.has("out_relate") ? json.getString("out_relate"):"";
		// outP and inP are read from the keys out_photo and in_photo.
		outP =json.has("out_photo") ? json.getString("out_photo"):"";
		inP =json.has("in_photo") ? json.getString("in_photo"):"";
	}
	
	private int id;
	private int uid;
	private String dateline;
	private String inTime;
	private String outTime;
	private String inRelate;
	private String outRelate;
	private String outP;
	private String inP;
}
