/*
 * Shows a map screen for a house listing. onCreate sets the layout, reads the HouseDetailBean from
 * the "data" extra and calls setUpMapIfNeeded. onResume calls setUpMapIfNeeded again on every
 * return to the screen.
 */
package com.belvitra.app.activity;

import android.os.Bundle;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.HouseDetailBean;

public class Activity_Google_Map extends FragmentActivity_Base {
	private HouseDetailBean detailBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_map);
		detailBean = (HouseDetailBean) getIntent().getSerializableExtra("data");
		setUpMapIfNeeded();
		this.initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
	}
	private void initView() {
		// View setup is left to the base class's iniView.
		super.iniView();
	}
	
	private void setUpMapIfNeeded() {
	}

	private void setUpMap() {
	}
}
