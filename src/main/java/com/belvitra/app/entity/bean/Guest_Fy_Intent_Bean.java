/*
 * Holds one recommended building for a customer, with its status, last change time and list of
 * progress stages. Every value except the stage list is text. The string getters fall back to ""
 * through CommonUtil.replaceEmptyString.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

import java.util.List;

/**
 * 客户—楼盘意向（客户详情里的一个推荐楼盘及其进度）
 */
public class Guest_Fy_Intent_Bean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 楼盘id */
	private String houseId;

	/** 楼盘名称 */
	private String houseName;

	/** 楼盘类型 */
	private String houseType;

	/** 当前状态 */
	private String status;

	/** 最后变更时间（毫秒数） */
	private String lastChangeTime;

	/** 当前阶段下标 "0".."4" */
	private String currStateIndex;

	/** 各阶段 */
	private List<House_State_bean> houseState;

	public String getHouseId() {
		return CommonUtil.replaceEmptyString(houseId, "");
	}

	public String getHouseName() {
		return CommonUtil.replaceEmptyString(houseName, "");
	}

	public String getHouseType() {
		return CommonUtil.replaceEmptyString(houseType, "");
	}

	public String getStatus() {
		return CommonUtil.replaceEmptyString(status, "");
	}

	/**
	 * Milliseconds held as text, so callers must parse the value before formatting a date.
	 */
	public String getLastChangeTime() {
		return CommonUtil.replaceEmptyString(lastChangeTime, "");
	}

	public String getCurrStateIndex() {
		return CommonUtil.replaceEmptyString(currStateIndex, "");
	}

	/**
	 * The stage list is returned as stored and may be null, unlike the string values.
	 */
	public List<House_State_bean> getHouseState() {
		return houseState;
	}
}
