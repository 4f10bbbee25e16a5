/*
 * Holds a countdown's TextView, a boxed Long count and a boolean flag; it has no timing logic
 * itself.
 */
package com.belvitra.app.entity.bean;

import android.widget.TextView;

/**
 * 倒数计时的计数
 *
 */
public class CountTimerBean {
	boolean yn = false;
	TextView timeTv;
	/**
	 * Null until setMiao is called, since it is a boxed Long.
	 */
	Long miao;
	public boolean isYn() {
		return yn;
	}
	public void setYn(boolean yn) {
		this.yn = yn;
	}
	public TextView getTimeTv() {
		return timeTv;
	}
	public Long getMiao() {
		return miao;
	}
	public void setMiao(Long miao) {
		this.miao = miao;
	}
	public void setTimeTv(TextView timer) {
		this.timeTv = timer;
	}
}
