/*
 * Holds a city id and a province id fixed at construction; the constructor overwrites the
 * empty-string defaults with its arguments, null included.
 */
package com.belvitra.custom;

/** 当前城市的城市id和所属省份id，未知时为 "" */
public class CityInformation {
	private String cityId = "";
	private String provinceId = "";

	public CityInformation(String cityId, String provinceId) {
		this.cityId = cityId;
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getProvinceId() {
		return provinceId;
	}
}
