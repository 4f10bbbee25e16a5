/*
 * Stand-in for the Baidu map SDK's OverlayItem: one marker of an ItemizedOverlay.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Unlike the SDK's OverlayItem, the snippet and marker set here cannot be read back, as there is
 * no getSnippet or getMarker.
 */
public class OverlayItem {
	private GeoPoint point;
	private String title;
	private String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setGeoPoint(GeoPoint point) {
		this.point = point;
	}

	public String getTitle() {
		return title;
	}
}
