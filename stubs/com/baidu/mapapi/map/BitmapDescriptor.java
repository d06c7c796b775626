// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor): an icon given either as a
// drawable resource or as a View (the real SDK renders the View into a bitmap; here the View itself
// is kept and shown).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

	final int resId;
	View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}

	/**
	 * Only drops the kept View here; the real call frees the bitmap.
	 */
	public void recycle() {
		view = null;
	}
}
