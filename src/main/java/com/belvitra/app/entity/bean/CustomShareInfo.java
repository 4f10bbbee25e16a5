/*
 * Describes one share-panel cell by its name and drawable resource id. Unlike most beans here it
 * has setters, and getName falls back to "" through CommonUtil.replaceEmptyString.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 分享面板中的一格：平台名称和图标
 */
public class CustomShareInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 平台名称 */
	private String name;

	/** 图标资源id */
	private int picId;

	public String getName() {
		return CommonUtil.replaceEmptyString(name, "");
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}
}
