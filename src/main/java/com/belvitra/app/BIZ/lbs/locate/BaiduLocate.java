/*
 * Gets a one-off device location from the Baidu location client and publishes it app-wide.
 * locate(context, callback) stores the callback and calls locate(context). That method builds a
 * LocationClient, registers the inner listener, fills the option fields, applies them, starts the
 * client and requests a fix. When a fix arrives, the listener copies longitude, latitude, address
 * and city into a fresh BaiduLocate, stores it in the application's iLocateBO field and then calls
 * onLocateFinish if a callback was set. Readers get the location from that stored object, not from
 * the instance that called locate.
 */
package com.belvitra.app.BIZ.lbs.locate;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belvitra.app.AppContext;
import com.belvitra.app.interfaces.BO.ILocateBO;
import com.belvitra.app.interfaces.Biz.ILocateBiz;
import com.belvitra.app.interfaces.callbacks.ILocateCallback;

/**
 * Locator that fills an app-wide ILocateBO from Baidu location fixes.
 */
public class BaiduLocate implements ILocateBO,ILocateBiz {
	/**
	 * The listener writes each fix into a new instance, so on the locating instance these keep 0
	 * and empty strings unless a setter is called on it.
	 */
	private double longitude = 0;
	private double latitude = 0;
	private String address = "";
	private String city = "";
	private Context context;
	private ILocateCallback callback;

	@Override
	public void locate(Context context) {
		// Kept so the listener can reach the application context when a fix arrives.
		this.context = context ;
		mLocClient = new LocationClient(context);
		mMyLocationListener = new MyLocationListener();
		mLocClient.registerLocationListener(mMyLocationListener);
		// The parameter fields must be filled before setLocationOption copies them into the client
		// options.
		getLocationParams();
		setLocationOption();

		// mLocationInit is false only when setLocationOption threw; the client is then not
		// started, and the isStarted check below also skips the request.
		if(mLocationInit){
			mLocClient.start();
		}
		
		// getLocationParams always sets mLocationSequency to false, so this branch runs and one
		// request is made once the client has started.
		if (!mLocationSequency) {// 单次定位
			if (mLocClient.isStarted()) {
				mLocClient.requestLocation();
			}
		}
	}

	public void setLocation(BDLocation bdLocation){
		double longitude = bdLocation.getLongitude();
		double latitude = bdLocation.getLatitude();
		String address = bdLocation.getAddrStr();
		String city = bdLocation.getCity();
		
		setLongitude(longitude);
		setLatitude(latitude);
		setAddress(address);
		setCity(city);
	}
	@Override
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	@Override
	public double getLatitude() {
		return latitude;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public String getCity() {
		return city;
	}
	
	private LocationClient mLocClient;
	private LocationClientOption.LocationMode mLocationMode;// 定位模式
	private boolean mLocationSequency;// 单次、多次定位
	private boolean mIsNeedAddress;// 是否需要地址信息
	private String mCoordType;// 坐标类型
	private boolean mIsNeedDirection;// 是否需要设备方向
	public GeofenceClient mGeofenceClient;
	private MyLocationListener mMyLocationListener;//myLocationListener
	private boolean mLocationInit;
    private void getLocationParams() {
		mLocationMode = LocationClientOption.LocationMode.Hight_Accuracy;
		mLocationSequency = false;
		mIsNeedAddress = true;
		mCoordType = "bd09ll";
		mIsNeedDirection = false;
	}
    private void setLocationOption() {
		try {
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(mLocationMode);
			option.setCoorType(mCoordType);
			option.setNeedDeviceDirect(mIsNeedDirection);
			option.setIsNeedAddress(mIsNeedAddress);
			// Passed to the SDK option as given.
			option.setTimeOut(10);
			mLocClient.setLocOption(option);
			mLocationInit = true;
		} catch (Exception e) {
			e.printStackTrace();
			mLocationInit = false;
		}

	}

	/**
	 * 监听函数，有新位置时保存到应用上下文并调用回调
	 */
	private  class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//1、获取地址
			AppContext applicationContext = (AppContext) context.getApplicationContext();
			
			// Each fix replaces the application's object with a new instance instead of updating
			// this outer one.
			applicationContext.iLocateBO = new BaiduLocate();
			((BaiduLocate) applicationContext.iLocateBO).setLocation(location);
			
			//2、调用回调
			if(callback!=null){
				// Runs after the shared object is replaced, so the callback can read the new
				// location from the application context.
				callback.onLocateFinish();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	
	@Override
	public void locate(Context context, ILocateCallback callback) {
		// Stored before locate runs so the listener sees it for the first fix; a later call
		// replaces it.
		this.callback = callback;
		locate(context);
		
	}
}
