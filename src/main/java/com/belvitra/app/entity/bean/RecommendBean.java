/*
 * Carries one recommendation: a name, a phone and a list of RecommendInnerBean house entries. The
 * string getters pass their fields through CommonUtil.replaceEmptyString with "" as the fallback
 * argument.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 *
 */
public class RecommendBean extends BaseBean {

	private List<RecommendInnerBean> data_houses;
	private String name;
	private String phone;

	public List<RecommendInnerBean> getData_houses() {
		// When no list has been set, each call returns a new empty list, so items added to it are
		// not kept; attach a list with setData_houses.
		return data_houses == null ? new ArrayList<RecommendInnerBean>()
				: data_houses;
	}

	public void setData_houses(List<RecommendInnerBean> data_houses) {
		this.data_houses = data_houses;
	}

	public String getName() {
		return CommonUtil.replaceEmptyString(name, "");
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return CommonUtil.replaceEmptyString(phone, "");
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
