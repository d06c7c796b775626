/*
 * Holds one robot's record (ids, code, custom name, update time) as a Serializable bean. It is
 * built either from a JSON object or from explicit values, and each field has a getter and setter.
 */
package com.soltevel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机器人信息 
 */
public class WdInfo implements Serializable{

	
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 机器人id 
	 */
	private int  wd_id;
	/**
	 * 用户id 
	 */
	private int  userid;
	/**
	 * 机器人编码
	 */
	private String  wd_code;
	/**
	 * 机器人 自定义命名
	 */
	private String  wd_name;
	/**
	 * 更新时间
	 */
	private int utime;
	
	

	public int getWd_id() {
		return wd_id;
	}



	public void setWd_id(int wd_id) {
		this.wd_id = wd_id;
	}



	public int getUserid() {
		return userid;
	}



	public void setUserid(int userid) {
		this.userid = userid;
	}



	public String getWd_code() {
		return wd_code;
	}



	public void setWd_code(String wd_code) {
		this.wd_code = wd_code;
	}



	public String getWd_name() {
		return wd_name;
	}



	public void setWd_name(String wd_name) {
		this.wd_name = wd_name;
	}



	public int getUtime() {
		return utime;
	}



	public void setUtime(int utime) {
		this.utime = utime;
	}



	/**
	 * Each key is read only if present, so a missing key gives -1 for the int fields and an empty
	 * string for the text fields. For example, {"wd_id":7,"wd_name":"a"} gives wd_id 7, userid -1,
	 * wd_code "", wd_name "a" and utime -1. A present key whose value cannot be read as an int
	 * makes getInt throw JSONException.
	 */
	public WdInfo(JSONObject jsonObject)  throws JSONException {  
		this.wd_id = jsonObject.has("wd_id")? jsonObject.getInt("wd_id") :-1; 
		this.userid = jsonObject.has("userid")? jsonObject.getInt("userid") :-1; 
		this.wd_code = jsonObject.has("wd_code")? jsonObject.getString("wd_code") :""; 
		this.wd_name = jsonObject.has("wd_name")? jsonObject.getString("wd_name") :""; 
		this.utime = jsonObject.has("utime")? jsonObject.getInt("utime") :-1; 
	}



	/**
	 * Stores the arguments as given, with no defaults, so a null string stays null.
	 */
	public WdInfo(int wd_id, int userid, String wd_code, String wd_name,
			int utime) {
		super();
		this.wd_id = wd_id;
		this.userid = userid;
		this.wd_code = wd_code;
		this.wd_name = wd_name;
		this.utime = utime;
	}



}
