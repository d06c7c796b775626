/*
 * Holds one photo's id, thumbnail URL and full-size URL, read from "id", "thumb" and "img_url"
 * with empty-string defaults; MyBlog builds its URL lists from these.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo {
	
	private String id, thumb, imgUrl;
	
	public Photo(String id, String thumb, String imgUrl) {
		this.id = id;
		this.thumb = thumb;
		this.imgUrl = imgUrl;
	}
	
	public Photo(JSONObject json) throws JSONException {
		this.id = json.has("id") ? json.getString("id") : "";
		this.thumb = json.has("thumb") ? json.getString("thumb") : "";
		this.imgUrl = json.has("img_url") ? json.getString("img_url") : "";
	}

	public String getId() {
		return id;
	}

	public String getThumb() {
		return thumb;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
