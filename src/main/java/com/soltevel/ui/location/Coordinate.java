/*
 * Plain holder for a latitude and longitude pair; both default to 0 until set.
 */
package com.soltevel.ui.location;

/**
 * 宝贝位置的经纬度
 */
public class Coordinate {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
