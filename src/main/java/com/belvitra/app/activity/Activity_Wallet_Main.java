/*
 * Shows the user's wallet: a balance, an unread red-packet count and a paged, filterable list of
 * cash records from the wallets service, plus entry points for withdrawing, setting a withdrawal
 * password and managing bank cards. onCreate builds the views and the filter popup. onResume then
 * resets paging and fires the list, password, card and red-packet requests, except on the one
 * resume right after a record was opened. The list request shares requestParams, page_no and
 * walletlist with the scroll listener, which reads the footer view's tag (LOADABLE, LOADING or
 * LOADED) to decide when to fetch the next page of 15. The password and card checks write isflag
 * and the static extract_status, which the withdraw actions read later.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.adapter.WalletAdapter;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.CardValidateBena;
import com.belvitra.app.entity.bean.WalletBean;
import com.belvitra.app.entity.bean.WalletContent;
import com.belvitra.app.view.PopMenu;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *我的钱包页面
 * 
 */
public class Activity_Wallet_Main extends Activity_Base implements
		OnScrollListener {

	public static Activity_Wallet_Main meIntance = null;
	private ListView walletlistview;
	private WalletAdapter adapter;
	private WalletBean walletBean;
	private ArrayList<WalletContent> walletlist;
	private ProgressBar progressBar1;
	private RelativeLayout loadMoreView;
	private RelativeLayout menuRl;
	/**
	 * Filter labels for the popup; popmenuItemClickListener maps the chosen position to the
	 * request type.
	 */
	private String[] conditions = new String[] { "所有", "分享返现", "推荐返现", "提现",
			"红包返现", "邀请返现" };
	private ImageView arrow;
	private TextView moneyall, tv_wallst_time;
	private TextView menuTv;
	/**
	 * Next page to request, zero-based; reset to 0 on resume and on a filter change, and raised
	 * only after a full page of 15 records arrives.
	 */
	int page_no = 0;
	private RelativeLayout rl_red_wallet;
	private TextView tv_withdrawals;
	private TextView tv_redpackagenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_main);

		// Only the async response sets isflag; the value returned here is whatever isflag held
		// when the call was made.
		isflag = whether_password(false);// 首先检验是否设置密码
		// Lets the first successful list response capture the balance and run prompt.
		isshowdialog = true;
		initView();
		initmenu();
		// Silent check with no loading dialog or popups; it only fills extract_status ahead of a
		// withdraw tap.
		httpBindCreditCardValidate(false);
	}

	/**
	 * Set on each scroll when the list reports at least 15 rows, the page size; below that no
	 * further page is requested.
	 */
	private boolean over_1_page_flag;

	/**
	 * Runs at most once per activity instance, because isshowprompt is cleared before the balance
	 * test. It shows the withdraw hint only when the balance is at least 100 and the "wallet"
	 * preferences hold no true flag under the user's name. Example: a balance of 150 for a user
	 * never prompted shows the dialog; a balance of 99.99 shows nothing but still uses up this
	 * instance's single chance.
	 */
	private void prompt(double money) {
		/**
		 * 是否显示提示框
		 */
		if (isshowprompt) {
			isshowprompt = false;
			final Dialog dialog = DialogManager.extract_ts(
					Activity_Wallet_Main.this,
					getString(R.string.extract_content),
					getString(R.string.now),
					getString(R.string.temporary), false, "extract");
			if (money >= 100) {
				SharedPreferences sp = getSharedPreferences("wallet", MODE_PRIVATE);
				String user_name = appContext.getCurrentUser().getUser_name();
				// A null or empty user name falls back to one fixed key, so all such users share a
				// single flag.
				if (user_name == null || user_name.equals("")) {
					user_name = "100";
				}
				boolean prompted = sp.getBoolean(user_name, false);
				if (!prompted) {
					Editor edit = sp.edit();
					edit.putBoolean(user_name, true);
					// The flag is stored before the dialog shows, so later calls for the same user
					// skip it.
					edit.commit();
					dialog.show();
				}
			}
		}
	}

	/**
	 * 
	 * @Title: initView
	 * @Description: 初始化控件
	 */
	private void initView() {
		super.iniView();
		moneyall = (TextView) findViewById(R.id.moneyall);
		meIntance = new Activity_Wallet_Main();
		walletBean = new WalletBean();
		walletlist = new ArrayList<WalletContent>();

		// Base parameters (type 0, size 15, key); onResume replaces them, and the filter and pager
		// update them in place.
		requestParams = getRequestParams();
		menuTv = (TextView) findViewById(R.id.tv_wallet_screening);
		arrow = (ImageView) findViewById(R.id.arrow);
		menuRl = (RelativeLayout) findViewById(R.id.menuRl);
		menuRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(Activity_Wallet_Main.this, "filter_sum_type");
				TCAgent.onEvent(Activity_Wallet_Main.this, "filter_sum_type");
				// The arrow flips up while the popup is open; initmenu gives the arrow to the
				// popup's dismiss listener.
				arrow.setBackgroundResource(R.drawable.icon_up_hei);
				popMenu.showAsDropDown(v);
			}
		});

		walletlistview = (ListView) findViewById(R.id.walletlist);
		walletlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		/** view_load_more.xml 布局文件 **/
		loadMoreView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.view_load_more, null);
		// textView1 and progressBar1 belong to the footer and are switched by setLoading,
		// setLoadable and setLoadComplete.
		textView1 = (TextView) loadMoreView.findViewById(R.id.textView1);
		tv_wallst_time = (TextView) findViewById(R.id.tv_wallst_time);
		rl_red_wallet = (RelativeLayout) findViewById(R.id.rl_red_wallet);
		rl_red_wallet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Activity_Wallet_Main.this,
						Activity_Red_Envelope.class));
			}
		});
		tv_redpackagenum = (TextView) findViewById(R.id.tv_redpackagenum);
		tv_withdrawals = (TextView) findViewById(R.id.tv_withdrawals);
		// Opens a custom dialog with withdraw, set-password, bank-card and close actions; each
		// action dismisses the dialog before acting.
		tv_withdrawals.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 创建布局
				LayoutInflater inflater = (LayoutInflater) Activity_Wallet_Main.this
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				final LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.dialog_custom_wallet, null);
				final Dialog dlg = DialogManager.showAlert(
						Activity_Wallet_Main.this, layout);
				Button btn_extract = (Button) layout
						.findViewById(R.id.btn_extract);
				Button btn_extract_password = (Button) layout
						.findViewById(R.id.btn_extract_password);
				Button btn_my_bank_card = (Button) layout
						.findViewById(R.id.btn_my_bank_card);
				Button negativeButton = (Button) layout
						.findViewById(R.id.negativeButton);
				// 提现按钮
				btn_extract.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						MobclickAgent.onEvent(Activity_Wallet_Main.this, "click_cash");
						TCAgent.onEvent(Activity_Wallet_Main.this, "click_cash");
						// User-initiated card check: shows a loading dialog, then either opens the
						// withdraw page or a dialog naming the missing step.
						httpBindCreditCardValidate(true);
					}
				});
				// 设置提现密码
				btn_extract_password.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						// With true, the password check opens the change-password screen if a
						// password exists, otherwise the setup screen.
						whether_password(true);
					}
				});
				// 我的银行卡管理
				btn_my_bank_card.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						startActivity(new Intent(Activity_Wallet_Main.this,
								Activity_MyBankCard.class));
					}
				});
				// 关闭按钮
				negativeButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				dlg.setContentView(layout);
				dlg.show();
			}
		});
		progressBar1 = (ProgressBar) loadMoreView
				.findViewById(R.id.progressBar1);
		walletlistview.addFooterView(loadMoreView);
		// The footer stays hidden until the first list request finishes; onFinish makes it
		// visible.
		loadMoreView.setVisibility(View.GONE);
		walletlistview = (ListView) findViewById(R.id.walletlist);

		walletlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(Activity_Wallet_Main.this, "click_sum_detail");
				TCAgent.onEvent(Activity_Wallet_Main.this, "click_sum_detail");
				// The bound check ignores taps on the footer row, whose position equals
				// walletlist.size().
				if (position >= 0 && position < walletlist.size()) {
					// Stops onResume from reloading when the detail screen closes, so loaded pages
					// and the scroll position survive.
					isres = false;
					WalletContent content = walletlist.get(position);
					tv_wallst_time.setText(content.getDate());
					Intent intent = new Intent(Activity_Wallet_Main.this,
							Activity_Wallet_Particulars.class);
					intent.putExtra("recordid", content.getRecordId());
					String money = content.getMoney();
					// Records whose direct is "in" get a plus sign and any other value a minus
					// sign; e.g. money "20.00" going out becomes "-20.00".
					if (content.getDirect().equals("in")) {
						money = "+" + money;
					} else {
						money = "-" + money;
					}
					intent.putExtra("money", money);
					startActivity(intent);
				}
			}
		});

		walletlistview.setOnScrollListener(this);
	}

	private PopMenu popMenu;
	/**
	 * Maps the popup position to the server type: positions 0 to 2 pass through, and from 3 up one
	 * value is skipped, so position 3 sends type 4 and position 5 sends type 6. It restarts paging
	 * at page 0 with an emptied list and keeps the type in typeall, so onResume reapplies the
	 * filter.
	 */
	OnItemClickListener popmenuItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			popMenu.dismiss();
			page_no = 0;
			int type = position;
			if (position >= 3) {
				type = position + 1;
			}
			requestParams.put("type", type + "");
			menuTv.setText(conditions[position]);
			walletlist.clear();
			typeall = type + "";
			requestForWalletList(page_no,
					"https://service.shop.example:83/hoss-society/app4/wallets/cashBackList.do", false);

		}
	};

	/**
	 * Must run after initView, since it passes the arrow view found there to the popup.
	 */
	private void initmenu() {

		popMenu = new PopMenu(this);
		popMenu.addItems(conditions);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		popMenu.setOnDismissListener(arrow);
	}

	/**
	 * Current filter type as sent to the server; it survives resumes.
	 */
	private String typeall = "0";
	// 是否查询网络获取数据
	private boolean isres = true;
	RequestParams requestParams;

	@Override
	protected void onResume() {
		super.onResume();
		// isres starts true, so the first onResume after onCreate also loads. It is false only
		// after a record was opened, and that skipped resume sets it back.
		if (isres) {
			// Fresh parameters drop any page left by scrolling; the remembered filter type is then
			// put back.
			requestParams = getRequestParams();
			requestParams.put("type", typeall);
			page_no = 0;
			isflag = whether_password(false);// 首先检验是否设置密码
			isshowdialog = true;
			// 请求网络数据
			requestForWalletList(page_no,
					"https://service.shop.example:83/hoss-society/app4/wallets/cashBackList.do", false);
			//检验是否绑定银行卡
			httpBindCreditCardValidate(false);
			//请求未读红包数量
			http_New_RedNum();
		} else {
			isres = true;
		}
	}

	public void reset() {
		// Shows a zero balance in the same two-decimal form getStringData produces.
		moneyall.setText("0.00");

	}

	private void requestForWalletList(int page_No, String url,
			boolean isLoadingMore) {

		// Without a network only the fail view is shown and nothing is sent.
		if (!CheckUtil.isNetworkAvailable(Activity_Wallet_Main.this, false)) {
			showFailView("网络连接不可用");
		} else {
			requestParams.put("page", page_No + "");

			HttpUtil.post(Activity_Wallet_Main.this,
					"https://service.shop.example:83/hoss-society/app4/wallets/cashBackList.do", requestParams,
					new HttpHandler() {

						@Override
						public void onStart() {
							super.onStart();

							// A cancellable loading dialog, stored in the dialog field shared with
							// the other requests.
							dialog = DialogManager.showLoadingDialog(
									Activity_Wallet_Main.this,
									getString(R.string.loading_data));
							dialog.setCancelable(true);
						}

						@Override
						public void onSuccess(String responseString) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseString);
								int status = jsonObject.getInt("status");
								switch (status) {
								case 0:// 失败
									String detail = jsonObject
											.getString("detail");
									// An error on a later page keeps the loaded rows and only
									// shows a toast; on the first page the whole view switches to
									// the fail view.
									if (page_No != 0) {
										UIHelper.launchPrimaryToast(
												Activity_Wallet_Main.this,
												detail);
									} else {
										// 显示错误信息
										showFailView("暂无数据");
									}
									// Leaves the footer loadable, so a further scroll retries the
									// same page.
									setLoadable();
									break;
								case 1:// 成功
									double money;
									try {
										money = jsonObject.getDouble("balance");
										// Only the first successful response after onCreate or
										// onResume captures the balance for the withdraw screens
										// and may show the prompt.
										if (isshowdialog) {
											money_extreat = money;
											prompt(money);
											isshowdialog = false;
										}
									} catch (Exception e) {
										// 暂无数据
										money = 0.00;
									}
									// getString throws if the key is absent, and the outer catch
									// turns that into the server-error view.
									String redPackageNum = jsonObject
											.getString("redPackageNum");
									String dataStr = jsonObject.getString("data");
									moneyall.setText("" + getStringData(money));
									walletBean = CommonUtil
											.strToBean(dataStr,
													WalletBean.class);
									ArrayList<WalletContent> content = walletBean
											.getContent();
									tv_redpackagenum.setText(redPackageNum);
									// Uses the field page_no, so the adapter's own list is cleared
									// only when the page-0 result comes in.
									if (page_no == 0 && adapter != null) {
										adapter.clearAdapterList();
									}
									if (!content.isEmpty()) {
										for (WalletContent walletContent : content) {
											// Adds only records not already in walletlist by
											// WalletContent equality, so a retried page does not
											// duplicate rows.
											if (!walletlist
													.contains(walletContent)) {
												walletlist.add(walletContent);
											}
										}
										// A short page marks the end, and a full page advances
										// page_no. Example: 15 rows on page 0 give page_no 1 and a
										// loadable footer; 6 rows on page 1 give a loaded footer
										// and no more requests.
										if (content.size() < 15) {
											setLoadComplete();
										} else {
											setLoadable();
											page_no++;
										}
										showNormalView();
									} else {
										if (page_no == 0) {
											// 显示错误信息
											showFailView("暂无数据");
										}
										setLoadComplete();
									}

									// The adapter is created once around walletlist; later
									// responses only refresh it.
									if (adapter == null) {
										adapter = new WalletAdapter(
												Activity_Wallet_Main.this,
												walletlist);
										walletlistview.setAdapter(adapter);
									}
									adapter.refresh(walletlist);

									break;
								case 2:// 失败，无数据
									// 显示错误信息
									showFailView("暂无数据");
									break;
								default:
									break;
								}

							} catch (Exception e) {
								e.printStackTrace();
								showFailView("服务器错误");
							}
						}

						@Override
						public void onFailure(String responseString) {
							super.onFailure(responseString);
							// Same split as status 0: a toast for later pages, the fail view for
							// the first, and the footer left loadable so a scroll can retry.
							if (page_No != 0) {
								UIHelper.launchPrimaryToast(
										Activity_Wallet_Main.this, "请求超时");
							} else {
								// 显示错误信息
								showFailView("暂无数据");
							}
							setLoadable();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// dialog is shared with the password and card requests, so this
							// dismisses whichever loading dialog was stored last.
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							loadMoreView.setVisibility(View.VISIBLE);

						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog that is still showing, so it does not outlive the activity's
		// window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void reRequest() {
		requestForWalletList(page_no,
				"https://service.shop.example:83/hoss-society/app4/wallets/cashBackList.do", false);
		// 检验是否绑定银行卡
		httpBindCreditCardValidate(false);
	}

	private RequestParams getRequestParams() {
		// Each call builds a new parameter set; size 15 matches the page-size checks in onSuccess
		// and onScroll.
		RequestParams requestParams = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		requestParams.put("type", "0");
		requestParams.put("size", 15);
		requestParams.put("key", key);
		return requestParams;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Shows the date of the topmost visible record in the header whenever the scroll state
		// changes.
		int position = view.getFirstVisiblePosition();
		if (!walletlist.isEmpty()) {
			WalletContent content = walletlist.get(position);
			tv_wallst_time.setText(content.getDate());
			adapter.refresh(walletlist);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		over_1_page_flag = totalItemCount >= 15;
		// A null tag means no state yet; setting one here ensures the unboxing casts below always
		// have a value.
		if (loadMoreView.getTag() == null) {
			if (over_1_page_flag) {
				setLoadable();
			} else {
				setLoadComplete();
			}
		}
		// Fetches only when the last row is on screen, the list holds at least one full page and
		// the footer is LOADABLE. setLoading runs first so that repeated scroll events send no
		// duplicate requests.
		if (firstVisibleItem + visibleItemCount >= totalItemCount
				&& over_1_page_flag
				&& (Integer) loadMoreView.getTag() != LOADING
				&& (Integer) loadMoreView.getTag() != LOADED) {
			// 最后一个item完全显示才加载下一页
			// 加载下一页
			setLoading();
			// requestForWalletList puts the page again as a string, replacing this value.
			requestParams.put("page", page_no);
			requestForWalletList(page_no,
					"https://service.shop.example:83/hoss-society/app4/wallets/cashBackList.do", false);

		}
	}

	/**
	 * 加载中
	 */
	private void setLoading() {
		textView1.setText(getString(R.string.loadedmore));
		progressBar1.setVisibility(View.VISIBLE);
		loadMoreView.setTag(LOADING);
	}

	/**
	 * 可加载
	 */
	private void setLoadable() {
		textView1.setText("");
		progressBar1.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADABLE);
	}

	/**
	 * 加载完毕
	 */
	private void setLoadComplete() {
		textView1.setText("");
		progressBar1.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADED);
	}

	/**
	 * Footer states stored as loadMoreView's tag and compared by their unboxed value in onScroll.
	 */
	private int LOADABLE = 1, LOADING = 2, LOADED = -1;
	private TextView textView1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With Activity_Main alive, back asks it to refresh with "01" and does not finish this
		// screen; otherwise the default back handling runs. Either way the key is reported as
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Activity activity = AppManager.getAppManager()
					.getActivityByClass(Activity_Main.class);
			if (activity != null && activity instanceof Activity_Main) {
				((Activity_Main) activity).onRefresh("01");
			} else {
				super.onKeyDown(keyCode, event);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 是否已设置提现密码
	boolean isflag = false;
	/**
	 * 是否要对话框 提示
	 */
	boolean isshowdialog = true;
	/**
	 * 是否跳出校验界面
	 */
	boolean ispassword = false;
	/**
	 * Balance captured from the first list response after create or resume; it is passed to the
	 * withdraw screens as moneyall.
	 */
	private double money_extreat = 0.00;

	/**
	 * Loading dialog shared by all requests here; each onStart may replace it and each onFinish
	 * dismisses the current one.
	 */
	Dialog dialog;

	/**
	 * @Title: whether_password
	 * @Description:是否存在密码
	 */
	private boolean whether_password(final boolean ispassword) {
		// Asks the server whether a withdrawal password exists: status 1 sets isflag to true, 0
		// sets it to false, and other statuses leave it unchanged. With ispassword true it also
		// shows a non-cancellable loading dialog, then opens the change screen on status 1 or the
		// setup screen on status 0. The return value is isflag as it stood before the response.
		RequestParams params = getRequestParams();

		HttpUtil.post(Activity_Wallet_Main.this,
				"https://service.shop.example:83/hoss-society/app4/account/hasWithdrawPasswd.do", params,
				new HttpHandler() {

					@Override
					public void onStart() {
						super.onStart();
						if (ispassword) {
							dialog = DialogManager.showLoadingDialog(
									Activity_Wallet_Main.this,
									getString(R.string.loading_data));
							dialog.setCancelable(false);
						}
					}

					@Override
					public void onSuccess(String responseString) {

						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int status = jsonObject.getInt("status");
							if (status == 1) {
								isflag = true;
							} else if (status == 0) {
								isflag = false;
							}
							if (ispassword) {
								if (status == 1) {
									startActivity(new Intent(
											Activity_Wallet_Main.this,
											Activity_WithdrawCash_Password.class));
								} else if (status == 0) {
									Intent intent = new Intent(
											Activity_Wallet_Main.this,
											Activity_WithdrawCash_Password_Setting1.class);
									intent.putExtra("isextrapassword",
											"isextrapassword");
									startActivity(intent);
								}

							}

						} catch (JSONException e) {
							// A parse error shows a timeout toast, even for silent checks.
							UIHelper.launchPrimaryToast(
									Activity_Wallet_Main.this, "请求超时");
						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						// Failures are reported only for the user-initiated check.
						if (ispassword) {
							DialogManager.extract_ts(
									Activity_Wallet_Main.this,
									getString(R.string.slow_network),
									getString(R.string.ok), "", true, "")
									.show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
		return isflag;
	}

	/**
	 * 银行卡状态
	 */
	private static String extract_status = "404";// 默认网络错误

	/**
	 * 点击是否要设置提现密码
	 */
	public void requestForValidate() {
		// Decided by the last known isflag: the verify screen when a password exists, the setup
		// screen otherwise. Both get the "tixian" marker and the captured balance.
		if (isflag) {
			Intent intent = new Intent(this,
					Activity_WithdrawCash_Password_Proving.class);
			intent.putExtra("tixian", "tixian");
			intent.putExtra("moneyall", money_extreat);
			startActivity(intent);
		} else {
			Intent intents = new Intent(this,
					Activity_WithdrawCash_Password_Setting1.class);
			intents.putExtra("tixian", "tixian");
			intents.putExtra("moneyall", money_extreat);
			startActivity(intents);

		}
	}

	/**
	 * 点击是否要提现按钮
	 */
	public void requestExtract() {

		// Withdraw gate: without a password it goes to setup. With one, state "103" from the last
		// card check shows the bank-binding dialog, and any other state opens the withdraw page
		// with money_extreat. extract_status is static and starts at "404", so a state set by an
		// earlier instance applies here too.
		if (isflag) {
			if (extract_status.equals("103")) {
				Dialog dialog = DialogManager.extract_ts(this,
						getString(R.string.bank_content),
						getString(R.string.now_binding),
						getString(R.string.no_binding), false, "bd");
				dialog.show();
			} else {
				Intent intent = new Intent(this, Activity_Wallet_Extract.class);
				intent.putExtra("moneyall", money_extreat);
				startActivity(intent);
			}

		} else {

			Intent intents = new Intent(this,
					Activity_WithdrawCash_Password_Setting1.class);
			intents.putExtra("tixian", "tixian");
			intents.putExtra("moneyall", money_extreat);
			startActivity(intents);
		}
	}

	public void requestExtract2() {

		// Always goes to password setup, whatever isflag holds.
		Intent intents = new Intent(this,
				Activity_WithdrawCash_Password_Setting1.class);
		intents.putExtra("tixian", "tixian");
		intents.putExtra("moneyall", money_extreat);
		startActivity(intents);
	}

	/**
	 * 检验是否绑定银行卡
	 */
	private void httpBindCreditCardValidate(final boolean isrequset) {
		// With isrequset true, shows a loading dialog and answers the result with navigation or a
		// dialog; with false it only updates extract_status.
		RequestParams params = getRequestParams();

		HttpUtil.post(
				Activity_Wallet_Main.this,
				"https://service.shop.example:83/hoss-society/app4/bank/bindCreditCardValidate.do",
				params, new HttpHandler() {

					@Override
					public void onStart() {
						super.onStart();
						if (isrequset) {
							dialog = DialogManager.showLoadingDialog(
									Activity_Wallet_Main.this,
									getString(R.string.loading_data));
							dialog.setCancelable(false);
						}
					}

					@Override
					public void onSuccess(String responseString) {

						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 1:
								// 获取网络数据
								String dataStr = jsonObject.getString("data");
								// Empty data means no blocking state: the state becomes "success",
								// and a user-initiated check opens the withdraw page.
								if (dataStr == null || dataStr.equals("")) {
									// 启动提现页面
									if (isrequset) {
										// Reads the balance back from the label; getStringData
										// uses the US locale, so e.g. "123.45" parses to 123.45
										// whatever the device locale.
										double money = Double
												.parseDouble(moneyall.getText()
														.toString().trim());
										Intent intent = new Intent(
												Activity_Wallet_Main.this,
												Activity_Wallet_Extract.class);
										intent.putExtra("moneyall", money);
										startActivity(intent);
									}
									extract_status = "success";
									break;
								}
								CardValidateBena cardValidateBena = CommonUtil
										.strToBean(dataStr,
												CardValidateBena.class);
								// A null state leaves extract_status unchanged and shows nothing.
								if (cardValidateBena.getState() != null) {
									extract_status = cardValidateBena
											.getState().trim();
									if (isrequset) {
										// Only "404", "101" and "103" produce a dialog; any other
										// state shows nothing.
										if (extract_status.equals("404")) {
											// 网络错误
											DialogManager.extract_ts(
													Activity_Wallet_Main.this,
													getString(R.string.slow_network),
													getString(R.string.ok), "",
													true, "").show();
											break;
										} else if (extract_status
												.equals("101")) {
											DialogManager.extract_ts(
													Activity_Wallet_Main.this,
													"您需要设置提现密码才能提现,是否现在设置?",
													"现在设置", "暂不设置", false,
													"extr").show();
											break;
										} else if (extract_status
												.equals("103")) {
											DialogManager
													.extract_ts(
															Activity_Wallet_Main.this,
															getString(R.string.bank_content),
															getString(R.string.now_binding),
															getString(R.string.no_binding),
															false, "bd").show();
										}
									}

								}
								break;

							default:
								break;
							}

						} catch (JSONException e) {
							// An unparsable response resets the state to the default "404".
							extract_status = "404";
						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						if (isrequset) {
							DialogManager.extract_ts(Activity_Wallet_Main.this,
									getString(R.string.slow_network),
									getString(R.string.ok), "", true, "")
									.show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * 转换显示时保留两位小数
	 * 
	 * @param data
	 *            -- double类型
	 * @return String类型--保留两位小数
	 */
	private String getStringData(Double data) {
		// Locale.US fixes '.' as the decimal separator, which the parse in the card check needs;
		// e.g. 7.5 becomes "7.50".
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(data);
	}
	/**
	 * 是否显示提示框
	 */
	private boolean isshowprompt = true;
	/**
	 * 发送请求，获取新红包的数量
	 */
	private void http_New_RedNum() {
		// Sends only the key, unlike getRequestParams. On status 1 it passes newRedNum to
		// Activity_Main if that instance exists; errors are only printed.
		RequestParams params = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		params.put("key", key);
		HttpUtil.post(
				Activity_Wallet_Main.this,
				"https://service.shop.example:83/hoss-society/app4/activity/newRedNum.do",
				params, new HttpHandler() {
					
					@Override
					public void onStart() {
						super.onStart();
					}
					
					@Override
					public void onSuccess(String responseString) {
						
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 1:
								// data must be an object holding an integer newRedNum; otherwise
								// the catch below swallows the error.
								JSONObject data_redpacketnumber = jsonObject.getJSONObject("data");
								int newRedNum = data_redpacketnumber.getInt("newRedNum");
								if(Activity_Main.instance!=null){
									Activity_Main.instance.setRefreshMoney(newRedNum);
								}
								break;
								
							default:
								break;
							}
							
						} catch (Exception e) {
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
	
}
