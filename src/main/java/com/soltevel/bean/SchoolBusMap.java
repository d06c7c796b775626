/*
 * Parses a bus route: a station name, station and school coordinates (-1 when missing), and a list
 * of LocationNode track points. It then passes itself to BaiduUtil.transalateGPSToBaiduPoint. The
 * public points, stationLocation and schoolLocation fields are not filled in this class.
 */
package com.soltevel.bean;

import com.soltevel.util.BaiduUtil;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolBusMap {
	private double station_y, station_x,school_y, school_x;
	private List<LocationNode> trackNodes;

	/**
	 * Starts empty; nothing in this class adds to it.
	 */
	public List<LatLng> points = new ArrayList<LatLng>();
	public LatLng stationLocation;
	public LatLng schoolLocation;
	private String station_name;

	public List<LocationNode> getTrackNodes() {
		return trackNodes;
	}

	public String getStation_name() {
		return station_name;
	}

	public double getStation_x() {
		return station_x;
	}

	public double getStation_y() {
		return station_y;
	}

	public double getSchool_x() {
		return school_x;
	}

	public double getSchool_y() {
		return school_y;
	}

	public SchoolBusMap(JSONObject json) throws JSONException {
		station_name = json.optString("station_name", "");
		station_x = json.optDouble("station_x", -1);
		station_y = json.optDouble("station_y", -1);
		school_x = json.optDouble("school_x", -1);
		school_y = json.optDouble("school_y", -1);

		JSONArray array;
		// Without station_list an empty array is used, so trackNodes is never null.
		if (json.has("station_list")) {
			array = json.getJSONArray("station_list");
		} else {
			array = new JSONArray();
		}
		// Sized to the array length and filled in array order.
		this.trackNodes = new ArrayList<LocationNode>(array.length());
		for (int i = 0; i < array.length(); ++i) {
			this.trackNodes
					.add(new LocationNode(array.getJSONObject(i)));
		}
		// Runs last so that all coordinates and track nodes exist when the object is handed over.
		BaiduUtil.transalateGPSToBaiduPoint(this);
	}

}
