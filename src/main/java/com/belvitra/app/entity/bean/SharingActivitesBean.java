/*
 * Holds the house details of a share-to-earn activity: details text, address, average price, house
 * id and name, promo text, publish time, share URL and sharing price. Getters pass each field
 * through CommonUtil.replaceEmptyString with "" as the fallback argument. hashCode and equals are
 * both built from the same nine raw fields, so two instances compare by value and can serve as
 * hash keys. Both methods read the fields directly, not through the getters.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 分享赚楼盘详情
 * 
 */
public class SharingActivitesBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * 活动详情
	 */
	private String details;
	
	/**
	 * 楼盘详细地址
	 */
	private String houseAddress;

	/**
	 * 楼盘均价
	 */
	private String houseAvgPrice;
	
	/**
	 * 楼盘id
	 */
	private String houseId;
	
	/**
	 * 楼盘名称
	 */
	private String houseName;
	
	/**
	 * 楼盘促销语 val格式
	 */
	private String housePromo;
	
	/**
	 * 活动发布时间
	 */
	private String publishTime;
	
	/**
	 * 分享链接
	 */
	private String shareUrl;
	
	/**
	 * 分享价格
	 */
	private String shareingPrice;

	public String getDetails() {
		return  CommonUtil.replaceEmptyString(details,"");
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getHouseAddress() {
		return CommonUtil.replaceEmptyString(houseAddress,"");
	}

	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}

	public String getHouseAvgPrice() {
		return CommonUtil.replaceEmptyString(houseAvgPrice,"");
	}

	public void setHouseAvgPrice(String houseAvgPrice) {
		this.houseAvgPrice = houseAvgPrice;
	}

	public String getHouseId() {
		return CommonUtil.replaceEmptyString(houseId,"");
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseName() {
		return CommonUtil.replaceEmptyString(houseName,"");
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getHousePromo() {
		return CommonUtil.replaceEmptyString(housePromo,"");
	}

	public void setHousePromo(String housePromo) {
		this.housePromo = housePromo;
	}

	public String getPublishTime() {
		return CommonUtil.replaceEmptyString(publishTime,"");
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getShareUrl() {
		return CommonUtil.replaceEmptyString(shareUrl,"");
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareingPrice() {
		return CommonUtil.replaceEmptyString(shareingPrice,"");
	}

	public void setShareingPrice(String shareingPrice) {
		this.shareingPrice = shareingPrice;
	}


	public  static long getSerialversionuid() {
		return serialVersionUID;
	}
   

	/**
	 * Starts at 1, then for each field in a fixed order computes 31 times the result plus that
	 * field's hash, using 0 for null. With every field null, the result is 31 multiplied into
	 * itself nine times, with int overflow wrapping the value. A field added here must also be
	 * added to equals, or objects that compare equal could hash differently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((details == null) ? 0 : details.hashCode());
		result = prime * result
				+ ((houseAddress == null) ? 0 : houseAddress.hashCode());
		result = prime * result
				+ ((houseAvgPrice == null) ? 0 : houseAvgPrice.hashCode());
		result = prime * result + ((houseId == null) ? 0 : houseId.hashCode());
		result = prime * result
				+ ((houseName == null) ? 0 : houseName.hashCode());
		result = prime * result
				+ ((housePromo == null) ? 0 : housePromo.hashCode());
		result = prime * result
				+ ((publishTime == null) ? 0 : publishTime.hashCode());
		result = prime * result + ((shareUrl == null) ? 0 : shareUrl.hashCode());
		result = prime * result
				+ ((shareingPrice == null) ? 0 : shareingPrice.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass instead of using instanceof means a subclass instance never equals a
		// SharingActivitesBean, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		SharingActivitesBean other = (SharingActivitesBean) obj;
		// Each field check treats two nulls as equal and null against non-null as unequal; a null
		// field and an empty-string field count as different.
		if (details == null) {
			if (other.details != null)
				return false;
		} else if (!details.equals(other.details))
			return false;
		if (houseAddress == null) {
			if (other.houseAddress != null)
				return false;
		} else if (!houseAddress.equals(other.houseAddress))
			return false;
		if (houseAvgPrice == null) {
			if (other.houseAvgPrice != null)
				return false;
		} else if (!houseAvgPrice.equals(other.houseAvgPrice))
			return false;
		if (houseId == null) {
			if (other.houseId != null)
				return false;
		} else if (!houseId.equals(other.houseId))
			return false;
		if (houseName == null) {
			if (other.houseName != null)
				return false;
		} else if (!houseName.equals(other.houseName))
			return false;
		if (housePromo == null) {
			if (other.housePromo != null)
				return false;
		} else if (!housePromo.equals(other.housePromo))
			return false;
		if (publishTime == null) {
			if (other.publishTime != null)
				return false;
		} else if (!publishTime.equals(other.publishTime))
			return false;
		if (shareUrl == null) {
			if (other.shareUrl != null)
				return false;
		} else if (!shareUrl.equals(other.shareUrl))
			return false;
		if (shareingPrice == null) {
			if (other.shareingPrice != null)
				return false;
		} else if (!shareingPrice.equals(other.shareingPrice))
			return false;
		// Reached only when all nine fields matched; fields declared in BaseBean, if any, are not
		// compared.
		return true;
	}
	
	
}
