/*
 * Serializable holder for three integer settings read from JSON, each -1 when its key is missing.
 * The second constructor and the setters assign them directly. The fixed serialVersionUID of 1
 * lets serialized objects be read back as long as the fields stay the same.
 */
package com.soltevel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WdConfig implements Serializable{
	private static final long serialVersionUID = 1L;
	private int wd_run1;
	private int wd_run2;
	private int wd_run3;
	public int getWd_run1() {
		return wd_run1;
	}
	public void setWd_run1(int wd_run1) {
		this.wd_run1 = wd_run1;
	}
	public int getWd_run2() {
		return wd_run2;
	}
	public void setWd_run2(int wd_run2) {
		this.wd_run2 = wd_run2;
	}
	public int getWd_run3() {
		return wd_run3;
	}
	public void setWd_run3(int wd_run3) {
		this.wd_run3 = wd_run3;
	}
	public WdConfig(JSONObject json)throws JSONException{
		wd_run1 = json.has("wd_run1")?json.getInt("wd_run1"):-1;
		wd_run2 = json.has("wd_run2")?json.getInt("wd_run2"):-1;
		wd_run3 = json.has("wd_run3")?json.getInt("wd_run3"):-1;
	}
	public WdConfig(int wd_run1,int wd_run2,int wd_run3){
		this.wd_run1 = wd_run1;
		this.wd_run2 = wd_run2;
		this.wd_run3 = wd_run3;
	}
}
