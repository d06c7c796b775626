// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCoder): there is no address
// service here, so a reverse lookup answers, later on the main thread like the real one, with the
// point itself written as the address ("lat,lng", 6 decimals).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Returns false, and reports nothing, when the option has no point (as the real SDK does). */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		final LatLng p = option.location;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
							String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude)));
				}
			}
		});
		return true;
	}
}
