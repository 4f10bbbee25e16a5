package com.belvitra.app.interfaces.BO;

public interface ILocateBO {

	public String getAddress();

	public void setAddress(String address);

	public long getLatitude();

	public void setLatitude(long latitude);

	public long getLongitude();

	public void setLongitude(long longitude);

	public String getCity();

	public void setCity(String city);

}
