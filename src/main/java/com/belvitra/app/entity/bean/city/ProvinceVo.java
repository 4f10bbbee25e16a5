/*
 * Serializable province record with id, name, quanpin and order, plus the CityVo list for that
 * province.
 */
package com.belvitra.app.entity.bean.city;

import com.belvitra.app.entity.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceVo extends BaseBean{
	
	private static final long serialVersionUID = -1864416297949832642L;

	private Long id;
	
	/**
	 * 省名
	 */
	private String province_name;
	
	/**
	 * 省的全拼
	 */
	private String province_quanpin;
	
	private Integer province_order;
	
	public String getProvince_name() {
		return province_name;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	public String getProvince_quanpin() {
		return province_quanpin;
	}
	public void setProvince_quanpin(String province_quanpin) {
		this.province_quanpin = province_quanpin;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getProvince_order() {
		return province_order;
	}
	public void setProvince_order(Integer province_order) {
		this.province_order = province_order;
	}
	
	/**
	 * Package-private, unlike the other fields, so classes in this package can reach the list
	 * directly; it starts empty, not null.
	 */
	List<CityVo> citys = new ArrayList<CityVo>();

	public List<CityVo> getCitys() {
		return citys;
	}
	public void setCitys(List<CityVo> citys) {
		this.citys = citys;
	}
	
}
