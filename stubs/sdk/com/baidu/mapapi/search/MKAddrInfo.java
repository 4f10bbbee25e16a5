/*
 * Stand-in for the Baidu map SDK's MKAddrInfo: the answer of a reverse geocode (its point).
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public GeoPoint geoPt;
}
