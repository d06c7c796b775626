// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView): a plain FrameLayout that draws no
// tiles. Like the real view it holds a ZoomControls child and a logo ImageView (the app hides them),
// and it shows the BaiduMap's InfoWindow as a child placed above its point. Taps go to the BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

	private final BaiduMap map;
	private View shownWindow;
	private InfoWindow currentWindow;
	boolean destroyed;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		map = new BaiduMap(this);
		final ZoomControls zoom = new ZoomControls(context);
		zoom.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom + 1));
			}
		});
		zoom.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom - 1));
			}
		});
		addView(zoom, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		addView(new ImageView(context), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty in this stub; the real view resumes its map here as part of the lifecycle.
	 */
	public void onResume() {
	}

	/**
	 * Empty here; the real view pauses its map.
	 */
	public void onPause() {
	}

	/**
	 * Here only marks the view destroyed, so a pending loaded callback is skipped, and removes the
	 * shown window; the real call releases the map.
	 */
	public void onDestroy() {
		destroyed = true;
		placeInfoWindow(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.tap((int) event.getX(), (int) event.getY());
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The window's place depends on the view size, which is only known now.
		if (currentWindow != null) {
			post(new Runnable() {
				@Override
				public void run() {
					placeInfoWindow(currentWindow);
				}
			});
		}
	}

	/** Shows the window's view with its bottom centre at the window's point; null removes it. */
	void placeInfoWindow(final InfoWindow window) {
		if (shownWindow != null && (window == null || content(window) != shownWindow)) {
			removeView(shownWindow);
			shownWindow = null;
		}
		currentWindow = window;
		if (window == null) {
			return;
		}
		View content = content(window);
		if (content == null) {
			return;
		}
		if (shownWindow == null) {
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentWindow != null && currentWindow.listener != null) {
						currentWindow.listener.onInfoWindowClick();
					}
				}
			});
			addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
			shownWindow = content;
		}
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		content.measure(unspecified, unspecified);
		Point p = map.getProjection().toScreenLocation(window.position);
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.leftMargin = Math.max(0, p.x - content.getMeasuredWidth() / 2);
		lp.topMargin = Math.max(0, p.y - content.getMeasuredHeight());
		content.setLayoutParams(lp);
	}

	private static View content(InfoWindow window) {
		if (window.view != null) {
			return window.view;
		}
		return window.bitmap == null ? null : window.bitmap.view;
	}
}
