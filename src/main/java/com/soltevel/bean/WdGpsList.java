/*
 * Turns a JSON array of location points into a list of LoadData, one per element in array order.
 * Each point has x, y, a gps type and ctime, and each missing key gives -1.
 */
package com.soltevel.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**位置列表
 */
public class WdGpsList {
	
	public WdGpsList(JSONArray array)throws JSONException{
		for(int i =0;i<array.length();i++){
			JSONObject jsonObject =array.getJSONObject(i);
			LoadData mloadData = new LoadData();
			mloadData.setWd_x(jsonObject.has("wd_x")?jsonObject.getDouble("wd_x"):-1);
			mloadData.setWd_y(jsonObject.has("wd_y")?jsonObject.getDouble("wd_y"):-1);
			mloadData.setGps_type(jsonObject.has("gps_type")?jsonObject.getInt("gps_type"):-1);
			mloadData.setCtime((jsonObject.has("ctime")?jsonObject.getInt("ctime"):-1));
			loadData.add(mloadData);
		}
	}
    /**
     * LoadData is an inner class, so each new LoadData() in the constructor is bound to this
     * WdGpsList.
     */
    public class LoadData{
    	private double wd_x;
    	private double wd_y;
    	private int gps_type;
    	private int ctime;
		public double getWd_x() {
			return wd_x;
		}
		public void setWd_x(double wd_x) {
			this.wd_x = wd_x;
		}
		public double getWd_y() {
			return wd_y;
		}
		public void setWd_y(double wd_y) {
			this.wd_y = wd_y;
		}
		public int getGps_type() {
			return gps_type;
		}
		public void setGps_type(int gps_type) {
			this.gps_type = gps_type;
		}
		public int getCtime() {
			return ctime;
		}
		public void setCtime(int ctime) {
			this.ctime = ctime;
		}

    }
    
	public List<LoadData> getLoadData(){
		return loadData;
	}
 
    /**
     * The field initializer runs before the constructor body, so the list already exists when the
     * loop adds to it; an empty array leaves it empty.
     */
    private List<LoadData> loadData = new ArrayList<WdGpsList.LoadData>();



   

}
