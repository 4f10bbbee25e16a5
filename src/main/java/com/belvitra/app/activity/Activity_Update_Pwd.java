/*
 * Changes the user's password. The old, new and confirmation fields are validated in a fixed order
 * on submit, and the first failing check shows its message and stops. When all checks pass, the
 * old and new passwords are posted with the session key. Status 1 closes this screen through
 * AppManager and shows a success message; status 0 shows the server's detail text.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.view.LoadingDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */

public class Activity_Update_Pwd extends Activity_Base {
	/**
	 * The old password, the new password and its confirmation, each with its clear icon.
	 */
	EditText password01, password02, repassword02;
	ImageView remove_password01, remove_password02, remove_repassword02;
	Button nextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		initView();
	}

	private void initView() {
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		password01 = (EditText) findViewById(R.id.password01);
		remove_password01 = (ImageView) findViewById(R.id.remove_password01);
		password02 = (EditText) findViewById(R.id.password02);
		remove_password02 = (ImageView) findViewById(R.id.remove_password02);
		repassword02 = (EditText) findViewById(R.id.repassword02);
		remove_repassword02 = (ImageView) findViewById(R.id.remove_repassword02);
		// 删除
		CheckUtil.addlistenerForEditText(password01, remove_password01, 20, false);
		CheckUtil.addlistenerForEditText(password02, remove_password02, 20, false);
		CheckUtil.addlistenerForEditText(repassword02, remove_repassword02, 20, false);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// 提交修改密码
			case R.id.nextBtn:
				// 原密码为空
				if (CheckUtil.checkEditTextEmpty(Activity_Update_Pwd.this, password01, "密码不能为空")) {
					remove_password01.setVisibility(View.GONE);
				// 新密码为空
				} else if (CheckUtil.checkEditTextEmpty(Activity_Update_Pwd.this, password02, "新密码不能为空")) {
					remove_password02.setVisibility(View.GONE);
				} else if (CheckUtil.checkEditTextEmpty(Activity_Update_Pwd.this, repassword02, "确认密码不能为空")) {
					remove_repassword02.setVisibility(View.GONE);
				} else if (password01.length() < 6) {
					UIHelper.launchPrimaryToast(Activity_Update_Pwd.this, "密码最少6位");
				} else if (password02.length() < 6) {
					UIHelper.launchPrimaryToast(Activity_Update_Pwd.this, "新密码最少6位");
				} else if (repassword02.length() < 6) {
					UIHelper.launchPrimaryToast(Activity_Update_Pwd.this, "确认密码最少6位");
				} else if (password01.getText().toString().equals(password02.getText().toString())) {
					UIHelper.launchPrimaryToast(Activity_Update_Pwd.this, "新密码与原密码一样");
				} else if (!repassword02.getText().toString().equals(password02.getText().toString())) {
					UIHelper.launchPrimaryToast(Activity_Update_Pwd.this, "两次输入密码不一样");
				} else if(CommonUtil.verifyPwdFormat(repassword02.getText().toString().trim())){
					UIHelper.launchPrimaryToast(Activity_Update_Pwd.this, "密码过于简单，请重新输入");
				}else {
					// 发送请求
					httpForModifyPassword(this, "https://service.example:83/hoss-society/app4/agent/board/password.do", "密码修改提交中...");
				}
				break;
		}
	}

	/**
	 * 提交服务器修改密码信息
	 */
	private void httpForModifyPassword(final Activity activity, String url, final String loadingMsg) {
		RequestParams requestParams = getRequestParams();
		HttpUtil.post(this, url, requestParams, new HttpHandler() {
			LoadingDialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				// The non-cancelable loading dialog lasts from onStart until onFinish dismisses
				// it.
				dialog = DialogManager.showLoadingDialog(activity, loadingMsg);
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Statuses other than 0 and 1 show nothing and leave the screen open.
					switch (status) {
					// 密码修改成功返回
					case 1:
						AppManager appManager = AppManager.getAppManager();
						// Closes this screen through AppManager by class rather than by instance.
						appManager.finishActivity(Activity_Update_Pwd.class);
						UIHelper.launchPrimaryToast(activity, "密码修改成功。");
						break;
					// 其他错误
					case 0:
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(activity, detail);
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

	/**
	 * The old and new passwords are sent untrimmed as typed; the confirmation is only used for
	 * local checks and is not sent.
	 */
	private RequestParams getRequestParams() {
		String key = appContext.getCurrentUser().getKey();
		String old_password = password01.getText().toString();
		String new_password = password02.getText().toString();
		RequestParams requestParams = new RequestParams();
		requestParams.put("old_password", old_password);
		requestParams.put("new_password", new_password);
		requestParams.put("key", key);
		return requestParams;
	}

}
