/*
 * Carries a message count and an avatar string, read from "count" and "avatar", defaulting to 0
 * and an empty string when absent.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCount {
    
    private int count;
    
    private String avatar;
    
    public MsgCount(int count, String avatar) {
        this.count = count;
        this.avatar = avatar;
    }
    
    public MsgCount(JSONObject json) throws JSONException {
        this.count = json.has("count") ? json.getInt("count"): 0;
        this.avatar = json.has("avatar") ? json.getString("avatar") : "";
    }
    
    public int getCount() {
        return count;
    }
    
    public String getAvatar() {
        return avatar;
    }

}
