/*
 * Holds one province record as strings: audit columns (creater, create time, modifier, modify
 * time, version) plus name, quanpin, order and status. Every getter passes its field through
 * CommonUtil.replaceEmptyString with "" as the second argument, while every setter stores its
 * argument unchanged. Getters and toString therefore read the same fields by different paths, so
 * their output can differ for the same instance.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 省实体类
 * 
 */
public class Province_Bean extends BaseBean {

	/**
	 * Fixed serialization id; changing it stops earlier serialized instances from being read back
	 * as this class.
	 */
	private static final long serialVersionUID = -2549528364974893649L;

	private String id;

	private String creater;

	private String createTime;

	private String modifier;

	private String modifTime;

	private String version;

	private String provinceName;

	private String provinceQuanpin;

	/**
	 * The order is kept as text, so sorting on this value compares strings unless the caller
	 * parses it first, e.g. "10" sorts before "9".
	 */
	private String provinceOrder;

	private String provinceStatus;

	public String getId() {
		return CommonUtil.replaceEmptyString(id, "");
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreater() {
		return CommonUtil.replaceEmptyString(creater, "");
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreateTime() {
		return CommonUtil.replaceEmptyString(createTime, "");
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getModifier() {
		return CommonUtil.replaceEmptyString(modifier, "");
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifTime() {
		return CommonUtil.replaceEmptyString(modifTime, "");
	}

	public void setModifTime(String modifTime) {
		this.modifTime = modifTime;
	}

	public String getVersion() {
		return CommonUtil.replaceEmptyString(version, "");
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getProvinceName() {
		return CommonUtil.replaceEmptyString(provinceName, "");
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceQuanpin() {
		return CommonUtil.replaceEmptyString(provinceQuanpin, "");
	}

	public void setProvinceQuanpin(String provinceQuanpin) {
		this.provinceQuanpin = provinceQuanpin;
	}

	public String getProvinceOrder() {
		return CommonUtil.replaceEmptyString(provinceOrder, "");
	}

	public void setProvinceOrder(String provinceOrder) {
		this.provinceOrder = provinceOrder;
	}

	public String getProvinceStatus() {
		return CommonUtil.replaceEmptyString(provinceStatus, "");
	}

	public void setProvinceStatus(String provinceStatus) {
		this.provinceStatus = provinceStatus;
	}

	@Override
	public String toString() {
		// Concatenates the raw fields, not the getters, so a field that was never set prints as
		// "null" here.
		return "Province_Bean [id=" + id + ", creater=" + creater
				+ ", createTime=" + createTime + ", modifier=" + modifier
				+ ", modifTime=" + modifTime + ", version=" + version
				+ ", provinceName=" + provinceName + ", provinceQuanpin="
				+ provinceQuanpin + ", provinceOrder=" + provinceOrder
				+ ", provinceStatus=" + provinceStatus + "]";
	}
}
