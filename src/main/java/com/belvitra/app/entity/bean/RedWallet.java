/*
 * Groups three lists of red-packet records: share and fork hold Share items, and appointment holds
 * Appointment items. Each getter returns its stored list as is, so any of the three is null until
 * its setter is called.
 */
package com.belvitra.app.entity.bean;

import java.util.List;

/**
 * 红包钱包 已领取、未领取、以过期
 * 
 */
public class RedWallet extends BaseBean {
	private static final long serialVersionUID = -7987882997109965729L;

	/**
	 * 领取（分享）红包
	 */
	private List<Share> share;

	/**
	 * 领取（邀请）红包
	 */
	private List<Share> fork;

	/**
	 * 预约红包
	 */
	private List<Appointment> appointment;

	public List<Share> getShare() {
		return share;
	}

	public List<Share> getFork() {
		return fork;
	}

	public void setFork(List<Share> fork) {
		this.fork = fork;
	}

	public void setShare(List<Share> share) {
		this.share = share;
	}

	public List<Appointment> getAppointment() {
		return appointment;
	}

	public void setAppointment(List<Appointment> appointment) {
		this.appointment = appointment;
	}

	@Override
	public String toString() {
		// Prints share, under the label "shares", and appointment; the fork list is not part of
		// this text.
		return "RedWallet [shares=" + share + ", appointment=" + appointment
				+ "]";
	}

}
