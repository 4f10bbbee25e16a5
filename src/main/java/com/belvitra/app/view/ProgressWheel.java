/*
 * A ProgressBar used as a loading spinner; spin() only switches it to indeterminate mode, which
 * the platform animates.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈控件
 */
public class ProgressWheel extends ProgressBar {

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始转圈 */
	public void spin() {
		setIndeterminate(true);
	}
}
