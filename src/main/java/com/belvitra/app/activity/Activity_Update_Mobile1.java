/*
 * Second step of changing the phone number: the user enters the login password, which is posted
 * with the user's key. A status of 1 opens the next step and closes this screen, and a status of 0
 * shows the server's detail text. A JSON parse error or a failed request shows a toast instead.
 * The loading dialog opened in onStart is closed in onFinish.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.view.LoadingDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号验证登录密码
 * 
 */
public class Activity_Update_Mobile1 extends Activity_Base{
	private Button nextBtn;
	private EditText password;
	private ImageView remove_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mobile1);
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		nextBtn = (Button) findViewById(R.id.nextBtn);
		password = (EditText) findViewById(R.id.password);
		remove_name = (ImageView) findViewById( R.id.remove_name);
		setListener();
	}

	/**
	 * 设置控件的监听
	 */
	private void setListener() {
		nextBtn.setOnClickListener(this);
		findViewById(R.id.backBtn).setOnClickListener(this);
		CheckUtil.addlistenerForEditText(password, remove_name, 20, false);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.nextBtn:
			// When the field is empty, checkEditTextEmpty returns true and no request is sent; the
			// clear icon is hidden because there is nothing to clear.
			if(CheckUtil.checkEditTextEmpty(this,password,"登录密码不能为空")){
				remove_name.setVisibility(View.GONE);
			}else{
				httpForLoginPassword(this,"验证登录密码中...");
			}
			break;
		default:
			break;
		}
	}

	
	private void httpForLoginPassword(final Activity activity, final String loadingMsg) {
		RequestParams requestParams = getRequestParams();
		HttpUtil.post(this, "https://api.example:83/hoss-society/app4/account/mycheck.do", requestParams , new HttpHandler() {
			// Created in onStart and dismissed in onFinish, so each request has its own dialog.
			LoadingDialog dialog;
				
			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(activity, loadingMsg);
				dialog.setCancelable(false);
			}
			
			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Statuses other than 0 and 1 leave the user on this screen with no message.
					switch (status) {
					case 0:
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(activity, detail);
						break;
					case 1:
						startActivity(new Intent(Activity_Update_Mobile1.this,Activity_Update_Mobile2.class));
						AppManager appManager = AppManager.getAppManager();
						appManager.finishActivity(activity);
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
	
	private RequestParams getRequestParams() {
		String key = appContext.getCurrentUser().getKey();
		RequestParams para = new RequestParams();
		// The password is read when the request is built and sent exactly as typed, without
		// trimming.
		para.put("user_pwd", password.getText().toString());
		para.put("key", key);
		return para;
	}
}
