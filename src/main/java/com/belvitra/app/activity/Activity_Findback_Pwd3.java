/*
 * Runs the final step of password recovery: the user enters a new password, which is checked
 * locally and then posted to forget.do. The request carries the phone number from the "yz_number"
 * extra set by step 2. On status 1 the screen is closed through AppManager and a success toast is
 * shown. Status 0 shows the server's "detail" text.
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
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面3
 * 
 */

public class Activity_Findback_Pwd3 extends Activity_Base {

	EditText password;
	ImageView remove_password;
	Button successBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_findback_password_03);
		this.initView();
	}

	private void initView() {
		this.findViewById(R.id.backBtn).setOnClickListener(this);
		password = (EditText) findViewById(R.id.password);
		remove_password = (ImageView) findViewById(R.id.remove_password);
		CheckUtil.addlistenerForEditText(password, remove_password, 20, false);
		successBtn = (Button) findViewById(R.id.successBtn);
		successBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.successBtn:
			// Both analytics events are logged on every tap, before any validation.
			MobclickAgent.onEvent(Activity_Findback_Pwd3.this,
					"click_complete_newpassword");
			TCAgent.onEvent(Activity_Findback_Pwd3.this,
					"click_complete_newpassword");
			
			// The checks run in order: empty, shorter than 6 characters, then a true result from
			// CommonUtil.verifyPwdFormat. A true result is treated as too simple and blocks the
			// request.
			if (CheckUtil.checkEditTextEmpty(this, password, "密码不能为空")) {
				remove_password.setVisibility(View.GONE);
			} else if (password.length() < 6) {
				UIHelper.launchPrimaryToast(this,
						"密码最少6位");
			} else if (CommonUtil.verifyPwdFormat(password.getText().toString()
					.trim())) {
				UIHelper.launchPrimaryToast(this,
						"密码过于简单，请重新输入");
			} else {
				httpForModifyNewPassword(
						Activity_Findback_Pwd3.this,
						"https://api.sample-estate.example:83/hoss-society/app4/account/forget.do",
						"密码修改提交中...");
			}
			break;
		default:
			break;
		}
	}

	private void httpForModifyNewPassword(final Activity activity, String url,
			final String loadingMsg) {
		// Parameters are built at call time, so they carry the password text as it is when the
		// button is pressed.
		RequestParams params = getRequestParams();

		HttpUtil.post(this, url, params, new HttpHandler() {
			LoadingDialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(activity, loadingMsg);
				// The dialog cannot be dismissed by the user; only onFinish closes it.
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Statuses other than 0 and 1 are ignored apart from dismissing the dialog.
					switch (status) {
					case 0:
						// 请求失败
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(activity, detail);
						break;
					case 1:

						AppManager appManager = AppManager.getAppManager();
						// The screen is closed by class through AppManager rather than by calling
						// finish().
						appManager.finishActivity(Activity_Findback_Pwd3.class);

						UIHelper.launchPrimaryToast(activity,
								"新密码设置成功。");

						break;
					}
				} catch (JSONException e) {
					// Covers a body that is not JSON, a missing "status", or a missing "detail" on
					// status 0.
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

	private RequestParams getRequestParams() {
		appContext.getCurrentUser().getKey();
		RequestParams params = new RequestParams();
		params.put("account_phone", this.getIntent().getStringExtra("yz_number"));
		// The password is sent as typed, while the format check above used the trimmed text.
		params.put("password", password.getText().toString());
		return params;
	}

}
