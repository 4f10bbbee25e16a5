/*
 * Sets a new withdrawal password using the rules and request of
 * Activity_WithdrawCash_Password_Setting2. checkNewPwd validates the two fields, and httpForSetPwd
 * posts the password and closes this screen once the server reports status 1.
 */
package com.belvitra.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.app.R;
import com.belvitra.app.common.util.CheckUtil;

/***
 * 忘记提现密码：登录密码验证通过后，设置新的提现密码
 *
 */
public class Activity_WithdrawCash_Password_Forget2 extends Activity_Base {
	private EditText password02, repassword02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcash_pwd_forget2);
		initView();
	}

	private void initView() {
		// backBtn is the inherited field. It is assigned and wired here because this screen builds
		// its views in its own initView.
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		password02 = (EditText) findViewById(R.id.password02);
		repassword02 = (EditText) findViewById(R.id.repassword02);
		CheckUtil.addlistenerForEditText(password02, (ImageView) findViewById(R.id.remove_password02), 20, false);
		CheckUtil.addlistenerForEditText(repassword02, (ImageView) findViewById(R.id.remove_repassword02), 20, false);
		findViewById(R.id.nextBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The id test comes first, so checkNewPwd, which can show toasts, runs only for nextBtn.
		if (v.getId() == R.id.nextBtn
				&& Activity_WithdrawCash_Password_Setting2.checkNewPwd(this, password02, repassword02)) {
			Activity_WithdrawCash_Password_Setting2.httpForSetPwd(this,
					"https://api.example:83/hoss-society/app4/account/setWithdrawPasswd.do",
					password02.getText().toString(), new Runnable() {
						@Override
						public void run() {
							finish();
						}
					});
		}
	}
}
