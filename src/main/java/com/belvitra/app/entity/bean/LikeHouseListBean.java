/*
 * Carries one recommended-house entry as plain strings. Values come in through the setters, and
 * every getter returns its field through CommonUtil.replaceEmptyString with "" as the fallback. No
 * field is parsed or combined with another.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 猜你喜欢的实体类
 */
public class LikeHouseListBean extends BaseBean{
	
	String houseArea;	//	项目 面积区间
	String houseMoney;	//	推荐礼金
	String houseFs;		//	开盘时间
	String houseId;		//	小区ID
	String houseName;	//	小区名称
	String housePic;	//	小区图片
	String houseYouhui;	//	小区优惠
	String housePrice;	//	项目单价
	
	public String getHouseArea() {
		return CommonUtil.replaceEmptyString(houseArea, "");
	}
	/**
	 * houseMoney also falls back to "" rather than "0", so code that parses it as a number must
	 * handle empty text itself.
	 */
	public String getHouseMoney() {
		return CommonUtil.replaceEmptyString(houseMoney, "");
	}
	public void setHouseMoney(String houseMoney) {
		this.houseMoney = houseMoney;
	}
	public void setHouseArea(String houseArea) {
		this.houseArea = houseArea;
	}
	public String getHouseFs() {
		return CommonUtil.replaceEmptyString(houseFs, "");
	}
	public void setHouseFs(String houseFs) {
		this.houseFs = houseFs;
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
	public String getHousePic() {
		return CommonUtil.replaceEmptyString(housePic, "");
	}
	public void setHousePic(String housePic) {
		this.housePic = housePic;
	}
	public String getHouseYouhui() {
		return CommonUtil.replaceEmptyString(houseYouhui, "");
	}
	public void setHouseYouhui(String houseYouhui) {
		this.houseYouhui = houseYouhui;
	}
	public String getHousePrice() {
		return CommonUtil.replaceEmptyString(housePrice, "");
	}
	public void setHousePrice(String housePrice) {
		this.housePrice = housePrice;
	}

}
