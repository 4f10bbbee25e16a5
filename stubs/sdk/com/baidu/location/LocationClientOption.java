/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType;
	boolean needDeviceDirect;
	boolean isNeedAddress;
	int timeOut;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setNeedDeviceDirect(boolean need) {
		needDeviceDirect = need;
	}

	public void setIsNeedAddress(boolean need) {
		isNeedAddress = need;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}
