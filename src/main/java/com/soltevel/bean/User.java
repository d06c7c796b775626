/*
 * Holds a user's profile: class, school, uid, name, module ids, phone, first-login flag, group,
 * relate and parent ids and names, and a session id. It is built either from JSON, where missing
 * keys become -1, "" or false, or from all sixteen values in that order. Some fields have setters.
 * bigHeadPic is derived from headPic on first request and then cached.
 */
package com.soltevel.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public int getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getHeadPic() {
		return headPic;
	}
	public int getSchoolId() {
		return schoolId;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public int getUid() {
		return uid;
	}
	public String getUserName() {
		return userName;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	/**
	 * Does not reset bigHeadPic, so a value already computed from the old headPic is still
	 * returned.
	 */
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getModuleIds() {
		return moduleIds;
	}
	public void setModuleIds(String moduleIds) {
		this.moduleIds = moduleIds;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}
	
	public int getGroupId(){
		return groupId;
	}
	
	public int getRelateId() {
		return relateId;
	}


	public String getRelateName() {
		return relateName;
	}

	public String getParentName() {
		return parentName;
	}

	public int getParentId() {
		return parentId;
	}
	
	public String getSessionId(){
		return sessionId;
	}

	public void setSessionId(String sessionId){
		this.sessionId = sessionId;
	}
	
	/**
	 * Null means not yet computed; getBigHeadPic fills it once.
	 */
	private String bigHeadPic;
	public String getBigHeadPic() {
		// The first call replaces the digits after every "w=" with 150, so "a.jpg?w=60&h=60"
		// becomes "a.jpg?w=150&h=60". A null or empty headPic gives "", which is cached too.
		if (bigHeadPic == null) {
			return bigHeadPic = TextUtils.isEmpty(headPic) ? "" : headPic
					.replaceAll("(?<=w=)(\\d+)", "150");
		}
		return bigHeadPic;
	}

	public User(JSONObject json)throws JSONException{
		classId = json.has("classid")?json.getInt("classid"):-1;
		className =json.has("classname") ? json.getString("classname"):"";
		headPic =json.has("headpic") ? json.getString("headpic"):"";
		schoolId = json.has("schoolid")?json.getInt("schoolid"):-1;
		schoolName =json.has("schoolname") ? json.getString("schoolname"):"";
		uid = json.has("uid")?json.getInt("uid"):-1;
		userName =json.has("username") ? json.getString("username"):"";
		moduleIds =json.has("moduleids") ? json.getString("moduleids"):"";
		phone =json.has("phone") ? json.getString("phone"):"";
		// A clientlogin of 3 means first login; any other value, or a missing key, gives false.
		firstLogin= json.has("clientlogin")?json.getInt("clientlogin") == 3:false;
		groupId = json.has("groupid")?json.getInt("groupid")	:-1;
		relateId =  json.has("relateid")?json.getInt("relateid"):-1;
		relateName =json.has("relatename") ? json.getString("relatename"):"";
		parentName = json.has("parentname") ? json.getString("parentname"):"";
		parentId = json.has("parentid") ? json.getInt("parentid"):-1;
		// This key is camel-case sessionId, unlike the lowercase keys above.
		sessionId = json.has("sessionId") ? json.getString("sessionId"):"";
	}
	
	/**
	 * Applies no defaults: null strings passed in stay null, and getBigHeadPic turns a null
	 * headPic into "".
	 */
	public User(int classId,String className,String headPic,int schoolId,String schoolName,
			int uid,String userName,String moduleIds,String phone,boolean firstLogin,int groupId,
			int relateId,String relateName,String parentName,int parentId,String sessionId){
		this.classId = classId;
		this.className =className;
		this.headPic = headPic;
		this.schoolId = schoolId;
		this.schoolName = schoolName;
		this.uid = uid;
		this.userName = userName;
		this.moduleIds = moduleIds;
		this.phone = phone;
		this.firstLogin = firstLogin;
		this.groupId = groupId;
		this.relateId = relateId;
		this.relateName = relateName;
		this.parentName = parentName;
		this.parentId = parentId;
		this.sessionId =sessionId;
	}
	
	private int classId;
	private String className;
	private String headPic;
	private int schoolId;
	private String schoolName;
	private int uid;
	private String userName;
	private String moduleIds;
	private String phone;
	private boolean firstLogin;
	private int groupId;
	private int relateId;
	private String relateName;
	private String parentName;
	private int parentId;
	private String sessionId;
}
