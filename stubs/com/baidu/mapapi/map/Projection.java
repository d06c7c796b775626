// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Projection): screen pixel <-> map point for
// the map's current centre and zoom (Web-Mercator scale: 256 * 2^zoom pixels around the world; the
// view's centre shows the map's centre).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom) / (2 * Math.PI);
	}

	private static double mercY(double lat) {
		double r = Math.toRadians(lat);
		return Math.log(Math.tan(Math.PI / 4 + r / 2));
	}

	public Point toScreenLocation(LatLng latLng) {
		double s = scale();
		double x = map.view.getWidth() / 2.0 + Math.toRadians(latLng.longitude - map.center.longitude) * s;
		double y = map.view.getHeight() / 2.0 - (mercY(latLng.latitude) - mercY(map.center.latitude)) * s;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double s = scale();
		double lng = map.center.longitude + Math.toDegrees((point.x - map.view.getWidth() / 2.0) / s);
		double my = mercY(map.center.latitude) - (point.y - map.view.getHeight() / 2.0) / s;
		double lat = Math.toDegrees(2 * Math.atan(Math.exp(my)) - Math.PI / 2);
		return new LatLng(lat, lng);
	}
}
