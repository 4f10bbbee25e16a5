/*
 * Holds one reported client's details: identity, contact, source, report and change times, plus
 * the linked house and its inspection result. Getters return fields through
 * CommonUtil.replaceEmptyString with "" as the fallback, while toString, hashCode and equals work
 * on the raw fields. hashCode and equals cover the same nine fields, so beans that compare equal
 * also hash equal. A field added later must join both methods to keep that rule.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

//客户详情model：userService
public class MyGuestDetailBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String clientId;//客户ID
	private String sourceWay;//客户来源
	private String createTime;//报备时间
	private String latestChangeTime;//最近修改时间
	private String housesId;//房源ID
	private String houseName;//房源名称
	private String houseStatus;//实地考察结果
	private String clientName;//客户姓名
	private String clientPhone;//客户电话
	
	
	public String getClientId() {
		return CommonUtil.replaceEmptyString(clientId, "");
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getSourceWay() {
		return CommonUtil.replaceEmptyString(sourceWay, "");
	}
	public void setSourceWay(String sourceWay) {
		this.sourceWay = sourceWay;
	}
	public String getCreateTime() {
		return CommonUtil.replaceEmptyString(createTime, "");
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getLatestChangeTime() {
		return CommonUtil.replaceEmptyString(latestChangeTime, "");
	}
	public void setLatestChangeTime(String latestChangeTime) {
		this.latestChangeTime = latestChangeTime;
	}
	public String getHousesId() {
		return CommonUtil.replaceEmptyString(housesId, "");
	}
	public void setHousesId(String housesId) {
		this.housesId = housesId;
	}
	public String getHouseName() {
		return CommonUtil.replaceEmptyString(houseName, "");
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	public String getHouseStatus() {
		return CommonUtil.replaceEmptyString(houseStatus, "");
	}
	public void setHouseStatus(String houseStatus) {
		this.houseStatus = houseStatus;
	}
	public String getClientName() {
		return CommonUtil.replaceEmptyString(clientName, "");
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getClientPhone() {
		return CommonUtil.replaceEmptyString(clientPhone, "");
	}
	public void setClientPhone(String clientPhone) {
		this.clientPhone = clientPhone;
	}
	/**
	 * Prints the raw fields, not the getters, so an unset field shows as "null" rather than the
	 * getter's fallback.
	 */
	@Override
	public String toString() {
		return "MyGuestDetailBean [clientId=" + clientId + ", sourceWay="
				+ sourceWay + ", createTime=" + createTime
				+ ", latestChangeTime=" + latestChangeTime + ", housesId="
				+ housesId + ", houseName=" + houseName + ", houseStatus="
				+ houseStatus + ", clientName=" + clientName + ", clientPhone="
				+ clientPhone + "]";
	}
	@Override
	public int hashCode() {
		// Folds the nine fields in a fixed order, each step multiplying the running result by 31
		// before adding the field's hash, with null counted as 0. For example, with only clientId
		// set to "a" (hash 97), the first step gives 31 × 1 + 97 = 128. Int overflow in later
		// steps wraps as Java defines.
		final int prime = 31;
		int result = 1;
		// A null field and an empty string both add 0 here. This is allowed because equals still
		// tells them apart.
		result = prime * result
				+ ((clientId == null) ? 0 : clientId.hashCode());
		result = prime * result
				+ ((clientName == null) ? 0 : clientName.hashCode());
		result = prime * result
				+ ((clientPhone == null) ? 0 : clientPhone.hashCode());
		result = prime * result
				+ ((createTime == null) ? 0 : createTime.hashCode());
		result = prime * result
				+ ((houseName == null) ? 0 : houseName.hashCode());
		result = prime * result
				+ ((houseStatus == null) ? 0 : houseStatus.hashCode());
		result = prime * result
				+ ((housesId == null) ? 0 : housesId.hashCode());
		result = prime * result
				+ ((latestChangeTime == null) ? 0 : latestChangeTime.hashCode());
		result = prime * result
				+ ((sourceWay == null) ? 0 : sourceWay.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass comparison means an instance of a subclass never equals a plain
		// MyGuestDetailBean, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		MyGuestDetailBean other = (MyGuestDetailBean) obj;
		// Each field pair must be both null or equal by String.equals, so a null field never
		// matches "".
		if (clientId == null) {
			if (other.clientId != null)
				return false;
		} else if (!clientId.equals(other.clientId))
			return false;
		if (clientName == null) {
			if (other.clientName != null)
				return false;
		} else if (!clientName.equals(other.clientName))
			return false;
		if (clientPhone == null) {
			if (other.clientPhone != null)
				return false;
		} else if (!clientPhone.equals(other.clientPhone))
			return false;
		if (createTime == null) {
			if (other.createTime != null)
				return false;
		} else if (!createTime.equals(other.createTime))
			return false;
		if (houseName == null) {
			if (other.houseName != null)
				return false;
		} else if (!houseName.equals(other.houseName))
			return false;
		if (houseStatus == null) {
			if (other.houseStatus != null)
				return false;
		} else if (!houseStatus.equals(other.houseStatus))
			return false;
		if (housesId == null) {
			if (other.housesId != null)
				return false;
		} else if (!housesId.equals(other.housesId))
			return false;
		if (latestChangeTime == null) {
			if (other.latestChangeTime != null)
				return false;
		} else if (!latestChangeTime.equals(other.latestChangeTime))
			return false;
		if (sourceWay == null) {
			if (other.sourceWay != null)
				return false;
		} else if (!sourceWay.equals(other.sourceWay))
			return false;
		return true;
	}
	
	
	
}
