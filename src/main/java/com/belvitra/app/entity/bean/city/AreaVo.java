/*
 * Holds one city area from the city-list JSON: a numeric id, a name and its plates. Unlike the
 * app's other beans, the getters return fields as stored, so any of them may be null.
 */
package com.belvitra.app.entity.bean.city;

import com.belvitra.app.entity.bean.BaseBean;

import java.util.List;

/**
 * 城市下的区域
 */
public class AreaVo extends BaseBean {

	private static final long serialVersionUID = 1L;
	private Long id;
	private String area_name;
	private List<PlateVo> plates;

	public Long getId() {
		return id;
	}

	public String getArea_name() {
		return area_name;
	}

	public List<PlateVo> getPlates() {
		return plates;
	}
}
