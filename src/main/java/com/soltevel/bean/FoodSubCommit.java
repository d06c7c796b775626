/*
 * Pairs a week-day string with a list of Meal entries and serialises them through toString.
 */
package com.soltevel.bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodSubCommit {
	
	private String weekDay;
	
	private List<Meal> list;
	
	public FoodSubCommit(String weekDay, List<Meal> list) {
		this.weekDay = weekDay;
		this.list = list;
	}
	
	public String getWeekDay() {
		return weekDay;
	}
	
	public List<Meal> getList() {
		return list;
	}
	
	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		try {
			object.put("week_day", weekDay);
			JSONArray subJa = new JSONArray();
			for (Meal meal : list) {
				subJa.put(new JSONObject(meal.toString()));
			}
			object.put("food_list", subJa);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	
}
