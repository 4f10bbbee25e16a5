/*
 * Stand-in for the Baidu map SDK's MyLocationOverlay: keeps the position it marks.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private MapView mapView;
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
