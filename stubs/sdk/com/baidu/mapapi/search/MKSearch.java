/*
 * Stand-in for the Baidu map SDK's MKSearch, a map-search service. reverseGeocode answers with
 * the point it was given; poiSearchNearBy answers from the POI file stubs/data/pois.json (read
 * relative to the working directory): the places whose kind or name holds the keyword within the
 * radius. Answers come on the main thread, as the SDK's do.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class MKSearch {
	public static final int TYPE_POI_LIST = 11;
	/** 检索无结果 */
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	private static final String POI_FILE = "stubs/data/pois.json";

	private BMapManager manager;
	private MKSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	/** pois.json 中的一条 */
	static class Poi {
		String kind, name, address;
		double lat, lon;
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint pt) {
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = new GeoPoint(pt.getLatitudeE6(), pt.getLongitudeE6());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	/**
	 * Every match within the radius comes back in one MKPoiResult with no paging, unlike the SDK,
	 * which answers one page of places at a time.
	 */
	public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
		double lat = pt.getLatitudeE6() / 1E6;
		double lon = pt.getLongitudeE6() / 1E6;
		final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (Poi p : readPois()) {
			if ((key.equals(p.kind) || p.name.contains(key)) && distance(lat, lon, p.lat, p.lon) <= radius) {
				MKPoiInfo info = new MKPoiInfo();
				info.name = p.name;
				info.address = p.address;
				info.pt = new GeoPoint((int) (p.lat * 1E6), (int) (p.lon * 1E6));
				found.add(info);
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (found.isEmpty()) {
					listener.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
				} else {
					listener.onGetPoiResult(new MKPoiResult(found), TYPE_POI_LIST, 0);
				}
			}
		});
		return 0;
	}

	private static Poi[] readPois() {
		try (Reader in = new InputStreamReader(new FileInputStream(POI_FILE), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Poi[].class);
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + POI_FILE, e);
		}
	}

	/** 两点间的球面距离（米，haversine） */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}
}
