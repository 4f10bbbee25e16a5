/*
 * Describes a city by code, name, id, pinyin and one landmark with x and y values, plus its list
 * of AreaBean areas. Each single-string getter turns null into "", and getArea turns null into an
 * empty list. getAREAS builds a label array from that list with a fixed first entry, and toString
 * yields the raw pinyin.
 */
package com.belvitra.app.entity.bean;

import java.util.ArrayList;
import java.util.List;

public class CityEntity extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	private String city_code;
	private String city_name;
	private String id;
	private String city_pinyin;
	private String city_landmarks;
	private String landmarks_x;
	private String landmarks_y;
	/**
	 * Primitive long, so it reads 0 until setLastUpdateTime is called.
	 */
	private long lastUpdateTime;
	
	public String getCity_code() {
		return city_code==null?"":city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	
	public String getCity_name() {
		return city_name==null?"":city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getId() {
		return id==null?"":id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCity_pinyin() {
		return city_pinyin==null?"":city_pinyin;
	}
	public void setCity_pinyin(String city_pinyin) {
		this.city_pinyin = city_pinyin;
	}
	@Override
	public String toString() {
		// Returns the raw field, so this gives null when no pinyin was set, unlike getCity_pinyin.
		return city_pinyin;
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getCity_landmarks() {
		return city_landmarks==null?"":city_landmarks;
	}
	public void setCity_landmarks(String city_landmarks) {
		this.city_landmarks = city_landmarks;
	}
	public String getLandmarks_x() {
		return landmarks_x==null?"":landmarks_x;
	}
	public void setLandmarks_x(String landmarks_x) {
		this.landmarks_x = landmarks_x;
	}
	public String getLandmarks_y() {
		return landmarks_y==null?"":landmarks_y;
	}
	public void setLandmarks_y(String landmarks_y) {
		this.landmarks_y = landmarks_y;
	}
	
	private List<AreaBean> area;

	public List<AreaBean> getArea() {
		// A null list yields a new empty list on each call; items added to that list are not
		// stored in the bean.
		return area==null? new ArrayList<AreaBean>():area;
	}
	public void setArea(List<AreaBean> area) {
		this.area = area;
	}
	// first entry is "不限" (no limit), followed by the area names
	public String[] getAREAS() {
		// One slot more than the area count for the fixed first entry: with 3 areas the array has
		// 4 entries, and area i lands at index i+1.
		String [] AREAS = new String[getArea().size()+1];
		AREAS[0] = "不限";
		for (int i = 0; i < AREAS.length-1; i++) {
			AreaBean areaBean = getArea().get(i);
			AREAS[i+1] = areaBean.getArea_name();
		}
		return AREAS;
	}
	
	
}
