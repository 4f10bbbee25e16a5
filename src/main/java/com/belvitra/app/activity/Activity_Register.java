/*
 * Registration form screen: it binds four text fields to their clear icons, sends button clicks to
 * onClick, and packs phone, password and verification code into request parameters. A daemon Timer
 * and a TimerTask feed a main-thread Handler that drives the resend countdown on the verify-code
 * button, and resendSecond is the counter the two share.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.app.R;
import com.belvitra.app.common.util.CheckUtil;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_Register extends Activity_Base {

	EditText number;

	EditText code;

	EditText newPassword;

	EditText confirmPassword;

	ImageView remove_number;

	ImageView remove_code;

	ImageView remove_newPassword;

	ImageView remove_confirmPassword;

	Button getVerifyCodeBtn;

	Button registerBtn;

	Timer timer;

	/**
	 * Seconds left before the code may be requested again; the handler decrements it once per
	 * message, so from 60 the button shows 59 down to 1.
	 */
	int resendSecond = 60;

	/**
	 * Runs on the Timer's thread, so it only posts message 1 and leaves all view changes to
	 * handler.
	 */
	TimerTask task = new TimerTask() {
		public void run() {

			Message message = new Message();

			message.what = 1;

			handler.sendMessage(message);

		}
	};

	/**
	 * Created with the no-argument constructor while the activity is built, so it binds to the
	 * main looper and handleMessage runs on the thread that may change views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// When resendSecond has reached 1, the next message takes the else branch, cancels the
			// task and restores the button.
			if (resendSecond > 1) {
				getVerifyCodeBtn.setText((--resendSecond) + "秒重发验证码");
				getVerifyCodeBtn.setEnabled(false);
				getVerifyCodeBtn.setClickable(false);
				getVerifyCodeBtn.setFocusable(false);
			} else {
				task.cancel();
				getVerifyCodeBtn
						.setBackgroundResource(R.drawable.btn_receive_code_click);
				getVerifyCodeBtn.setText("获取验证码");
				getVerifyCodeBtn.setEnabled(true);
				getVerifyCodeBtn.setClickable(true);
				getVerifyCodeBtn.setFocusable(true);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

		initView();

	}

	private void initView() {

		super.iniView();

		number = (EditText) findViewById(R.id.number);

		code = (EditText) findViewById(R.id.code);

		newPassword = (EditText) findViewById(R.id.newPassword);

		confirmPassword = (EditText) findViewById(R.id.confirmPassword);

		remove_number = (ImageView) findViewById(R.id.remove_number);

		remove_code = (ImageView) findViewById(R.id.remove_code);

		remove_newPassword = (ImageView) findViewById(R.id.remove_newPassword);

		remove_confirmPassword = (ImageView) findViewById(R.id.remove_confirmPassword);

		CheckUtil.addlistenerForEditText(number, remove_number, 11, false);

		CheckUtil.addlistenerForEditText(code, remove_code, 4, false);

		CheckUtil.addlistenerForEditText(newPassword, remove_newPassword, 20,
				false);

		CheckUtil.addlistenerForEditText(confirmPassword,
				remove_confirmPassword, 20, false);

		getVerifyCodeBtn = (Button) findViewById(R.id.getVerifyCodeBtn);

		getVerifyCodeBtn.setOnClickListener(this);

		registerBtn = (Button) findViewById(R.id.registerBtn);

		registerBtn.setOnClickListener(this);

		// Passing true makes the Timer thread a daemon, so it does not keep the process alive.
		timer = new Timer(true);

	}

	private void httpForVerifyCode(Activity activity) {

	}

	private void httpForReg(Activity activity) {

	}

	/**
	 * Reads the field text at call time; the confirm-password field is not sent, and empty fields
	 * go as empty strings.
	 */
	private RequestParams getRegisterRequestParams() {

		RequestParams requestParams = new RequestParams();

		requestParams.put("account_phone", number.getText().toString());

		requestParams.put("account_password", newPassword.getText().toString());

		requestParams.put("register_verifycode", code.getText().toString());

		return requestParams;

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		v.getId();
	}

}
