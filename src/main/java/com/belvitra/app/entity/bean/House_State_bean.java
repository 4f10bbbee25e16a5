/*
 * Holds the name and timestamp text of one progress stage. Both getters fall back to "" through
 * CommonUtil.replaceEmptyString.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 客户意向楼盘的一个进度阶段
 */
public class House_State_bean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 阶段名称 */
	private String status;

	/** 时间 yyyy-MM-dd HH:mm:ss */
	private String date;

	public String getStatus() {
		return CommonUtil.replaceEmptyString(status, "");
	}

	public String getDate() {
		return CommonUtil.replaceEmptyString(date, "");
	}
}
