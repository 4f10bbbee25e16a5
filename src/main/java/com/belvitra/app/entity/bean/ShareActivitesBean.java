/*
 * Holds a share-to-earn activity listing: activity and house ids, publish time, house name,
 * average price, address, promo text, sharing price and content URL, all as strings. Each getter
 * passes its field through CommonUtil.replaceEmptyString with "" as the fallback argument, and
 * each setter stores its value unchanged. It declares the same nine fields as ShareBean but does
 * not extend BaseBean and does not override toString.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 分享赚实体
 */
public class ShareActivitesBean {

	private String activityId;
	private String houseId;
	private String publishTime;
	private String houseName;
	/**
	 * Prices are kept as the text received, so any arithmetic needs parsing by the caller; a
	 * non-numeric value is not rejected here.
	 */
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

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

}
