// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay): something drawn on the map,
// made by BaiduMap.addOverlay(OverlayOptions).
package com.baidu.mapapi.map;

public abstract class Overlay {

	int zIndex;
	boolean visible = true;
}
