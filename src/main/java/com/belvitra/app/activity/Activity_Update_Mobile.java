/*
 * Shows the signed-in user's phone number split into groups, and when the change link is tapped
 * opens the password check screen and closes this one.
 */
package com.belvitra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvitra.app.AppManager;
import com.belvitra.app.R;

/**
 * 修改手机号验证身份页面
 * 
 */
public class Activity_Update_Mobile extends Activity_Base{
	private View backBtn;
	private TextView update_mobile,tv_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mobile);
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		update_mobile = (TextView) findViewById(R.id.update_mobile);
		tv_number = (TextView) findViewById(R.id.tv_number);
		String number = appContext.getCurrentUser().getUser_name();
		
		StringBuilder sb=new StringBuilder();
		// A non-empty number is split 3-4-4, e.g. "12345678901" becomes "123-4567-8901"; it needs
		// at least 11 characters or substring throws.
		if(!"".equals(number)){
			sb.append(number.substring(0, 3)+"-");
			sb.append(number.substring(3,7)+"-");
			sb.append(number.substring(7,11));
		}else {
			sb.append("未绑定手机号");
		}
		tv_number.setText(sb.toString());
		backBtn = findViewById(R.id.backBtn);
		setListener();
	}

	/**
	 * 设置控件的监听
	 */
	private void setListener() {
		backBtn.setOnClickListener(this);
		update_mobile.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.update_mobile:
			startActivity(new Intent(this,Activity_Update_Mobile1.class));
			AppManager appManager = AppManager.getAppManager();
			// This screen is finished right after starting the next one, so it does not stay
			// beneath it.
			appManager.finishActivity(this);
			break;
		default:
			break;
		}
	}
}
