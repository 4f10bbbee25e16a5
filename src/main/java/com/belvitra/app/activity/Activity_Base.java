/*
 * Base for the app's screens. It registers each activity with AppManager on creation, and on
 * destroy removes it and asks HttpUtil to cancel its requests. It also hides the action bar where
 * one exists and reports resume and pause to the analytics agent. Subclasses call iniView after
 * setContentView to bind a shared set of views, whose visibility the showNormalView and
 * showFailView variants switch between. onClick handles the back button and the reload layout,
 * routing reload taps to reRequest for subclasses to override. A static context, set on each
 * onCreate, backs getStringFromId.
 */
package com.belvitra.app.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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

public class Activity_Base extends Activity implements View.OnClickListener{
	 /**
	  * Static and overwritten by every onCreate, so it refers to the most recently created screen;
	  * getStringFromId resolves resources against it.
	  */
	 protected static Context mContext=null;
	 LinearLayout reloadLayout,failLayout;
	 TextView failText;
	 View detailView,backBtn;
	 ImageView hand;
	/**
	 * The application object cast to AppContext; subclasses read the current user through it.
	 */
	AppContext appContext;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;	
		appContext = (AppContext) getApplicationContext();
		// getActionBar exists from API level 11 (HONEYCOMB), so older platforms skip this; a theme
		// without an action bar yields null.
		if (Constants.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 ActionBar ab=getActionBar();
	         if(ab!=null){
	        	 getActionBar().hide();	         
	         }
		}
		AppManager.getAppManager().addActivity(this);
		mContext=this;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so AppManager's list drops this screen, then cancels
		// the HTTP requests posted for this activity.
		AppManager.getAppManager().finishActivity(this);
		HttpUtil.cancelRequest(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Records on the application object which screen is now in the foreground.
		appContext.mLastActivity = this;
		MobclickAgent.onResume(this);	
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * 常用点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.backBtn:
			AppManager.getAppManager().finishActivity(this);
			break;
        case R.id.reloadLayout:// 重新加载
        	// Reload taps go to reRequest; the base version does nothing, so a screen gets retry
        	// only by overriding it.
        	reRequest();
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化控件
	 */
	public void iniView() {
		detailView = findViewById(R.id.detailView);
		// 返回
		backBtn =  findViewById(R.id.backBtn);
		// Layouts may lack the back button or the reload layout, so listeners are attached only
		// when found; the show methods below need detailView and reloadLayout (and failLayout for
		// variants 2 and 3) to exist.
		if (backBtn!=null) {
			backBtn.setOnClickListener(this);
		}
		
		reloadLayout = (LinearLayout) findViewById(R.id.reloadLayout);
		failLayout = (LinearLayout) findViewById(R.id.failLayout);
		failText = (TextView) findViewById(R.id.failText);
		if (reloadLayout!=null) {
			reloadLayout.setOnClickListener(this);
		}
	}
	/**
	 * 显示失败状态
	 * @param failStr
	 */
	public void showFailView(String failStr) {
		detailView.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
		// Appends a retry prompt to the given reason, so a reason X is shown as X followed by
		// "，点击重试".
		failText.setText(failStr+"，点击重试");
	}
	public void showFailViewRed() {
		detailView.setVisibility(View.GONE);
		// Uses a separate reloadLayoutRed view, looked up on each call, instead of reloadLayout.
		findViewById(R.id.reloadLayoutRed).setVisibility(View.VISIBLE);
	}
	/**
	 * 显示正常状态
	 */
	public void showNormalView() {
		detailView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
	}
	/**
	 * 显示正常状态2 (detailView,reloadLayout,failLayout的切换)
	 */
	public void showNormalView2() {
		detailView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		failLayout.setVisibility(View.GONE);
		
	}
	/**
	 * 显示失败状态2
	 * @param failStr
	 */
	public void showFailView2(String failStr) {
		// Shows failLayout and hides the retry layout, so this state offers no reload tap.
		detailView.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.GONE);
		failLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示失败状态3
	 * @param failStr
	 */
	public void showFailView3(String failStr) {
		// Like showFailView but also hides failLayout, and sets no failure text.
		detailView.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
		failLayout.setVisibility(View.GONE);
	}
	/**
	 * 重新请求接口
	 */
	public void reRequest() {
		
	}
    
	/**
	 * 根据id获取资源
	 * @param resourceId
	 * @return
	 */
	public static String getStringFromId(int resourceId){
		// Depends on mContext having been set by an earlier onCreate.
		return mContext.getResources().getString(resourceId);
	}
	/**
	 * 获取带数字格式的资源
	 * @param resourceId
	 * @param count
	 * @return
	 */
	public static String getStringFromId(int resourceId,int count){
		// Formats the resource with the count; a resource "%d items" with count 3 gives "3 items".
		return  String.format(getStringFromId(resourceId),count);
	}
	
}
