/*
 * Registration step screen that wires its back button and, when a started screen returns
 * RESULT_OK, returns RESULT_OK to its own caller and closes.
 */
package com.belvitra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvitra.app.R;
import com.umeng.common.Log;

public class Activity_Register_02 extends FragmentActivity_Base {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register_02);

		findViewById(R.id.backBtn).setOnClickListener(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.e("Activity_Regiter_02====>", "commin");

		if (resultCode == RESULT_OK) {
			
			setResult(RESULT_OK);
			
			finish();
			
			// finish() only schedules the close, so this log still runs.
			Log.e("Activity_Regiter_02====>", "finish");

		}

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

	}

}
