/*
 * Holds a bus code, a picture path and an upload time read from JSON. getBusUpdatetime turns the
 * time in seconds into a "M月d日 HH:mm" label and returns "" when it cannot parse the value.
 */
package com.soltevel.bean;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolBusInnerInfo {

	/**
	 * A single formatter is shared by all instances and uses the default time zone and locale.
	 */
	@SuppressLint("SimpleDateFormat") 
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("M月d日 HH:mm");
	
	private String busNO;
	
	
	private String ctime;
	
	
	private String picpath;// "上传图片路径"
	
	/**
	 * 获取司机上传图片更新时间
	 */
	public String getBusUpdatetime() {
		String updateTime="";
		try {
			// ctime holds seconds, turned into milliseconds: "1500000000" becomes 1500000000000.
			// An empty or non-numeric ctime is caught and yields "".
			Date date = new Date(Long.parseLong(ctime) * 1000);
			 updateTime = timeFormat.format(date);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return updateTime;
	}

	public String getPicpath() {
		return picpath;
	}
	/**
	 * optString keeps all three fields non-null, "" when a key is missing; an empty ctime then
	 * makes getBusUpdatetime return "".
	 */
	public SchoolBusInnerInfo(JSONObject json) throws JSONException{
		picpath = json.optString("picpath", "");
		ctime = json.optString("ctime", "");
		busNO = json.optString("buscode", "");
	}
	public String getBusNO() {
		return busNO;
	}

	
}
