/*
 * First step of recovering a forgotten withdrawal password. The user enters the login password,
 * which is posted together with the current user's key. Status 1 opens the second step and closes
 * this screen, status 0 shows the server's detail message, and parse or network errors show a
 * fixed toast. A loading dialog covers the request from onStart to onFinish.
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

import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 忘记提现密码：先验证登录密码
 *
 */
public class Activity_WithdrawCash_Password_Forget1 extends Activity_Base {
	private EditText passwd;
	private Button nextBtn;
	private ImageView remove_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcash_pwd_forget1);
		initView();
	}

	private void initView() {
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		passwd = (EditText) findViewById(R.id.et_withdrawcash_pwd);
		remove_pwd = (ImageView) findViewById(R.id.remove_pwd);
		CheckUtil.addlistenerForEditText(passwd, remove_pwd,20,false);

		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(android.view.View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.nextBtn:
			// When the field is empty, the clear icon is hidden and no request is sent.
			if(CheckUtil.checkEditTextEmpty(Activity_WithdrawCash_Password_Forget1.this, passwd,
					"\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a")){
				remove_pwd.setVisibility(View.GONE);return;
			}
			httpForValidateLoginPwd(Activity_WithdrawCash_Password_Forget1.this,
					"https://api.example:83/hoss-society/app4/account/validateLoginPasswd.do");
			break;
		default:
			break;
		}
	}

	private void httpForValidateLoginPwd(final Activity acyivity, String url) {
		RequestParams params = getRequestParams();

		HttpUtil.post(Activity_WithdrawCash_Password_Forget1.this, url, params, new HttpHandler() {
			// Created in onStart and dismissed in onFinish, so onFinish relies on onStart having
			// run first on this handler.
			Dialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(Activity_WithdrawCash_Password_Forget1.this, "\u9a8c\u8bc1\u5bc6\u7801\u4e2d...");
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					String detail = "";
					switch (status) {
					case 0:
						detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(Activity_WithdrawCash_Password_Forget1.this, detail);
						break;
					case 1:
						// 密码正确
						startActivity(new Intent(Activity_WithdrawCash_Password_Forget1.this,
								Activity_WithdrawCash_Password_Forget2.class));
						// Finishing here means pressing back in step two skips this password
						// screen.
						finish();
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					// Reached when the body is not JSON or has no integer status.
					UIHelper.launchPrimaryToast(acyivity, "\u670d\u52a1\u5668\u9519\u8bef");
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				UIHelper.launchPrimaryToast(acyivity, "\u8bf7\u6c42\u8d85\u65f6");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}

		});

	}

	/**
	 * Reads the key from the current user, so a logged-in user must exist; a null getCurrentUser()
	 * throws here. The password is sent exactly as typed, with no trimming.
	 */
	private RequestParams getRequestParams() {
		String key = appContext.getCurrentUser().getKey();
		RequestParams params = new RequestParams();
		params.put("passwd", passwd.getText().toString());
		params.put("key", key);

		return params;
	}

}
