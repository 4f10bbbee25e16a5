/*
 * Checks the withdrawal password on the server, then continues according to the extra that started
 * the screen. onClick refuses an empty field, and httpForValidate posts the password with the
 * current user's key and runs goOn on status 1. goOn then submits a withdrawal, asks the open
 * Activity_MyBankCard_detail to delete its card, or opens Activity_MyBankCard_add. httpForValidate
 * is static so that Activity_WithdrawCash_Password_Update1 can reuse it.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证提现密码；通过后按来源：提现、解绑银行卡或添加银行卡
 */
public class Activity_WithdrawCash_Password_Proving extends Activity_Base {
	private EditText passwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcash_pwd_proving);
		initView();
	}

	private void initView() {
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		passwd = (EditText) findViewById(R.id.et_withdrawcash_pwd);
		CheckUtil.addlistenerForEditText(passwd, (ImageView) findViewById(R.id.remove_pwd), 20, false);
		findViewById(R.id.nextBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The request is sent only when checkEditTextEmpty reports the field as not empty.
		if (v.getId() == R.id.nextBtn && !CheckUtil.checkEditTextEmpty(this, passwd, "密码不能为空")) {
			httpForValidate(this, passwd.getText().toString(), new Runnable() {
				@Override
				public void run() {
					goOn();
				}
			});
		}
	}

	private void goOn() {
		Intent intent = getIntent();
		// isextrat is checked first and returns early. This screen stays open during the
		// withdrawal request, and httpForWithdraw finishes it once the request succeeds.
		if (intent.getStringExtra("isextrat") != null) {
			httpForWithdraw();
			return;
		}
		if (intent.getStringExtra("delete") != null) {
			// Finds the newest live detail screen through AppManager. If none is open, nothing is
			// deleted, but this screen still finishes.
			Activity_MyBankCard_detail detail = (Activity_MyBankCard_detail) AppManager.getAppManager()
					.getActivityByClass(Activity_MyBankCard_detail.class);
			if (detail != null) {
				detail.deleteBankCard();
			}
		} else {
			Intent add = new Intent(this, Activity_MyBankCard_add.class);
			// When coming from a withdrawal, the add-card screen gets the tixian flag and the
			// moneyall amount, which defaults to 0 when the extra is absent.
			if (intent.getStringExtra("tixian") != null) {
				add.putExtra("tixian", "tixian");
				add.putExtra("moneyall", intent.getDoubleExtra("moneyall", 0));
			} else {
				// 本次登录已验证过提现密码，再添加银行卡时不再验证
				StoreUtil.storeImportantDataSharedPreferences(this, "flag", "flag");
			}
			startActivity(add);
		}
		finish();
	}

	/** 提交提现申请 */
	private void httpForWithdraw() {
		// Sends the card id and the amount exactly as the string extras hold them, together with
		// the current user's key.
		RequestParams params = new RequestParams();
		params.put("key", appContext.getCurrentUser().getKey());
		params.put("bankcard_id", getIntent().getStringExtra("bankcard_id"));
		params.put("amount", getIntent().getStringExtra("amount"));
		HttpUtil.post(this, "https://service.appserver.example:83/hoss-society/app4/agent/client/tiyong.do", params,
				new HttpHandler() {
					// The loading dialog is created in onStart and dismissed in onFinish. Making
					// it not cancelable stops the back key from closing it while the request runs.
					Dialog dialog;

					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(Activity_WithdrawCash_Password_Proving.this,
								"提现申请提交中...");
						dialog.setCancelable(false);
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							switch (jsonObject.getInt("status")) {
							case 1:
								JSONObject data = jsonObject.getJSONObject("data");
								String name = getIntent().getStringExtra("bankcard_name");
								String no = getIntent().getStringExtra("bankcard_no");
								// Appends the last four digits when the card number has at least
								// four. For example, a number ending in 7890 turns the name into
								// "name(尾号 7890)"; a shorter or missing number leaves the name
								// unchanged.
								if (no != null && no.length() >= 4) {
									name += "(尾号 " + no.substring(no.length() - 4) + ")";
								}
								Intent intent = new Intent(Activity_WithdrawCash_Password_Proving.this,
										Activity_Wallet_Extract_Success.class);
								intent.putExtra("break", name);
								intent.putExtra("amount", getIntent().getStringExtra("amount"));
								// data must contain balance and recordId. A missing key throws
								// JSONException and shows 服务器错误 instead of opening the success
								// screen.
								intent.putExtra("balance", data.getString("balance"));
								intent.putExtra("recordid", data.getString("recordId"));
								startActivity(intent);
								// Closes every open Activity_Wallet_Extract, so back from the
								// success screen does not land on the withdrawal form, then closes
								// this screen.
								AppManager.getAppManager().finishActivity(Activity_Wallet_Extract.class);
								finish();
								break;
							case 0:
								UIHelper.launchPrimaryToast(Activity_WithdrawCash_Password_Proving.this,
										jsonObject.getString("detail"));
								break;
							// Any status other than 0 or 1 is ignored without a message.
							default:
								break;
							}
						} catch (JSONException e) {
							UIHelper.launchPrimaryToast(Activity_WithdrawCash_Password_Proving.this, "服务器错误");
						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						UIHelper.launchPrimaryToast(Activity_WithdrawCash_Password_Proving.this, "请求超时");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	/**
	 * 验证提现密码：正确时执行next，错误时提示并可进入“忘记提现密码”
	 */
	static void httpForValidate(final Activity activity, String passwd, final Runnable next) {
		RequestParams params = new RequestParams();
		params.put("passwd", passwd);
		// Uses AppContext.getInstance because this static method has no appContext field to use.
		params.put("key", AppContext.getInstance().getCurrentUser().getKey());
		HttpUtil.post(activity, "https://service.appserver.example:83/hoss-society/app4/account/validateWithdrawPasswd.do",
				params, new HttpHandler() {
					Dialog dialog;

					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(activity, "验证密码中...");
						dialog.setCancelable(false);
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							switch (jsonObject.getInt("status")) {
							case 1:
								next.run();
								break;
							case 0:
								// Status 0 shows the server's detail text in a dialog with 忘记密码
								// and 重新输入 choices; the remaining arguments are passed through
								// unchanged. next runs only for status 1.
								DialogManager.extract_ts(activity, jsonObject.getString("detail"), "忘记密码", "重新输入",
										false, "updete").show();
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
						// dialog is assigned in onStart, which has to run before onFinish for this
						// dismiss to work.
						dialog.dismiss();
					}
				});
	}
}
