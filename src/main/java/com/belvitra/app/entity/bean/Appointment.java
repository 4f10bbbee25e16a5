/*
 * Holds one appointment red packet. Each string getter passes its field through
 * CommonUtil.replaceEmptyString with "" as fallback, and status is the only value that can be
 * changed.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 预约红包
 */
public class Appointment extends BaseBean {

	/**
	 * Fixed version id for Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	/** 红包记录id */
	private String id;

	/** 红包id */
	private String redId;

	/** 红包来源活动名称 */
	private String activityName;

	/** 红包最小值 */
	private String minReward;

	/** 红包金额 */
	private String rewardMoney;

	/** 状态："0" 未解锁，"1" 已解锁，"-1" 已过期 */
	private String status;

	/** 剩余有效时间（毫秒） */
	private long effectiveTimeMills;

	public String getId() {
		return CommonUtil.replaceEmptyString(id, "");
	}

	public String getRedId() {
		return CommonUtil.replaceEmptyString(redId, "");
	}

	public String getActivityName() {
		return CommonUtil.replaceEmptyString(activityName, "");
	}

	public String getMinReward() {
		return CommonUtil.replaceEmptyString(minReward, "");
	}

	public String getRewardMoney() {
		return CommonUtil.replaceEmptyString(rewardMoney, "");
	}

	public String getStatus() {
		return CommonUtil.replaceEmptyString(status, "");
	}

	/**
	 * 倒计时结束时由 TimeTextView 置为 "-1"（已过期）
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the field as it is held, which is 0 unless it was set.
	 */
	public long getEffectiveTimeMills() {
		return effectiveTimeMills;
	}
}
