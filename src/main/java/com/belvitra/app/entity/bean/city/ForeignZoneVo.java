/*
 * Serializable record for one zone of a foreign country. It carries the same name, English name,
 * order, description and string center-point fields as ForeignCountryVo, plus a parent_id. It has
 * no own id and no child list.
 */
package com.belvitra.app.entity.bean.city;

import com.belvitra.app.entity.bean.BaseBean;

public class ForeignZoneVo extends BaseBean{

	private static final long serialVersionUID = 6709081804329980960L;
	private Long parent_id;
	/**
	 * 区名称
	 */
	private String zone_name;
	/**
	 * 英文名称
	 */
	private String zone_english;
	/**
	 * 排序
	 */
	private Integer zone_order;
	/**
	 * 说明
	 */
	private String zone_description;
	/**
	 * 中心点名称
	 */
	private String center_name;
	/**
	 * 中心点x坐标
	 */
	private String center_x;
	/**
	 * 中心点y坐标
	 */
	private String center_y;
	
	public String getZone_name() {
		return zone_name;
	}
	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}
	public String getZone_english() {
		return zone_english;
	}
	public void setZone_english(String zone_english) {
		this.zone_english = zone_english;
	}
	public Integer getZone_order() {
		return zone_order;
	}
	public void setZone_order(Integer zone_order) {
		this.zone_order = zone_order;
	}
	public String getZone_description() {
		return zone_description;
	}
	public void setZone_description(String zone_description) {
		this.zone_description = zone_description;
	}
	public String getCenter_name() {
		return center_name;
	}
	public void setCenter_name(String center_name) {
		this.center_name = center_name;
	}
	/**
	 * Coordinates are plain strings with no format check, so any numeric use needs parsing and
	 * handling of null or bad text.
	 */
	public String getCenter_x() {
		return center_x;
	}
	public void setCenter_x(String center_x) {
		this.center_x = center_x;
	}
	public String getCenter_y() {
		return center_y;
	}
	public void setCenter_y(String center_y) {
		this.center_y = center_y;
	}
	public Long getParent_id() {
		return parent_id;
	}
	public void setParent_id(Long parent_id) {
		this.parent_id = parent_id;
	}
	
}
