/*
 * Hosts a four-tab TabHost (home, house source, wallet, me) in which each tab runs its own
 * activity from an intent. The tags "01" to "04" are used both for analytics events and for
 * switching tabs through onRefresh. Tapping wallet or me without a login opens the login screen
 * with a request code for that tab and jumps back to home. When login returns RESULT_OK,
 * onActivityResult selects the requested tab. A static instance lets other screens update the
 * wallet badge, and onCreate fetches server config into preferences.
 */
package com.belvitra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.common.statics.Constants;
import com.belvitra.app.common.ui.L;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Main extends TabActivity_Base {

	private TabHost tabHost;

	private TabHost.TabSpec tabSpec;

	private TabHost.TabSpec tempSpec;

	private Intent intent;
	
	/**
	 * Last badge count given to setRefreshMoney.
	 */
	public int number=0;
	
	AppContext appContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appContext = (AppContext) getApplicationContext();

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		setContentView(R.layout.activity_main);

		initAllTab();
		// Set only after the tabs exist, so a caller that sees a non-null instance can reach
		// tabHost in setRefreshMoney.
		instance = this;
		
		requestForConfig();
	}
	/**
	 * Static handle to the most recently created main screen; Activity_Login checks it for null
	 * before updating the badge.
	 */
	public static Activity_Main instance = null;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//主页判断是否需要切换到index界面
		if(appContext.mainRefreshTo01){
			onRefresh("01");
			appContext.mainRefreshTo01 = false;
		}
		
		//主页判断是否需要切换到wallet界面
		if(appContext.mainRefreshTo03){
			onRefresh("03");
			appContext.mainRefreshTo03 = false;
		}
	}
	
	/**
	 * startActivityForResult调用返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// These codes come from the tab listener's UIHelper.showLogin calls, so a successful
			// login selects the tab the user first tapped; MAIN_REQUEST_CODE_LOGIN_04 selects
			// "04".
			case Constants.MAIN_REQUEST_CODE_LOGIN_03:
				L.e("Activity_Main=====>", "MAIN_REQUEST_CODE_LOGIN_03");
				onRefresh("03");
				break;
			case Constants.MAIN_REQUEST_CODE_LOGIN_04:
				onRefresh("04");
				break;
			default:
				break;
			}
		}
	}
	
    private void initAllTab() {

		tabHost = getTabHost();

		// The order of addTab sets each tab's child index in the TabWidget from 0 to 3, and
		// setRefreshMoney relies on the wallet tab being index 2.
		tabSpec = iniTabs(Activity_Index.class, "01", "首页", R.drawable.tab01_click);// Tab_1

		tabHost.addTab(tabSpec);

		tabSpec = iniTabs(Activity_House_Source.class, "02", "房源", R.drawable.tab02_click);// Tab_2

		tabHost.addTab(tabSpec);

		tabSpec = iniTabs(Activity_Wallet_Main.class, "03", "钱包", R.drawable.tab03_click);// Tab_3

		tabHost.addTab(tabSpec);

		tabSpec = iniTabs(Activity_Me.class, "04", "我", R.drawable.tab04_click);// Tab_4

		tabHost.addTab(tabSpec);
		
		
		// Runs on every tab change, including onRefresh calls, so the forced return to "01" below
		// also records a home-tab event.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {  
            @Override  
            public void onTabChanged(String tabId) { 
            	if(tabId.equals("01")){
            		//友盟
            		MobclickAgent.onEvent(Activity_Main.this, "click_home_tab");
            		//talkingdata
            		TCAgent.onEvent(Activity_Main.this, "click_home_tab");
            	}else if(tabId.equals("02")){
            		//友盟
            		MobclickAgent.onEvent(Activity_Main.this, "click_house_tab");
            		//talkingdata
            		TCAgent.onEvent(Activity_Main.this, "click_house_tab");
            	}else if(tabId.equals("03")){
            		//友盟
            		MobclickAgent.onEvent(Activity_Main.this, "click_wallet_tab");
            		//talkingdata
            		TCAgent.onEvent(Activity_Main.this, "click_wallet_tab");
            	}else if(tabId.equals("04")){
            		//友盟
            		MobclickAgent.onEvent(Activity_Main.this, "click_my_tab");
            		//talkingdata
            		TCAgent.onEvent(Activity_Main.this, "click_my_tab");
            	}
            	AppContext appContext = (AppContext) getApplicationContext();
        		boolean loginFlag = appContext.getCurrentUser().getLoginFlag();
        		L.e("Activity_Main=====>", loginFlag+"");
        		L.e("Activity_Main=====>", tabId+"");
        		// A logged-out tap on wallet or me opens login and switches straight back to home,
        		// so those tabs never stay selected without a login.
        		if (!loginFlag) {
        			if(tabId.equals("03")){
        				L.e("03=====>", "comein");
        				UIHelper.showLogin(Activity_Main.this, Constants.MAIN_REQUEST_CODE_LOGIN_03);
        				onRefresh("01");
        			}else if(tabId.equals("04")){
        				L.e("04=====>", "comein");
        				UIHelper.showLogin(Activity_Main.this, Constants.MAIN_REQUEST_CODE_LOGIN_04);
        				onRefresh("01");
        			}
        		}
            }  
        });  

	}

	public TabHost.TabSpec iniTabs(Class<?> switchclass, String tag,
			String title, int drawable) {

		// Each spec gets a new intent for its activity and an inflated tab view with its icon and
		// title. The tag becomes the id used by onRefresh and the change listener.
		intent = new Intent(this, switchclass);

		View tab = LayoutInflater.from(this).inflate(R.layout.tab, null);

		ImageView tab_icon = (ImageView) tab.findViewById(R.id.tab_icon);

		tab_icon.setBackgroundResource(drawable);

		TextView tabTxt = (TextView) tab.findViewById(R.id.tabTxt);

		tabTxt.setText(title);

		tempSpec = tabHost.newTabSpec(tag);

		tempSpec.setContent(intent);

		tempSpec.setIndicator(tab);

		return tempSpec;

	}

	public void onRefresh(String tag) {
		tabHost.setCurrentTabByTag(tag);
	}
	
	//获取配置信息
	 public void requestForConfig() {
			
			RequestParams params = new RequestParams();
			
			// Sent with empty params. Only status 1 stores anything, and JSON errors are only
			// printed.
			HttpUtil.post(this, "https://service.example:83/hoss-society/app4/account/getConfig.do", params, new HttpHandler() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String responseString) {

					super.onSuccess(responseString);
		            int status=0 ;

					JSONObject object;
					
					try {
						object = new JSONObject(responseString);

						status = object.getInt("status");
						switch (status) {
						case 1:
					    	
					    	JSONObject data = object.getJSONObject("data");
					    	
					    	if(data!=null){
					    		
					    		String count = data.getString("newHouseMaxRecommendNum");
					    		
					    		String service = data.getString("activityServiceChargeScale");
					    		
					    		// When the reply has status 1, moneyOfInviter is kept in this
					    		// field and in the "YAOYUE_MONEY" preferences even if empty. The
					    		// count and service values are stored only when non-empty.
					    		moneyOfInviter = data.getString("moneyOfInviter");
					    		StoreUtil.storeSharedPreferences(Activity_Main.this, "YAOYUE_MONEY", "moneyOfInviter", moneyOfInviter);
					    		if(!CheckUtil.isEmpty(count)){
					    			StoreUtil.storeDataSharedPreferences(Activity_Main.this, "COUNT_CONFIG", count+"");
					    		}
					    		
					    		if(!CheckUtil.isEmpty(service)){
					    			StoreUtil.storeDataSharedPreferences(Activity_Main.this, "SERVICE_CONFIG", service+"");
					    		}
							}
							
							break;
						case 2:
							break;
						case 0:
							break;
						default:
							break;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String responseString) {
					super.onFailure(responseString);
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			});
		}
	 /**
	  * Holds the inviter amount from the latest config reply; it is "" until that reply arrives.
	  */
	 public String moneyOfInviter ="";
	 
	 /**
	 * 钱包标签上的红包提示：有红包时显示，没有时隐藏
	 * @param no 红包个数
	 */
	public void setRefreshMoney(int no){
		number = no;
		// Child 2 is the wallet tab added in initAllTab. Only the badge's visibility changes here,
		// not its text: a count of 0 or less hides it, so 0 hides it and 3 shows it.
		TextView tv_bottombar_count = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.tv_bottombar_count);
		if(number<=0){
			if(tv_bottombar_count.getVisibility() == View.VISIBLE){
				tv_bottombar_count.setVisibility(View.GONE);
			}
		}else{
			if(tv_bottombar_count.getVisibility() == View.GONE){
				tv_bottombar_count.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void getUserCityId(){
		RequestParams params = new RequestParams();
		// Runs only for a logged-in user. It turns the bound city id from "data" into a name via
		// StoreUtil and stores it as "former_city_name", leaving the preference unchanged when the
		// id is empty.
		if (appContext.getCurrentUser().getLoginFlag()) {
			String key = appContext.getCurrentUser().getKey();
			params.put("key", key);
			HttpUtil.post(Activity_Main.this, "https://service.example:83/hoss-society/app4/login/getbindBrokerCity.do", params, new HttpHandler(){
				@Override
				public void onSuccess(String responseString) {
					super.onSuccess(responseString);
					try {
						JSONObject object = new JSONObject(responseString);
						String cityId = object.getString("data");
						if(!CheckUtil.isEmpty(cityId)){
							String badingcityName = StoreUtil.getCityNameByCityId(Activity_Main.this, cityId);
							StoreUtil.storeImportantDataSharedPreferences(Activity_Main.this, "former_city_name", badingcityName);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}
	}
}
