// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): the map controller of a MapView.
// It keeps the overlays in a list, the centre and zoom, and one shown InfoWindow (placed as a child
// view of the MapView). "Loaded" is reported once, on the main thread, after the callback is set;
// taps on the MapView go to the marker under the finger or else to the map-click listener.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** Tap tolerance around a marker's point, in pixels. */
	private static final int TOUCH_SLOP = 24;

	final MapView view;
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12f;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private boolean myLocationEnabled;
	private final Handler handler = new Handler(Looper.getMainLooper());

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			// Baidu's zoom levels run from 3 to 21.
			zoom = Math.max(3f, Math.min(21f, update.zoom));
		}
		view.placeInfoWindow(infoWindow);
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null && !view.destroyed) {
					callback.onMapLoaded();
				}
			}
		});
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.placeInfoWindow(window);
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.placeInfoWindow(null);
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Only stored in this stub and read nowhere; the real map turns its my-location layer on
		// or off.
		this.myLocationEnabled = enabled;
	}

	/** A tap at view pixel (x, y): the top-most visible marker within reach, else a map click. */
	void tap(int x, int y) {
		Projection projection = getProjection();
		Marker hit = null;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker && overlay.visible) {
				Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
				if (Math.abs(p.x - x) <= TOUCH_SLOP && Math.abs(p.y - y) <= TOUCH_SLOP
						&& (hit == null || overlay.zIndex >= hit.zIndex)) {
					hit = (Marker) overlay;
				}
			}
		}
		if (hit != null) {
			if (markerClickListener != null) {
				markerClickListener.onMarkerClick(hit);
			}
		} else if (mapClickListener != null) {
			// This stub never calls onMapPoiClick, since it draws no place labels; the real map
			// calls it when a labelled place is tapped.
			mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
		}
	}
}
