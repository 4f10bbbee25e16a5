/*
 * Drives the launch screen. onCreate starts an update check and refreshes the cached city list
 * when it is stale, begins location, then compares the stored and current version codes on a
 * background thread to decide whether to show the guide. The result comes back through handler: a
 * newer version stores a bundled city list and opens the guide for a result; otherwise a 3-second
 * delay leads to checkShowMain. From there the user goes to the main screen or the city picker,
 * depending on the located city, login state and the saved former city. The flags anim_end_flag,
 * isFirst and isForceFinish are shared across these paths, so a pending guide or a forced update
 * blocks the automatic jump.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CityListStr;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.city.CityVo;
import com.belvitra.app.interfaces.BO.ILocateBO;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.belvitra.app.scene.Locateor;
import com.belvitra.app.view.ProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Welcome extends Activity_Base {
	AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		appContext = AppContext.getInstance();
		initView();
		// The update request goes out before the guide check. If its reply arrives within the
		// 3-second entrance delay, isForceFinish is already set when checkShowMain runs, and
		// routing is skipped.
		httpForUpdate();
		// 加载城市列表
		getCacheCity();
		// 定位
		locate();
		// 显示引导页面
		showGuide();

	}

	/**
	 * Set when the entrance delay starts or the guide returns OK. checkShowMain needs it and
	 * clears it, so it routes at most once per set.
	 */
	private boolean anim_end_flag = false;
	/**
	 * True while the guide for a new version is open. It keeps the timed checkShowMain from
	 * routing until onActivityResult clears it.
	 */
	private boolean isFirst = false;
	private boolean loacte_ready_flag = false;
	String nameString = "";
	String city_name = "";
	/**
	 * Set when the server reports a forced update. It blocks checkShowMain, so the update dialog
	 * is never replaced by the next screen.
	 */
	private boolean isForceFinish = false;

	private void initView() {
		super.iniView();
		progressBar = (ProgressBar) findViewById(R.id.loading);

	}

	/**
	 * The cache counts as usable only when a non-empty list exists and CheckUtil.isBigNeedLoading,
	 * given key TIME_CITY_LIST and 60000 ms, reports no reload. An empty or null list always
	 * triggers the request.
	 */
	private void getCacheCity() {

		// 城市列表缓存为空或已过期时重新请求
		ArrayList<CityVo> cityList = StoreUtil.getChinaCityList(Activity_Welcome.this);
		boolean needLoading = true;
		if (cityList != null && cityList.size() > 0) {
			needLoading = CheckUtil.isBigNeedLoading(Activity_Welcome.this, "TIME_CITY_LIST", 60000l);
		} else {
			needLoading = true;
		}

		if (needLoading) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// runOnUiThread hands the work straight back to the main thread, so
					// httpGetInWelcome is called on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 城市列表请求
							httpGetInWelcome("https://api.example:83/hoss-society/app4/city/lists.do");
						}
					});

				}
			}).start();
		}
	}

	// 检查是否新增版本判断是否显示引导
	Handler handler = new Handler() {
		// msg.what is the current version code when it is newer than the stored one, or -1 when no
		// guide is needed.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what > 0) {
				isFirst = true;
				// Seeds the cache with the bundled static city list and stamps TIME_CITY_LIST.
				// This overwrites whatever list was cached before, including one from the request
				// in getCacheCity if it has already finished.
				CityListStr cityListStr = new CityListStr();
				String dataStr = cityListStr.getStaticCityList();

				// 存储城市列表
				StoreUtil.storeJsonSharedPreferences(Activity_Welcome.this, "city_list", dataStr);
				StoreUtil.storeTimeSharedPreferences(Activity_Welcome.this, "TIME_CITY_LIST",
						System.currentTimeMillis());

				// =============取消之前推送信息
				int recordVcode = 0;
				// A missing or non-numeric stored v_code fails to parse and leaves recordVcode at
				// 0, which counts as the oldest version.
				try {
					recordVcode = Integer.parseInt(StoreUtil.getValueInImportDataPreferences(Activity_Welcome.this,
							"v_code"));
				} catch (NumberFormatException e) {
				}

				// When upgrading from version 18 or lower, the saved former city is cleared and
				// its push tag removed. If offline, the name is kept under fail_delete_city_key
				// instead of calling pusher.deleteTag.
				if (recordVcode <= 18) {
					String formerCityName = StoreUtil.getValueInImportDataPreferences(Activity_Welcome.this,
							"former_city_name");

					if (!CheckUtil.isEmpty(formerCityName)) {
						StoreUtil.storeImportantDataSharedPreferences(Activity_Welcome.this,
								"former_city_name", "");

						if (!CheckUtil.isNetworkAvailable(Activity_Welcome.this, false)) {
							StoreUtil.storeDataSharedPreferences(Activity_Welcome.this,
									"fail_delete_city_key", formerCityName);
						} else {
							List<String> tagsForDelete = new ArrayList<String>();
							tagsForDelete.add(formerCityName);
							appContext.pusher.deleteTag(tagsForDelete);
						}
					}
				}

				// 存储当前版本号
				StoreUtil.storeImportantDataSharedPreferences(Activity_Welcome.this, "v_code", msg.what
						+ "");

				// Opened with request code 100. onActivityResult checks only for RESULT_OK and
				// then resumes routing.
				Intent intent = new Intent(Activity_Welcome.this, GuideActivity.class);
				startActivityForResult(intent, 100);

			} else {
				// No new version, so the launch takes the timed entrance path.
				setEntranceAnimation();
			}

		}
	};

	/**
	 * Reads both version codes off the UI thread and posts the outcome to handler, so
	 * handleMessage does its UI work on the main thread. Example: stored 17 and current 19 give
	 * what=19 and the guide; stored 19 and current 19 give -1. If getVersionCode throws,
	 * currentVcode stays 0 and is never greater than the stored value, so the result is -1.
	 */
	private void showGuide() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				int recordVcode = 0;
				try {
					recordVcode = Integer.parseInt(StoreUtil.getValueInImportDataPreferences(
							Activity_Welcome.this, "v_code"));
				} catch (NumberFormatException e) {
				}
				int currentVcode = 0;
				try {
					currentVcode = UIHelper.getVersionCode(Activity_Welcome.this);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				if (currentVcode > recordVcode) {
					msg.what = currentVcode;
				} else {
					msg.what = -1;// 表不用引导
				}
				msg.sendToTarget();
			}
		}).start();
	}

	private void setEntranceAnimation() {
		anim_end_flag = true;
		appContext.indexShowSwitch = true;
		// The Runnable is posted to handler as a callback, so it runs after 3000 ms without
		// passing through handleMessage.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				checkShowMain();
			}
		}, 3000);
	}

	private void locate() {
		// 加载定位
		StoreUtil.getValueInImportDataPreferences(Activity_Welcome.this, "former_city_name");
		Locateor locateor = new Locateor();
		locateor.locate(Activity_Welcome.this);

	}

	ProgressBar progressBar;

	@Override
	public void reRequest() {

	}

	private void checkShowMain() {
		// All three conditions must hold: the delay has elapsed, there is no forced update, and no
		// guide is pending. Clearing anim_end_flag afterwards stops a second routing.
		if (anim_end_flag && !isForceFinish && !isFirst) {
			String formerCityName = StoreUtil.getValueInImportDataPreferences(Activity_Welcome.this,
					"former_city_name");
			showSwitchCity(formerCityName);
			anim_end_flag = false;
		}
	}

	/**
	 * Goes to the main screen only in two cases. For a logged-in user, the city bound to their
	 * cityId must equal the trimmed located city and appear in the stored list. For other users,
	 * the located city must be non-empty, equal the former city after trimming, and appear in the
	 * list. Every other case, including having no ILocateBO, opens Activity_CityList and finishes
	 * this activity.
	 */
	public void showSwitchCity(String formerCityName) {
		ILocateBO iLocateBO = appContext.iLocateBO;
		if (iLocateBO != null) {
			String city_name = iLocateBO.getCity();
			// 检测定位的城市 是 不是我们开通的城市范围 ，这里到时候注意下大小写的问题
			boolean isCityValid = StoreUtil.checkCityInList(Activity_Welcome.this, city_name);

			// 登陆过了，如果绑定的房产和登录的房产如果是同一个城市，直接返回
			if (appContext.getCurrentUser() != null && appContext.getCurrentUser().getLoginFlag()) {
				String bindCityName = StoreUtil.getCityNameByCityId(Activity_Welcome.this, appContext.getCurrentUser()
						.getCityId());
				StoreUtil.getCityNameByCityId(Activity_Welcome.this, appContext.getCurrentUser()
						.getBrokerPhoneCityId());
				if (bindCityName.equals(CheckUtil.trim(city_name))) {
					if (StoreUtil.checkCityInList(Activity_Welcome.this, bindCityName)) {
						// Records the matched city as former_city_name so the next launch can skip
						// the picker.
						StoreUtil.storeImportantDataSharedPreferences(Activity_Welcome.this, "former_city_name",
								bindCityName + "");
						endAction();
						UIHelper.showMain(Activity_Welcome.this);
						return;
					}
				}
			}

			// 未登录
			else {
				// 上次选择的城市和这次的城市相同，直接跳到main--如果城市是开通的
				if (!CheckUtil.isEmpty(city_name) && city_name.trim().equals(formerCityName.trim()) && isCityValid) {
					StoreUtil.storeImportantDataSharedPreferences(Activity_Welcome.this, "former_city_name",
							city_name + "");
					endAction();
					UIHelper.showMain(Activity_Welcome.this);
					return;
				}
			}
			Intent intent = new Intent(Activity_Welcome.this, Activity_CityList.class);
			startActivity(intent);
			finish();

		} else {
			Intent intent = new Intent(Activity_Welcome.this, Activity_CityList.class);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Marks the house list and index for refresh. If AppManager still holds a live
	 * Activity_Wallet_Main, it is reset and the wallet is flagged for refresh.
	 */
	private void endAction() {
		appContext.houseListRefresh = true;
		appContext.indexRefresh = true;

		AppManager appManager = AppManager.getAppManager();
		Activity_Wallet_Main wallet_Main = (Activity_Wallet_Main) appManager
				.getActivityByClass(Activity_Wallet_Main.class);
		if (wallet_Main != null) {
			wallet_Main.reset();
			appContext.walletNeedRefresh = true;
		}
	}

	private void httpGetInWelcome(String url) {

		RequestParams params = new RequestParams();
		// Sends the cached dataVersion when one exists, which lets the server answer status 3 when
		// nothing has changed.
		String dataVersion = StoreUtil.getValueInDataPreferences(Activity_Welcome.this, "dataVersion");
		if (!CheckUtil.isEmpty(dataVersion)) {
			params.put("dataVersion", dataVersion);

		}

		HttpUtil.post(getApplicationContext(), url, params, new HttpHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					String detail = "";
					String data = "";
					switch (status) {
					// Status 0 reads detail but shows nothing. Neither it nor a failure touches
					// the cache or the timestamp, so the next launch asks again.
					case 0:
						detail = jsonObject.getString("detail");
						break;
					case 1:
						// Status 1 stores the raw data JSON as city_list, along with its
						// dataVersion and a fresh timestamp. A data object with no dataVersion
						// throws after the list is already stored, so the timestamp is not
						// updated.
						data = jsonObject.getString("data");
						// 存储json
						JSONObject dataObject = new JSONObject(data);
						StoreUtil.storeJsonSharedPreferences(Activity_Welcome.this, "city_list", data);
						StoreUtil.storeDataSharedPreferences(Activity_Welcome.this, "dataVersion",
								dataObject.getString("dataVersion"));
						StoreUtil.storeTimeSharedPreferences(Activity_Welcome.this, "TIME_CITY_LIST",
								System.currentTimeMillis());
						break;
					case 3:// 数据无更新，只刷新时间
						StoreUtil.storeTimeSharedPreferences(Activity_Welcome.this, "TIME_CITY_LIST",
								System.currentTimeMillis());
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
	 * size holds the update's target_size string. sizeDouble is that value in megabytes, rounded
	 * to two decimals and passed to the download progress dialogs.
	 */
	String size = "0d";
	double sizeDouble = 0.0d;

	/**
	 * Posts domain, versionCode and os. Only a status-1 reply whose data.isforce equals "Y", in
	 * any case, sets isForceFinish and opens forceUpdate. Any other reply, a missing key
	 * (JSONException, which is swallowed) or a failure leaves the launch flow unchanged.
	 */
	private void httpForUpdate() {

		RequestParams params = new RequestParams();
		params.put("domain", "society");
		params.put("versionCode", CommonUtil.getVersionCode(Activity_Welcome.this));
		params.put("os", "android");
		HttpUtil.post(getApplicationContext(), "https://api.example:83/hoss-society/app4/app/update/getReleaseInfo.do",
				params, new HttpHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					String detail = "";
					JSONObject data = null;
					String isforce = "";
					switch (status) {
					case 0:
						detail = jsonObject.getString("detail");
						break;
					case 1:
						data = jsonObject.getJSONObject("data");
						isforce = data.getString("isforce");
						if (CheckUtil.isEmpty("isforce")) {
							isforce = "";
						}
						if (isforce.equalsIgnoreCase("Y")) {
							// 强制更新弹框
							isForceFinish = true;
							forceUpdate();
						}
						break;
					default:
						break;
					}
				} catch (JSONException e) {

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			isFirst = false;
			anim_end_flag = true;

			ILocateBO iLocateBO = appContext.iLocateBO;
			if (iLocateBO != null) {
				city_name = iLocateBO.getCity();
			}
			// 定位成功，并判断定位的城市是不是在城市列表里面
			if (city_name != null && iLocateBO != null) {
				boolean isCityValid = StoreUtil.checkCityInList(Activity_Welcome.this, city_name);
				if (isCityValid) {
					StoreUtil.storeImportantDataSharedPreferences(Activity_Welcome.this, "former_city_name",
							city_name + "");
					UIHelper.showMain(Activity_Welcome.this);
					finish();
					return;
				}
			}
			Intent intent = new Intent(Activity_Welcome.this, Activity_CityList.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Sets the update agent to defaults with no auto popup and no Wi-Fi-only limit, then checks
	 * for an update. Status 0 (has update) and status 2 (not on Wi-Fi) both show a dialog that
	 * cannot be cancelled. Its positive button starts the download with a progress dialog; its
	 * negative button exits the app.
	 */
	private void forceUpdate() {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(Activity_Welcome.this);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, final UpdateResponse response) {
				switch (updateStatus) {
				case 0: // has update

					size = response.target_size;
					try {
						// Converts bytes to megabytes, then rounds through DecimalFormat. Example:
						// "5242880" gives 5242880/1024/1024 = 5.0, formatted as "5.00" and parsed
						// back to 5.0. A non-numeric size gives 0.0.
						sizeDouble = Double.parseDouble(size);
						sizeDouble = sizeDouble / 1024 / 1024;
						DecimalFormat df = new DecimalFormat("#####0.00");
						sizeDouble = Double.parseDouble(df.format(sizeDouble));
					} catch (NumberFormatException e) {
						sizeDouble = 0.00;
					}

					Dialog dialog = DialogManager.showCustomDialog(Activity_Welcome.this, "\u63d0\u793a",
							"\u62b1\u6b49,\u60a8\u5fc5\u987b\u5347\u7ea7\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u5e94\u7528",
							"\u7ee7\u7eed\u66f4\u65b0", "\u9000\u51fa\u5e94\u7528",
							new IDialogClickCallback() {
								@Override
								public void onPositiveClick(Dialog dialog) {
									UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
										// The progress dialog is built when this listener object
										// is created, which is the moment the user taps continue.
										// Its positive button exits the app; its negative button
										// only dismisses the dialog.
										ProgressDialog.Builder builder = DialogManager.showProgressDialog(Activity_Welcome.this,
												"\u4e0b\u8f7d", "\u53d6\u6d88\u4e0b\u8f7d", null, 100, sizeDouble,
												new IDialogClickCallback() {

													@Override
													public void onPositiveClick(Dialog dialog) {
														dialog.dismiss();
														AppManager.getAppManager().AppExit(Activity_Welcome.this);
													}

													@Override
													public void onNegativeClick(Dialog dialog) {
														dialog.dismiss();

													}

												});

										@Override
										public void OnDownloadStart() {
										}

										@Override
										public void OnDownloadUpdate(int progress) {
											builder.setProgress(progress);

										}

										@Override
										public void OnDownloadEnd(int result, String file) {
											// Forces the bar to 100 on completion, whatever result
											// the download reports.
											builder.setProgress(100);

										}

									});
									UmengUpdateAgent.startDownload(Activity_Welcome.this, response);
									dialog.dismiss();
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
									AppManager.getAppManager().AppExit(Activity_Welcome.this);
								}
							});

					// Not cancellable, so the back key cannot dismiss it and the user must either
					// update or exit.
					dialog.setCancelable(false);
					break;
				case 2:// none wifi
					Dialog dialog2 = DialogManager.showCustomDialog(Activity_Welcome.this, "\u63d0\u793a",
							"\u60a8\u7684\u5f53\u524d\u7f51\u7edc\u4e3a\u8fd0\u8425\u5546\u6d41\u91cf,\u4e0b\u8f7d\u66f4\u65b0\u53ef\u80fd\u8017\u8d39\u8f83\u591a",
							"\u7ee7\u7eed\u66f4\u65b0", "\u9000\u51fa\u5e94\u7528", new IDialogClickCallback() {
								@Override
								public void onPositiveClick(Dialog dialog) {
									UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
										// This branch does not recompute sizeDouble. It keeps the
										// last value set, which is 0.0 unless an earlier status-0
										// reply set it.
										ProgressDialog.Builder builder = DialogManager.showProgressDialog(Activity_Welcome.this,
												"\u4e0b\u8f7d", "\u53d6\u6d88\u4e0b\u8f7d", null, 100, sizeDouble,
												new IDialogClickCallback() {

													@Override
													public void onPositiveClick(Dialog dialog) {
														dialog.dismiss();
														AppManager.getAppManager().AppExit(Activity_Welcome.this);
													}

													@Override
													public void onNegativeClick(Dialog dialog) {
														dialog.dismiss();

													}

												});

										@Override
										public void OnDownloadStart() {
										}

										@Override
										public void OnDownloadUpdate(int progress) {
											builder.setProgress(progress);

										}

										@Override
										public void OnDownloadEnd(int result, String file) {
											builder.setProgress(100);

										}

									});

									UmengUpdateAgent.startDownload(Activity_Welcome.this, response);
									dialog.dismiss();
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
									AppManager.getAppManager().AppExit(Activity_Welcome.this);
								}
							});
					dialog2.setCancelable(false);

					break;
				default:
					break;
				}
			}
		});
	}
}
