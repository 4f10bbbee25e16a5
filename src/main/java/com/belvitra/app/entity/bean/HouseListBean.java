/*
 * Holds one entry of a property list page: strings for the page number, total count and next-page
 * flag sit beside the listing's own fields, plus a local selected flag. Most getters pass values
 * through CommonUtil.replaceEmptyString with an empty default, while getHouseAddress returns the
 * raw value. Identity rests on houseId alone, because equals and hashCode ignore every other
 * field, so beans with the same id match in sets and list lookups even when their other data or
 * selection differs.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 
 * 房源列表
 *
 */
public class HouseListBean extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	private String pageNo;
	private String totalNum;
	private String hasNextPage;
	private String houseId;
	private String pic;
	private String houseName;
	private String houseRegion;
	private String housePrice;
	private String houseMoney;
	private String houseCategory; 
	private String houseLabel;
	private String groupType;
	private String houseType;
	private String houseAddress;
	
	/**
	 * Kept out of equals and hashCode, so toggling it does not change a bean's hash, and a bean
	 * held in a hash set can still be found after setSelected.
	 */
	private boolean selected;	//标记是否被选中
	
	public String getHouseAddress() {
		// Returned raw, so this may be null, unlike the other string getters.
		return houseAddress;
	}
	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}
	
	public String getHouseType() {
		return CommonUtil.replaceEmptyString(houseType, "");
	}
	public String getHouseMoney() {
		return CommonUtil.replaceEmptyString(houseMoney, "");
	}
	public void setHouseMoney(String houseMoney) {
		this.houseMoney = houseMoney;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getPageNo() {
		return CommonUtil.replaceEmptyString(pageNo, "");
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public String getTotalNum() {
		return CommonUtil.replaceEmptyString(totalNum, "");
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getHasNextPage() {
		return CommonUtil.replaceEmptyString(hasNextPage, "");
	}
	public void setHasNextPage(String hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
	public String getHouseId() {
		return CommonUtil.replaceEmptyString(houseId, "");
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	} 
	public String getPic() {
		return CommonUtil.replaceEmptyString(pic, "");
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getHouseName() {
		return CommonUtil.replaceEmptyString(houseName, "");
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	public String getHouseRegion() {
		return CommonUtil.replaceEmptyString(houseRegion, "");
	}
	public void setHouseRegion(String houseRegion) {
		this.houseRegion = houseRegion;
	}
	public String getHousePrice() {
		return CommonUtil.replaceEmptyString(housePrice, "");
	}
	public void setHousePrice(String housePrice) {
		this.housePrice = housePrice;
	}
	public String getHouseCategory() {
		return CommonUtil.replaceEmptyString(houseCategory, "");
	}
	public void setHouseCategory(String houseCategory) {
		this.houseCategory = houseCategory;
	}
	public String getHouseLabel() {
		return CommonUtil.replaceEmptyString(houseLabel, "");
	}
	public void setHouseLabel(String houseLabel) {
		this.houseLabel = houseLabel;
	}
	public String getGroupType() {
		return CommonUtil.replaceEmptyString(groupType, "");
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	@Override
	public int hashCode() {
		// The hash depends only on houseId, matching equals, and a null id hashes to 31 (31 × 1 +
		// 0).
		final int prime = 31;
		int result = 1;
		result = prime * result + ((houseId == null) ? 0 : houseId.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a plain
		// HouseListBean, even with the same id.
		if (getClass() != obj.getClass())
			return false;
		HouseListBean other = (HouseListBean) obj;
		// Two beans that both lack an id count as equal.
		if (houseId == null) {
			if (other.houseId != null)
				return false;
		} else if (!houseId.equals(other.houseId))
			return false;
		return true;
	}
	
}
