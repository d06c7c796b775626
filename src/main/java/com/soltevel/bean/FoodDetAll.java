/*
 * Parses one menu period from JSON into a start date, end date, id, name and a list of FoodDetail
 * days. The days come from the "day_list" array, one per element, in array order. getWeekPosition
 * derives an index from the name by matching it against Constant.weekNum, and keeps the result in
 * weekPosition.
 */
package com.soltevel.bean;

import android.text.TextUtils;

import com.soltevel.app.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodDetAll implements Serializable {
    
    private String dateStart, dateEnd, name;
    
    private int id;
    
    private List<FoodDetail> list;
    
    /**
     * -1 means not yet resolved; any value of 0 or more is reused without scanning the name again.
     */
    private int weekPosition = -1;
    
    public FoodDetAll() {
        list = new ArrayList<FoodDetail>();
    }
    
    public FoodDetAll(JSONObject json) throws JSONException {
        this();
        this.dateStart = json.has("date_start") ? json.getString("date_start") : "";
        this.dateEnd = json.has("date_end") ? json.getString("date_end") : "";
        this.id = json.has("id") ? json.getInt("id") : -1;
        this.name = json.has("name") ? json.getString("name") : "";
        // A missing "day_list" becomes an empty array, so the loop adds nothing and list stays
        // empty rather than null.
        JSONArray dayListJsonArr = json.has("day_list") ? json.getJSONArray("day_list") : new JSONArray();
        for (int i = 0; i < dayListJsonArr.length(); i++) {
            JSONObject item = dayListJsonArr.getJSONObject(i);
            list.add(new FoodDetail(item));
        }
    }
    
    public List<FoodDetail> getList() {
        return list;
    }
    
    public String getDateStart() {
        return dateStart;
    }
    
    public String getDateEnd() {
        return dateEnd;
    }
    
    public int getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    public int getWeekPosition() {
        // Stays unresolved when the name is empty or nothing matches, so such calls return -1 and
        // redo the scan each time.
        if (weekPosition < 0 && !TextUtils.isEmpty(name)) {
            Pattern p = Pattern.compile("(\u4e8c\u5341|[\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341]|\u5341[\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341])");
            Matcher m = p.matcher(name);
            // Every match is examined and the break only leaves the inner loop, so the last token
            // equal to a weekNum entry decides the result; the value is that entry's index in
            // Constant.weekNum.
            while (m.find()) {
                String numStr = m.group();
                for(int i=0;i<Constant.weekNum.length;i++){
                	if(TextUtils.equals(Constant.weekNum[i], numStr)){
                		weekPosition = i;
                		break;
                	}
                }
            }
        }
        return weekPosition;
    }
}
