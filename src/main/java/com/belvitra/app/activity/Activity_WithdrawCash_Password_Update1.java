/*
 * Changes the withdrawal password in two server steps chained by callbacks. onClick first checks
 * locally that the old password is filled in, that the new pair passes checkNewPwd and that it
 * differs from the old one. It then validates the old password with httpForValidate and, only if
 * that succeeds, sets the new one with httpForSetPwd before closing the screen.
 */
package com.belvitra.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.app.R;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;

/***
 * 修改提现密码：验证原提现密码，再设置新密码
 *
 */
public class Activity_WithdrawCash_Password_Update1 extends Activity_Base {
	private EditText password01, password02, repassword02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcash_pwd_update1);
		initView();
	}

	private void initView() {
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		password01 = (EditText) findViewById(R.id.password01);
		password02 = (EditText) findViewById(R.id.password02);
		repassword02 = (EditText) findViewById(R.id.repassword02);
		CheckUtil.addlistenerForEditText(password01, (ImageView) findViewById(R.id.remove_password01), 20, false);
		CheckUtil.addlistenerForEditText(password02, (ImageView) findViewById(R.id.remove_password02), 20, false);
		CheckUtil.addlistenerForEditText(repassword02, (ImageView) findViewById(R.id.remove_repassword02), 20, false);
		findViewById(R.id.nextBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.nextBtn) {
			return;
		}
		if (CheckUtil.checkEditTextEmpty(this, password01, "原密码不能为空")) {
			return;
		}
		if (!Activity_WithdrawCash_Password_Setting2.checkNewPwd(this, password02, repassword02)) {
			return;
		}
		// Uses exact string comparison, so the same text with an extra space counts as a different
		// password.
		if (password01.getText().toString().equals(password02.getText().toString())) {
			UIHelper.launchPrimaryToast(this, "新密码与原密码一样");
			return;
		}
		Activity_WithdrawCash_Password_Proving.httpForValidate(this, password01.getText().toString(), new Runnable() {
			@Override
			public void run() {
				// password02 is read here, after validation has returned, rather than at the
				// moment the button was tapped.
				Activity_WithdrawCash_Password_Setting2.httpForSetPwd(Activity_WithdrawCash_Password_Update1.this,
						"https://service.appserver.example:83/hoss-society/app4/account/setWithdrawPasswd.do",
						password02.getText().toString(), new Runnable() {
							@Override
							public void run() {
								finish();
							}
						});
			}
		});
	}
}
