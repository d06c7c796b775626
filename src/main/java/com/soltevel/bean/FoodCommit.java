package com.soltevel.bean;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 要提交的一周食谱（SendRecipeReq 的 foodstr）。toString() 与 FoodDetAll 读取的格式相同：
 * {"name":"第X周","date_start":"yyyy-MM-dd 00:00:00","date_end":"yyyy-MM-dd 00:00:00",
 *  "day_list":[FoodSubCommit 的 JSON：{"week_day":"yyyy-MM-dd","food_list":[Meal…]}…]}
 * 日期取当天零点，读回时 (结束-开始)/一天 正好是相差的天数。
 */
public class FoodCommit {

	private static final String DATE_PATTERN = "%tY-%<tm-%<td 00:00:00";

	private String weekText;

	private Calendar start, end;

	private List<FoodSubCommit> days;

	public FoodCommit(String weekText, Calendar start, Calendar end, List<FoodSubCommit> days) {
		this.weekText = weekText;
		this.start = start;
		this.end = end;
		this.days = days;
	}

	/**
	 * 出现 JSONException 时，已放入的键保留，其余省略。
	 */
	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		try {
			object.put("name", weekText);
			object.put("date_start", String.format(DATE_PATTERN, start));
			object.put("date_end", String.format(DATE_PATTERN, end));
			JSONArray dayList = new JSONArray();
			for (FoodSubCommit day : days) {
				dayList.put(new JSONObject(day.toString()));
			}
			object.put("day_list", dayList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
