/*
 * First step of password recovery. It takes a phone number and asks the server to start
 * verification. On success it opens Activity_Findback_Pwd2 with the typed number and the server's
 * data string, then finishes this screen. onClick logs an analytics event and rejects an empty
 * field or one shorter than 11 characters. It then calls httpForFindPassword, which posts the
 * account_phone built by getRequestParams. A non-cancelable loading dialog covers the request from
 * onStart to onFinish, and failures or status 0 are reported by toast.
 */
package com.belvitra.app.activity;

import android.app.Activity;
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
import com.belvitra.app.view.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码第一步
 */
public class Activity_Findback_Pwd1 extends Activity_Base {
	EditText number;
	Button nextBtn;
	ImageView remove_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_findback_password_01);
		initView();
	}

	private void initView() {
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		number = (EditText) findViewById(R.id.number);
		remove_number = (ImageView) findViewById(R.id.remove_number);
		// The clear icon is tied to the phone field with a limit argument of 11, the same length
		// the click handler requires.
		CheckUtil.addlistenerForEditText(number, remove_number, 11, false);
		// 下一步
		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.nextBtn:
			/***** 获取验证码点击 *****/
			MobclickAgent.onEvent(this, "click_get_code");
			TCAgent.onEvent(this, "click_get_code");
			
			if (CheckUtil.checkEditTextEmpty(this, number, "手机号码不能为空")) {
				// An empty field has nothing to clear, so the clear icon is hidden.
				remove_number.setVisibility(View.GONE);
			} else {
				// length counts characters, so a 10-character number such as "1380013800" is
				// rejected with a toast, while 11 characters go on to the request.
				if (number.length() < 11) {
					UIHelper.launchPrimaryToast(this, "手机号最少11位");
					return;
				}
				httpForFindPassword(this,
						"https://service.example:83/hoss-society/app4/account/forget/verify.do", "提交中...");
			}
			break;

		default:
			break;
		}
	}

	private void httpForFindPassword(Activity activity, String url, String msg) {
		RequestParams params = getRequestParams();

		HttpUtil.post(this, url, params, new HttpHandler() {
			LoadingDialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(activity, msg);
				// Not cancelable, so the back key cannot dismiss the dialog while the request is
				// in flight.
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);// 转换成json格式
					int status = jsonObject.getInt("status");// 获取状态
					switch (status) {
					case 0:
						String detail = jsonObject.getString("detail");// 获取信息
						UIHelper.launchPrimaryToast(activity, detail);
						break;

					case 1:
						Intent intent = new Intent(Activity_Findback_Pwd1.this,
								Activity_Findback_Pwd2.class);
						// The next screen receives the typed number under find_number and the
						// response's data string under operatorNumber.
						intent.putExtra("find_number", number.getText()
								.toString());
						intent.putExtra("operatorNumber",
								jsonObject.getString("data"));// 获取信息
						startActivity(intent);
						// This screen is finished, so going back from step two does not return
						// here.
						finish();
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					// A missing status or data field, or unparseable JSON, ends here with a
					// server-error toast.
					UIHelper.launchPrimaryToast(activity, "服务器错误");
				}
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				// Any transport failure is reported with the same timeout message, whatever the
				// cause.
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
		String account_phone = number.getText().toString();
		// Only the typed number is sent; no user key is put into this request.
		params.put("account_phone", account_phone);
		return params;
	}
}
