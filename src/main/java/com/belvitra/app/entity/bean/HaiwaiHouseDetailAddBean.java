/*
 * Holds the descriptive details of one house listing as strings, filled through setters and read
 * through getters that each pick their own fallback. Identity and location getters turn null into
 * "", most feature getters and getLane pass their field to CommonUtil.replaceEmptyString with
 * showStr, and the surrounding, area and total getters test CheckUtil.isEmpty and substitute
 * showStr, "暂无" or "待定". getCheckedIndoor_area and getCheckedOutdoor_area add a ㎡ unit, and
 * getMianji joins both into one label. getAllArea is the only getter that returns its field as is.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;

public class HaiwaiHouseDetailAddBean extends BaseBean {
	private static final long serialVersionUID = 5696104338794176217L;
	/**
	 * Fallback passed by the feature, lane, surrounding and area getters; changing it changes all
	 * of them at once.
	 */
	private static final String showStr = "暂无资料";
	/**
	 * Declared together, but haiWai falls back to "" while lane falls back to showStr.
	 */
	private String haiWai, lane;// 楼道
	private String houseId;
	private String houseName;
	private String houseNameEn;
	/**
	 * Three separate location levels, each read through its own getter with a "" fallback.
	 */
	private String zone1, zone2, zone3;// 地理位置
	private String housingLabel;
	private String houseTotal;
	private String housingNumbers;
	private String room;
	private String houseType;
	private String propertyFeatures;
	private String propertyNumbers;
	private String decoration; // 装修
	private String airConditioning; // 空调
	private String windowType; // 窗户类型
	private String flooringType; // 地板类型
	private String bedRoom; // 卧室
	private String otherFeatures; // 其他特点
	private String garden; // 公园
	private String recreationalFacilities; // 娱乐设施
	private String facilities; // 配套设施
	private String surrounding; // 周边
	private String indoorArea, outdoorArea;
	private String allArea; // 全部面积
	private String kitchenEquipment; // 厨房设备

	public String getHaiWai() {
		return haiWai == null ? "" : haiWai;
	}

	public void setHaiWai(String haiwai) {
		this.haiWai = haiwai;
	}

	/**
	 * Setters take snake_case parameter names but store into the camelCase fields with no
	 * conversion or validation.
	 */
	public String getHouseId() {
		return houseId == null ? "" : houseId;
	}

	public void setHouseId(String house_id) {
		this.houseId = house_id;
	}

	public String getHouseName() {
		return houseName == null ? "" : houseName;
	}

	public void setHouseName(String house_name) {
		this.houseName = house_name;
	}

	public String getHouseNameEn() {
		return houseNameEn == null ? "" : houseNameEn;
	}

	public void setHouseNameEn(String house_name_en) {
		this.houseNameEn = house_name_en;
	}

	public String getZone1() {
		return zone1 == null ? "" : zone1;
	}

	public void setZone1(String zone1) {
		this.zone1 = zone1;
	}

	public String getZone2() {
		return zone2 == null ? "" : zone2;
	}

	public void setZone2(String zone2) {
		this.zone2 = zone2;
	}

	public String getZone3() {
		return zone3 == null ? "" : zone3;
	}

	public void setZone3(String zone3) {
		this.zone3 = zone3;
	}

	public String getHousingLabel() {
		return housingLabel == null ? "" : housingLabel;
	}

	public void setHousingLabel(String housing_label) {
		this.housingLabel = housing_label;
	}

	public String getHousingNumbers() {
		return housingNumbers == null ? "" : housingNumbers;
	}

	public void setHousingNumbers(String housing_numbers) {
		this.housingNumbers = housing_numbers;
	}

	public String getRoom() {
		return room == null ? "" : room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getHouseType() {
		return houseType == null ? "" : houseType;
	}

	public void setHouseType(String house_type) {
		this.houseType = house_type;
	}

	public String getPropertyFeatures() {
		return propertyFeatures == null ? "" : propertyFeatures;
	}

	public void setPropertyFeatures(String property_features) {
		this.propertyFeatures = property_features;
	}

	public String getPropertyNumbers() {
		return propertyNumbers == null ? "" : propertyNumbers;
	}

	public void setPropertyNumbers(String property_numbers) {
		this.propertyNumbers = property_numbers;
	}

	/**
	 * From here the feature getters pass showStr rather than "" as the fallback to
	 * CommonUtil.replaceEmptyString.
	 */
	public String getDecoration() {
		return CommonUtil.replaceEmptyString(decoration, showStr);
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getAirConditioning() {
		return CommonUtil.replaceEmptyString(airConditioning, showStr);
	}

	public void setAirConditioning(String air_conditioning) {
		this.airConditioning = air_conditioning;
	}

	public String getWindowType() {
		return CommonUtil.replaceEmptyString(windowType, showStr);
	}

	public void setWindowType(String window_type) {
		this.windowType = window_type;
	}

	public String getFlooringType() {
		return CommonUtil.replaceEmptyString(flooringType, showStr);
	}

	public void setFlooringType(String flooring_type) {
		this.flooringType = flooring_type;
	}

	public String getBedRoom() {
		return CommonUtil.replaceEmptyString(bedRoom, showStr);
	}

	public void setBedRoom(String bedRoom) {
		this.bedRoom = bedRoom;
	}

	public String getOtherFeatures() {
		return CommonUtil.replaceEmptyString(otherFeatures, showStr);
	}

	public void setOtherFeatures(String other_features) {
		this.otherFeatures = other_features;
	}

	public String getGarden() {
		return CommonUtil.replaceEmptyString(garden, showStr);
	}

	public void setGarden(String garden) {
		this.garden = garden;
	}

	public String getRecreationalFacilities() {
		return CommonUtil.replaceEmptyString(recreationalFacilities, showStr);
	}

	public void setRecreationalFacilities(String recreational_facilities) {
		this.recreationalFacilities = recreational_facilities;
	}

	public String getFacilities() {
		return CommonUtil.replaceEmptyString(facilities, showStr);
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	public String getLane() {
		return CommonUtil.replaceEmptyString(lane, showStr);
	}

	public void setLane(String lane) {
		this.lane = lane;
	}

	/**
	 * Tests CheckUtil.isEmpty directly instead of calling CommonUtil; the fallback is still
	 * showStr.
	 */
	public String getSurrounding() {
		return CheckUtil.isEmpty(surrounding) ? showStr
				: surrounding;
	}

	public void setSurrounding(String surrounding) {
		this.surrounding = surrounding;
	}

	/**
	 * Returns the bare value without a unit, unlike getCheckedIndoor_area.
	 */
	public String getIndoorArea() {
		return CheckUtil.isEmpty(indoorArea) ? showStr
				: indoorArea;
	}
	/**
	 * Adds the square-metre unit only to a value CheckUtil.isEmpty rejects: "120" gives "120㎡",
	 * while an empty value gives "暂无" instead of showStr.
	 */
	public String getCheckedIndoor_area() {
		return CheckUtil.isEmpty(indoorArea) ? "暂无"
				: indoorArea + "㎡";
	}
	/**
	 * Example: indoor "120" and an outdoor value CheckUtil counts as empty give "室内面积：120㎡
	 * 室外面积：暂无", with two spaces between the parts.
	 */
	public String getMianji(){
		return "室内面积："+getCheckedIndoor_area()+"  室外面积："+getCheckedOutdoor_area();
	};

	public void setIndoorArea(String indoor_area) {
		this.indoorArea = indoor_area;
	}

	public String getOutdoorArea() {
		return CheckUtil.isEmpty(outdoorArea) ? showStr
				: outdoorArea;
	}
	/**
	 * Same rule as getCheckedIndoor_area, applied to outdoorArea.
	 */
	public String getCheckedOutdoor_area() {
		return CheckUtil.isEmpty(outdoorArea) ? "暂无"
				: outdoorArea + "㎡";
	}

	public void setOutdoorArea(String outdoor_area) {
		this.outdoorArea = outdoor_area;
	}

	/**
	 * No fallback here: returns null when allArea was never set.
	 */
	public String getAllArea() {
		return allArea;
	}

	public void setAllArea(String all_area) {
		this.allArea = all_area;
	}

	public String getKitchenEquipment() {
		return CommonUtil.replaceEmptyString(kitchenEquipment, showStr);
	}

	public void setKitchenEquipment(String kitchen_equipment) {
		this.kitchenEquipment = kitchen_equipment;
	}

	/**
	 * Falls back to "待定" rather than showStr when houseTotal is empty.
	 */
	public String getHouseTotal() {
		return CheckUtil.isEmpty(houseTotal) ? "待定"
				: houseTotal;
	}

	/**
	 * This is the only setter for houseTotal; code filling the bean must call setHaiwai_total, as
	 * no setHouseTotal exists.
	 */
	public void setHaiwai_total(String haiwai_total) {
		this.houseTotal = haiwai_total;
	}
}
