/*
 * Extends MyBlog with the poster's integer user id and the parsed comment and like lists. The
 * lists are built in the constructor and returned directly, so callers that add or remove entries
 * change this Blog.
 */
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
public class Blog extends MyBlog {

	private int userId;

	private List<Comment> commentList;

	private List<Like> likeList;

	/**
	 * 缺少的键：整数为 -1（计数为 0），字符串为 ""，列表为空。
	 */
	public Blog(JSONObject json) throws JSONException {
		super(json);
		// A missing userid gives -1; a present value that is not an integer makes getInt throw.
		this.userId = json.has("userid") ? json.getInt("userid") : -1;

		// Absent list keys become empty arrays, so the lists are never null; a present value that
		// is not an array throws.
		JSONArray array = json.has("comment_list") ? json.getJSONArray("comment_list") : new JSONArray();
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

	public int getUserId() {
		return userId;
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
			// A linear scan over the likes: e.g. uid 5 with likes from users 3 and 5 returns true
			// at the second entry.
			if (like.getUserId() == uid) {
				return true;
			}
		}
		return false;
	}
}
