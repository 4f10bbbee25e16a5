/*
 * Starts a location request through the Baidu locator from LocateFactory, with or without a
 * callback.
 */
package com.belvitra.app.scene;

import android.content.Context;

import com.belvitra.app.BIZ.lbs.locate.BaiduLocate;
import com.belvitra.app.BIZ.lbs.locate.LocateFactory;
import com.belvitra.app.interfaces.callbacks.ILocateCallback;

/**
 * @category 负责定位：用百度定位器定位，结果存到 AppContext.iLocateBO 后回调
 */
public class Locateor {

	public void locate(Context context) {
		locate(context, null);
	}

	/**
	 * 定位器是共用的，不带回调的定位也要清掉上一次的回调
	 */
	public void locate(Context context, ILocateCallback callback) {
		try {
			LocateFactory.getLocator(BaiduLocate.class).locate(context, callback);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
