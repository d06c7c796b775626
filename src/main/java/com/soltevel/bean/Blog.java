package com.soltevel.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级动态的一条（列表 api_parent_dynamic_clist.do 与详情 api_parent_dynamic_info.do）。
 * JSON 键与 MyBlog 相同：id、classid、userid（这里是整数，点赞时作 uid2）、relateid、username、
 * message、comment_count、like_count、ctime（秒）、relatename、photo_list[{id,thumb,img_url}]；
 * 另有 comment_list[Comment] 和 like_list[Like]（键见 Comment、Like）。
 */
public class Blog {

	private int id, classId, userId, relateId, commentCount, likeCount;

	private String userName, message, relateName;

	private long time;

	private List<Photo> photoList;

	private List<Comment> commentList;

	private List<Like> likeList;

	private List<String> imageList, bigImgLis;

	/**
	 * 缺少的键：整数为 -1（计数为 0），字符串为 ""，列表为空。
	 */
	public Blog(JSONObject json) throws JSONException {
		this.id = json.has("id") ? json.getInt("id") : -1;
		this.classId = json.has("classid") ? json.getInt("classid") : -1;
		this.userId = json.has("userid") ? json.getInt("userid") : -1;
		this.relateId = json.has("relateid") ? json.getInt("relateid") : -1;
		this.userName = json.has("username") ? json.getString("username") : "";
		this.message = json.has("message") ? json.getString("message") : "";
		this.commentCount = json.has("comment_count") ? json.getInt("comment_count") : 0;
		this.likeCount = json.has("like_count") ? json.getInt("like_count") : 0;
		this.time = json.has("ctime") ? json.getInt("ctime") * 1000L : 0L;
		this.relateName = json.has("relatename") ? json.getString("relatename") : "";

		JSONArray array = json.has("photo_list") ? json.getJSONArray("photo_list") : new JSONArray();
		photoList = new ArrayList<Photo>(array.length());
		for (int i = 0; i < array.length(); i++) {
			photoList.add(new Photo(array.getJSONObject(i)));
		}
		array = json.has("comment_list") ? json.getJSONArray("comment_list") : new JSONArray();
		commentList = new ArrayList<Comment>(array.length());
		for (int i = 0; i < array.length(); i++) {
			commentList.add(new Comment(array.getJSONObject(i)));
		}
		array = json.has("like_list") ? json.getJSONArray("like_list") : new JSONArray();
		likeList = new ArrayList<Like>(array.length());
		for (int i = 0; i < array.length(); i++) {
			likeList.add(new Like(array.getJSONObject(i)));
		}
	}

	public int getId() {
		return id;
	}

	public int getClassId() {
		return classId;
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

	public String getMessage() {
		return message;
	}

	public long getTime() {
		return time;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public List<Photo> getPhotoList() {
		return photoList;
	}

	/**
	 * 评论（可改动的列表：发评论/删评论后直接增删）。
	 */
	public List<Comment> getCommentList() {
		return commentList;
	}

	/**
	 * 点赞（可改动的列表）。
	 */
	public List<Like> getLikeList() {
		return likeList;
	}

	/**
	 * 该用户是否已点赞：点赞列表里有他的 userid。
	 */
	public boolean isLiked(int uid) {
		for (Like like : likeList) {
			if (like.getUserId() == uid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 缩略图地址，与 photo_list 同序；首次调用时生成。
	 */
	public List<String> getImageList() {
		if (imageList == null) {
			imageList = new ArrayList<String>(photoList.size());
			for (Photo p : photoList) {
				imageList.add(p.getThumb());
			}
		}
		return imageList;
	}

	/**
	 * 原图地址，下标与 getImageList 对应。
	 */
	public List<String> getBigImgLis() {
		if (bigImgLis == null) {
			bigImgLis = new ArrayList<String>(photoList.size());
			for (Photo p : photoList) {
				bigImgLis.add(p.getImgUrl());
			}
		}
		return bigImgLis;
	}
}
