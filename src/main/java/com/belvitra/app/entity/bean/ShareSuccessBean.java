/*
 * Holds the result shown after a successful share: red-packet id, money amounts, status, broker
 * detail text, count and total of pending appointment packets, a fork flag, packet type and visit
 * money. Its getters use CheckUtil.isEmpty and return a per-field default when that check reports
 * empty. The defaults are "-1" for recordStatus, "0" for appointmentRedNum, hasForkRed and
 * visitMoney, and "" for every other field.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.common.util.CheckUtil;

/**
 * 分享成功实体
 * 
 */
public class ShareSuccessBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 红包id **/
	private String redId;

	/**
	 * 总金额
	 */
	private String totalMoney;

	/**
	 * 点击/邀请金额
	 */
	private String money;

	/**
	 * 服务费用
	 */
	private String serviceMoney;

	/**
	 * 状态：-1,未领取；0、过期；1、待打款；2、已打款，待领取；3、进行中；4、已领取
	 */
	private String recordStatus;

	/**
	 * 预约金额
	 */
	private String appointmentMoney;

	/**
	 * 用户经纪人信息，字符串拼接
	 */
	private String shareDetail;

	/**
	 * 代领取看房红包个数
	 */
	private String appointmentRedNum;

	/**
	 * 是否有待领取的预约红包
	 */
	private String hasForkRed;

	/**
	 * 待领取的预约红包总金额
	 */
	private String appointmentRedTotal;

	/**
	 * 1、推荐 2、预约
	 */
	private String redType;

	/**
	 * 分享成功页类型
	 */
	public String getRedType() {
		return CheckUtil.isEmpty(redType) ? "" : redType;
	}

	public void setRedType(String redType) {
		this.redType = redType;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getRedId() {
		return CheckUtil.isEmpty(redId) ? "" : redId;
	}

	public void setRedId(String redId) {
		this.redId = redId;
	}

	public String getTotalMoney() {
		return CheckUtil.isEmpty(totalMoney) ? "" : totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getMoney() {
		return CheckUtil.isEmpty(money) ? "" : money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getServiceMoney() {
		return CheckUtil.isEmpty(serviceMoney) ? "" : serviceMoney;
	}

	public void setServiceMoney(String serviceMoney) {
		this.serviceMoney = serviceMoney;
	}

	public String getRecordStatus() {
		// An empty status falls back to "-1", which the field comment lists as unclaimed, so a
		// record with no status reads as unclaimed and not as expired ("0").
		return CheckUtil.isEmpty(recordStatus) ? "-1" : recordStatus;
	}

	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}

	public String getAppointmentMoney() {
		return CheckUtil.isEmpty(appointmentMoney) ? "" : appointmentMoney;
	}

	public void setAppointmentMoney(String appointmentMoney) {
		this.appointmentMoney = appointmentMoney;
	}

	public String getShareDetail() {
		return CheckUtil.isEmpty(shareDetail) ? "" : shareDetail;
	}

	public void setShareDetail(String shareDetail) {
		this.shareDetail = shareDetail;
	}

	public String getAppointmentRedNum() {
		// Defaults to "0" rather than "", so Integer.parseInt on the result does not fail for a
		// missing value; a non-numeric stored value would still make it throw.
		return CheckUtil.isEmpty(appointmentRedNum) ? "0" : appointmentRedNum;
	}

	public void setAppointmentRedNum(String appointmentRedNum) {
		this.appointmentRedNum = appointmentRedNum;
	}

	public String getHasForkRed() {
		// Stored values are not checked, so any non-empty text set here is returned unchanged.
		return CheckUtil.isEmpty(hasForkRed) ? "0" : hasForkRed;
	}

	public void setHasForkRed(String hasForkRed) {
		this.hasForkRed = hasForkRed;
	}

	public String getAppointmentRedTotal() {
		return CheckUtil.isEmpty(appointmentRedTotal) ? "" : appointmentRedTotal;
	}

	public void setAppointmentRedTotal(String appointmentRedTotal) {
		this.appointmentRedTotal = appointmentRedTotal;
	}

	public String getVisitMoney() {
		// Unlike the other money fields, which default to "", a missing visit amount reads as "0".
		return CheckUtil.isEmpty(visitMoney) ? "0" : visitMoney;
	}

	public void setVisitMoney(String visitMoney) {
		this.visitMoney = visitMoney;
	}

	/** 到访金额 */
	private String visitMoney;

}
