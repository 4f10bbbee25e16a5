/*
 * Describes one floor-plan layout with area, picture address, reference area and room breakdown,
 * returning blanks in place of missing values, and HouseDetailBean reads each picture address
 * through getPic.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

public class HouseDetail_HUXING extends BaseBean{

	private static final long serialVersionUID = 1L;
	String area;//面积
	String pic;//图片地址
	String reference;
	String room;//室厅卫

	public String getArea() {
		return CommonUtil.replaceEmptyString(area, "");
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getPic() {
		return CommonUtil.replaceEmptyString(pic, "");
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getReference() {
		// Always ends in ㎡, and a null reference becomes the placeholder 暂无资料 with the unit
		// appended.
		return reference== null ?"暂无资料"+"㎡":reference+"㎡";
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public String getRoom() {
		return CommonUtil.replaceEmptyString(room, "");
	}
	public void setRoom(String room) {
		this.room = room;
	}
	
}
