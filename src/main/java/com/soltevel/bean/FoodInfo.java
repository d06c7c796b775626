/*
 * Holds one dish, either parsed from JSON or built from just a name and a material text.
 */
package com.soltevel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodInfo implements Serializable {
	
	private int foodId, foodType;
	
	private String foodName;
	
	private String material;
	
	private String weekDay;
	
	/**
	 * Leaves foodId and foodType at 0 and weekDay null, unlike the JSON constructor, which uses -1
	 * and empty strings.
	 */
	public FoodInfo(String name, String material) {
		this.foodName = name;
		this.material = material;
	}
	
	public FoodInfo(JSONObject json) throws JSONException {
		this.foodId = json.has("food_id") ? json.getInt("food_id") : -1;
		this.foodType = json.has("food_type") ? json.getInt("food_type") : -1;
		this.foodName = json.has("food_name") ? json.getString("food_name") : "";
		// The material text is read from the "food_desc" key.
		this.material = json.has("food_desc") ? json.getString("food_desc") : "";
		this.weekDay = json.has("week_day") ? json.getString("week_day") : "";
	}
	
	public String getWeekDay() {
		return weekDay;
	}
	
	public int getFoodType() {
		return foodType;
	}
	
	public int getFoodId() {
		return foodId;
	}
	
	public String getName() {
		return foodName;
	}
	
	public String getMaterial() {
		return material;
	}
}
