/*
 * Shows one house listing on an embedded map, lets the user search five nearby categories, and
 * hands navigation off to an external map app. onCreate reads the listing from the intent and
 * derives shifted coordinates. It then builds the map and search client in initMap and wires the
 * five category buttons in init. Each onResume starts a reverse geocode whose callback re-centres
 * the map and redraws the name bubble. The category buttons share locaMap, btnCode and geoPoint
 * with the search listener, which turns results into an OverlayUtil. The navigation button locates
 * the device first if appContext has no location, then showAlert offers the available apps.
 */
package com.belvitra.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belvitra.app.BIZ.lbs.map.OverlayUtil;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.entity.bean.HouseDetailBean;
import com.belvitra.app.interfaces.BO.ILocateBO;
import com.belvitra.app.interfaces.callbacks.ILocateCallback;
import com.belvitra.app.scene.Locateor;
import com.belvitra.app.view.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图定位
 */
public class Activity_BaiDuMap extends Activity_Base {
	MapView mMapView = null;// 地图View
	MKSearch mSearch = null;//搜索
	private Button button = null;
	private MapView.LayoutParams layoutParam = null;
	private Button schoolBtn = null;//学校按钮
	private Button trafficBtn = null;//交通按钮
	private Button hospitalBtn = null;//医院按钮
	private Button bankBtn = null;//银行按钮
	private Button shopBtn = null;//购物按钮
	/**
	 * Centre point for every category search; onGetAddrResult later replaces the object but keeps
	 * the same coordinates.
	 */
	private GeoPoint geoPoint = null;//坐标
	/**
	 * Toggle state per category key. Each click sets its own key and resets the other four to
	 * false, so after any click at most one key is true.
	 */
	private Map<String, Boolean> locaMap = new HashMap<String, Boolean>();
	/**
	 * Result overlay from the latest POI search. It stays null until the first result with points
	 * arrives, which is why every click checks it before clearing.
	 */
	private OverlayUtil overlayUtil;
	/**
	 * Category code, 1 to 5 for school, traffic, hospital, bank and shop, set only when a search
	 * starts. onGetPoiResult reads it when the result arrives, so results are tagged with the most
	 * recently started category; it is -1 before any search.
	 */
	private int btnCode = -1;
	
	/**
	 * These defaults are replaced in onCreate before initMap reads them; when no listing arrives,
	 * onCreate returns before either value is used.
	 */
	private double latitudes = 39.904214;
	private double longitudes = 116.40741300000002;
	private ILocateBO iLocateBO ;
	
	/**
	 * Set once in onCreate; initOverlay, onResume and the Gaode intent all read it without a null
	 * check.
	 */
	HouseDetailBean houseDetailBean  ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		// The listing comes from the caller under the key "data"; without it nothing can be shown,
		// so the screen finishes at once.
		houseDetailBean = (HouseDetailBean) getIntent().getSerializableExtra("data");
		if( houseDetailBean == null ){
			UIHelper.launchPrimaryToast(this, "楼盘信息不完整，无法查看地图信息");
			finish();
			return;
		}
		// The listing's Y value is used as latitude and X as longitude, each shifted by a fixed
		// offset. For example, Y 39.9 and X 116.4 give 39.906 and 116.4065, and geoPoint stores
		// these times 1E6 truncated to int, about 39906000 and 116406500.
		latitudes = houseDetailBean.getHouseydouble() + 0.006 ;
		longitudes = houseDetailBean.getHousexdouble() + 0.0065 ;
		geoPoint = new GeoPoint((int)(latitudes * 1E6), (int)(longitudes * 1E6));
		iLocateBO = appContext.iLocateBO;
		// initMap must run before init, because init's click listener calls mSearch, which initMap
		// creates.
		initMap() ;
		backBtn = findViewById(R.id.backBtn) ;
		backBtn.setOnClickListener(this);
		Button naviBtn = (Button) findViewById(R.id.naviBtn);
		naviBtn.setOnClickListener(this);
		init();// 实例化所有按钮
		
	}
	/**
	 * Binds the five category buttons to one shared listener and registers their keys in locaMap
	 * as off. Clicking an off category clears earlier results, starts a 5000-metre nearby search
	 * around geoPoint, and highlights and labels the button. Clicking the lit one clears the
	 * results and turns it off. Either way the other four are switched off and unlabelled, and the
	 * map then animates back to geoPoint.
	 */
	private void init(){
	    //img学校
    	schoolBtn = (Button)findViewById(R.id.school);
    	locaMap.put("school", false);
    	//img交通
    	trafficBtn = (Button)findViewById(R.id.traffic);
    	locaMap.put("traffic", false);
    	//img医院
    	hospitalBtn = (Button)findViewById(R.id.hospital);
    	locaMap.put("hospital", false);
    	//img银行
    	bankBtn = (Button)findViewById(R.id.bank);
    	locaMap.put("bank", false);
    	//img购物
    	shopBtn = (Button)findViewById(R.id.shop);
    	locaMap.put("shop", false);
    	
    	//监听(设置点击事件)
    	View.OnClickListener oc = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	switch (view.getId()) {
				//切换为"学校"
				case R.id.school:
					if ( overlayUtil!= null){
						overlayUtil.clearOverlay(null);
					}
					// The search is asynchronous: the button turns on now, but the markers appear
					// only when onGetPoiResult runs.
					if(!locaMap.get("school")){
						mSearch.poiSearchNearBy("学校", geoPoint, 5000);
						locaMap.put("school",true);
						btnCode = 1;
						//按钮背景颜色
						schoolBtn.setBackgroundResource(R.drawable.btn_school_on);
						schoolBtn.setText("学校  ");
					} else {
						if ( overlayUtil!= null){
							overlayUtil.clearOverlay(null);
						}
						mMapView.refresh();
						locaMap.put("school",false);
						//按钮背景颜色
						schoolBtn.setBackgroundResource(R.drawable.btn_school_off);
						schoolBtn.setText("");
					}
					locaMap.put("traffic",false);
					trafficBtn.setBackgroundResource(R.drawable.btn_traffic_off);
					locaMap.put("hospital",false);
					hospitalBtn.setBackgroundResource(R.drawable.btn_hospital_off);
					locaMap.put("bank",false);
					bankBtn.setBackgroundResource(R.drawable.btn_bank_off);
					locaMap.put("shop",false);
					shopBtn.setBackgroundResource(R.drawable.btn_shop_off);
					trafficBtn.setText("");
					hospitalBtn.setText("");
					bankBtn.setText("");
					shopBtn.setText("");
					break;
					//切换为"交通"
				case R.id.traffic:
					if ( overlayUtil!= null){
						overlayUtil.clearOverlay(null);
					}
					if(!locaMap.get("traffic")){
						mSearch.poiSearchNearBy("交通", geoPoint, 5000);
						locaMap.put("traffic",true);
						btnCode = 2;
						//按钮背景颜色
						trafficBtn.setBackgroundResource(R.drawable.btn_traffic_on);
						trafficBtn.setText("交通  ");
					} else {
						// Removes every map overlay, including the location marker added in
						// initMap, not only the search markers.
						mMapView.getOverlays().clear();
						if ( overlayUtil!= null){
							overlayUtil.clearOverlay(null);
						}
						mMapView.refresh();
						locaMap.put("traffic",false);
						//设置按钮背景颜色
						trafficBtn.setBackgroundResource(R.drawable.btn_traffic_off);
						trafficBtn.setText("");
					}
					locaMap.put("school",false);
					schoolBtn.setBackgroundResource(R.drawable.btn_school_off);
					locaMap.put("hospital",false);
					hospitalBtn.setBackgroundResource(R.drawable.btn_hospital_off);
					locaMap.put("bank",false);
					bankBtn.setBackgroundResource(R.drawable.btn_bank_off);
					locaMap.put("shop",false);
					shopBtn.setBackgroundResource(R.drawable.btn_shop_off);
					schoolBtn.setText("");
					hospitalBtn.setText("");
					bankBtn.setText("");
					shopBtn.setText("");
					break;
					//切换为"医院"
				case R.id.hospital:
					if ( overlayUtil!= null){
						overlayUtil.clearOverlay(null);
					}
					if(!locaMap.get("hospital")){
						mSearch.poiSearchNearBy("医院", geoPoint, 5000);
						locaMap.put("hospital",true);
						btnCode = 3;
						//按钮背景颜色
						hospitalBtn.setBackgroundResource(R.drawable.btn_hospital_on);
						hospitalBtn.setText("医院  ");
					} else {
						if ( overlayUtil!= null){
							overlayUtil.clearOverlay(null);
						}
						mMapView.getOverlays().clear();
						mMapView.refresh();
						locaMap.put("hospital",false);
						//设置按钮背景颜色
						hospitalBtn.setBackgroundResource(R.drawable.btn_hospital_off);
						hospitalBtn.setText("");
					}
					locaMap.put("school",false);
					schoolBtn.setBackgroundResource(R.drawable.btn_school_off);
					locaMap.put("traffic",false);
					trafficBtn.setBackgroundResource(R.drawable.btn_traffic_off);
					locaMap.put("bank",false);
					bankBtn.setBackgroundResource(R.drawable.btn_bank_off);
					locaMap.put("shop",false);
					shopBtn.setBackgroundResource(R.drawable.btn_shop_off);
					schoolBtn.setText("");
					trafficBtn.setText("");
					bankBtn.setText("");
					shopBtn.setText("");
					break;
				//切换为"银行"
				case R.id.bank:
					if ( overlayUtil!= null){
						overlayUtil.clearOverlay(null);
					}
					if(!locaMap.get("bank")){
						mSearch.poiSearchNearBy("银行", geoPoint, 5000);
						locaMap.put("bank",true);
						btnCode = 4;
						//按钮背景颜色
						bankBtn.setBackgroundResource(R.drawable.btn_bank_on);
						bankBtn.setText("银行  ");
					} else {
						if ( overlayUtil!= null){
							overlayUtil.clearOverlay(null);
						}
						mMapView.getOverlays().clear();
						mMapView.refresh();
						locaMap.put("bank",false);
						//设置按钮背景颜色
						bankBtn.setBackgroundResource(R.drawable.btn_bank_off);
						bankBtn.setText("");
					}
					locaMap.put("school",false);
					schoolBtn.setBackgroundResource(R.drawable.btn_school_off);
					locaMap.put("traffic",false);
					trafficBtn.setBackgroundResource(R.drawable.btn_traffic_off);
					locaMap.put("hospital",false);
					hospitalBtn.setBackgroundResource(R.drawable.btn_hospital_off);
					locaMap.put("shop",false);
					shopBtn.setBackgroundResource(R.drawable.btn_shop_off);
					schoolBtn.setText("");
					trafficBtn.setText("");
					hospitalBtn.setText("");
					shopBtn.setText("");
					break;
				//切换为"购物"
				case R.id.shop:
					if ( overlayUtil!= null){
						overlayUtil.clearOverlay(null);
					}
					if(!locaMap.get("shop")){
						mSearch.poiSearchNearBy("购物", geoPoint, 5000);
						locaMap.put("shop",true);
						btnCode = 5;
						//按钮背景颜色
						shopBtn.setBackgroundResource(R.drawable.btn_shop_on);
						shopBtn.setText("购物  ");
					} else {
						if ( overlayUtil!= null){
							overlayUtil.clearOverlay(null);
						}
						mMapView.getOverlays().clear();
						mMapView.refresh();
						locaMap.put("shop",false);
						//设置按钮背景颜色
						shopBtn.setBackgroundResource(R.drawable.btn_shop_off);
						shopBtn.setText("");
					}
					locaMap.put("school",false);
					schoolBtn.setBackgroundResource(R.drawable.btn_school_off);
					locaMap.put("traffic",false);
					trafficBtn.setBackgroundResource(R.drawable.btn_traffic_off);
					locaMap.put("hospital",false);
					hospitalBtn.setBackgroundResource(R.drawable.btn_hospital_off);
					locaMap.put("bank",false);
					bankBtn.setBackgroundResource(R.drawable.btn_bank_off);
					schoolBtn.setText("");
					trafficBtn.setText("");
					hospitalBtn.setText("");
					bankBtn.setText("");
					break;
				default:
					break;
				}
            	// Runs for every click, so each toggle re-centres the map on the search centre.
            	mMapView.getController().animateTo(geoPoint);
            }
        };
        //给各个按钮增加监听
         schoolBtn.setOnClickListener(oc);
         trafficBtn.setOnClickListener(oc);
         hospitalBtn.setOnClickListener(oc);
         bankBtn.setOnClickListener(oc);
         shopBtn.setOnClickListener(oc);
	}
	// 初始化地图信息
	private void initMap() {
		// Sets up the map at zoom 14 and places a location overlay and the name bubble at the
		// listing's coordinates. It then creates mSearch bound to appContext.mBMapManager. Its
		// listener acts only on POI and reverse-geocode results; the other callbacks are empty.
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true); // 是否显示放大缩小控件

		mMapView.getController().enableClick(true);// 支持点击事件
		mMapView.getController().setZoom(14.0f);// 设置缩放级别
		// 定位
		MyLocationOverlay overlay = new MyLocationOverlay(mMapView);
		LocationData locData = new LocationData();
		// 将位置源置为楼盘坐标
		locData.latitude = this.latitudes;
		locData.longitude = this.longitudes;
		locData.direction = 2.0f;
		overlay.setData(locData);
		mMapView.getOverlays().add(overlay);
		mMapView.refresh();
		// The float casts keep about seven significant digits, so the bubble's E6 position can
		// differ from geoPoint by a few units.
		initOverlay((float) this.latitudes, (float) this.longitudes);
		// 初始化search
		mSearch = new MKSearch();
		mSearch.init(appContext.mBMapManager, new MKSearchListener() {
					@Override
					public void onGetPoiResult(MKPoiResult res, int type,int error) {
						// A successful response with zero points changes nothing and shows no
						// message; only an error code or a null result shows the not-found toast.
						if (error == 0 && res != null) {
							if (res.getCurrentNumPois() > 0) {
								if(mMapView != null){
									if(mMapView.getOverlays() != null){
										// Old overlays are removed first so the new OverlayUtil
										// draws onto an empty overlay list.
										mMapView.getOverlays().clear();
									}
								}
								overlayUtil = new OverlayUtil(mMapView,Activity_BaiDuMap.this, res.getAllPoi(),btnCode);
							} 
						} else {
							Toast.makeText(Activity_BaiDuMap.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onGetPoiDetailSearchResult(int arg0, int arg1) {
					}

					@Override
					public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
					}

					@Override
					public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
					}

					@Override
					public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
					}

					@Override
					public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
					}

					@Override
					public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
					}

					@Override
					public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
					}

					@Override
					public void onGetAddrResult(MKAddrInfo res, int error) {
						// A non-zero error only shows its code; the map, geoPoint and bubble stay
						// as they were.
						if (error != 0) {
							String str = String.format("错误号：%d", error);
							Toast.makeText(Activity_BaiDuMap.this, str, Toast.LENGTH_LONG).show();
						} else {
							// The category searches in init pass geoPoint as the search centre; it
							// starts at the house and is replaced here by the reverse-geocode point.
							geoPoint = res.geoPt;
							// The returned point object is kept, but its coordinates are
							// overwritten with the shifted listing coordinates, so geoPoint marks
							// the same place onCreate set.
							geoPoint.setLatitudeE6((int)(latitudes * 1E6));
							geoPoint.setLongitudeE6((int)(longitudes * 1E6));
							mMapView.getController().animateTo(geoPoint);
							if(mMapView != null){
								if(mMapView.getOverlays() != null){
									mMapView.getOverlays().clear();
								}
							}
							initOverlay(Float.valueOf(String.valueOf(latitudes)), Float.valueOf(String.valueOf(longitudes)));
							mMapView.refresh();
						}
					}
				});
	}

	// 搜索位置
	void searchButtonProcess(String latitudes, String longitudes) {
		// Parses the raw listing strings, without the offsets applied in onCreate, as floats and
		// converts them to E6 ints. A non-numeric string throws NumberFormatException, and a null
		// string throws NullPointerException from Float.valueOf.
		GeoPoint ptCenter = new GeoPoint((int) (Float.valueOf(latitudes) * 1E6),(int) (Float.valueOf(longitudes) * 1E6));
		// 反Geo搜索
		mSearch.reverseGeocode(ptCenter);
	}
	/**
	 * Creates a new Button, stores it and its layout parameters in the fields, and adds it to the
	 * map anchored by its bottom centre at the given point, then centres the map there. The
	 * 150-pixel bottom padding lifts the label inside the bubble background.
	 */
	public void initOverlay(float mLat, float mLon) {
		// 定位地图某个位置的气泡
		button = new Button(this);
		button.setTextColor(Color.WHITE);
		button.setPadding(0, 0, 0, 150);
		button.setBackgroundResource(R.drawable.bg_poopup);
		button.setText(houseDetailBean.getHouseName());
		//设置气泡的位置
		GeoPoint pt = new GeoPoint((int)(mLat * 1E6), (int)(mLon * 1E6));
		layoutParam = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, pt, 0, 0,
				MapView.LayoutParams.BOTTOM_CENTER);
		//设置地图初始中心位置
		mMapView.getController().setCenter(pt);
		mMapView.addView(button, layoutParam);
	}
	@Override
	protected void onPause() {
		// Forwards the pause to the MapView before the activity's own pause.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// 搜索位置
		searchButtonProcess(houseDetailBean.getHouseY(), houseDetailBean.getHouseX());
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if (mMapView != null) {// onCreate 中无楼盘数据时已结束，地图未初始化
			mMapView.destroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView store and restore its own state in the activity's bundle.
		mMapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// After the base class call, only the navigation button is handled here; other ids fall
		// through.
		if(v.getId() == R.id.naviBtn){
			boolean needLocate = false ;
			// Navigation needs a known current position. With no location object the user is asked
			// to locate again; otherwise the app chooser opens directly.
			if(appContext == null || appContext.iLocateBO == null){
				needLocate = true ;
			}
			if( needLocate ){
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("未能获取当前位置，点击重新获取");
				builder.setTitle("提示");
				builder.setPositiveButton("重新获取", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						final Dialog dialog_locateor = DialogManager.showLoadingDialog(Activity_BaiDuMap.this, "正在定位");
						Locateor locateor = new Locateor();
						// Locating is asynchronous, and the loading dialog stays up until
						// onLocateFinish. A null address counts as failure and clears
						// appContext.iLocateBO, so the next tap asks again.
						locateor.locate(Activity_BaiDuMap.this,new ILocateCallback() {
									@Override
									public void onLocateFinish() {
										iLocateBO = appContext.iLocateBO;
										appContext.iLocateBO = iLocateBO;
										if( null != iLocateBO.getAddress()){
											dialog_locateor.dismiss();
											UIHelper.launchPrimaryToast(appContext, "定位成功,请选择导航方式");
											showAlert();
										}else{
											dialog_locateor.dismiss();
											UIHelper.launchPrimaryToast(appContext, "定位失败,需要重新定位才能使用导航");
											appContext.iLocateBO = null ;
										}
									}
								});
					}
				});
				builder.setNegativeButton("取消导航", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
				builder.create().show();
			}else{
				showAlert();
			}
			
			
		}
	}
	/**
	 * Builds a dialog pinned to the bottom of the screen that offers Gaode, Baidu and a third
	 * button; the Gaode option appears only when the package scan below finds a match. Every
	 * button dismisses the dialog after its action. The dialog is returned, but the callers here
	 * ignore it.
	 */
	private Dialog showAlert() {
		final Dialog dlg = new Dialog(this, R.style.MMTheme);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_load_search, null);
		// A minimum width far beyond any screen makes the layout take the full width the window
		// allows.
		layout.setMinimumWidth(10000);

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);

		Button gaodeBtn = (Button) layout.findViewById(R.id.gaodeBtn);
		//默认高德地图导航隐藏
		gaodeBtn.setVisibility(View.GONE);
		Button baiduBtn = (Button) layout.findViewById(R.id.baiduBtn);
		
        //检查手机上是否安装了高德地图
		PackageManager pManager = getPackageManager();
		// 获取手机内所有应用
		List<PackageInfo> packlist = pManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		StringBuilder verName = new StringBuilder();
		for (PackageInfo pak : packlist) {
			verName.append("package name:" + pak.packageName + "\n");
			ApplicationInfo applicationInfos = pak.applicationInfo;
			verName.append("应用名称:" + applicationInfos.loadLabel(pManager) + "\n");
			// 这里，我们看一个应用要什么权限
			if (pak.permissions != null) {
				for (PermissionInfo pInfo : pak.permissions) {
					verName.append("权限包括:" + pInfo.name + "\n");
				}
			}

			// A substring test: any installed package whose name contains "minimap" makes the
			// Gaode button visible.
			if (pak.packageName.contains("minimap")) {
				gaodeBtn.setVisibility(View.VISIBLE);
			}
			verName.append("\n");
		}

		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.gaodeBtn:
					// 高德地图导航
					try {
						// Opens the Gaode navigation URI, restricted to that package, with the
						// house name and shifted coordinates as the target. If no activity accepts
						// it, startActivity throws and the toast asks the user to install or
						// update the app.
						Intent autoIntent = new Intent(Intent.ACTION_VIEW, Uri
										.parse("androidamap://navi?sourceApplication="
												+ "com.belvitra.app"
												+ "&poiname="
												+ houseDetailBean.getHouseName()
												+ "&lat="
												+ latitudes
												+ "&lon="
												+ longitudes + "&dev=0&style=2"));
						autoIntent.setPackage("com.autonavi.minimap");
						startActivity(autoIntent);
					} catch (Exception e) {
						Toast.makeText(Activity_BaiDuMap.this,"您尚未安装高德地图app或app版本过低,请先安装",Toast.LENGTH_LONG).show() ;
					}
					break;
				case R.id.baiduBtn:
					//百度地图导航
					startNavi(appContext.iLocateBO.getLatitude(),appContext.iLocateBO.getLongitude(),latitudes,longitudes);
					break;
				default:
					break;
				}
				dlg.dismiss();
			}
		};
		gaodeBtn.setOnClickListener(ocl);
		baiduBtn.setOnClickListener(ocl);
		// button3 shares the listener but matches no case, so it only dismisses the dialog.
		Button button3 = (Button) layout.findViewById(R.id.button3);
		button3.setOnClickListener(ocl);
		dlg.setContentView(layout);
		dlg.show();
		return dlg ;
	}
	/**
	 * 使用百度地图导航
	 */
	public void startNavi(double mLat1,double mLon1,double mLat2,double mLon2) {

		// 构建 导航参数
		int lat = (int)(mLat1*1E6);
		// Degrees become E6 ints by multiplying by 1E6 and truncating toward zero; for example,
		// 39.904214 gives about 39904214.
		int lon = (int)(mLon1*1E6);
		GeoPoint pt1 = new GeoPoint(lat, lon);
		lat = (int)(mLat2*1E6);
		lon = (int)(mLon2*1E6);
		GeoPoint pt2 = new GeoPoint(lat, lon);
		// NaviPara carries both points with fixed labels. Nothing opens until the user confirms in
		// the dialog, and the listener reads para from the enclosing method, which is why it is
		// final.
		final NaviPara para = new NaviPara();
		para.startPoint = pt1;
		para.startName = "从这里开始";
		para.endPoint = pt2;
		para.endName = "到这里结束";
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("你确定要使用百度地图进行导航吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("导航", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					// If the installed Baidu Maps app cannot navigate, the exception opens a
					// second dialog that offers to fetch the latest app.
					BaiduMapNavigation.openBaiduMapNavi(para, Activity_BaiDuMap.this);
				} catch (BaiduMapAppNotSupportNaviException e) {
					e.printStackTrace();
					AlertDialog.Builder builder = new AlertDialog.Builder(Activity_BaiDuMap.this);
					builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							BaiduMapNavigation.GetLatestBaiduMapApp(Activity_BaiDuMap.this);
							
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
}
