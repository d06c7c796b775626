/*
 * Parses a record with id, wd_id and user id, plus a nested gps object that holds a validity flag,
 * mcc, mnc and a list of cells, each with lnc, rssi and cellid strings. Missing keys give -1 or
 * "". ctime is never read from JSON, so it stays 0 unless setCtime is called.
 */
package com.soltevel.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WdGps2 {
    private int id;
    private int wd_id;
    private int userid;
    private int gps_valid;
    private String mcc;
    private String mnc;
    private int ctime;
    
    private List<Cell> cell;
    
	/**
	 * Cell is an inner (non-static) class, so each instance belongs to a WdGps2; the constructor
	 * creates them with new Cell().
	 */
	public class Cell{
		private String lnc;
		private String rssi;
        private String cellid;
        
        
		public String getLnc() {
			return lnc;
		}
		public void setLnc(String lnc) {
			this.lnc = lnc;
		}
		public String getRssi() {
			return rssi;
		}
		public void setRssi(String rssi) {
			this.rssi = rssi;
		}
		public String getCellid() {
			return cellid;
		}
		public void setCellid(String cellid) {
			this.cellid = cellid;
		}
		
    }
    

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public int getGps_valid() {
		return gps_valid;
	}

	public void setGps_valid(int gps_valid) {
		this.gps_valid = gps_valid;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public int getCtime() {
		return ctime;
	}

	public void setCtime(int ctime) {
		this.ctime = ctime;
	}

	public List<Cell> getCell() {
		return cell;
	}

	public WdGps2(JSONObject json)throws JSONException{
        // The list is created first, so getCell never returns null, even when gps or cell is
        // absent.
        cell = new ArrayList<WdGps2.Cell>();
		
		id = json.has("id")?json.getInt("id"):-1;
		wd_id = json.has("wd_id")?json.getInt("wd_id"):-1;
		userid = json.has("userid")?json.getInt("userid"):-1;
		
		// When gps is absent everything below is skipped, so gps_valid stays 0 and mcc and mnc
		// stay null rather than -1 and "".
		JSONObject gps = json.has("gps")?json.getJSONObject("gps"):null;
		if(gps != null){
			gps_valid =gps.has("gps_valid")?gps.getInt("gps_valid"):-1;
			mcc = gps.has("mcc")?gps.getString("mcc"):"";
			mnc = gps.has("mnc")?gps.getString("mnc"):"";
			JSONArray cellJson = gps.has("cell")?gps.getJSONArray("cell"):null;
			if(cellJson != null){
				
				for(int i = 0 ;i<cellJson.length();i++){
					// getJSONObject throws JSONException if an element is not an object, which
					// aborts the whole constructor.
					JSONObject cellObject = cellJson.getJSONObject(i);
					Cell ce = new Cell();
					ce.setLnc(cellObject.has("lnc")?cellObject.getString("lnc"):"");
					ce.setRssi(cellObject.has("rssi")?cellObject.getString("rssi"):"");
					ce.setCellid(cellObject.has("cellid")?cellObject.getString("cellid"):"");
					cell.add(ce);
				}
			}
		}		
	}
}
