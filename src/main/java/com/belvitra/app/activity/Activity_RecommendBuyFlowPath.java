/*
 * Shows a static page for the recommendation flow, and the back button is its only wired view,
 * with clicks going to the base activity's listener.
 */
package com.belvitra.app.activity;

import android.os.Bundle;

import com.belvitra.app.R;

/**
 * 荐房流程页面
 *
 */
public class Activity_RecommendBuyFlowPath extends Activity_Base {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendbuyflowpath);
		initView();
	}

	/**
	 * 初始化View  
	 */
	private void initView() {
		findViewById(R.id.backBtn).setOnClickListener(this);
	}
}
