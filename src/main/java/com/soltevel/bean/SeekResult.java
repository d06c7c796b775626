/*
 * Holds one search hit (uid, name, avatar, phone and relate name) that can be set only through the
 * constructor. The no-argument constructor leaves the strings null and uid at 0.
 */
package com.soltevel.bean;

public class SeekResult {
	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPhone() {
		return phone;
	}
	
	public int getUid(){
		return uid;
	}
	
	public String getRelateName(){
		return relateName;
	}
	
	public SeekResult(){}
	
	public SeekResult(int uid,String name, String avatar, String phone,String relateName) {
		super();
		this.uid = uid;
		this.name = name;
		this.avatar = avatar;
		this.phone = phone;
		this.relateName = relateName;
	}
	
	private String name,avatar,phone;
	private int uid;
	private String relateName;
}
