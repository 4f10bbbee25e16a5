/*
 * Describes one team member of the kind listed in TeamBean's content: broker id, name, phone,
 * source way and creation time, all as strings. Getters pass fields through
 * CommonUtil.replaceEmptyString with "" as the fallback argument, and setters store values
 * unchanged.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CommonUtil;

/**
 * 团队信息
 * 
 */
public class TemeContent extends BaseBean {
	private static final long serialVersionUID = 1L;

	/** 经纪人id */
	private String broker_id;

	/** 经纪人姓名 */
	private String broker_name;

	/** 经纪人电话 */
	private String broker_phone;

	/** 来源方式 */
	private String source_way;

	/** 创建时间 */
	private String create_time;

	public String getBroker_id() {
		return CommonUtil.replaceEmptyString(broker_id, "");
	}

	public void setBroker_id(String broker_id) {
		this.broker_id = broker_id;
	}

	public String getBroker_name() {
		return CommonUtil.replaceEmptyString(broker_name, "");
	}

	public void setBroker_name(String broker_name) {
		this.broker_name = broker_name;
	}

	public String getBroker_phone() {
		return CommonUtil.replaceEmptyString(broker_phone, "");
	}

	public void setBroker_phone(String broker_phone) {
		this.broker_phone = broker_phone;
	}

	public String getSource_way() {
		return CommonUtil.replaceEmptyString(source_way, "");
	}

	public void setSource_way(String source_way) {
		this.source_way = source_way;
	}

	public String getCreate_time() {
		return CommonUtil.replaceEmptyString(create_time, "");
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	@Override
	public String toString() {
		// Concatenates the raw fields, so unset ones show as "null". The text includes the
		// broker's phone number, which ends up wherever this string is logged.
		return "TemeContent [broker_id=" + broker_id + ", broker_name="
				+ broker_name + ", broker_phone=" + broker_phone
				+ ", source_way=" + source_way + ", create_time="
				+ create_time + "]";
	}
}
