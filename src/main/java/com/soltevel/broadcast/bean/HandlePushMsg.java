/*
 * Turns the JSON text of a pass-through push message into an object with two type codes, two
 * coordinates named wd_x and wd_y, and a URL. Each field is read only when its key is present and
 * otherwise gets a fallback, so a missing key never throws.
 */
package com.soltevel.broadcast.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把透传消息内容转成对象
 */
public class HandlePushMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;

    private int type2;

    private double wd_x;

    private double wd_y;

    private String url;

    /**
     * Throws JSONException if result is not a JSON object, or if a present key holds a value that
     * can't be read as the needed type. For example, {"type":2} yields type 2, type2 -1, wd_x and
     * wd_y -0.1, and url "".
     */
    public HandlePushMsg(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        this.type = jsonObject.has("type") ? jsonObject.getInt("type") : -1;
        this.type2 = jsonObject.has("type2") ? jsonObject.getInt("type2") : -1;
        this.wd_x = jsonObject.has("wd_x") ? jsonObject.getDouble("wd_x") : -0.1;
        this.wd_y = jsonObject.has("wd_y") ? jsonObject.getDouble("wd_y") : -0.1;
        this.url = jsonObject.has("url") ? jsonObject.getString("url") : "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public double getWd_x() {
        return wd_x;
    }

    public void setWd_x(double wd_x) {
        this.wd_x = wd_x;
    }

    public double getWd_y() {
        return wd_y;
    }

    public void setWd_y(double wd_y) {
        this.wd_y = wd_y;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
