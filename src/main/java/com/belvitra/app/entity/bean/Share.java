/*
 * Holds one share (invitation) red packet: record id, packet id, source activity, expiry time and
 * amount. Every getter passes its field through CommonUtil.replaceEmptyString with "" as fallback,
 * and the class has no setters.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 分享（邀请）红包
 */
public class Share extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 红包记录id */
	private String id;

	/** 红包id */
	private String redId;

	/** 红包来源活动名称 */
	private String activityName;

	/** 过期时间 */
	private String rewardTime;

	/** 红包金额 */
	private String rewardMoney;

	public String getId() {
		return CommonUtil.replaceEmptyString(id, "");
	}

	public String getRedId() {
		return CommonUtil.replaceEmptyString(redId, "");
	}

	public String getActivityName() {
		return CommonUtil.replaceEmptyString(activityName, "");
	}

	public String getRewardTime() {
		return CommonUtil.replaceEmptyString(rewardTime, "");
	}

	public String getRewardMoney() {
		return CommonUtil.replaceEmptyString(rewardMoney, "");
	}
}
