/*
 * Holds a version-check result: a result code plus url, desc and title, either set directly or
 * read from a JSON reply with defaults for missing keys. The boolean helpers turn the code into a
 * decision: 1 allows an update, 2 forces one, and any other value means none is needed.
 */
package com.soltevel.request;

import org.json.JSONException;
import org.json.JSONObject;

public class Update {
    public static final int CAN_BE_UPDATED_CODE = 1, MUST_BE_UPDATED_CODE = 2;
    private int result;
    private String url;
    private String desc;
    private String title;

    public Update() {
    }

    public Update(int updateResult, String url) {
        this.result = updateResult;
        this.url = url;
    }

    public Update(JSONObject resultObj) throws JSONException {
        // A missing result becomes -1, so needUpdate is false; a missing url, desc or title
        // becomes an empty string.
        result = resultObj.has("result") ? resultObj.getInt("result") : -1;
        url = resultObj.has("url") ? resultObj.getString("url") : "";
        desc = resultObj.has("desc") ? resultObj.getString("desc") : "";
        title = resultObj.has("title") ? resultObj.getString("title") : "";
    }

    public int getResult() {
        return result;
    }

    public boolean chooseUpdate() {
        return result == CAN_BE_UPDATED_CODE;
    }

    public boolean forceUpdate() {
        return result == MUST_BE_UPDATED_CODE;
    }

    public boolean needUpdate() {
        return chooseUpdate() || forceUpdate();
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        // Replaces each literal backslash followed by n with a real line break, so a backslash and
        // n between two words puts them on separate lines. Only the JSON constructor sets desc;
        // with the other constructors it stays null and replaceAll throws NullPointerException.
        return desc.replaceAll("\\\\n", "\n");
    }

    public String getTitle() {
        return title;
    }
}
