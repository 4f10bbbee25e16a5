/*
 * Shows the team-development screen and opens Activity_Money_Request when inviteBtn is tapped. The
 * base class onClick still runs first for every click.
 */
package com.belvitra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvitra.app.R;

/**
 * 发展团队：说明如何邀请经纪人加入团队，并进入邀请页
 */
public class Activity_Development_MyTeam extends Activity_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_development_myteam);
		iniView();
	}

	@Override
	public void iniView() {
		super.iniView();
		// The activity itself is the listener, so the tap arrives in onClick below.
		findViewById(R.id.inviteBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.inviteBtn) {
			startActivity(new Intent(this, Activity_Money_Request.class));
		}
	}
}
