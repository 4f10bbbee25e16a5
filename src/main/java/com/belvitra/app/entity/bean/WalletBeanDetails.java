/*
 * Holds the detail of one wallet record: type, number, status, project, customer, counterparty and
 * time, all as text. Every getter passes its field through CommonUtil.replaceEmptyString with ""
 * as fallback. With no setters or constructors, the fields can only be filled by reflection, such
 * as Gson parsing, or by Java deserialization.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 钱包收支明细详情
 */
public class WalletBeanDetails extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 类型，如【提现】 */
	private String type;

	/** 编号 */
	private String id;

	/** 状态 */
	private String status;

	/** 项目名称 */
	private String projectName;

	/** 客户 */
	private String customer;

	/** 交易方 */
	private String dealopt;

	/** 交易时间 */
	private String dealtime;

	public String getType() {
		return CommonUtil.replaceEmptyString(type, "");
	}

	public String getId() {
		return CommonUtil.replaceEmptyString(id, "");
	}

	public String getStatus() {
		return CommonUtil.replaceEmptyString(status, "");
	}

	public String getProjectName() {
		return CommonUtil.replaceEmptyString(projectName, "");
	}

	public String getCustomer() {
		return CommonUtil.replaceEmptyString(customer, "");
	}

	public String getDealopt() {
		return CommonUtil.replaceEmptyString(dealopt, "");
	}

	public String getDealtime() {
		return CommonUtil.replaceEmptyString(dealtime, "");
	}
}
