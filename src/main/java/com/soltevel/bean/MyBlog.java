/*
 * Holds one blog post: ids, author, text, counters, time in milliseconds and the Photo list parsed
 * from "photo_list". getImageList and getBigImgLis build thumbnail and full-size URL lists from
 * photoList on their first call and keep them. Both lists follow photoList's order, so index i in
 * each refers to the same photo.
 */
package com.soltevel.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBlog {
    
    private int id, classId, relateId, commentCount, likeCount;
    
    private String UId, userName, message, relateName;
    
    private long time;
    
    private List<Photo> photoList;
    
    /**
     * Cached full-size URLs; null until getBigImgLis first runs.
     */
    private List<String> bigImgLis;
    
    /**
     * Cached thumbnail URLs; null until getImageList first runs.
     */
    private List<String> imageList;
    
    /**
     * Leaves photoList null, so the derived-list getters need one of the other constructors or
     * they fail on photoList.size().
     */
    public  MyBlog() { }
    
    public MyBlog(int id, int classId, String UId, int relateId,
            String userName, String message, int commentCount, int likeCount,
            long time, String relateName, List<Photo> photoList) {
        this.id = id;
        this.classId = classId;
        this.UId = UId;
        this.relateId = relateId;
        this.userName = userName;
        this.message = message;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.time = time;
        this.relateName = relateName;
        this.photoList = photoList;
    }

    public MyBlog(JSONObject json) throws JSONException {
        this.id = json.has("id") ? json.getInt("id") : -1;
        this.classId = json.has("classid") ? json.getInt("classid"): -1;
        // The user id is kept as a string while the other ids are ints. Missing ints default to
        // -1, counts to 0 and strings to empty.
        this.UId = json.has("userid") ? json.getString("userid"): "";
        this.relateId = json.has("relateid") ? json.getInt("relateid") : -1;
        this.userName = json.has("username") ? json.getString("username") : "";
        this.message = json.has("message") ? json.getString("message") : "";
        this.commentCount = json.has("comment_count") ? json
                .getInt("comment_count") : 0;
        this.likeCount = json.has("like_count") ? json.getInt("like_count") : 0;
        // Seconds are widened to long before multiplying, so 1500 becomes 1500000 ms; a missing
        // "ctime" gives 0.
        this.time = json.has("ctime") ? json.getInt("ctime") * 1000l : 0l;
        this.relateName = json.has("relatename") ? json
                .getString("relatename") : "";
        
        JSONArray imgsJsonArr = json.has("photo_list") ? json
                .getJSONArray("photo_list") : new JSONArray();
        
        // Presized to the array length; a missing "photo_list" leaves an empty list rather than
        // null.
        this.photoList = new ArrayList<Photo>(imgsJsonArr.length());
        for (int i = 0; i < imgsJsonArr.length(); i++) {
            photoList.add(new Photo(imgsJsonArr.getJSONObject(i)));
        }
    }

    public int getId() {
        return id;
    }

    public int getClassId() {
        return classId;
    }

    public String getUId() {
        return UId;
    }

    public int getRelateId() {
        return relateId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }

    public int getCommentCount() {
        return commentCount;
    }

    
    /**
     * Counters can be changed locally after the post is loaded, without reparsing the JSON.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public long getTime() {
        return time;
    }

    public String getRelateName() {
        return relateName;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }
    
    public List<String> getImageList(){
    	// Built once, so photos added to photoList afterwards do not appear in this cached list.
    	if(null == imageList){
    		imageList = new ArrayList<String>(photoList.size());
    		for (Photo p : photoList) {
    			imageList.add(p.getThumb());
			}
    	}
    	return imageList;
    }
    
    public List<String> getBigImgLis(){
    	if(null == bigImgLis){
    		bigImgLis = new ArrayList<String>(photoList.size());
    		for (Photo p : photoList) {
    			bigImgLis.add(p.getImgUrl());
    		}
    	}
    	return bigImgLis;
    }
    
    
}
