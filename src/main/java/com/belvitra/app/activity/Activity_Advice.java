/*
 * Collects a written suggestion and, for users whose login flag is not set, a phone number, then
 * posts them to the server when the submit button is pressed. initView binds the fields and clear
 * icons and hides the phone field for logged-in users. onClick checks that the suggestion is not
 * empty before httpForAdvice sends the form built by getRequestParams. The handler keeps a loading
 * dialog up from onStart to onFinish, toasts the server's detail on status 0, and closes this
 * screen on status 1. The suggestion text survives recreation through the ADVICE bundle key.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public class Activity_Advice extends Activity_Base{
	EditText editTextJianyi, number;
	 ImageView  removeJianyi,remove_number;
	 /**
	  * Bundle key under which the suggestion text is saved in onSaveInstanceState and read back in
	  * onCreate.
	  */
	 private String ADVICE="advice";
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_advice);
	        initView();
	        // Restoring runs after initView so editTextJianyi is already bound; on first creation
	        // the bundle is null and the field keeps its layout text.
	        if (savedInstanceState != null) {
            	String advice=savedInstanceState.getString(ADVICE);
                editTextJianyi.setText(advice);	         
            }
	    }
	 @Override  
	    protected void onSaveInstanceState(Bundle outState) {  
	       super.onSaveInstanceState(outState);  
	       // Only the suggestion text is written under ADVICE; the phone field's text is not saved
	       // here.
	       outState.putString(ADVICE, editTextJianyi.getText().toString()); 
	    }
	private void initView(){
		editTextJianyi=(EditText) findViewById(R.id.editTextJianyi);
		number=(EditText) findViewById(R.id.number);
		removeJianyi=(ImageView) findViewById(R.id.removeJianyi);
		remove_number=(ImageView) findViewById(R.id.remove_number);
		// The third argument differs per field: 500 for the suggestion, 13 for the phone field
		// below.
		CheckUtil.addlistenerForEditText(editTextJianyi, removeJianyi, 500, false);
		// Logged-in users send their stored user name as the phone, so the phone field's parent
		// frame is hidden; otherwise it is shown for manual entry.
		if (appContext.getCurrentUser().getLoginFlag()) {
			((FrameLayout) number.getParent()).setVisibility(View.GONE);		
		}else{
			((FrameLayout) number.getParent()).setVisibility(View.VISIBLE);	
		}		
		CheckUtil.addlistenerForEditText(number, remove_number, 13, false);
		// 返回
	    backBtn = findViewById(R.id.backBtn);
	    backBtn.setOnClickListener(this);
        // 提交
		Button submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
	}
	/**
	 * 建议提交
	 * 
	 * @param activity
	 * @param loadingMsg
	 */
	private void httpForAdvice(Activity  activity,String loadingMsg){
		RequestParams params = getRequestParams();
		HttpUtil.post(this, "https://service.example:83/hoss-society/app4/app/submitOption.do", params,
				new HttpHandler() {
					// Assigned in onStart and dismissed in onFinish, so onFinish depends on
					// onStart having run first.
					LoadingDialog dialog;
					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(activity,loadingMsg );				
					}
					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);					
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							// getInt throws JSONException if status is missing or not numeric,
							// which lands in the catch below and shows an error toast.
							int status = jsonObject.getInt("status");// 获取状态
							// Status values other than 0 and 1 match no case, so no message
							// appears and the screen stays open.
							switch (status) {
							case 0:// 失败							
								String detail = jsonObject.getString("detail");// 获取信息
								UIHelper.launchPrimaryToast(activity, detail);
							     break;
							case 1:// 成功
								UIHelper.launchPrimaryToast(activity, "您的建议已提交。");
							    // Closes this screen through AppManager, which also tracks the
							    // app's open activities.
							    AppManager.getAppManager().finishActivity(Activity_Advice.class);
								break;
							}
						} catch (JSONException e) {
							UIHelper.launchPrimaryToast(activity, "服务器内部错误");
						}
					}
					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						UIHelper.launchPrimaryToast(activity, "网络异常");
					}
					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}
	/**
	 * 构建请求体
	 * 
	 * @return
	 */
	private RequestParams getRequestParams(){
		String feedback_content = editTextJianyi.getText().toString();
		String mobile=appContext.getCurrentUser().getUser_name();
		String key= appContext.getCurrentUser().getKey();
		// When the user name is empty, for example for a user who is not logged in, the number
		// typed into the phone field is sent instead.
		if (CheckUtil.isEmpty(mobile)) {
			 mobile= number.getText().toString();
		}	
		RequestParams params =new RequestParams();;	
		// The domain value is fixed to "society" for every submission.
		params.put("domain", "society");
		params.put("content", feedback_content);
		params.put("phone", mobile);
		params.put("key", key);
		return params;
	}
	
	@Override
	public void onClick(View v) {
		// The base handler covers the back button and the reload layout; this switch only adds the
		// submit button.
		super.onClick(v);
		switch (v.getId()) {
        case R.id.submitBtn:
        	//获取输入框的值
        	if (!CheckUtil.checkEditTextEmpty(this, editTextJianyi, "您提交的建议不能为空哦")) {
        		 httpForAdvice(this, "建议提交中...");
			}else{
				// An empty field has nothing to clear, so the clear icon is hidden.
				removeJianyi.setVisibility(View.GONE);
			}
        	break;

		default:
			break;
		}
    }
}
