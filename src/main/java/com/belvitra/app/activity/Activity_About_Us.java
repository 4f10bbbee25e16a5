/*
 * Shows the about screen and fills versionTv with the screens_version string, formatted with the
 * version name that UIHelper.getVersionName returns.
 */
package com.belvitra.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.ui.UIHelper;

/**
 * 关于我们
 */
public class Activity_About_Us extends Activity_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		iniView();
	}

	@Override
	public void iniView() {
		super.iniView();
		TextView versionTv = (TextView) findViewById(R.id.versionTv);
		versionTv.setText(getString(R.string.screens_version, UIHelper.getVersionName(this)));
	}
}
