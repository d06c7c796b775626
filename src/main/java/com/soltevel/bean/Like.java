/*
 * Records one like by a user, with its id kept as a string and its time in milliseconds.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Like {
	
	private String id, userName, relateId;
	
	private int userId;

	private long time;

	public Like(int id, int userid, String userName, long time) {
        // Converts the numeric id to its decimal string; for example, 42 becomes "42".
        this(String.valueOf(id), userid, userName, time);
    }
	
	public Like(String id, int userid, String userName, long time) {
		this.id = id;
		this.userId = userid;
		this.userName = userName;
		this.time = time;
	}

	public Like(JSONObject json) throws JSONException {
		this.id = json.has("id") ? json.getString("id") : "";
		this.userId = json.has("userid") ? json.getInt("userid") : -1;
		this.userName = json.has("username") ? json.getString("username") : "";
		this.relateId = json.has("relateid") ? json.getString("relateid") : "";
		// "ctime" is read in seconds and widened to long before multiplying, so 1500 becomes
		// 1500000 ms. Without it, the like is stamped with the current time. relateId is set only
		// by this constructor.
		this.time = json.has("ctime") ? json.getInt("ctime") * 1000L : System.currentTimeMillis();
	}

	public String getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public long getTime() {
		return time;
	}

	public String getRelateId() {
		return relateId;
	}
}
