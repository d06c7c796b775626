/*
 * Holds one station entry (id, user id, title and time) read from JSON with opt defaults of -1, ""
 * and 0.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StationInfo {

	private int id;
	private String title;
	private int userId;
	private long time;
	
	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getUserId() {
		return userId;
	}

	public long getTime() {
		return time;
	}

	public StationInfo(JSONObject json)throws JSONException{
		id = json.optInt("id", -1);
		userId = json.optInt("userid", -1);
		title = json.optString("title", "");
		// ctime arrives in seconds and is stored in milliseconds, so 1600000000 becomes
		// 1600000000000; a missing key gives 0.
		time = json.optLong("ctime", 0)*1000;
	}
	
}
