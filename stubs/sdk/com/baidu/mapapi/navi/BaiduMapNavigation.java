/*
 * Stand-in for the Baidu map SDK's BaiduMapNavigation: hands a navigation to the Baidu Maps app
 * (package com.baidu.BaiduMap) when PackageManager has it, else throws
 * BaiduMapAppNotSupportNaviException; GetLatestBaiduMapApp opens the app's download page.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BaiduMapNavigation {
	private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		try {
			context.getPackageManager().getPackageInfo(BAIDU_MAP_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not installed");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
				+ place(para.startPoint, para.startName) + "&destination=" + place(para.endPoint, para.endName)
				+ "&mode=driving"));
		intent.setPackage(BAIDU_MAP_PACKAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void GetLatestBaiduMapApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://map.baidu.com/zt/client/index/"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static String place(GeoPoint pt, String name) {
		return "latlng:" + pt.getLatitudeE6() / 1E6 + "," + pt.getLongitudeE6() / 1E6 + "|name:" + Uri.encode(name);
	}
}
