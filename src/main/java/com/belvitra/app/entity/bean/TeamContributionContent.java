/*
 * Records one team contribution: house id and name, an amount and a time, all as strings. Each
 * getter passes its field through CommonUtil.replaceEmptyString with "" as the fallback argument.
 * The amount stays text and must be parsed before it can be summed.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 团队贡献内容
 * 
 */
public class TeamContributionContent extends BaseBean {
	private static final long serialVersionUID = 1L;

	/** 楼盘id */
	private String houses_id;

	/** 金额 */
	private String amount;

	/** 时间 */
	private String time;

	/** 楼盘名称 */
	private String houses_name;

	public String getHouses_id() {
		return CommonUtil.replaceEmptyString(houses_id, "");
	}

	public void setHouses_id(String houses_id) {
		this.houses_id = houses_id;
	}

	public String getAmount() {
		return CommonUtil.replaceEmptyString(amount, "");
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTime() {
		return CommonUtil.replaceEmptyString(time, "");
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHouses_name() {
		return CommonUtil.replaceEmptyString(houses_name, "");
	}

	public void setHouses_name(String houses_name) {
		this.houses_name = houses_name;
	}
}
