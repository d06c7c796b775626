/*
 * Converts GPS coordinates held in school-bus beans into Baidu map coordinates with the Baidu SDK
 * CoordinateConverter. Results are written into the bean's public fields, and the same object is
 * returned. A value of -1 in either coordinate marks a station, school or bus point as absent, and
 * that point is skipped.
 */
package com.soltevel.util;

import com.soltevel.bean.LocationNode;
import com.soltevel.bean.SchoolBusLocation;
import com.soltevel.bean.SchoolBusMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;

public class BaiduUtil {
	
	public static SchoolBusMap transalateGPSToBaiduPoint(SchoolBusMap t){
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		// x is passed as latitude and y as longitude. One converter is reused, and each coord call
		// replaces the previous input.
		if (t.getStation_x() != -1 && t.getStation_y() != -1) {
			converter.coord(new LatLng(t.getStation_x(), t.getStation_y()));
			t.stationLocation = converter.convert();
		} 
		if (t.getSchool_x() != -1 && t.getSchool_y() != -1) {
			converter.coord(new LatLng(t.getSchool_x(), t.getSchool_y()));
			t.schoolLocation = converter.convert();
		}
		
		List<LocationNode> nodes = t.getTrackNodes();
		// Track nodes get no -1 check. They are appended to t.points, so converting the same bean
		// twice adds them again.
		for (LocationNode node : nodes) {
			LatLng p = new LatLng(node.getX(), node.getY());
			converter.coord(p);
			t.points.add(converter.convert());
		}
		return t;
	}
	
	
	public static SchoolBusLocation transalateGPSToBaiduPoint(SchoolBusLocation t){
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		
		if (t.getPos_x() != -1 && t.getPos_y() != -1) {
			converter.coord(new LatLng(t.getPos_x(), t.getPos_y()));
			t.busLocation =  converter.convert();
		} 
		return t;
	}

}
