/*
 * Stand-in for the Baidu map SDK's BMapManager, the map engine: there is no engine to start, so
 * init keeps the listener and succeeds.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context context;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}
}
