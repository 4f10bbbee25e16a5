/*
 * Second step of changing the account phone number: the user enters an 11-digit new number,
 * requests an SMS code, then submits the number with that code. A successful code request starts a
 * 60-second countdown; a daemon Timer fires a TimerTask once a second, which posts to mHandler so
 * the resend button is updated on the main thread. The fields resendSecond, lightFlag and task are
 * shared between the request callback, the text watcher and the handler. A successful submit opens
 * step 3 with the new number, closes this screen and calls StoreUtil.logout.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.view.LoadingDialog;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料-修改手机号第 2 步页面
 */

public class Activity_Update_Mobile2 extends Activity_Base {

	/**
	 * Seconds left on the resend countdown; reset to 60 on each successful code request and
	 * decremented once per tick by mHandler.
	 */
	private  int resendSecond=60;
	
	/**
	 * True while no countdown runs; the phone-field watcher only lights the resend button when
	 * this is true, so typing during a countdown cannot re-enable it.
	 */
	boolean lightFlag = true;
	
	private ImageView remove_name,remove_yzm;
	private Button submit;
	private EditText name,yzm;
	private TextView resendBtn,textview01;
	/**
	 * Created once in initView and reused for every countdown task scheduled after a successful
	 * code request.
	 */
	private Timer timer;
	/**
	 * The countdown task currently scheduled; replaced on each successful send and cancelled by
	 * mHandler when the count ends or in onDestroy.
	 */
	private TimerTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mobile2);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the task stops further ticks reaching mHandler once the screen is gone; task
		// is null if no code was ever sent successfully.
		if (task != null) {
			task.cancel();
		}
	}
	
	private void initView(){
		submit = (Button)findViewById(R.id.submit);
		name = (EditText)findViewById(R.id.name);
		yzm = (EditText)findViewById(R.id.yzm);
		resendBtn = (TextView)findViewById(R.id.resendBtn);
		remove_name = (ImageView)findViewById(R.id.remove_name);
		remove_yzm = (ImageView)findViewById(R.id.remove_yzm);
		backBtn = findViewById(R.id.backBtn);
		textview01 = (TextView)findViewById(R.id.textview01);
		
		setListener();
		// Passing true makes the timer thread a daemon, so it does not keep the process alive on
		// its own.
		timer = new Timer(true);
	}
	
	private void setListener(){
		backBtn.setOnClickListener(this);
		submit.setOnClickListener(this);
		resendBtn.setOnClickListener(this);
		// The limits passed here, 11 for the phone and 6 for the code, match the length checks
		// made on submit.
		CheckUtil.addlistenerForEditText(name, remove_name, 11, false);
		CheckUtil.addlistenerForEditText(yzm, remove_yzm, 6, false);
		name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button lights only at exactly 11 characters with no countdown running, so
				// typing the 11th digit enables it and deleting one greys it again.
				if((s.length()==11)&&lightFlag){
					//发送验证码可点击
					resendBtn.setBackgroundResource(R.drawable.btn_receive_code_click);
					resendBtn.setEnabled(true);
					resendBtn.setClickable(true);
					resendBtn.setFocusable(true);
				}else{
					//发送验证码不可点击
					resendBtn.setEnabled(false);
					resendBtn.setClickable(false);
					resendBtn.setFocusable(false);
					resendBtn.setBackgroundResource(R.drawable.receive_code_gery);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.resendBtn:
				// 重发验证码
				if(resendBtn.isEnabled()&&resendBtn.isClickable()&&resendBtn.isFocusable()){
					// 检查手机号码格式
					if (CheckUtil.checkPhoneStyle(this, name)) {
						httpForVerifyCode(this,"https://service.example:83/hoss-society/app4/account/mycheck/code.do", "验证码发送中");
					}					
				}
				break;
			case R.id.submit:
				//修改手机号提交
				if(CheckUtil.checkEditTextEmpty(this, name, "手机号码不能为空")){
					remove_name.setVisibility(View.GONE);
					
				}else if(CheckUtil.checkEditTextEmpty(this, yzm, "验证码不能为空")){
							  //2、验证码不能为空
					    	} else if (name.length()<11) {
							UIHelper.launchPrimaryToast(this, "手机号最少11位");
						
						} else if (yzm.length()<6) {
							UIHelper.launchPrimaryToast(this, "验证码是6位");
						} else {
							//修改手机号提交
							httpForUpdateSubmit(this,"https://service.example:83/hoss-society/app4/account/mycheck/phone.do", "变更提交中...");
						}
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 发送验证码
	 */
	private void httpForVerifyCode(final Activity activity, String url,final String loadingMsg) {
		// The code request carries the session key plus the new number as account_phone.
		RequestParams requestParams = getRequestParams();
		//新手机号码
		requestParams.put("account_phone",name.getText().toString());
		HttpUtil.post(this, url, requestParams, new HttpHandler() {
			LoadingDialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is shown in onStart and dismissed in onFinish; making it
				// non-cancelable keeps the user on this screen until the request ends.
				dialog = DialogManager.showLoadingDialog(activity, loadingMsg);
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Status 0 shows the server's detail text and 1 starts the countdown; any
					// other status leaves the screen unchanged.
					switch (status) {
					// 失败
					case 0:
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(activity, detail);
						break;
					// 成功
					case 1:
						// The count is reset and the button greyed at once, because the first tick
						// only arrives one second later.
						resendSecond =60;
						resendBtn.setBackgroundResource(R.drawable.receive_code_gery);
						resendBtn.setEnabled(false);
						resendBtn.setClickable(false);
						resendBtn.setFocusable(false);
						task =new TimerTask(){
							public void run(){
								Message message = new Message();
								message.what=1;
								mHandler.sendMessage(message);
							}
						};
						// The first tick comes after 1 s and then every 1 s; the task runs on the
						// timer thread, so it only sends a message and leaves view changes to
						// mHandler.
						timer.schedule(task,1000,1000);
						textview01.setText("包含验证码的短信已发送至" + name.getText().toString());
						textview01.setVisibility(View.VISIBLE);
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
	// 重发验证码60秒计时
	private final Handler mHandler = new Handler() {
		@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(resendSecond>1){
					lightFlag = false;
					resendBtn.setText(--resendSecond+"秒重发验证码");
					resendBtn.setEnabled(false);
					resendBtn.setClickable(false);
					resendBtn.setFocusable(false);
				} else{
					textview01.setVisibility(View.INVISIBLE);
					// When the count ends, the button is re-enabled only if the trimmed phone
					// field still holds 11 characters; otherwise the watcher enables it once the
					// user completes the number.
					final int numberLength = name.getText().toString().trim().length();
					task.cancel();
					lightFlag = true;
					resendBtn.setText("重发验证码");
					if(numberLength==11){
						resendBtn.setBackgroundResource(R.drawable.btn_receive_code_click);
						resendBtn.setEnabled(true);
						resendBtn.setClickable(true);
						resendBtn.setFocusable(true);
					}
				 }
			}
		};
		
		/**
		 * 短信验证码-修改手机号提交，跳转到第3步
		 */
		private void httpForUpdateSubmit(final Activity activity,  String url,
				final String loadingMsg) {
			// The submit payload is the session key, the new number as new_phone and the typed
			// code.
			RequestParams requestParams = getRequestParams();
//			新手机号
			requestParams.put("new_phone", name.getText().toString());
//			验证码
			requestParams.put("code",yzm.getText().toString() );
			
			HttpUtil.post(Activity_Update_Mobile2.this, url, requestParams, new HttpHandler() {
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
						switch (status) {
						// 失败
						case 0:
							String detail = jsonObject.getString("detail");
							UIHelper.launchPrimaryToast(activity, detail);
							break;
							// 成功
						case 1:
							
							// 跳转到第3步页面
							Intent intent = new Intent(activity,Activity_Update_Mobile3.class);
							intent.putExtra("number", name.getText().toString());
							activity.startActivity(intent);
							//关闭当前页面
						    AppManager appManager = AppManager.getAppManager();
							appManager.finishActivity(activity);
							//手机号修改成功清空数据
							StoreUtil.logout(Activity_Update_Mobile2.this);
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
	 * Both requests start from a fresh params object holding the current user's session key, read
	 * when the request is built.
	 */
	private RequestParams getRequestParams(){
		String key = appContext.getCurrentUser().getKey();
		RequestParams requestParams = new RequestParams();
		requestParams.put("key", key);
		return requestParams;
	}
	
}
