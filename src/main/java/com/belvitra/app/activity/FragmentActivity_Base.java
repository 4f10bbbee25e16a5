/*
 * Base for fragment-hosting screens: it hides the action bar, registers each instance with
 * AppManager, and cancels the instance's HTTP requests on destroy. Subclasses call iniView after
 * setting their layout to wire the back button and a reload area. They then switch between content
 * and failure views with showFailView and showNormalView. A tap on the reload area calls
 * reRequest, which subclasses override to retry.
 */
package com.belvitra.app.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.statics.Constants;
import com.belvitra.app.common.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

public class FragmentActivity_Base extends FragmentActivity implements View.OnClickListener {

	public AppContext appContext;
	
	View backBtn;

	LinearLayout reloadLayout;

	View detailView;

	TextView failText;
	ImageView hand;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext=(AppContext) getApplicationContext();
		// getActionBar exists only from Honeycomb on, so older devices skip hiding the action bar.
		if (Constants.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		ActionBar actionBar = getActionBar();
		if (actionBar!=null) {
			getActionBar().hide();
		}
		}
		AppManager.getAppManager().addActivity(this);
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
 
	protected void onDestroy() {
		super.onDestroy();
		// Removes the instance from AppManager's tracking; the back button goes through the same
		// call.
		AppManager.getAppManager().finishActivity(this);
		HttpUtil.cancelRequest(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:		
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.reloadLayout:
			reRequest();
			break;
		default:
			break;
		}
	}
	/**
	 * Empty hook that runs when the reload area is tapped; subclasses override it to repeat their
	 * request.
	 */
	public void reRequest(){
		
	}

	public void iniView(){
		detailView = findViewById(R.id.detailView);
		backBtn = findViewById(R.id.backBtn);
		// The back and reload views are optional in a layout, so listeners are attached only when
		// those views are found. detailView and failText are not checked here.
		if (backBtn != null) {
			backBtn.setOnClickListener(this);	
		}
		reloadLayout=(LinearLayout) findViewById(R.id.reloadLayout);
		if (reloadLayout != null) {
			reloadLayout.setOnClickListener(this);	
		}
		failText = (TextView) findViewById(R.id.failText);
	}
	
	/**
	 * Needs iniView to have found detailView, reloadLayout and failText; otherwise these calls
	 * throw. The given text gets a fixed retry prompt appended.
	 */
	public void showFailView(String failStr){
		detailView.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
		failText.setText(failStr + "，点击重试");		
	}
	public void showNormalView(){
		detailView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);	
	}
	
}
