package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 要提交的一道菜。toString() 是 JSON 对象文本，键与 FoodInfo 读取的相同：
 * food_type（1 早餐 … 5 晚餐）、food_name、food_desc（用料）。
 */
public class Meal {

	private int foodType;

	private String name, material;

	public Meal(int foodType, String name, String material) {
		this.foodType = foodType;
		this.name = name;
		this.material = material;
	}

	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		try {
			object.put("food_type", foodType);
			object.put("food_name", name);
			object.put("food_desc", material);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
