/*
 * Holds one notice parsed from JSON: text fields, photo URLs split into full-size and thumbnail
 * lists via ClassNoticeImgUrl, and the Receiver list from "member_list". The no-arg constructor
 * creates the three lists empty, and the JSON constructor calls it before filling them. The list
 * getters return these internal, modifiable lists.
 */
package com.soltevel.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDet {
    
    /**
     * The id is held as a string here.
     */
    private String id, content, schoolId, title, status, userName,dateline;
    
    private int userId;
    
    private List<String> imgUrlList, thumbUrlList;
    private List<Receiver> memberList;
    
    public NoticeDet() {
        imgUrlList = new ArrayList<String>();
        thumbUrlList = new ArrayList<String>();
        memberList = new ArrayList<Receiver>();
    }
    
    public NoticeDet(JSONObject json) throws JSONException {
        this();
        this.id = json.has("id") ? json.getString("id") : "";
        this.content = json.has("content") ? json.getString("content") : "";
        this.schoolId = json.has("schoolid") ? json.getString("schoolid") : "";
        this.title = json.has("title") ? json.getString("title") : "";
        this.status = json.has("status") ? json.getString("status") : "";
        this.userName = json.has("username") ? json.getString("username") : "";
        // Strings default to empty and userId to -1 when a key is absent.
        this.userId = json.has("userid") ? json.getInt("userid") : -1;
        this.dateline = json.has("dateline") ? json.getString("dateline") : "";
        
        // Each item is wrapped twice, once per URL. An empty URL is skipped separately for each
        // list, so imgUrlList and thumbUrlList can differ in length and their indices need not
        // line up.
        JSONArray photoListJsonArr = json.has("photo_list") ? json
                .getJSONArray("photo_list") : new JSONArray();
        for (int i = 0; i < photoListJsonArr.length(); i++) {
            JSONObject item = photoListJsonArr.getJSONObject(i);
            String urlImg = new ClassNoticeImgUrl(item).getImgUrl();
            if (!urlImg.equals("")) {
                imgUrlList.add(urlImg);
            }
            String thumbUrl = new ClassNoticeImgUrl(item).getThumbUrl();
            if (!thumbUrl.equals("")) {
                thumbUrlList.add(thumbUrl);
            }
        }
        // Receivers keep the order of the "member_list" array; a missing key leaves the list
        // empty.
        JSONArray memListarray = json.has("member_list") ? json.getJSONArray("member_list") : new JSONArray();
        for (int i = 0; i < memListarray.length(); i++) {
            JSONObject item = memListarray.getJSONObject(i);
            memberList.add(new Receiver(item));
        }
    }

    public String getId() {
        return id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getTitle() {
        return title;
    }
    
    /**
     * Returns the poster's name read from the "username" key.
     */
    public String getName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public String getDateline() {
        return dateline;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }
    
    public List<String> getThumbUrlList() {
        return thumbUrlList;
    }

    public List<Receiver> getReciverList() {
        return memberList;
    }

}
