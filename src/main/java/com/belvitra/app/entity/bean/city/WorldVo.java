/*
 * Root of the region data: one ChinaVo plus a list of ForeignCountryVo, stamped with a dataVersion
 * number.
 */
package com.belvitra.app.entity.bean.city;

import com.belvitra.app.entity.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有省、地级市、区及国外国、区数据模型
 */
public class WorldVo extends BaseBean {
	
	private static final long serialVersionUID = -5207921715767728408L;
	
	/**
	 * 数据版本，默认为创建时间
	 */
	private Long dataVersion = System.currentTimeMillis();
	
	/**
	 * Starts null, while the foreign list starts empty, so getChina needs a null check until
	 * setChina has run.
	 */
	private ChinaVo china;
	
	private List<ForeignCountryVo> foreignCountryVos=new ArrayList<ForeignCountryVo>();

	public ChinaVo getChina() {
		return china;
	}

	public void setChina(ChinaVo china) {
		this.china = china;
	}

	public Long getDataVersion() {
		return dataVersion;
	}

	/**
	 * Without a call, the version is the epoch milliseconds at which this object was built.
	 */
	public void setDataVersion(Long dataVersion) {
		this.dataVersion = dataVersion;
	}

	public List<ForeignCountryVo> getForeignCountryVos() {
		return foreignCountryVos;
	}

	public void setForeignCountryVos(List<ForeignCountryVo> foreignCountryVos) {
		this.foreignCountryVos = foreignCountryVos;
	}
	
	
}
