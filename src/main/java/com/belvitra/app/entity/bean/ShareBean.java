/*
 * Holds an activity-page entry with the same nine string fields as ShareActivitesBean, but it
 * extends BaseBean and overrides toString. Getters return each field through
 * CommonUtil.replaceEmptyString with "" as the fallback argument, and setters store their
 * arguments as given.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 活动页实体
 *
 */
public class ShareBean extends BaseBean {

	/**
	 * The ids are plain strings with no format check, so any value that is set is kept and
	 * returned.
	 */
	private String activityId;
	private String houseId;
	private String publishTime;
	private String houseName;
	private String houseAvgPrice;
	private String houseAddress;
	private String housePromo;
	private String shareingPrice;
	private String contentUrl;

	public String getActivityId() {
		return CommonUtil.replaceEmptyString(activityId, "");
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getHouseId() {
		return CommonUtil.replaceEmptyString(houseId, "");
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getPublishTime() {
		return CommonUtil.replaceEmptyString(publishTime, "");
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getHouseName() {
		return CommonUtil.replaceEmptyString(houseName, "");
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getHouseAvgPrice() {
		return CommonUtil.replaceEmptyString(houseAvgPrice, "");
	}

	public void setHouseAvgPrice(String houseAvgPrice) {
		this.houseAvgPrice = houseAvgPrice;
	}

	public String getHouseAddress() {
		return CommonUtil.replaceEmptyString(houseAddress, "");
	}

	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}

	public String getHousePromo() {
		return CommonUtil.replaceEmptyString(housePromo, "");
	}

	public void setHousePromo(String housePromo) {
		this.housePromo = housePromo;
	}

	public String getShareingPrice() {
		return CommonUtil.replaceEmptyString(shareingPrice, "");
	}

	public void setShareingPrice(String shareingPrice) {
		this.shareingPrice = shareingPrice;
	}

	public String getContentUrl() {
		return CommonUtil.replaceEmptyString(contentUrl, "");
	}

	@Override
	public String toString() {
		// Builds the text from the raw fields, not the getters, so a field that was never set
		// appears as "null" instead of whatever its getter returns.
		return "ShareBean [activityId=" + activityId + ", houseId=" + houseId
				+ ", publishTime=" + publishTime + ", houseName=" + houseName
				+ ", houseAvgPrice=" + houseAvgPrice + ", houseAddress="
				+ houseAddress + ", housePromo=" + housePromo
				+ ", shareingPrice=" + shareingPrice + ", contentUrl="
				+ contentUrl + "]";
	}

	/**
	 * This is the ordinary setter for contentUrl even though it sits after toString; the order of
	 * members has no effect in Java.
	 */
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

}
