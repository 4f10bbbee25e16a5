/*
 * Stand-in for the Baidu location SDK's LocationClient, a device: each requestLocation() reports,
 * on the main thread, the device's last known position from android.location.LocationManager
 * (GPS, else network provider) with the city (getLocality) and address (getAddressLine(0)) from
 * android.location.Geocoder when the option asks for the address. With no fix it reports no
 * position, city or address. All clients of an application ask the
 * one Geocoder geocoder(context) returns (not in the SDK: it lets a Robolectric test give that
 * Geocoder its ShadowGeocoder results).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());
	private static Geocoder geocoder;
	private static Context geocoderApp;

	/** 本应用所有 LocationClient 共用的 Geocoder */
	public static Geocoder geocoder(Context context) {
		Context app = context.getApplicationContext();
		if (geocoder == null || geocoderApp != app) {
			geocoder = new Geocoder(app);
			geocoderApp = app;
		}
		return geocoder;
	}

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}

	/** 返回 0 表示已发起定位，1 表示服务未启动 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = locate();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	private BDLocation locate() {
		BDLocation result = new BDLocation();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix;
		try {
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// 没有定位权限：与没有定位依据一样
			fix = null;
		}
		if (fix == null) {
			return result;
		}
		// coorType is never read, so the fix is reported as the device gives it, unlike the Baidu
		// SDK, which converts to the requested coordinate type.
		result.latitude = fix.getLatitude();
		result.longitude = fix.getLongitude();
		if (option.isNeedAddress) {
			try {
				List<Address> found = geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					result.city = found.get(0).getLocality();
					result.addrStr = found.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				// 地址服务不可用：只报坐标
			}
		}
		return result;
	}
}
