/*
 * Holds a bound bank card's id, bank name and card number. Each getter passes its field through
 * CommonUtil.replaceEmptyString with "" as fallback.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 提现用的已绑定银行卡
 */
public class BankCardBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 银行卡id */
	private String bankId;

	/** 开户银行名称 */
	private String bankName;

	/** 银行卡号 */
	private String cardNo;

	public String getBankId() {
		return CommonUtil.replaceEmptyString(bankId, "");
	}

	public String getBankName() {
		return CommonUtil.replaceEmptyString(bankName, "");
	}

	public String getCardNo() {
		return CommonUtil.replaceEmptyString(cardNo, "");
	}
}
