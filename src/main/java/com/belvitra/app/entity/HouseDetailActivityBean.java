/*
 * Carries one house-detail activity record as six string fields; setters store values as given,
 * and each getter passes its field to CommonUtil.replaceEmptyString with "" as the fallback
 * argument.
 */
package com.belvitra.app.entity;

import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.entity.bean.BaseBean;

public class HouseDetailActivityBean extends BaseBean {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -366099942661868130L;

	/**
	 * Fields have package access, so code in com.belvitra.app.entity can read or write them
	 * directly and skip the getters' fallback call.
	 */
	String activityId;
	String activityNum; // 活动名额
	String activityTime;
	String activityDiscount;
	String sharingReward;
	String title; // 活动标题

	public String getActivityId() {
		return CommonUtil.replaceEmptyString(activityId, "");
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityNum() {
		return CommonUtil.replaceEmptyString(activityNum, "");
	}

	public void setActivityNum(String activityNum) {
		this.activityNum = activityNum;
	}

	public String getActivityTime() {
		return CommonUtil.replaceEmptyString(activityTime, "");
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public String getActivityDiscount() {
		return CommonUtil.replaceEmptyString(activityDiscount, "");
	}

	public void setActivityDiscount(String activityDiscount) {
		this.activityDiscount = activityDiscount;
	}

	public String getSharingReward() {
		return CommonUtil.replaceEmptyString(sharingReward, "");
	}

	public void setSharingReward(String sharingReward) {
		this.sharingReward = sharingReward;
	}

	public String getTitle() {
		return CommonUtil.replaceEmptyString(title, "");
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
