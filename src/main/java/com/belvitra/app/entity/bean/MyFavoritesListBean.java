/*
 * Holds one project from the user's favorites list, with domestic and overseas price fields side
 * by side. Each field is a private string set by its setter and read through a getter that calls
 * CommonUtil.replaceEmptyString with "" as the fallback. No getter parses, formats or cross-checks
 * a value.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 我的收藏的项目
 */
public class MyFavoritesListBean extends BaseBean{
	
	private static final long serialVersionUID = -4194544432355048499L;
	private String houseMoney;			// 房屋佣金
	private String houseId;				// 收藏项目ID (房屋ID）
	private String houseName;			// 收藏项目名称（房屋名称）
	private String houseRegion;			// 用于分享的小区地址
	private String cityId;				// 所在城市Id
	private String provinceId;			// 所在省份id
	private String countryId;			// 海外项目所在国家id
	private String totalPrice;			// 总价（国内项目用）
	/**
	 * This class never uses houseDataType to choose between totalPrice and abroadTotalPrice. Each
	 * getter returns its own field whatever the type.
	 */
	private String houseDataType;       //房源类型（House 表示国内项目，AbroadHouse 表示海外项目但国家专场标识,1表示海外项目）
	private String houseLabel;			// 社区标签
	private String abroadTotalPrice;	// 海外项目用的总价
	private String pic;			//房屋图片url
	private String houseBj ;			// 单价
	/**
	 * housePrice, houseType and groupType are only stored and returned here. housePrice sits
	 * beside houseBj, and the two are never compared.
	 */
	private String housePrice;
	private String houseType;
	private String groupType;
	
	
	/**
	 * Unlike the money getters of Index_Activity_List_Bean, which fall back to "0", houseMoney
	 * falls back to "". Numeric parsing of it therefore needs its own empty check.
	 */
	public String getHouseMoney() {
		return CommonUtil.replaceEmptyString(houseMoney, "");
	}




	public void setHouseMoney(String houseMoney) {
		this.houseMoney = houseMoney;
	}




	public String getHouseId() {
		return CommonUtil.replaceEmptyString(houseId, "");
	}




	public void setHouseId(String houseId) {
		this.houseId = houseId;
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




	public String getCityId() {
		return CommonUtil.replaceEmptyString(cityId, "");
	}




	public void setCityId(String cityId) {
		this.cityId = cityId;
	}




	public String getProvinceId() {
		return CommonUtil.replaceEmptyString(provinceId, "");
	}




	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}




	public String getCountryId() {
		return CommonUtil.replaceEmptyString(countryId, "");
	}




	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}




	/**
	 * totalPrice and abroadTotalPrice are independent. Setting one leaves the other's getter
	 * returning its own fallback.
	 */
	public String getTotalPrice() {
		return CommonUtil.replaceEmptyString(totalPrice, "");
	}




	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}




	public String getHouseDataType() {
		return CommonUtil.replaceEmptyString(houseDataType, "");
	}




	public void setHouseDataType(String houseDataType) {
		this.houseDataType = houseDataType;
	}




	public String getHouseLabel() {
		return CommonUtil.replaceEmptyString(houseLabel, "");
	}




	public void setHouseLabel(String houseLabel) {
		this.houseLabel = houseLabel;
	}




	public String getAbroadTotalPrice() {
		return CommonUtil.replaceEmptyString(abroadTotalPrice, "");
	}




	public void setAbroadTotalPrice(String abroadTotalPrice) {
		this.abroadTotalPrice = abroadTotalPrice;
	}




	public String getPic() {
		return CommonUtil.replaceEmptyString(pic, "");
	}




	public void setPic(String pic) {
		this.pic = pic;
	}
	
	
	public String getHouseBj() {
		return CommonUtil.replaceEmptyString(houseBj, "");
	}




	public void setHouseBj(String houseBj) {
		this.houseBj = houseBj;
	}
	
	
	public String getHousePrice() {
		return CommonUtil.replaceEmptyString(housePrice, "");
	}




	public void setHousePrice(String housePrice) {
		this.housePrice = housePrice;
	}




	public String getHouseType() {
		return CommonUtil.replaceEmptyString(houseType, "");
	}




	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}




	public String getGroupType() {
		return CommonUtil.replaceEmptyString(groupType, "");
	}




	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}





}
