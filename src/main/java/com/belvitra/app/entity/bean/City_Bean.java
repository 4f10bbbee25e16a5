/*
 * Holds a city id and name, both as text. Both getters fall back to "" through
 * CommonUtil.replaceEmptyString.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 市实体类
 */
public class City_Bean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 城市id */
	private String id;

	/** 城市名称 */
	private String cityName;

	public String getId() {
		return CommonUtil.replaceEmptyString(id, "");
	}

	public String getCityName() {
		return CommonUtil.replaceEmptyString(cityName, "");
	}
}
