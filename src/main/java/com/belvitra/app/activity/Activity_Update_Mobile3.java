/*
 * Final step of the phone-number change: shows the new number passed in the "number" extra, then
 * sends the user to the login screen and closes itself.
 */
package com.belvitra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.app.R;

/**
 * 个人资料-手机变更成功页面
 */
public class Activity_Update_Mobile3 extends Activity_Base {
	
	private Button nextBtn;

	private TextView tv_bindnumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mobile3);
		initView();
	}
	
	private void initView(){
		nextBtn = (Button)findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
		tv_bindnumber= (TextView)findViewById(R.id.tv_bindnumber);
		Intent intent=getIntent();
		String num=intent.getStringExtra("number");
		StringBuilder sb=new StringBuilder();
		// An 11-character number such as "12345678901" is shown as "123-4567-8901"; any other
		// length is shown unchanged.
		if(num.length()==11){
			sb.append(num.substring(0, 3)+"-").append(num.substring(3, 7)+"-").append(num.substring(7, 11));
		}else{
			sb.append(num);
		}
		tv_bindnumber.setText(sb.toString());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			//重新登录点击
			case R.id.nextBtn:
				// Login is required after the change, so this opens the login screen and finishes
				// this one.
				Intent intent = new Intent(this,Activity_Login.class);
				startActivity(intent);
				finish();
				break;
		}
	}	
}
