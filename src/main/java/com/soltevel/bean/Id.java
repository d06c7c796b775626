/*
 * Wraps a single integer id, parsed from the "id" key, with -1 when the key is absent.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Id {
    
    private int id;
    
    public Id(int id) {
        this.id = id;
    }
    
    public Id(JSONObject json) throws JSONException {
        this.id = json.has("id") ? json.getInt("id") : -1;
    }
    
    public int getId() {
        return id;
    }
}
