package com.belvitra.app;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's ShadowTabHost adds each tab's indicator to the TabHost itself; a real TabHost puts
 * it in its TabWidget, where Activity_Main.setRefreshMoney looks for the wallet tab's badge.
 * Registered for every test in robolectric.properties.
 */
@Implements(TabHost.class)
public class ShadowTabHostWidget extends ShadowTabHost {
	@RealObject
	private TabHost host;

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		// The super call attaches the indicator to the host. It is detached first because a view
		// can have only one parent.
		super.addTab(spec);
		View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
		if (indicator != null) {
			host.removeView(indicator);
			getTabWidget().addView(indicator);
		}
	}
}
