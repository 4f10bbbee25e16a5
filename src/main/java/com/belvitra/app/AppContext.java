/*
 * Application subclass that keeps a process-wide instance and a set of public fields and flags
 * that screens read and write to share state. onCreate publishes the instance and then sets up the
 * map manager, the push helper, the image network setting and the cached user before it registers
 * the analytics channel. getCurrentUser reads the stored user at most once and keeps it until
 * setUser replaces it.
 */
package com.belvitra.app;

import android.content.Context;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.belvitra.app.BIZ.push.BaiduPusher;
import com.belvitra.app.activity.Activity_Base;
import com.belvitra.app.common.util.ChannelUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.User;
import com.belvitra.app.interfaces.BO.ILocateBO;
import com.belvitra.app.scene.ImageDisplayer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;

public class AppContext extends FrontiaApplication {
	private static AppContext mInstance = null;
	
	public Toast toast;
	public Activity_Base mLastActivity;
	public String houseId;
	public BaiduPusher pusher;
	public int shareStatus;
	public String activityId;
	public boolean walletNeedRefresh = true;
	private User user = null;
	public boolean updateFlag = false;
	public ILocateBO iLocateBO = null;
	public boolean indexShowSwitch = false;
	public BMapManager mBMapManager = null;
	public boolean houseListRefresh = false;
	public boolean mainRefreshTo04 = false;
	public boolean indexRefresh = false;
	public boolean mainRefreshTo03 = false;
	public boolean mainRefreshTo01 = false;
	
	/**
	 * 初始化Baidu地图管理器
	 */
	public void initMapEngineManager(Context context) {
		// The manager is created only once, but init runs again on every call with a new listener.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// A failed init is reported only as a long toast. The process keeps running without a
		// working map manager.
		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(getInstance().getApplicationContext(), 
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Both callbacks ignore their error codes, so network and permission problems are not surfaced
	 * here.
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
		}

	}
	
	
	/**
	 * 系统设置参数 最多推荐房源参数,默认为3
	 */
	public int getNewHouseMaxRecommendNum(){
		// An absent or non-numeric value such as "abc" leaves the default of 3. "5" gives 5, and
		// "0" or "-1" pass through unchanged.
		String count_config = StoreUtil.getValueInDataPreferences(this, "COUNT_CONFIG");
		int maxCount = 3;
		try {
			maxCount = Integer.parseInt(count_config);
		} catch (NumberFormatException e) {
		} catch (NullPointerException n) {
		}
		return maxCount;
	}
	
	private void initPush(Context context) {
		
		pusher = new BaiduPusher(context);
	}
	
	private void initImage(){
		String deny_loading_img = StoreUtil.getValueInImportDataPreferences(this, "DENY_LOADING_IMG");
		ImageDisplayer imageDisplayer = new ImageDisplayer();
		// Only the exact string "true" blocks network image loading. Any other value, such as
		// "TRUE", leaves it allowed.
		if(deny_loading_img.equals("true")){
			
			imageDisplayer.setDenyNetwork(this, true);
		}else {
			imageDisplayer.setDenyNetwork(this, false);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first: initMapEngineManager and getCurrentUser both read mInstance.
		mInstance = this;
		initMapEngineManager(this); 
		initPush(this);
		this.initImage();
		// Loads the stored user once at startup so later getCurrentUser calls return the cached object.
		getCurrentUser();
		
		//在应用程序入口调用，如在Application的onCreate方法
		//Application.onCreate()方法中添加下面代码
		String channel = ChannelUtil.getChannel(getApplicationContext());
		// The same channel string goes to both analytics calls, so their reports share one channel
		// label.
		AnalyticsConfig.setChannel(channel);
		TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", channel);

	}
	
	public static AppContext getInstance() {
		return mInstance;
	}
	
	/**
	 * 获取App存下来的用户数据
	 */
	public User getCurrentUser(){
		// Calling setUser(null) makes the next call reload the user from storage.
		if (user == null) {
			user = StoreUtil.getUserInfo(mInstance);
		}
		return user;
	}
	
	public void setUser(User user){
		this.user = user;
	}
	
	public void setToast(Toast toast){
		this.toast = toast;
	}
	
	public Toast getToast(){
		return toast;
	}
}
