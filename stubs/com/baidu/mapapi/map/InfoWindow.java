// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.InfoWindow): a view shown at a point on the
// map; a tap on it calls the listener. The early 3-argument constructors the app uses.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final BitmapDescriptor bitmap;
	final View view;
	final LatLng position;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, OnInfoWindowClickListener listener) {
		this(bitmap, null, position, listener);
	}

	public InfoWindow(View view, LatLng position, OnInfoWindowClickListener listener) {
		this(null, view, position, listener);
	}

	private InfoWindow(BitmapDescriptor bitmap, View view, LatLng position, OnInfoWindowClickListener listener) {
		this.bitmap = bitmap;
		this.view = view;
		this.position = position;
		this.listener = listener;
	}
}
