package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食谱列表的一周（api_parent_recipes_list.do）。JSON 键与 FoodDetAll 相同：
 * id（FoodDetActivity 要的食谱 id）、name（"第X周"）、date_start、date_end。
 */
public class Food {

	private int id;

	/**
	 * 缺少 id 时为 -1。
	 */
	public Food(JSONObject json) throws JSONException {
		this.id = json.has("id") ? json.getInt("id") : -1;
	}

	public int getId() {
		return id;
	}
}
