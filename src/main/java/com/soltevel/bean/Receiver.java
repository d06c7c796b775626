/*
 * Holds one message receiver, built either from a server JSON object or from explicit values, on
 * top of BaseSort, which supplies the userName field and the sort letters. The JSON constructor
 * gives each missing key a default: -1 for ids and type, "" for strings, false for first login and
 * 0 (UNDELIVERED) for status. getReceiveStatus reads AppManager's current user, so AppManager must
 * already hold a current user when it is called.
 */
package com.soltevel.bean;

import com.soltevel.app.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Receiver extends BaseSort{
	public int getUid() {
		return uid;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public int getUserType() {
		return userType;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public String getClassName() {
		return className;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getReceiveStatus(){
		// The receiver whose uid matches AppManager's getCurrentUser() always reports READ, whatever
		// status the server sent. Every other receiver reports the parsed status.
		return uid  == AppManager.getInstance().getCurrentUser().getUid()?READ:receiverStatus;
	}
	
	public String getRelateName(){
		return relateName;
	}
	
	public int getRelateId(){
		return relateId;
	}
	
	/**
	 * Only type code 3 counts as teacher here, and only 5 counts as parent (see isParent); no
	 * other codes are checked.
	 */
	public boolean isTeacher(){
		return getUserType() == 3;
	}
	
	public boolean isParent(){
		return getUserType() == 5;
	}
	
	public Receiver() {
		super();
	}

	/**
	 * This constructor never sets receiverStatus, so it stays 0 and the receiver reports
	 * UNDELIVERED unless it is the current user.
	 */
	public Receiver(int uid, int schoolId, String userName, int userType,
			String phone, boolean firstLogin, String className, String avatar,
			String relateName,int relateId) {
		super();
		this.uid = uid;
		this.schoolId = schoolId;
		this.userName = userName;
		this.userType = userType;
		this.phone = phone;
		this.firstLogin = firstLogin;
		this.className = className;
		this.avatar = avatar;
		this.relateName = relateName;
		this.relateId = relateId;
	}

	public Receiver(JSONObject json)throws JSONException{
		uid = json.has("userid")?json.getInt("userid"):-1;
		schoolId = json.has("schoolid")?json.getInt("schoolid"):-1;
		userName = json.has("username")?json.getString("username"):"";
		userType = json.has("usertype")?json.getInt("usertype"):-1;
		phone = json.has("phone")?json.getString("phone"):"";
		// A clientlogin of 3 means first login, and any other value (for example 1) gives false;
		// User reads this key the same way.
		firstLogin= json.has("clientlogin")?json.getInt("clientlogin") == 3:false;
		className = json.has("classname")?json.getString("classname"):"";
		avatar = json.has("avatar")?json.getString("avatar"):"";
		receiverStatus = json.has("status")?json.getInt("status"):0;
		relateName = json.has("relatename")?json.getString("relatename"):"";
		relateId = json.has("relateid")?json.getInt("relateid"):-1;
	}
	
	//未发送
	public final static int UNDELIVERED = 0;
	//到达
	public final static int REACH = 1;
	//已读
	public final static int READ = 2;
	//接受失败
	public final static int FAIL = -1;
	
	private int uid;
	private int schoolId;
	private int userType;
	private String phone;
	private boolean firstLogin;
	private String className;
	private String avatar;
	private String relateName;
	private int relateId;
	/**
	 * Raw value of the JSON key status, 0 when absent; it is exposed only through
	 * getReceiveStatus, which replaces it for the current user.
	 */
	private int receiverStatus;
}
