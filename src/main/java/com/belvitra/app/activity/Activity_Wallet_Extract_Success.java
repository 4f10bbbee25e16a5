/*
 * Confirms a finished withdrawal by showing the bank text, the amount and the balance passed in as
 * extras. One button closes the screen and the other opens the record detail screen, and each can
 * mark the wallet for refresh.
 */
package com.belvitra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.app.R;

//提现成功界面
public class Activity_Wallet_Extract_Success extends Activity_Base implements
		OnClickListener {
	private TextView breakno_name;
	/** 金额 */
	private TextView tv_money;
	
	private TextView tv_customer;

	private Button beak;
	private Button details;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_extract_success);
		initView();

	}

	private void initView() {
		super.iniView();
		beak = (Button) findViewById(R.id.beak);
		details = (Button) findViewById(R.id.details);
		beak.setOnClickListener(this);
		details.setOnClickListener(this);

		breakno_name = (TextView) findViewById(R.id.breakno_name);

		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_customer  = (TextView) findViewById(R.id.tv_customer);
		
		breakno_name.setText(getIntent().getStringExtra("break") );
		
		// Extras are shown as given with a "￥" prefix; a missing extra shows as "￥null".
		tv_money.setText("￥"+getIntent().getStringExtra("amount"));
		tv_customer.setText("￥"+getIntent().getStringExtra("balance"));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.beak:
			// 提现成功
			if(Activity_Wallet_Main.meIntance!=null){

				// The refresh flag is set only while Activity_Wallet_Main.meIntance is non-null.
				appContext.walletNeedRefresh = true;
			}
			finish();
			break;

		case R.id.details:   //提现详情
			appContext.walletNeedRefresh = true;
			Intent intent = new Intent(this, Activity_Wallet_Particulars.class);
			// Prefixes "-" to the amount for the detail screen. The record id extra becomes the
			// string "null" when absent. This screen stays open behind the detail screen.
			intent.putExtra("money", "-"+getIntent().getStringExtra("amount"));
			intent.putExtra("recordid", getIntent().getStringExtra("recordid")+"");
			startActivity(intent);
			break;
		default:
			break;

		}
	}

}
