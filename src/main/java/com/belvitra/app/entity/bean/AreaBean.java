/*
 * Holds one area name; getArea_name passes it through CommonUtil.replaceEmptyString with "" as
 * fallback.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 区域实体类（城市数据库 area 列里的一项）
 */
public class AreaBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 区域名称 */
	private String area_name;

	public String getArea_name() {
		return CommonUtil.replaceEmptyString(area_name, "");
	}
}
