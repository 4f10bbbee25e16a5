/*
 * Declares a location holder with an address, a city, and latitude and longitude as doubles.
 */
package com.belvitra.app.interfaces.BO;

public interface ILocateBO {

	public String getAddress();

	public void setAddress(String address);

	public double getLatitude();

	public void setLatitude(double latitude);

	public double getLongitude();

	public void setLongitude(double longitude);

	public String getCity();

	public void setCity(String city);

}
