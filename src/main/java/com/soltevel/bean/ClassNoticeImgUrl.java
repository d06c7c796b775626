package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * photo_list 的一项（通知、作业）。JSON 键与 Photo 相同：img_url（原图）、thumb（缩略图）；
 * 缺少时为 ""（调用方用 equals("") 判断）。
 */
public class ClassNoticeImgUrl {

	private String imgUrl, thumbUrl;

	public ClassNoticeImgUrl(JSONObject json) throws JSONException {
		this.imgUrl = json.has("img_url") ? json.getString("img_url") : "";
		this.thumbUrl = json.has("thumb") ? json.getString("thumb") : "";
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}
}
