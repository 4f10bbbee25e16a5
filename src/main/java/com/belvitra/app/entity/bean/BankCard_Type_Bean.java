/*
 * Holds a bank id and name used to choose a card's issuing bank. Both getters fall back to ""
 * through CommonUtil.replaceEmptyString.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 银行（开户银行类型）
 */
public class BankCard_Type_Bean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 银行id */
	private String bankId;

	/** 银行名称 */
	private String name;

	public String getBankId() {
		return CommonUtil.replaceEmptyString(bankId, "");
	}

	public String getName() {
		return CommonUtil.replaceEmptyString(name, "");
	}
}
