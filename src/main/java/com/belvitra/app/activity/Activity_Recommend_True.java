/*
 * Shows a static page about the recommendation process, with only the back button wired to the
 * base activity's click listener.
 */
package com.belvitra.app.activity;

import android.os.Bundle;

import com.belvitra.app.R;

public class Activity_Recommend_True extends Activity_Base {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_true_process);
		initView();
	}

	private void initView() {
		findViewById(R.id.backBtn).setOnClickListener(this);
	}
}
