/*
 * Holds one homework entry parsed from a JSON object: scalar fields, photo URLs split into
 * full-size and thumbnail lists, and the Receiver list built from "member_list". The no-arg
 * constructor creates the three lists empty, and the JSON constructor calls it first and then
 * fills them. The getters hand out these internal lists, so a caller that modifies one changes
 * this object.
 */
package com.soltevel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homework implements Serializable {
    
    private int id;  
    
    private String title,committime,dateline,content,schoolid,classid,username;
    
    private int userId;
    
    private List<String> imgUrlList, thumbUrlList;
    
    private List<Receiver> memberList;
    
    /**
     * Scalar fields stay null or 0 here; only the JSON constructor gives them defaults.
     */
    public Homework() {
        imgUrlList = new ArrayList<String>();
        thumbUrlList = new ArrayList<String>();
        memberList = new ArrayList<Receiver>();
    }
    
    public Homework(JSONObject json) throws JSONException {
        this();
        // Missing integer keys default to -1 and missing string keys to an empty string.
        this.id = json.has("id") ? json.getInt("id") : -1;
        this.schoolid = json.has("schoolid") ? json.getString("schoolid") : "";
        this.classid = json.has("classid") ? json.getString("classid") : "";
        this.title = json.has("title") ? json.getString("title") : "";
        // The commit time is read from the "comtime" key, not "committime".
        this.committime = json.has("comtime") ? json.getString("comtime") : "";
        this.dateline = json.has("dateline") ? json.getString("dateline") : "";
        this.username = json.has("username") ? json.getString("username") : "";
        this.content = json.has("content") ? json.getString("content") : "";
        this.userId = json.has("userid") ? json.getInt("userid") : -1;
        // Each photo object is wrapped in ClassNoticeImgUrl twice, once for the full URL and once
        // for the thumbnail. An empty URL is skipped separately for each list, so the two lists
        // can differ in length and index i need not refer to the same photo. For example, a photo
        // with a thumbnail but no full URL adds only to thumbUrlList.
        JSONArray photoListJsonArr = json.has("photo_list") ? json.getJSONArray("photo_list") : new JSONArray();
        for (int i = 0; i < photoListJsonArr.length(); i++) {
            JSONObject item = photoListJsonArr.getJSONObject(i);
            String urlImg = new ClassNoticeImgUrl(item).getImgUrl();
            if (!urlImg.equals("")) {
                imgUrlList.add(urlImg);
            }
            String thumbUrl = new ClassNoticeImgUrl(item).getThumbUrl();
            if(!thumbUrl.equals("")){
                thumbUrlList.add(thumbUrl);
            }
        }
        // Receivers keep the order of the "member_list" array.
        JSONArray memListarray = json.has("member_list") ? json.getJSONArray("member_list") : new JSONArray();
        for (int i = 0; i < memListarray.length(); i++) {
            JSONObject item = memListarray.getJSONObject(i);
            memberList.add(new Receiver(item));
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommittime() {
        return committime;
    }

    public void setCommittime(String committime) {
        this.committime = committime;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getContent() {
        return content;
    }
    
    public String getUserName() {
        return username;
    }
    
    public List<Receiver> getReciverList() {
        return memberList;
    }
    
    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public List<String> getThumbUrlList() {
        return thumbUrlList;
    }

    public int getUserId() {
        return userId;
    }
    
}
