/*
 * Lets the user choose a working city from three sources: the GPS-located city, the city tied to
 * the user's phone number (fetched from the server), and the city already bound to the account.
 * onCreate reads the login state and the "formStr" and "switching_city" extras, wires one click
 * handler per source, and starts a location lookup. For a logged-in user, a choice goes through
 * httpForBind, which posts a bind or change request and stores the city only on success. For a
 * logged-out user, a choice only stores the city name under "former_city_name" before the main
 * screen opens. The text in the name views doubles as state: the handlers read it back and ignore
 * taps while it holds placeholder text.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.belvitra.app.interfaces.callbacks.ILocateCallback;
import com.belvitra.app.scene.Locateor;
import com.belvitra.app.view.LoadingDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市界面
 */
public class Activity_CityList extends Activity_Base {

	/**
	 * Row showing the GPS city. The name view holds either the located city or a placeholder.
	 * relocateImageView spins while a lookup runs, and a non-null animation on it serves as the
	 * "lookup in progress" flag.
	 */
	private RelativeLayout				gpsRl;
	private TextView					name;
	private ImageView					relocateImageView;

	/**  自动切换中显示的隐藏的布局 */
	private RelativeLayout				singleRl;
	/** 获取手机归属地城市的ImageView */
	private ImageView					relocateSingle;
	/** 切换中显示的手机归属地城市 */
	private TextView					singleCityName;
	/** 对着刷新提示字体 */
	private TextView					text_single;

	boolean								isShowRelocate			= true;

	/** 是否开启定位功能的标志 */
	private boolean						isShow					= true;

	/** 是否登录的标志 */
	boolean								isLogin					= false;

	/** 绑定的手机归属地城市是不是包含在自己的城市列表中 */
	boolean								borkerCityIdIsInList	= false;
	
	/** 显示系统默认城市名称 */
	private TextView				sys_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		super.iniView();

		// isLogin is true only when a current user exists and its login flag is set. In every
		// other case it is false.
		if (appContext.getCurrentUser() != null && appContext.getCurrentUser().getLoginFlag()) {
			isLogin = appContext.getCurrentUser().getLoginFlag();
		} else {
			isLogin = false;
		}

		// "login" here means the screen was opened from login. In that case, and when the user has
		// no bound cityId yet, choices apply without a confirmation dialog, and back press routes
		// to the main screen.
		formStr = getIntent().getStringExtra("formStr");

		gpsRl = (RelativeLayout) findViewById(R.id.gpsRl);
		name = (TextView) findViewById(R.id.name);
		relocateImageView = (ImageView) findViewById(R.id.relocateImageView);

		singleRl = (RelativeLayout) findViewById(R.id.singleRl);
		singleCityName = (TextView) findViewById(R.id.single_city);
		relocateSingle = (ImageView) findViewById(R.id.relocate_single);
		text_single = (TextView) findViewById(R.id.text_single);

		findViewById(R.id.backBtn).setOnClickListener(this);
		
		// The bound-city row starts hidden. It is shown only when the user has a cityId that maps
		// to a locally known city name.
		final View sysRl = findViewById(R.id.sysRl);
		sysRl.setVisibility(View.GONE);
		sys_name = (TextView) findViewById(R.id.sys_name);
		//判断是否需要设置系统默认城市
		if(!CheckUtil.isEmpty(appContext.getCurrentUser().getCityId())){
			String sysName = StoreUtil.getCityNameByCityId(this, appContext.getCurrentUser().getCityId());
			if(!CheckUtil.isEmpty(sysName)){
				sysRl.setVisibility(View.VISIBLE);
				sys_name.setText(sysName);
			}
		}
		
		

		// 此时是欲切换城市id
		if (getIntent().getStringExtra("switching_city") != null) {
			// The back button is shown only when the activity was started with the
			// "switching_city" extra. The same extra makes a successful bind in httpForBind go
			// straight to the main screen.
			backBtn.setVisibility(View.VISIBLE);
		} else {
			backBtn.setVisibility(View.GONE);
		}

		// Only logged-in users see the phone-number city row. If the stored phone city id maps to
		// a local city name, that name is shown with the hint text. Otherwise a placeholder
		// containing the refresh word is shown, together with the refresh icon that calls
		// httpForBorkerId.
		if (isLogin) {
			// 设置了文字提示 toast 后，再后面加字段 text_single和relocate_single选择进行隐藏

			String brokerPhoneCityId = AppContext.getInstance().getCurrentUser().getBrokerPhoneCityId();
			// The name lookup runs twice: once to test for emptiness and once more to fill the
			// text.
			if (!CheckUtil.isEmpty(brokerPhoneCityId) && !CheckUtil.isEmpty(StoreUtil.getCityNameByCityId(Activity_CityList.this, brokerPhoneCityId))) {
				// 这个城市名是已经存在服务器的城市里面
				singleCityName.setText(StoreUtil.getCityNameByCityId(Activity_CityList.this, brokerPhoneCityId));
				relocateSingle.setVisibility(View.GONE);
				text_single.setVisibility(View.VISIBLE);
			} else {
				singleCityName.setText("手机号归属地获取失败,请刷新");
				text_single.setVisibility(View.GONE);
				relocateSingle.setVisibility(View.VISIBLE);
			}
			singleRl.setVisibility(View.VISIBLE);
		} else {
			singleRl.setVisibility(View.GONE);
		}

		// 开启主页自动定位功能
		isShow = true;

		// 自动切换当前设备城市
		singleRl.setOnClickListener(new View.OnClickListener() {
			// Every failure placeholder set for this row contains the refresh word, so returning
			// on it ignores taps until a real city name is shown.
			public void onClick(View v) {

				final String nameStr = singleCityName.getText() + "";
				if (nameStr.contains("刷新")) {
					// 不进行任何操作
					return;
				}

				// 判断取得的城市名是否为内部城市
				if (!(StoreUtil.checkCityInList(Activity_CityList.this, nameStr))) {
					// Set to true when the phone city name is not in the local list. The GPS
					// handler later reads this flag to decide whether an unsupported located city
					// still falls through to the main screen.
					borkerCityIdIsInList = true;
					// 取得的城市不是内部城市
					UIHelper.launchPrimaryToast(Activity_CityList.this, "手机号归属地城市暂未合作");
				} else {
					borkerCityIdIsInList = false;

					String confirmText = "      是否确定选择归属城市" + nameStr + "      ";
					// The default question becomes a warning when the user already has a bound
					// city that differs from the phone city, and the chosen city also differs from
					// the bound one. Example: bound id 10, phone city id 20, chosen name maps to
					// 30. Since 30 ≠ 10, the text warns about the city of id 10. If the choice
					// mapped to 10, the default text would stay.
					if (!CheckUtil.isEmpty(appContext.getCurrentUser().getCityId()) && !appContext.getCurrentUser().getBrokerPhoneCityId().trim().equals(appContext.getCurrentUser().getCityId())) {

						if (!StoreUtil.getCityIdByCityName(Activity_CityList.this, nameStr).equals(appContext.getCurrentUser().getCityId())) {
							confirmText = "不能再次切换为" + StoreUtil.getCityNameByCityId(Activity_CityList.this, appContext.getCurrentUser().getCityId()) + ",是否确定切换";
						}
					}
					// 从登录进入且尚未绑定城市时，不弹出确认框
					if ("login".equals(formStr) && (CheckUtil.isEmpty(appContext.getCurrentUser().getCityId()))) {
						// Direct path, with no dialog: a logged-in user binds through the server,
						// and a logged-out user only stores the name locally.
						if (isLogin) {
							String httpCityCode = StoreUtil.getCityIdByCityName(Activity_CityList.this, nameStr);
							// 验证绑定
							httpForBind(httpCityCode);
						} else {
							// 存入默认城市
							StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", nameStr + "");
							// 开启主程序activity_Main
							AppManager appManager = AppManager.getAppManager();
							// A stack size of 1 or less means this is the only activity, so
							// showMain opens the main screen. Otherwise Activity_Main is started
							// explicitly and this activity is finished through AppManager, which
							// removes it from the tracked stack.
							if (appManager.getActivityStackSize() <= 1) {
								UIHelper.showMain(Activity_CityList.this);
							} else {
								Intent intent = new Intent(Activity_CityList.this, Activity_Main.class);
								startActivity(intent);
								appManager.finishActivity(Activity_CityList.this);
							}
						}
						// This runs right after httpForBind returns, before any response arrives.
						// httpForBind reads the key, phone and cityId when it is called, and its
						// callbacks no longer use the current user. The two flags set next make
						// the home and house-list screens reload on return.
						appContext.setUser(null);
						// 为重新加载刷新数据做准备
						appContext.houseListRefresh = true;
						appContext.indexRefresh = true;
					} else {

						// Confirmation path. The positive button repeats the direct path's
						// actions, and the negative button only closes the dialog.
						DialogManager.showCustomDialog(Activity_CityList.this, "提示", confirmText, "确定", "取消", new IDialogClickCallback() {
							@Override
							public void onPositiveClick(Dialog dlg) {
								dlg.dismiss();
								if (isLogin) {
									// 是否登录进行切换接口
									String httpCityCode = StoreUtil.getCityIdByCityName(Activity_CityList.this, nameStr);
									// 验证绑定
									httpForBind(httpCityCode);
								} else {
									// 存入默认城市
									StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", nameStr + "");
									// 开启主程序activity_Main
									AppManager appManager = AppManager.getAppManager();
									if (appManager.getActivityStackSize() <= 1) {
										UIHelper.showMain(Activity_CityList.this);
									} else {
										Intent intent = new Intent(Activity_CityList.this, Activity_Main.class);
										startActivity(intent);
										appManager.finishActivity(Activity_CityList.this);
									}
								}
								appContext.setUser(null);
								// 为重新加载刷新数据做准备
								appContext.houseListRefresh = true;
								appContext.indexRefresh = true;
							}

							@Override
							public void onNegativeClick(Dialog dlg) {
								dlg.dismiss();
								return;
							}

						});

					}

				}
			}
		});

		// 选择定位城市
		gpsRl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// "Locating" and "locate failed" placeholders are ignored, so only a real located
				// city name is acted on.
				final String nameStr = name.getText() + "";

				if (nameStr.contains("正在定位") || nameStr.contains("定位失败")) {
					return;
				}

				// Whether the located name appears in the locally stored city list. Only listed
				// cities can be bound or stored as a choice.
				boolean isCityValid = (StoreUtil.checkCityInList(Activity_CityList.this, nameStr));

				String confirmText = "              是否确定选择" + nameStr + "              ";

				// Same warning rule as the phone-city row. Here the chosen city id comes from the
				// located name's text.
				if (!CheckUtil.isEmpty(appContext.getCurrentUser().getCityId()) && !appContext.getCurrentUser().getBrokerPhoneCityId().trim().equals(appContext.getCurrentUser().getCityId())) {

					if (!StoreUtil.getCityIdByCityName(Activity_CityList.this, name.getText() + "").equals(appContext.getCurrentUser().getCityId())) {
						confirmText = "不能再次切换为" + StoreUtil.getCityNameByCityId(Activity_CityList.this, appContext.getCurrentUser().getCityId()) + ",是否确定切换";
					}
				}
				// Direct path from login with no bound city. A listed city is applied at once,
				// with no confirmation dialog.
				if ("login".equals(formStr) && (CheckUtil.isEmpty(appContext.getCurrentUser().getCityId()))) {
					if (isCityValid) {
						if (isLogin) {
							// 是否登录进行切换接口

							String httpCityCode = StoreUtil.getCityIdByCityName(Activity_CityList.this, nameStr);
							// 验证绑定
							httpForBind(httpCityCode);
						} else {
							StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", nameStr + "");
							// 开启主程序activity_Main
							AppManager appManager = AppManager.getAppManager();
							if (appManager.getActivityStackSize() <= 1) {
								UIHelper.showMain(Activity_CityList.this);
							} else {
								Intent intent = new Intent(Activity_CityList.this, Activity_Main.class);
								startActivity(intent);
								appManager.finishActivity(Activity_CityList.this);
							}
						}
						appContext.setUser(null);
						/**
						 * 为重新加载刷新数据做准备
						 */
						appContext.houseListRefresh = true;
						appContext.indexRefresh = true;

					} else {
						// An unlisted located city falls back to the main screen with an empty
						// "former_city_name" if the user is logged out or the phone-city row last
						// reported an unlisted city. Otherwise only a toast is shown and the user
						// stays on this screen.
						if (!isLogin || borkerCityIdIsInList) {
							// 此事件为，退出验证，数据存储清空，跳转到main，
							StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", "");
							UIHelper.showMain(Activity_CityList.this);
						} else {
							UIHelper.launchPrimaryToast(Activity_CityList.this, "定位到的城市暂未合作");
						}

					}
				} else {
					if (isCityValid) {
						// Outside the direct login path, a listed city still needs confirmation.
						// The positive button mirrors the direct path's actions.
						DialogManager.showCustomDialog(Activity_CityList.this, "提示", confirmText, "确定", "取消", new IDialogClickCallback() {
							@Override
							public void onPositiveClick(Dialog dlg) {
								dlg.dismiss();
								if (isLogin) {
									// 是否登录进行切换接口
									String httpCityCode = StoreUtil.getCityIdByCityName(Activity_CityList.this, nameStr);
									// 验证绑定
									httpForBind(httpCityCode);

								} else {
									// 存入默认城市
									StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", nameStr + "");
									// 开启主程序activity_Main
									AppManager appManager = AppManager.getAppManager();
									if (appManager.getActivityStackSize() <= 1) {
										UIHelper.showMain(Activity_CityList.this);
									} else {
										Intent intent = new Intent(Activity_CityList.this, Activity_Main.class);
										startActivity(intent);
										appManager.finishActivity(Activity_CityList.this);
									}
								}
								appContext.setUser(null);
								/**
								 * 为重新加载刷新数据做准备
								 */
								appContext.houseListRefresh = true;
								appContext.indexRefresh = true;
							}

							@Override
							public void onNegativeClick(Dialog dlg) {
								dlg.dismiss();
								return;
							}

						});

					} else {
						// Same fallback rule as the direct path for an unlisted located city.
						if (!isLogin || borkerCityIdIsInList) {
							// 此事件为，退出验证，数据存储清空，跳转到main，
							StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", "");
							UIHelper.showMain(Activity_CityList.this);
						} else {
							UIHelper.launchPrimaryToast(Activity_CityList.this, "定位到的城市暂未合作");
						}

					}
				}

			}
		});
		
		// 选择系统默认城市
		sysRl.setOnClickListener(new View.OnClickListener() {
			// Stores the name for the user's bound cityId as "former_city_name". From login with
			// no bound city this happens at once; otherwise only after a confirmation dialog that
			// shows the displayed bound-city name.
			public void onClick(View v) {
					
							if ("login".equals(formStr) && (CheckUtil.isEmpty(appContext.getCurrentUser().getCityId()))) {
								// 存入默认城市
								StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", StoreUtil.getCityNameByCityId(Activity_CityList.this, appContext.getCurrentUser().getCityId()+""));
								// 开启主程序activity_Main
								AppManager appManager = AppManager.getAppManager();
								if (appManager.getActivityStackSize() <= 1) {
									UIHelper.showMain(Activity_CityList.this);
								} else {
									Intent intent = new Intent(Activity_CityList.this, Activity_Main.class);
									startActivity(intent);
									appManager.finishActivity(Activity_CityList.this);
								}
							}else{
								// The dialog text comes from sys_name, while the stored value is
								// looked up again from the user's cityId.
								DialogManager.showCustomDialog(Activity_CityList.this, "提示", "              是否确定选择"+sys_name.getText()+"              ", "确定", "取消", new IDialogClickCallback() {
									@Override
									public void onPositiveClick(Dialog dlg) {
										dlg.dismiss();
										// 存入默认城市
										StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", StoreUtil.getCityNameByCityId(Activity_CityList.this, appContext.getCurrentUser().getCityId()+""));
										// 开启主程序activity_Main
										AppManager appManager = AppManager.getAppManager();
										if (appManager.getActivityStackSize() <= 1) {
											UIHelper.showMain(Activity_CityList.this);
										} else {
											Intent intent = new Intent(Activity_CityList.this, Activity_Main.class);
											startActivity(intent);
											appManager.finishActivity(Activity_CityList.this);
										}
										
									}
									@Override
									public void onNegativeClick(Dialog dlg) {
										dlg.dismiss();
										return;
									}
								});
							}
					}
		});
		

		// 重新定位
		relocateImageView.setOnClickListener(new View.OnClickListener() {
			// Restarts the location lookup. getLocateorCity ignores the call while the previous
			// spin animation is still attached.
			public void onClick(View v) {
				// 开启主页自动定位功能
				isShow = true;
				getLocateorCity();
			}
		});

		// This icon is visible only when the phone city lookup has failed. Tapping it asks the
		// server for the city again.
		relocateSingle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				httpForBorkerId();
			}
		});

		// The first location lookup starts as soon as the views and handlers are ready.
		getLocateorCity();
	}

	// 获取城市名称
	private void getLocateorCity() {
		// The attached animation acts as a busy flag, so overlapping lookups are skipped until
		// onLocateFinish clears it.
		if (relocateImageView.getAnimation() == null) {

			relocateImageView.startAnimation(UIHelper.getRotateAnimation());
			name.setText("正在定位...");


			// The callback takes no result argument; it reads the city from appContext.iLocateBO.
			Locateor locateor = new Locateor();
			locateor.locate(this, new ILocateCallback() {
				@Override
				public void onLocateFinish() {
					String city = appContext.iLocateBO.getCity();
					if (CheckUtil.isEmpty(city)) {
						name.setText("定位失败");
						
						// The GPS prompt appears only when the lookup failed, GPS is off, and the
						// user has neither a phone city nor a bound city, so no other source is
						// left to pick from.
						if(!StoreUtil.isOpenGPS(Activity_CityList.this) && (CheckUtil.isEmpty(appContext.getCurrentUser().getBrokerPhoneCityId())) && (CheckUtil.isEmpty(appContext.getCurrentUser().getCityId()))){
							DialogManager.showCustomDialog(Activity_CityList.this, "提示", "必须开启GPS定位", "确定", "取消", new IDialogClickCallback() {
								@Override
								public void onPositiveClick(Dialog dlg) {
									dlg.dismiss();
									StoreUtil.openGPS(Activity_CityList.this);
								}
								@Override
								public void onNegativeClick(Dialog dlg) {
									dlg.dismiss();
									return;
								}});
						}
					} else {
						name.setText(city);
					}
					// Clearing the animation ends the spin and also releases the busy guard
					// checked at the top of this method.
					if (relocateImageView.getAnimation() != null) {
						relocateImageView.getAnimation().cancel();
						relocateImageView.clearAnimation();
					}
				}
			});
		}
	}

	// 绑定或切换归属城市
	public void httpForBind(String cityId) {
		// The key is always sent. A logged-in user with a bound city uses the change-city request
		// with newCityId and phone. Anyone else uses the bind request with cityId.
		RequestParams params = new RequestParams();
		String key = ((AppContext) getApplicationContext()).getCurrentUser().getKey();
		params.put("key", key);
		String url = null;
		if (isLogin && !CheckUtil.isEmpty(appContext.getCurrentUser().getCityId())) {
			String phone = ((AppContext) getApplicationContext()).getCurrentUser().getUser_name();
			params.put("newCityId", cityId);
			params.put("phone", phone);
			url = "https://service.example:83/hoss-society/app4/change/changeCity.do";
		} else {
			params.put("cityId", cityId);
			url = "https://service.example:83/hoss-society/app4/login/bindBrokerCity.do";
		}
		// dialog is assigned only in onStart and dismissed in onFinish, so onFinish relies on
		// onStart having run first.
		HttpUtil.post(this, url, params, new HttpHandler() {
			LoadingDialog	dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(Activity_CityList.this, "绑定归属地中...");
				// The loading dialog cannot be cancelled, which blocks further taps while the
				// request is in flight.
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject object = new JSONObject(responseString);
					int status = object.getInt("status");
					// Status 1 stores the chosen name under "former_city_name" and the id under
					// "mycityid", then opens the main screen. Status 0 means the server refused
					// the change. Any other status only lets onFinish close the dialog.
					switch (status) {
					case 1:
						String cityName = StoreUtil.getCityNameByCityId(Activity_CityList.this, cityId);
						// 存储没有切换城市前选择的城市或绑定的第一个城市
						StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", cityName);
						StoreUtil.storeDataSharedPreferences(Activity_CityList.this, "mycityid", cityId);

						// In the switching flow, showMain is called directly, without the
						// AppManager stack check used below.
						if (Activity_CityList.this.getIntent().getStringExtra("switching_city") != null) {
							UIHelper.showMain(Activity_CityList.this);
							return;
						}
						// 开启主程序activity_Main
						AppManager appManager = AppManager.getAppManager();
						if (appManager.getActivityStackSize() <= 1) {
							UIHelper.showMain(Activity_CityList.this);
						} else {
							Intent intent = new Intent(Activity_CityList.this, Activity_Main.class);
							startActivity(intent);
							appManager.finishActivity(Activity_CityList.this);
						}
						break;
					case 0:
						String detail = object.getString("detail");
						// For status 0, "data" holds the id of the city the account is already
						// bound to. That city's name is stored so the main screen returns to it.
						String boundCityId = object.getString("data");
						String badingcityName = StoreUtil.getCityNameByCityId(Activity_CityList.this, boundCityId);
						// 存储没有切换城市前选择的城市或绑定的第一个城市
						StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", badingcityName);

						UIHelper.launchPrimaryToast(Activity_CityList.this, detail + ",已回到您绑定的城市");
						UIHelper.showMain(Activity_CityList.this);

						break;
					}
				} catch (JSONException e) {
					// A body that is not valid JSON, or that lacks "status", is reported with the
					// same toast as a network failure.
					UIHelper.launchPrimaryToast(Activity_CityList.this, "网络异常");
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				// On transport failure nothing is stored, so the user can pick again.
				UIHelper.launchPrimaryToast(Activity_CityList.this, "网络异常");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the loading dialog on both success and failure.
				dialog.dismiss();
			}
		});
	}

	// 获取手机归属地城市
	private void httpForBorkerId() {

		// Sends only the user key. On status 1 the response's "data" field is itself a JSON string
		// that carries an "id".
		RequestParams params = new RequestParams();
		params.put("key", appContext.getCurrentUser().getKey());
		HttpUtil.post(this, "https://service.example:83/hoss-society/app4/change/renovateCity.do", params, new HttpHandler() {
			@Override
			public void onStart() {
				super.onStart();

				// The spin and loading text start only if no animation is attached, so repeated
				// taps don't restart them.
				if (relocateSingle.getAnimation() == null) {
					relocateSingle.startAnimation(UIHelper.getRotateAnimation());
					singleCityName.setText("正在获取手机归属地...");
				}
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);

				try {
					JSONObject object = new JSONObject(responseString);
					int status = object.getInt("status");
					switch (status) {
					case 1:
						// Success requires a non-empty data string, a non-empty id, and a local
						// name for that id. Only then is the refresh icon hidden. Every other
						// outcome leaves the refresh placeholder in place.
						String dataString = object.getString("data");
						if (!CheckUtil.isEmpty(dataString)) {
							String id = new JSONObject(dataString).getString("id");
							if (!CheckUtil.isEmpty(id)) {
								String cityName = StoreUtil.getCityNameByCityId(Activity_CityList.this, id);
								if (!CheckUtil.isEmpty(cityName)) {
									singleCityName.setText(cityName);
									relocateSingle.setVisibility(View.GONE);
								} else {
									singleCityName.setText("手机号归属地获取失败,请刷新");
								}
							} else {
								singleCityName.setText("手机号归属地获取失败,请刷新");
							}
						} else {
							singleCityName.setText("手机号归属地获取失败,请刷新");
						}
						break;
					case 0:
						singleCityName.setText("手机号归属地获取失败,请刷新");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					singleCityName.setText("手机号归属地获取失败,请刷新");
				}

			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);

				// This text also contains the refresh word, so the row's click handler ignores it.
				singleCityName.setText("网络异常,请刷新");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// 停止归属地刷新动画
				if (relocateSingle.getAnimation() != null) {
					// Stops the spin on both success and failure, so the next refresh tap can
					// start it again.
					relocateSingle.getAnimation().cancel();
					relocateSingle.clearAnimation();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super runs first and finishes this screen as usual. From login, the stored city is then
		// set to the bound city's name, or to empty when there is none, before the main screen is
		// opened.
		super.onBackPressed();
		// 如果是从登陆界面进来的归属城市界面，此时应该跳转的是主界面
		if ("login".equals(formStr)) {
			if (CheckUtil.isEmpty(appContext.getCurrentUser().getCityId())) {
				// 存入默认城市
				StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", "");
			}else{
				// 存入系统默认城市
				StoreUtil.storeImportantDataSharedPreferences(Activity_CityList.this, "former_city_name", StoreUtil.getCityNameByCityId(Activity_CityList.this, appContext.getCurrentUser().getCityId()+""));
			}
			// 开启主程序activity_Main
			AppManager appManager = AppManager.getAppManager();
			if (appManager.getActivityStackSize() <= 1) {
				UIHelper.showMain(Activity_CityList.this);
			} else {
				Intent intent = new Intent(Activity_CityList.this, Activity_Main.class);
				startActivity(intent);
				appManager.finishActivity(Activity_CityList.this);
			}
		}
	}
	// 判断是否是从登陆进来的

	private String	formStr	= "";
}
