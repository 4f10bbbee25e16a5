/*
 * Sets the withdrawal password, then moves on according to the extras passed in. onClick runs
 * checkNewPwd and, if it passes, httpForSetPwd. Its status-1 callback calls goOn, which opens the
 * add-card screen, checks card binding before a withdrawal, or just closes. checkNewPwd and
 * httpForSetPwd are static and package-visible, so the forget and update screens apply the same
 * rules and send the same request.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第二步
 * 设置提现密码；之后按Setting1带来的参数去提现、添加银行卡或回到钱包
 */
public class Activity_WithdrawCash_Password_Setting2 extends Activity_Base {
	private EditText password02, repassword02;
	private ImageView remove_password02, remove_repassword02;
	private Button nextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcash_pwd_setting2);
		initView();
	}

	private void initView() {
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		password02 = (EditText) findViewById(R.id.password02);
		remove_password02 = (ImageView) findViewById(R.id.remove_password02);
		repassword02 = (EditText) findViewById(R.id.repassword02);
		remove_repassword02 = (ImageView) findViewById(R.id.remove_repassword02);
		CheckUtil.addlistenerForEditText(password02, remove_password02, 20, false);
		CheckUtil.addlistenerForEditText(repassword02, remove_repassword02, 20, false);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.nextBtn && checkNewPwd(this, password02, repassword02)) {
			httpForSetPwd(this, "https://service.appserver.example:83/hoss-society/app4/account/setWithdrawPasswd.do",
					password02.getText().toString(), new Runnable() {
						@Override
						public void run() {
							goOn();
						}
					});
		}
	}

	/** 设置成功后：添加银行卡 / 去提现(没绑卡则先添加银行卡) / 回到钱包 */
	private void goOn() {
		// addBank takes precedence over tixian when both extras are present.
		if (getIntent().getStringExtra("addBank") != null) {
			startActivity(new Intent(this, Activity_MyBankCard_add.class));
			finish();
		} else if (getIntent().getStringExtra("tixian") != null) {
			// This screen stays open until the binding check returns status 1.
			httpForBindCard();
		} else {
			finish();
		}
	}

	/** 是否已绑定银行卡：data为空即已绑定 */
	private void httpForBindCard() {
		RequestParams params = new RequestParams();
		params.put("key", appContext.getCurrentUser().getKey());
		HttpUtil.post(this, "https://service.shop.example:83/hoss-society/app4/bank/bindCreditCardValidate.do", params,
				new HttpHandler() {
					Dialog dialog;

					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(Activity_WithdrawCash_Password_Setting2.this,
								"正在加载中...");
						dialog.setCancelable(false);
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							// Any status other than 1 returns silently and leaves this screen
							// open.
							if (jsonObject.getInt("status") != 1) {
								return;
							}
							// moneyall is passed on to whichever screen opens next, and is 0 when
							// the extra is absent.
							double moneyall = getIntent().getDoubleExtra("moneyall", 0);
							Intent intent;
							// An empty data string opens Activity_Wallet_Extract directly; any
							// other value opens Activity_MyBankCard_add with the tixian flag. A
							// missing data key throws and lands in the 服务器错误 branch.
							if ("".equals(jsonObject.getString("data"))) {
								intent = new Intent(Activity_WithdrawCash_Password_Setting2.this,
										Activity_Wallet_Extract.class);
							} else {
								intent = new Intent(Activity_WithdrawCash_Password_Setting2.this,
										Activity_MyBankCard_add.class);
								intent.putExtra("tixian", "tixian");
							}
							intent.putExtra("moneyall", moneyall);
							startActivity(intent);
							finish();
						} catch (JSONException e) {
							UIHelper.launchPrimaryToast(Activity_WithdrawCash_Password_Setting2.this, "服务器错误");
						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						UIHelper.launchPrimaryToast(Activity_WithdrawCash_Password_Setting2.this, "请求超时");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	/**
	 * 检查新密码和确认密码(规则同修改登录密码)，不合格时提示并返回false
	 */
	static boolean checkNewPwd(Activity activity, EditText password, EditText repassword) {
		// The checks run in a fixed order and only the first failure is reported: empty new
		// password, empty confirmation, fewer than 6 characters, mismatch, then the format check.
		// For example, "12345" with a matching confirmation fails the length test and never
		// reaches the comparison.
		if (CheckUtil.checkEditTextEmpty(activity, password, "新密码不能为空")) {
			return false;
		} else if (CheckUtil.checkEditTextEmpty(activity, repassword, "确认密码不能为空")) {
			return false;
		} else if (password.length() < 6) {
			UIHelper.launchPrimaryToast(activity, "新密码最少6位");
		} else if (!repassword.getText().toString().equals(password.getText().toString())) {
			UIHelper.launchPrimaryToast(activity, "两次输入密码不一样");
		} else if (CommonUtil.verifyPwdFormat(repassword.getText().toString().trim())) {
			UIHelper.launchPrimaryToast(activity, "密码过于简单，请重新输入");
		} else {
			return true;
		}
		// Reached only from the three toast branches above.
		return false;
	}

	/**
	 * 设置提现密码，成功后提示并执行next
	 */
	static void httpForSetPwd(final Activity activity, String url, String passwd, final Runnable next) {
		RequestParams params = new RequestParams();
		params.put("passwd", passwd);
		// url comes from the caller; the password is sent as typed, together with the current
		// user's key from AppContext.
		params.put("key", AppContext.getInstance().getCurrentUser().getKey());
		HttpUtil.post(activity, url, params, new HttpHandler() {
			Dialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(activity, "提现密码提交中...");
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					switch (jsonObject.getInt("status")) {
					// next runs after the success toast and only for status 1. Status 0 shows the
					// server's detail text, and any other status does nothing.
					case 1:
						UIHelper.launchPrimaryToast(activity, "提现密码设置成功。");
						next.run();
						break;
					case 0:
						UIHelper.launchPrimaryToast(activity, jsonObject.getString("detail"));
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					UIHelper.launchPrimaryToast(activity, "服务器错误");
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				UIHelper.launchPrimaryToast(activity, "请求超时");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
}
