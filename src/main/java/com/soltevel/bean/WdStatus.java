/*
 * Holds a robot's status flags (battery level, positioning, charging, geofence) as ints read from
 * one JSON object.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class  WdStatus{


	/** wd_pow 电池电量  */
	private int wd_pow;
	/** wd_gps 定位状态  */
	private int wd_gps;
	/** wd_cd 是否充电状态  */
	private int wd_cd;
	/** wd_sf  电子围栏状态  */
	private int wd_sf;
	
	public int getWd_pow() {
		return wd_pow;
	}

	public void setWd_pow(int wd_pow) {
		this.wd_pow = wd_pow;
	}

	public int getWd_gps() {
		return wd_gps;
	}

	public void setWd_gps(int wd_gps) {
		this.wd_gps = wd_gps;
	}

	public int getWd_cd() {
		return wd_cd;
	}

	public void setWd_cd(int wd_cd) {
		this.wd_cd = wd_cd;
	}

	public int getWd_sf() {
		return wd_sf;
	}

	public void setWd_sf(int wd_sf) {
		this.wd_sf = wd_sf;
	}

	/**
	 * Each absent key becomes -1, so a missing flag can be told apart from a reported 0. For
	 * example, {"wd_pow":80} gives wd_pow 80 and -1 for the other three fields.
	 */
	public WdStatus(JSONObject  jsonObject) throws JSONException {
		super();
		this.wd_pow = jsonObject.has("wd_pow")? jsonObject.getInt("wd_pow") :-1;
		this.wd_gps =  jsonObject.has("wd_gps")? jsonObject.getInt("wd_gps") :-1;
		this.wd_cd = jsonObject.has("wd_cd")? jsonObject.getInt("wd_cd") :-1;
		this.wd_sf = jsonObject.has("wd_sf")? jsonObject.getInt("wd_sf") :-1;
	}
}
