/*
 * Holds a GPS device id and raw x/y coordinates from JSON, then passes itself to
 * BaiduUtil.transalateGPSToBaiduPoint once those fields are set.
 */
package com.soltevel.bean;

import com.soltevel.util.BaiduUtil;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;

public class SchoolBusLocation {

	private String gpsid;
	private double pos_y, pos_x;
	/**
	 * Public and not assigned anywhere in this class.
	 */
	public LatLng busLocation;

	public SchoolBusLocation(JSONObject jb) {
		gpsid = jb.optString("gpsid", "");
		pos_y = jb.optDouble("pos_y", -1);
		pos_x = jb.optDouble("pos_x", -1);
		// Called last so that gpsid, pos_x and pos_y are already set (-1 when missing) when the
		// object is handed over.
		BaiduUtil.transalateGPSToBaiduPoint(this);
	}

	public String getGpsid() {
		return gpsid;
	}

	public double getPos_y() {
		return pos_y;
	}

	public double getPos_x() {
		return pos_x;
	}

}
