/*
 * One entry of the user's bank card list: card id, holder, bank, number, icon address and default
 * marker. Every getter passes its field through CommonUtil.replaceEmptyString with "" as fallback,
 * and the class has no setters.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 我的银行卡列表项
 */
public class BankCard_List_Bean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 经纪人银行卡id */
	private String brokerBankId;

	/** 持卡人姓名 */
	private String owerName;

	/** 开户银行名称 */
	private String bankName;

	/** 银行卡号 */
	private String cardNo;

	/** 银行图标地址 */
	private String bankUrl;

	/** 是否默认卡：on/off */
	private String isDefaut;

	public String getBrokerBankId() {
		return CommonUtil.replaceEmptyString(brokerBankId, "");
	}

	public String getOwerName() {
		return CommonUtil.replaceEmptyString(owerName, "");
	}

	public String getBankName() {
		return CommonUtil.replaceEmptyString(bankName, "");
	}

	public String getCardNo() {
		return CommonUtil.replaceEmptyString(cardNo, "");
	}

	public String getBankUrl() {
		return CommonUtil.replaceEmptyString(bankUrl, "");
	}

	/**
	 * Returns the text as stored, so callers compare it with "on" or "off" as strings.
	 */
	public String getIsDefaut() {
		return CommonUtil.replaceEmptyString(isDefaut, "");
	}
}
