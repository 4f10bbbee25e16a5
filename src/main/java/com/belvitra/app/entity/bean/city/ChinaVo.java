/*
 * Holds the provinces of the city-list JSON; getProvinces returns the list as stored and may be
 * null.
 */
package com.belvitra.app.entity.bean.city;

import com.belvitra.app.entity.bean.BaseBean;

import java.util.List;

/**
 * 国内数据：所有省（及其城市）
 */
public class ChinaVo extends BaseBean {

	private static final long serialVersionUID = 1L;
	private List<ProvinceVo> provinces;

	public List<ProvinceVo> getProvinces() {
		return provinces;
	}
}
