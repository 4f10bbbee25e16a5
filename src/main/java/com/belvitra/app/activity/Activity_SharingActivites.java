/*
 * Shows one promotional activity: a web page loaded from a server-supplied URL, a button that
 * opens the linked property, and a share button that stays disabled while a countdown runs.
 * onCreate reads the launch extras in iniView, which may start the countdown Handler, then
 * httpForActivites fetches the page URL and houseId and calls initWebView. A tap on the share
 * button, once the countdown field reaches zero, goes through a login check and an optional
 * service-fee consent dialog, then httpBeforeShare, whose response picks the mode passed to the
 * share alert. The mDialog guard keeps share alerts from stacking, and any pause finishes the
 * activity.
 */
package com.belvitra.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.ShareActivitesBean;
import com.belvitra.app.entity.bean.ShareBean;
import com.belvitra.app.interfaces.callbacks.IDialogCheckboxClickCallback;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动
 * 
 */
public class Activity_SharingActivites extends Activity_Base {

	/**
	 * Last share alert shown; every path checks it so that a second alert is not opened while one
	 * is visible.
	 */
	private Dialog mDialog;

	private ProgressBar progressBar;// 进度条

	private WebView newsWeb;// 网页加载器

	private RelativeLayout contentRL;

	/**
	 * Replaced by contentUrl from the content response before initWebView loads it.
	 */
	private String news_url = "www.app.example";
	private Button nextBtn;
	private Button nextBtn2;// 分享

	private String houseId;// 房屋ID

	private TextView tv_rule;

	RequestParams requestParams;

	/**
	 * Read from the launch extras in iniView and sent as activityId by httpForActivites.
	 */
	private String asctivityId = null;// 活动ID
	private String haiwaiCountry = null;// 是否是海外活动
	private ShareBean shareBean = null;// 分享信息

	Dialog contentDialog;// 正在加载页面专用
	Dialog beforeShareDialog;// 正在加载页面专用

	/**
	 * Countdown tick interval in milliseconds.
	 */
	long handlerDelayTime = 1000;
	/**
	 * Milliseconds left before sharing is allowed; the share button ignores taps while this is
	 * above zero.
	 */
	long freezeRemainMillisLong = 0L;// 红包冻结时长
	/**
	 * Set once the countdown has been posted, so that iniView never schedules a second chain of
	 * messages.
	 */
	boolean handlerStartFlag = false;// handler是否已经启动

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// Each message removes 1000 ms and re-posts itself only while more than 1000 ms would
			// remain. For example, 5000 becomes 4000, then 3000, then 2000, and the next tick
			// resets it to 0 and restores the button's text and colour. A value of 1000 or less is
			// never decremented and goes straight to the reset branch.
			if (freezeRemainMillisLong == 0L) {
				handlerStartFlag = true;
				handler.removeCallbacksAndMessages(null);
				return;
			} else {
				if (freezeRemainMillisLong > 1000L) {
					freezeRemainMillisLong -= 1000L;
				}
				if (freezeRemainMillisLong - 1000L > 0L) {
					handler.sendEmptyMessageDelayed(1,
							handlerDelayTime);
					nextBtn2.setText(getShowTime());
					nextBtn2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_special_x_grey));
				} else {
					disPostBtn();
					nextBtn2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_special_orange));
					freezeRemainMillisLong = 0L;
				}
			}
		}
	};

	Intent intent = new Intent();
	private ShareActivitesBean sBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		houseId = null;
		setContentView(R.layout.activity_sharing_activities);
		// iniView reads the extras and may start the countdown before the content request begins.
		iniView();
		httpForActivites();// 请求分享URL
	}

	// 初始化界面
	@SuppressWarnings("deprecation")
	@Override
	public void iniView() {
		super.iniView();
		contentRL = (RelativeLayout) findViewById(R.id.contentRL);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressBar.setMax(100);// 设置进度条最大值
		newsWeb = (WebView) findViewById(R.id.newsWeb);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn2 = (Button) findViewById(R.id.nextBtn2);
		backBtn = findViewById(R.id.backBtn);
		if (!CheckUtil.isEmpty(getIntent().getStringExtra("asctivityId"))) {
			asctivityId = getIntent().getStringExtra("asctivityId");
		}

		if (!CheckUtil.isEmpty(getIntent().getStringExtra("haiwaiCountry"))) {
			haiwaiCountry = getIntent().getStringExtra("haiwaiCountry");
		}

		// shareStatus and shareMethod must be set before disPostBtn runs, because they decide the
		// button label.
		if (!CheckUtil.isEmpty(getIntent().getStringExtra("shareStatus"))) {
			shareStatus = getIntent().getStringExtra("shareStatus");
		}

		if (!CheckUtil.isEmpty(getIntent().getStringExtra("shareMethod"))) {
			shareMethod = getIntent().getStringExtra("shareMethod");
		}

		if (!CheckUtil.isEmpty(getIntent().getStringExtra("houseId"))) {
			houseId = getIntent().getStringExtra("houseId");
		}

		backBtn.setOnClickListener(this);
		tv_rule.setOnClickListener(this);
		nextBtn2.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		disPostBtn();

		// The countdown and the button hiding below only run when the launch intent carries a
		// freeze time.
		if (!CheckUtil.isEmpty(getIntent().getStringExtra(
				"freezeRemainMillisLong"))) {
			freezeRemainMillisLong = Long.parseLong(getIntent().getStringExtra(
					"freezeRemainMillisLong"));
			boolean isStarted = getIntent().getBooleanExtra("isStarted", false);

			// && binds tighter than ||, so the countdown also starts whenever isStarted is false,
			// even with no money extra. A zero freeze time then stops at the first tick.
			if (freezeRemainMillisLong > 0L
					&& !CheckUtil.isEmpty(getIntent().getStringExtra("money"))
					|| !isStarted) {
				if (!handlerStartFlag) {
					handler.sendEmptyMessageDelayed(0, 0L);
					handlerStartFlag = true;
				}
			} else {
				freezeRemainMillisLong = 0L;
				nextBtn2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_special_orange));
			}

			// Only an empty houseId or "-1" hides the property button here; the content response
			// sets its visibility again later.
			if (CheckUtil.isEmpty(houseId) || "-1".equals(houseId)) {
				nextBtn.setVisibility(View.GONE);
			}
		}

	}

	private String shareStatus = "";
	private String shareMethod = "";

	/**
	 * If either extra equals "0", the label appends the money extra; otherwise it shows the
	 * generic red-packet label.
	 */
	public void disPostBtn() {
		if ("0".equals(shareMethod) || "0".equals(shareStatus)) {
			nextBtn2.setText("分享" + getIntent().getStringExtra("money"));
		} else {
			nextBtn2.setText("红包分享");
		}
	}

	/**
	 * Formats the remaining freeze time, rounding any leftover seconds up to the next minute.
	 * Below one hour it shows minutes only. Otherwise it shows hours and minutes, zero-padded. For
	 * example, 3,725,000 ms gives 1 h, 2 min and 5 s, which rounds to "剩余01:03". 59 min 30 s
	 * rounds to 60 minutes, which is carried into the hour as "剩余01:00".
	 */
	public String getShowTime() {
		String str = "";

		long hours = freezeRemainMillisLong / (60 * 60 * 1000);
		long minutes = (freezeRemainMillisLong - hours * (60 * 60 * 1000))
				/ (60 * 1000);
		long seconds = (freezeRemainMillisLong - hours * (60 * 60 * 1000) - minutes
				* (60 * 1000))
				/ 1000;
		if (seconds > 0L && seconds < 6000L) {
			minutes = minutes + 1L;
		}
		if (hours == 0L) {
			if (minutes == 60L) {
				minutes = 0L;
				hours = hours + 1L;
				str = "剩余0" + hours + ":0" + minutes;
			} else {
				str = "剩余" + minutes + "分钟";
			}
		} else {
			if (minutes == 60L) {
				minutes = 0L;
				hours = hours + 1L;
				if (hours > 9L) {
					str = "剩余" + hours + ":0" + minutes;
				} else {
					str = "剩余0" + hours + ":0" + minutes;
				}
			} else {
				if (minutes < 10L) {
					if (hours > 9L) {
						str = "剩余" + hours + ":0" + minutes;
					} else {
						str = "剩余0" + hours + ":0" + minutes;
					}
				} else {
					if (hours > 9L) {
						str = "剩余" + hours + ":" + minutes;
					} else {
						str = "剩余0" + hours + ":" + minutes;
					}
				}

			}
		}
		return str;
	}

	private void initWebView() {
		// The progress bar tracks page loading and is hidden once progress reaches 100.
		newsWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});

		newsWeb.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			// Returning true after loadUrl keeps followed links inside this WebView rather than
			// handing them to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		if (!CheckUtil.isEmpty(news_url)) {
			newsWeb.loadUrl(news_url);
		}

		WebSettings settings = newsWeb.getSettings();
		settings.setUseWideViewPort(true);// 设定支持viewport
		settings.setLoadWithOverviewMode(true); // 设定是否缩放以适应屏幕
		settings.setAppCacheEnabled(true);
		// Uses cached content whenever it exists, even stale, and goes to the network only when
		// nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The WebView is detached and destroyed here, and both loading dialogs are dismissed so
		// that they do not outlive the activity window.
		contentRL.removeAllViews();
		newsWeb.destroy();
		newsWeb = null;
		if (contentDialog != null && contentDialog.isShowing()) {
			contentDialog.dismiss();
		}
		if (beforeShareDialog != null && beforeShareDialog.isShowing()) {
			beforeShareDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.nextBtn:// 相关楼盘
			// houseId comes from the launch extra and is then overwritten by the content response.
			if (CheckUtil.isEmpty(houseId)) {
				UIHelper.launchPrimaryToast(this, "数据错误");
			} else {
				// Any non-empty value other than "0" selects the overseas detail screen.
				if (!CheckUtil.isEmpty(haiwaiCountry)
						&& !"0".equals(haiwaiCountry)) {
					// The shared intent field is reused, so extras added here stay on it when the
					// rule page is launched.
					intent.setClass(this, Activity_House_Detail_Haiwai.class);
				} else {
					intent.setClass(this, Activity_House_Detail_China.class);
				}
				intent.putExtra("houseId", houseId);
				startActivity(intent);
			}
			break;
		case R.id.nextBtn2:
			// Taps during the countdown do nothing.
			if (freezeRemainMillisLong <= 0L) {
				boolean isLogin = appContext.getCurrentUser().getLoginFlag();
				if (isLogin) {

					// 先检查一下是否已经同意过红包分享提示
					String hasHint = StoreUtil.getValueInDataPreferences(
							Activity_SharingActivites.this,
							"HAS_HINT_SERVICE");
					// Once the user accepts with the checkbox ticked, HAS_HINT_SERVICE is stored,
					// and later taps skip the fee dialog.
					if (CheckUtil.isEmpty(hasHint)) {
						String serviceConfig = StoreUtil
								.getValueInDataPreferences(
										Activity_SharingActivites.this,
										"SERVICE_CONFIG");
						if (CheckUtil.isEmpty(serviceConfig)) {
							// Fallback fee text used when no SERVICE_CONFIG value is stored.
							serviceConfig = "20%";
						}

						DialogManager
								.showCustomCheckboxDialog(
										this,
										"尊敬的用户,您好",
										"您通过分享获取的返现，平台将收取"+serviceConfig+"的服务费,是否接受?",
										"接受", "不接受",
										new IDialogCheckboxClickCallback() {
											@Override
											public void onPositiveClick(
													Dialog dialog,
													boolean checkState) {
												dialog.dismiss();
												if (checkState) {
													// 保存状态
													StoreUtil
															.storeDataSharedPreferences(
																	Activity_SharingActivites.this,
																	"HAS_HINT_SERVICE",
																	"true");
												}
												// Accepting always continues to the pre-share check,
												// whether or not the checkbox was ticked; declining
												// only closes the dialog.
												httpBeforeShare(getIntent()
														.getStringExtra(
																"asctivityId"));
											}

											@Override
											public void onNegativeClick(
													Dialog dialog,
													boolean checkState) {
												dialog.dismiss();

											}
										}).setCancelable(false);
					} else {
						httpBeforeShare(getIntent()
								.getStringExtra("asctivityId"));
					}

				} else {
					// Declining login still opens the share alert, with mode 2, so a guest can
					// share without returning to this flow.
					DialogManager.showCustomDialog(appContext.mLastActivity,
							"提示", "登录才能参与返现,马上登录?", "登录", "不了",
							new IDialogClickCallback() {
								@Override
								public void onPositiveClick(Dialog dialog) {
									UIHelper.showLogin(
											Activity_SharingActivites.this, 0);
									dialog.dismiss();
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									if (mDialog == null || !mDialog.isShowing()) {
										mDialog = DialogManager
												.showActivityShareAlert(
														Activity_SharingActivites.this,
														getIntent()
																.getStringExtra(
																		"shareLinkTitle"),
														getIntent()
																.getStringExtra(
																		"activityTitle"),
														getIntent()
																.getStringExtra(
																		"housePic"),
														getIntent()
																.getStringExtra(
																		"shareUrl"),
														getIntent()
																.getStringExtra(
																		"asctivityId"),
														2,
														getIntent()
																.getStringExtra(
																		"houseId"),
														true);
									}
									dialog.dismiss();
								}
							});
				}
			}

			break;
		case R.id.tv_rule:
			MobclickAgent.onEvent(this, "click_return_rule");
			TCAgent.onEvent(this, "click_return_rule");
			intent.setClass(this, Activity_BackRule.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void httpBeforeShare(final String asctivityId) {

		// Sends the shared key and mac parameters, plus the activity id and the app version code.
		requestParams = getRequestParams();
		requestParams.put("activityId", asctivityId);
		requestParams.put("versionCode", CommonUtil.getVersionCode(this));

		HttpUtil.post(this, "https://service.app.example:83/hoss-society/app4/activity/beforeShare.do", requestParams,
				new HttpHandler() {
					@Override
					public void onStart() {
						super.onStart();
						beforeShareDialog = DialogManager.showLoadingDialog(
								Activity_SharingActivites.this, "正在加载");
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {

							JSONObject jsonObject = new JSONObject(responseString);
							int status = jsonObject.getInt("status");
							// status 0 shows the server's detail text with a retry suffix. status
							// 1 branches on data: "1" opens the alert in mode 1, "0" first asks
							// for confirmation and then uses mode 0, and "2" uses mode 0 directly.
							// Any other status or data value shows nothing.
							switch (status) {
							case 0:
								String detail = jsonObject.getString("detail");
								UIHelper.launchPrimaryToast(
										Activity_SharingActivites.this, detail
												+ "请重试");
								break;
							case 1:
								String data = jsonObject.getString("data");
								if (data.equals("1")) {
									if (mDialog == null || !mDialog.isShowing()) {
										mDialog = DialogManager
												.showActivityShareAlert(
														Activity_SharingActivites.this,
														getIntent()
																.getStringExtra(
																		"shareLinkTitle"),
														getIntent()
																.getStringExtra(
																		"activityTitle"),
														getIntent()
																.getStringExtra(
																		"housePic"),
														getIntent()
																.getStringExtra(
																		"shareUrl"),
														getIntent()
																.getStringExtra(
																		"asctivityId"),
														1,
														getIntent()
																.getStringExtra(
																		"houseId"),
														true);
									}
								} else if (data.equals("0")) {// 本次分享无返现，先确认
									String detail0 = jsonObject
											.getString("detail");
									// Default confirmation text used when the server sends an
									// empty detail.
									if (CheckUtil.isEmpty(detail0)) {
										detail0 = "本次分享无返现,您要继续分享吗?";
									}
									DialogManager.showCustomDialog(
											Activity_SharingActivites.this,
											"提示", detail0, "继续分享", "取消",
											new IDialogClickCallback() {
												@Override
												public void onPositiveClick(
														Dialog dialog) {
													dialog.dismiss();
													if (mDialog == null
															|| !mDialog
																	.isShowing()) {
														mDialog = DialogManager
																.showActivityShareAlert(
																		Activity_SharingActivites.this,
																		getIntent()
																				.getStringExtra(
																						"shareLinkTitle"),
																		getIntent()
																				.getStringExtra(
																						"activityTitle"),
																		getIntent()
																				.getStringExtra(
																						"housePic"),
																		getIntent()
																				.getStringExtra(
																						"shareUrl"),
																		getIntent()
																				.getStringExtra(
																						"asctivityId"),
																		0,
																		getIntent()
																				.getStringExtra(
																						"houseId"),
																		true);
													}
												}

												@Override
												public void onNegativeClick(
														Dialog dialog) {
													dialog.dismiss();
												}
											});

								} else if (data.equals("2")) {

									if (mDialog == null || !mDialog.isShowing()) {
										mDialog = DialogManager
												.showActivityShareAlert(
														Activity_SharingActivites.this,
														getIntent()
																.getStringExtra(
																		"shareLinkTitle"),
														getIntent()
																.getStringExtra(
																		"activityTitle"),
														getIntent()
																.getStringExtra(
																		"housePic"),
														getIntent()
																.getStringExtra(
																		"shareUrl"),
														getIntent()
																.getStringExtra(
																		"asctivityId"),
														0,
														getIntent()
																.getStringExtra(
																		"houseId"),
														true);
									}
								}

								break;
							default:
								break;
							}
						} catch (JSONException e) {
							// An unparsable response only produces a retry toast.
							UIHelper.launchPrimaryToast(
									Activity_SharingActivites.this, "请重试");
						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish dismisses the loading dialog that onStart opened.
						if (beforeShareDialog != null && beforeShareDialog.isShowing()) {
							beforeShareDialog.dismiss();
						}
					}
				});

	}

	/** 请求网络并获取数据 */
	private void httpForActivites() {

		requestParams = getRequestParams();
		
		requestParams.put("activityId", asctivityId);

		HttpUtil.post(this, "https://service.app.example:83/hoss-society/app4/house/activityContent.do",
				requestParams, new HttpHandler() {
					@Override
					public void onStart() {
						super.onStart();
						contentDialog = DialogManager.showLoadingDialog(
								Activity_SharingActivites.this, "正在加载");
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							// shareBean is reset before parsing, so a failed or status-0 response
							// leaves an empty bean instead of an earlier one.
							shareBean = new ShareBean();
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								String detail = jsonObject.getString("detail");
								showFailView(detail);
								break;
							case 1:
								JSONObject dataObject = jsonObject
										.getJSONObject("data");

								// The same data object supplies the page URL and houseId, and its
								// raw text is also mapped onto ShareBean.
								news_url = dataObject.getString("contentUrl");
								houseId = dataObject.getString("houseId");
								String data = jsonObject.getString("data");
								shareBean = CommonUtil.strToBean(
										data, ShareBean.class);

								if (CheckUtil.isEmpty(houseId)
										|| "-1".equals(houseId)) {
									nextBtn.setVisibility(View.GONE);
								} else {
									nextBtn.setVisibility(View.VISIBLE);
								}

								if (dataObject != null) {
									showNormalView();// 显示主界面
								} else {
									showFailView("暂无数据");
								}

								try {
									// The page only starts loading after a status-1 response,
									// because news_url is set only there.
									initWebView();
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
								break;

							default:
								break;
							}
						} catch (JSONException e) {
							// A parse error is only logged, leaving the loading view without a
							// fail view.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						showFailView("请求超时");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (contentDialog != null && contentDialog.isShowing()) {
							contentDialog.dismiss();
						}
					}
				});
	}

	@Override
	public void reRequest() {
		super.reRequest();
		// Retry from the fail view repeats the whole content request.
		httpForActivites();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause ends this screen, including launching the property page, the rule page or
		// login, so returning does not land here again.
		finish();
	}

	/**
	 * Builds a fresh parameter set per request with the user's key and a mac value made from the
	 * Android id joined to the IMEI. Callers store it in the requestParams field before adding
	 * their own entries.
	 */
	private RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		requestParams.put("key", key);
		String mac = CommonUtil.getAndroidId(this) + CommonUtil.getIMEI(this);
		requestParams.put("mac", mac);
		return requestParams;
	}
}
