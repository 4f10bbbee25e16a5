/*
 * Describes one house inside a recommendation by id, name and type. Unlike RecommendBean it does
 * not extend BaseBean, and each getter passes its field through CommonUtil.replaceEmptyString with
 * "" as the fallback argument.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 推荐内部实体
 *
 */
public class RecommendInnerBean {

	private String houses_id;
	private String houses_name;
	private String type;

	public String getHouses_id() {
		return CommonUtil.replaceEmptyString(houses_id, "");
	}

	public void setHouses_id(String houses_id) {
		this.houses_id = houses_id;
	}

	public String getHouses_name() {
		return CommonUtil.replaceEmptyString(houses_name, "");
	}

	public void setHouses_name(String houses_name) {
		this.houses_name = houses_name;
	}

	public String getType() {
		return CommonUtil.replaceEmptyString(type, "");
	}

	public void setType(String type) {
		this.type = type;
	}
}
