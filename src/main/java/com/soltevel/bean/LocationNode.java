package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校车轨迹上的一个 GPS 点（SchoolBusMap 的 station_list 元素）。JSON 键与 SchoolBusLocation 相同：
 * pos_x（纬度）、pos_y（经度），缺少时为 -1。
 */
public class LocationNode {

	private double x, y;

	public LocationNode(JSONObject json) throws JSONException {
		this.x = json.optDouble("pos_x", -1);
		this.y = json.optDouble("pos_y", -1);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
