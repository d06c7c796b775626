/*
 * Holds a count of new posts; a missing "count" key yields -1, which sets it apart from a real 0.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBlogCount {
	
	private int count;
	
	public NewBlogCount(int count) {
		this.count = count;
	}
	
	public NewBlogCount(JSONObject json) throws JSONException {
		this.count = json.has("count") ? json.getInt("count"): -1;
	}

	public int getCount() {
		return count;
	}

}
