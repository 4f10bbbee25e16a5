/*
 * Holds the withdrawal page's last withdrawal time and the bound card.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 提现页数据：上次提现时间和已绑定的银行卡
 */
public class ExtractBankBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 上次提现时间 yyyy-MM-dd HH:mm，没有则为空 */
	private String time;

	/** 已绑定的银行卡 */
	private BankCardBean bankCardBean;

	public String getTime() {
		return CommonUtil.replaceEmptyString(time, "");
	}

	public BankCardBean getBankCardBean() {
		// Returned as stored, so it may be null.
		return bankCardBean;
	}
}
