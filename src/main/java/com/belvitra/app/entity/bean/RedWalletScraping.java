/*
 * Holds the result of scratching a red packet: record status code, service fee and net amount, all
 * as text.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 刮开红包的结果
 */
public class RedWalletScraping extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 状态：-1,未领取；0、过期；1、待打款；2、已打款，待领取；3、进行中；4、已领取 */
	private String recordStatus;

	/** 服务费用 */
	private String serviceMoney;

	/** 到手金额 */
	private String money;

	/**
	 * The code is text, so compare it as a string such as "4", not as a number.
	 */
	public String getRecordStatus() {
		return CommonUtil.replaceEmptyString(recordStatus, "");
	}

	public String getServiceMoney() {
		return CommonUtil.replaceEmptyString(serviceMoney, "");
	}

	public String getMoney() {
		return CommonUtil.replaceEmptyString(money, "");
	}
}
