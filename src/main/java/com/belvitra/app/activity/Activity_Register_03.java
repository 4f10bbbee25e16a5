/*
 * Registration step screen that only sets its layout and sends back-button clicks to the base
 * class's onClick.
 */
package com.belvitra.app.activity;

import android.os.Bundle;
import android.view.View;

import com.belvitra.app.R;

public class Activity_Register_03 extends FragmentActivity_Base {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register_03);

		findViewById(R.id.backBtn).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

	}

}
