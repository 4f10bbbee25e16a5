/*
 * Holds a street as three strings: area_id, id and name. Each getter passes its field through
 * CommonUtil.replaceEmptyString with "" as the fallback argument, and each setter stores its value
 * unchanged.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 街道实体类
 */
public class Street extends BaseBean {
	private String area_id;
	private String id;
	private String name;
	
	public String getArea_id() {
		return CommonUtil.replaceEmptyString(area_id, "");
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	
	public String getId() {
		return CommonUtil.replaceEmptyString(id, "");
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return CommonUtil.replaceEmptyString(name, "");
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
