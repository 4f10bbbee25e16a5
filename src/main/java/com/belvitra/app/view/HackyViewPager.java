/*
 * A ViewPager that catches an IllegalArgumentException thrown during touch interception, prints
 * its stack trace and reports the event as not intercepted instead of letting the exception
 * propagate.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片缩放时ViewPager的onInterceptTouchEvent可能抛IllegalArgumentException(pointerIndex out of range)，此处吞掉
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
