/*
 * Edits the user's display name. The field is pre-filled with the current user's name, and
 * submitting a non-empty value posts it with the session key. On status 1 the new name is written
 * both to shared preferences and to the in-memory current user before the screen closes; statuses
 * -2 and 0 show an error message and keep the screen open.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.belvitra.app.common.util.StoreUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人资料-中的姓名
 */
public class Activity_Update_Name extends Activity_Base {
	
	private EditText name;
	private ImageView remove_name;
	private Button nextBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_name);
		initView();	
	}
	
	private void initView(){
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		name  = (EditText)findViewById(R.id.name);
		/**用户名*/
		name.setText(appContext.getCurrentUser().getAgent_name());
		// Places the cursor after the pre-filled name so the user can edit from its end.
		name.setSelection(appContext.getCurrentUser().getAgent_name().length());
		remove_name = (ImageView)findViewById(R.id.remove_name);
		//清除姓名
		CheckUtil.addlistenerForEditText(name, remove_name,10,false);
		nextBtn = (Button)findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.nextBtn:
				/**姓名修改提交*/
				//1、姓名框不能为空
				if(CheckUtil.checkEditTextEmpty(this, name, "姓名不能为空")){
					remove_name.setVisibility(View.GONE);
				}else{
						// 提交姓名
						httpForModifyName(this, "https://service.example:83/hoss-society/app4/agent/board/name.do");						
				}
				break;
		}		
	}	
	
	/**
	 * 提交服务器修改姓名信息
	 */
	private void httpForModifyName(final Activity activity, String url) {
		RequestParams requestParams = getRequestParams();
		HttpUtil.post(this, url, requestParams, new HttpHandler() {
			Dialog dialog = null;

			@Override
			public void onStart() {
				super.onStart();
				// The non-cancelable dialog lasts from onStart until onFinish dismisses it.
				dialog = DialogManager.showLoadingDialog(Activity_Update_Name.this, "修改提交中...");
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Other status values fall through with no message and leave the screen open.
					switch (status) {
					//修改成功返回
					case 1:
						//保存新名字
						StoreUtil.storeDataSharedPreferences(Activity_Update_Name.this, "agent_name", name.getText().toString());
						//保存新名字
						appContext.getCurrentUser().setAgent_name(name.getText().toString());
						UIHelper.launchPrimaryToast(Activity_Update_Name.this, "修改成功");
					    finish();
						break;
					//参数错误
					case -2:
						UIHelper.launchPrimaryToast(activity, "参数有问题");
						break;
					//其他错误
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
	 * The name is read from the field when the request is built, so the payload holds the text
	 * present at submit time.
	 */
	private RequestParams getRequestParams(){
		String key = appContext.getCurrentUser().getKey();
		RequestParams requestParams = new RequestParams();
		//新名字
		requestParams.put("name", name.getText().toString());
		requestParams.put("key", key);
		return requestParams;
	}
}
