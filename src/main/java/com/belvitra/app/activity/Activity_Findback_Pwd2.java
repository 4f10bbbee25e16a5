/*
 * Runs the second step of password recovery: the user types the code sent to the phone number
 * passed in the "find_number" extra. A countdown on the resend button starts when the screen
 * opens. A Timer task posts a message each second to mHandler, which updates the button on the
 * main thread. Pressing resend posts to verify.do and restarts the countdown on the same timer.
 * Pressing next posts the phone and code to yz.do; on status 1 it opens Activity_Findback_Pwd3 and
 * finishes this screen. resendSecond, task and timer are shared by the click handlers, both HTTP
 * callbacks and mHandler.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面2
 * 
 */

public class Activity_Findback_Pwd2 extends Activity_Base {

	/**
	 * Holds the most recently created screen; it is set in initView.
	 */
	public static Activity_Findback_Pwd2 instance = null;
	private EditText code;
	private ImageView remove_code;
	private Button nextBtn;
	private Button resendBtn;
	/**
	 * Seconds left before resend is allowed; mHandler decrements it before showing it, so the
	 * first tick shows 59, and a successful resend sets it back to 60.
	 */
	private int resendSecond = 60;
	private TextView textview01;

	/**
	 * Read from the "operatorNumber" extra and shown in the SMS recovery dialog opened by
	 * textview01.
	 */
	public String operatorNumber = ""; // 运营商手机号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_findback_password_02);
		this.initView();
	}

	private void initView() {
		instance = this;

		operatorNumber = getIntent().getStringExtra("operatorNumber");

		backBtn = this.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		code = (EditText) findViewById(R.id.code);
		remove_code = (ImageView) findViewById(R.id.remove_code);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		resendBtn = (Button) findViewById(R.id.resend);

		CheckUtil.addlistenerForEditText(code, remove_code, 6, false);

		textview01 = (TextView) findViewById(R.id.textview01);
		textview01.setOnClickListener(this);

		nextBtn.setOnClickListener(this);
		resendBtn.setOnClickListener(this);

		// The countdown starts as soon as the screen opens. The TimerTask runs on the timer's own
		// thread, so it only posts a message, and all button changes happen in mHandler on the
		// main thread.
		timer = new Timer(true);
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};
		timer.schedule(task, 1000, 1000);// 参数：1、TimerTask 2、延时 3、每隔多久执行1次
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview01:
			DialogManager.extract_ts(
					Activity_Findback_Pwd2.this,
					"发送短信：cz#6-20位数字、字母新密码 到"
							+ operatorNumber
							+ "直接找回密码。",
					"找回密码", "取消", false, "findpwd").show();

			break;
		case R.id.nextBtn:
			// Checks run in order. An empty field hides the clear icon, and fewer than 6
			// characters shows a toast; only a code of 6 or more characters is submitted.
			if (CheckUtil.checkEditTextEmpty(Activity_Findback_Pwd2.this, code,
					"验证码不能为空")) {
				remove_code.setVisibility(View.GONE);
			} else if (code.length() < 6) {
				UIHelper.launchPrimaryToast(Activity_Findback_Pwd2.this,
						"验证码最少6位");

			} else {
				httpForVerifyCode(
						Activity_Findback_Pwd2.this,
						"https://api.sample-estate.example:83/hoss-society/app4/account/forget/yz.do",
						"验证提交中...");
			}
			break;
		case R.id.resend:
			MobclickAgent.onEvent(Activity_Findback_Pwd2.this,
					"click_get_code");
			TCAgent.onEvent(Activity_Findback_Pwd2.this,
					"click_get_code");
			
			// The request is sent only when all three flags are true, which mHandler sets once the
			// countdown ends. The analytics events above are still logged on every tap.
			if (resendBtn.isEnabled() == true
					&& resendBtn.isClickable() == true
					&& resendBtn.isFocusable() == true) {
				httpForFindPassword(
						Activity_Findback_Pwd2.this,
						"https://api.sample-estate.example:83/hoss-society/app4/account/forget/verify.do",
						"验证码发送中");

			}
			break;
		default:
			break;
		}

	}

	private void httpForFindPassword(final Activity activity, String url,
			final String loadingMsg) {
		RequestParams params = getRequestParams();
		String account_phone = this.getIntent().getStringExtra("find_number");

		params.put("account_phone", account_phone);
		HttpUtil.post(this, url, params, new HttpHandler() {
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
					// Statuses other than 0 and 1 change nothing; onFinish still dismisses the
					// dialog.
					switch (status) {
					case 0:
						// 请求失败
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(activity, detail);
						break;
					case 1:

						// On success the button is put back into its disabled state and the
						// countdown restarts from 60.
						resendSecond = 60;
						resendBtn.setBackgroundResource(R.drawable.receive_code_x);
						resendBtn.setEnabled(false);
						resendBtn.setClickable(false);
						resendBtn.setFocusable(false);

						// 请求成功
						task = new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								mHandler.sendMessage(message);
							}
						};
						timer.schedule(task, 1000, 1000);// 参数：1、TimerTask 2、延时
						// 3、每隔多久执行1次

						break;
					}
				} catch (JSONException e) {
					// Reached when the body is not JSON or lacks "status", or when "detail" is
					// missing on status 0.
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
				// The dialog was created in onStart, so this depends on onStart running before
				// onFinish.
				dialog.dismiss();
			}
		});
	}

	private void httpForVerifyCode(final Activity activity, String url,
			final String loadingMsg) {
		RequestParams params = new RequestParams();
		String account_phone = this.getIntent().getStringExtra("find_number");
		String verify = code.getText().toString();

		params.put("account_phone", account_phone);
		params.put("verify", verify);
		HttpUtil.post(this, url, params, new HttpHandler() {
			LoadingDialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(activity, loadingMsg);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						// 请求失败
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(activity, detail);
						break;
					case 1:

						// 正确就进入下一步
						Intent intent = new Intent(
								Activity_Findback_Pwd2.this,
								Activity_Findback_Pwd3.class);
						// Step 3 reads the phone number under "yz_number", not "find_number".
						intent.putExtra(
								"yz_number",
								Activity_Findback_Pwd2.this.getIntent()
										.getStringExtra("find_number"));

						startActivity(intent);

						// Finishing removes this screen, so going back from step 3 does not return
						// to the code entry.
						Activity_Findback_Pwd2.this.finish();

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
		return new RequestParams();
	}

	private TimerTask task;
	private Timer timer;
	/**
	 * The field initializer runs while the activity is built on the main thread, so this Handler
	 * delivers messages there. Trace from 60: ticks 1 to 59 show 59 down to 1. On tick 60,
	 * resendSecond is 1, so the task is cancelled and the button is re-enabled, 60 seconds after
	 * the start.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (resendSecond > 1) {
				resendBtn.setText(--resendSecond + "秒重发验证码");
				resendBtn.setEnabled(false);
				resendBtn.setClickable(false);
				resendBtn.setFocusable(false);

			} else {
				// This cancels only the current task; the timer itself stays usable for the next
				// resend.
				task.cancel();
				resendBtn.setText("重发验证码");
				resendBtn
						.setBackgroundResource(R.drawable.btn_receive_code_click);
				resendBtn.setEnabled(true);
				resendBtn.setClickable(true);
				resendBtn.setFocusable(true);

			}
		}
	};

}
