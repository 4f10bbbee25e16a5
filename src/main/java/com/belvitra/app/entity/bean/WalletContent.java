/*
 * Holds one wallet record: id, type, description, unsigned amount, direction, year and time of
 * day, all as text. Two records are equal when their record ids are equal, which lets paged
 * loading skip records already in a list.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 钱包收支记录的一条
 */
public class WalletContent extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 记录id */
	private String recordId;

	/** 类型，如推荐返现 */
	private String type;

	/** 说明 */
	private String description;

	/** 金额（不带符号） */
	private String money;

	/** 方向：in 收入，out 支出 */
	private String direct;

	/** 年份，如 2024 */
	private String date;

	/** 时间 MM-dd HH:mm[:ss] */
	private String time;

	public String getRecordId() {
		return CommonUtil.replaceEmptyString(recordId, "");
	}

	public String getType() {
		return CommonUtil.replaceEmptyString(type, "");
	}

	public String getDescription() {
		return CommonUtil.replaceEmptyString(description, "");
	}

	public String getMoney() {
		return CommonUtil.replaceEmptyString(money, "");
	}

	/**
	 * The amount carries no sign, so callers choose + or - from this "in" or "out" value.
	 */
	public String getDirect() {
		return CommonUtil.replaceEmptyString(direct, "");
	}

	public String getDate() {
		return CommonUtil.replaceEmptyString(date, "");
	}

	public String getTime() {
		return CommonUtil.replaceEmptyString(time, "");
	}

	/**
	 * 同一记录id即同一条记录（分页加载时用 contains 去重）
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WalletContent)) {
			return false;
		}
		// Compares through getRecordId, so the fallback applies to both sides.
		return getRecordId().equals(((WalletContent) o).getRecordId());
	}

	@Override
	public int hashCode() {
		// Uses the same getter as equals, so equal records always share a hash code and behave
		// correctly in hash sets.
		return getRecordId().hashCode();
	}
}
