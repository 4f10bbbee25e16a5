/*
 * Stand-in for the Baidu map SDK's MapController: keeps the zoom level and centre of its map.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private boolean clickEnabled;
	private float zoom = 12;
	private GeoPoint center;

	public void enableClick(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	/** 无动画：直接移到该点 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
