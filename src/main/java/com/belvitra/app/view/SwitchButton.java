/*
 * A plain subclass of the platform Switch that adds no behavior and has only the XML-inflation
 * constructor.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮；setChecked改变状态时(代码调用亦然)通知OnCheckedChangeListener
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
