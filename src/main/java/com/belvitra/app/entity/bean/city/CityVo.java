/*
 * Serializable city record with ids, code, name, a quanpin string, description and order, plus the
 * AreaVo areas under the city and a flag for the relocate button in a city list. Cities compare
 * and print by city_quanpin: compareTo orders them by that string, so sorting a list of CityVo
 * sorts by quanpin, and toString returns the same string.
 */
package com.belvitra.app.entity.bean.city;

import com.belvitra.app.entity.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CityVo extends BaseBean implements Comparable<CityVo>{
	private static final long serialVersionUID = -4504106601643130283L;
	private Long id;
	private Long province_id;
	private String city_code;
	private String city_name;
	private String city_quanpin;
	private String city_description;
	private Integer city_order;
	
	/**
	 * 标记城市列表中的"重新定位"按钮是否显示
	 */
	private boolean showRelocateBtn=false;
	
	/**
	 * Starts as an empty list, so getAreas gives an empty list rather than null unless setAreas is
	 * passed null.
	 */
	private List<AreaVo> areas = new ArrayList<AreaVo>();
	
	public Long getProvince_id() {
		return province_id;
	}

	public void setProvince_id(Long province_id) {
		this.province_id = province_id;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_quanpin() {
		return city_quanpin;
	}

	public void setCity_quanpin(String city_quanpin) {
		this.city_quanpin = city_quanpin;
	}

	public String getCity_description() {
		return city_description;
	}

	public void setCity_description(String city_description) {
		this.city_description = city_description;
	}

	public Integer getCity_order() {
		return city_order;
	}

	public void setCity_order(Integer city_order) {
		this.city_order = city_order;
	}

	public List<AreaVo> getAreas() {
		return areas;
	}

	public void setAreas(List<AreaVo> areas) {
		this.areas = areas;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isShowRelocateBtn() {
		return showRelocateBtn;
	}

	public void setShowRelocateBtn(boolean showRelocateBtn) {
		this.showRelocateBtn = showRelocateBtn;
	}
	
	@Override
	public int compareTo(CityVo another) {
		// Both cities need a non-null city_quanpin, since String.compareTo throws
		// NullPointerException on null. Example: "beijing" sorts before "shanghai" because 'b'
		// comes before 's'.
		return city_quanpin.compareTo(another.city_quanpin);
	}
	
	@Override
	public String toString() {
		// Returns the quanpin, which is null until it is set.
		return city_quanpin;
	}
	
}
