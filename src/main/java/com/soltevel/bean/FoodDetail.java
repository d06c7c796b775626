/*
 * Holds one day of a menu: a day id, a week-day string and the FoodInfo items parsed in order from
 * the "food_list" array; FoodDetAll builds one per "day_list" element.
 */
package com.soltevel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodDetail implements Serializable {
	
	private int dayId;
	
	private String weekDay;
	
	private List<FoodInfo> list;
	
	public FoodDetail() {
		
		list = new ArrayList<FoodInfo>();
	}
	
	public FoodDetail(JSONObject json) throws JSONException {
		this();
		// Missing keys fall back to -1 and an empty string, and a missing "food_list" leaves list
		// empty.
		this.dayId = json.has("day_id") ? json.getInt("day_id") : -1;
		this.weekDay = json.has("week_day") ? json.getString("week_day") : "";
		JSONArray foodListJsonArr = json.has("food_list") ? json.getJSONArray("food_list") : new JSONArray();
		for (int i = 0; i < foodListJsonArr.length(); i++) {
			JSONObject item = foodListJsonArr.getJSONObject(i);
			list.add(new FoodInfo(item));
		}
	}
	
	public int getDayId() {
		return dayId;
	}
	
	public String getWeekDay() {
		return weekDay;
	}
	
	public List<FoodInfo> getList() {
		return list;
	}
	
}
