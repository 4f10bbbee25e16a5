/*
 * Registration screen that wires its back button and relays success: when a screen it started
 * returns RESULT_OK, it sets RESULT_OK itself and finishes.
 */
package com.belvitra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvitra.app.R;
import com.umeng.common.Log;

public class Activity_Register_01 extends FragmentActivity_Base {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register_01);

		findViewById(R.id.backBtn).setOnClickListener(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.e("Activity-Register01====>", "comin");

		// Any other result code leaves this screen open.
		if (resultCode == RESULT_OK) {

			setResult(RESULT_OK);

			finish();

		}

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

	}

}
