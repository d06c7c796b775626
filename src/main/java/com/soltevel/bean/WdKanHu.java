/*
 * Holds a robot's guardian contacts (father, mother, emergency contact, phone) as four strings.
 * They are filled from JSON or from explicit values, or left unset for the setters to fill.
 */
package com.soltevel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机器人 监护人信息
 */
public class WdKanHu implements Serializable{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/**
	 * wd_dad 爸爸
	 */
	private String wd_dad;
	/**
	 * wd_mom 妈妈  
	 */
	private String wd_mom;
	/**
	 * wd_sos  紧急联系人
	 */
	private String wd_sos;
	/**
	 * wd_phone 联系电话
	 */
	private String wd_phone;
	
	
	/**
	 * Leaves all four fields null until the setters are called.
	 */
	public WdKanHu() {
		super();
	}
	
	
	
	/**
	 * A missing key becomes an empty string rather than null. For example, {"wd_sos":"x"} gives
	 * wd_sos "x" and an empty string for the other three fields.
	 */
	public WdKanHu(JSONObject jsonObject) throws JSONException {
		super();
		this.wd_dad = jsonObject.has("wd_dad")? jsonObject.getString("wd_dad") :"";
		this.wd_mom = jsonObject.has("wd_mom")? jsonObject.getString("wd_mom") :"";
		this.wd_sos = jsonObject.has("wd_sos")? jsonObject.getString("wd_sos") :"";
		this.wd_phone = jsonObject.has("wd_phone")? jsonObject.getString("wd_phone") :"";
	}



	/**
	 * Stores the four arguments unchanged, in the order father, mother, emergency contact, phone.
	 */
	public WdKanHu(String wd_dad, String wd_mom, String wd_sos, String wd_phone) {
		super();
		this.wd_dad = wd_dad;
		this.wd_mom = wd_mom;
		this.wd_sos = wd_sos;
		this.wd_phone = wd_phone;
	}

	public String getWd_dad() {
		return wd_dad;
	}

	public void setWd_dad(String wd_dad) {
		this.wd_dad = wd_dad;
	}

	public String getWd_mom() {
		return wd_mom;
	}

	public void setWd_mom(String wd_mom) {
		this.wd_mom = wd_mom;
	}

	public String getWd_sos() {
		return wd_sos;
	}

	public void setWd_sos(String wd_sos) {
		this.wd_sos = wd_sos;
	}

	public String getWd_phone() {
		return wd_phone;
	}

	public void setWd_phone(String wd_phone) {
		this.wd_phone = wd_phone;
	}
	
	
	
}
