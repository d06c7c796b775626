/*
 * Holds one received message: id, sender user id, title, time and an aid value that can be changed
 * after parsing.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RecMsg {
    
    private int id;
    
    private int uid;
    
    private String title;
    
    private long time;
    
    private int aid;
    public RecMsg() {
        
    }
    
    public RecMsg(JSONObject json) throws JSONException {
        this();
        // Missing integer keys default to -1 and a missing title to an empty string.
        this.id = json.has("id") ? json.getInt("id") : -1;
        this.uid = json.has("userid") ? json.getInt("userid") : -1;
        this.title = json.has("title") ? json.getString("title") : "";
        // "ctime" is in seconds and read as a long, so 1500 becomes 1500000 ms; a missing key
        // gives 0.
        this.time = json.has("ctime") ? json.getLong("ctime") * 1000 : 0;
        this.aid = json.has("aid") ? json.getInt("aid") : -1;
        
    }

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }
    public int getAid() {
        return aid;
    }
    public void setAid(int aid) {
        this.aid = aid;
    }
    
    
}
