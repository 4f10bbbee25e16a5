/*
 * Holds the state code of a pre-withdrawal check as text. getState falls back to "" through
 * CommonUtil.replaceEmptyString.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 提现前银行卡/提现密码校验结果
 */
public class CardValidateBena extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 状态：404 网络慢，101 未设置提现密码，103 未绑定银行卡 */
	private String state;

	public String getState() {
		return CommonUtil.replaceEmptyString(state, "");
	}
}
