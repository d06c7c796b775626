/*
 * Parses a JSON array of file records into LoadData entries with the same six fields and defaults
 * as WdRecord. The entries are kept in array order in a list that getLoadData returns without
 * copying.
 */
package com.soltevel.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WdRecordList {

	/**
	 * The list is created at field initialisation, before the constructor body runs, so it is
	 * non-null even for an empty array.
	 */
	private List<LoadData> loadData = new ArrayList<WdRecordList.LoadData>();
	
	public List<LoadData> getLoadData() {
		return loadData;
	}

	/**
	 * This is an inner (non-static) class, so each entry needs an enclosing WdRecordList, which
	 * the constructor supplies implicitly.
	 */
	public class LoadData {
		private int id;
		private int wd_id;
		private int userid;
		private String file_url;
		private int status;
		private int ctime;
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
		public String getFile_url() {
			return file_url;
		}
		public void setFile_url(String file_url) {
			this.file_url = file_url;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public int getCtime() {
			return ctime;
		}
		public void setCtime(int ctime) {
			this.ctime = ctime;
		}
		
		
	}
	
	/**
	 * A missing key gives -1 for ints or an empty string for file_url. An element that is not a
	 * JSON object makes getJSONObject throw, so the constructor fails and the partly filled list
	 * is discarded along with the instance.
	 */
	public WdRecordList(JSONArray jsonArray) throws JSONException  {
		super();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			LoadData mloadData = new LoadData();
			mloadData
					.setId(jsonObject.has("id") ? jsonObject.getInt("id") : -1);
			mloadData.setWd_id(jsonObject.has("wd_id") ? jsonObject
					.getInt("wd_id") : -1);
			mloadData
					.setUserid(jsonObject.has("userid") ? jsonObject
							.getInt("userid") : -1);
			mloadData.setFile_url(jsonObject.has("file_url") ? jsonObject
					.getString("file_url") : "");
			mloadData.setStatus(jsonObject.has("status") ? jsonObject
					.getInt("status") : -1);
			mloadData.setCtime(jsonObject.has("ctime") ? jsonObject
					.getInt("ctime") : -1);
			loadData.add(mloadData);
		}

	}

	
}
