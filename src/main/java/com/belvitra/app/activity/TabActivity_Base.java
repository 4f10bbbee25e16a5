/*
 * Serves as the base class for tab hosts. On create it hides the action bar when there is one and
 * registers with AppManager. On destroy it unregisters and cancels this activity's HTTP requests,
 * and it reports resume and pause to MobclickAgent.
 */
package com.belvitra.app.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.TabActivity;
import android.os.Build;
import android.os.Bundle;

import com.belvitra.app.AppManager;
import com.belvitra.app.common.statics.Constants;
import com.belvitra.app.common.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

/** TabActivity 的基类，与 Activity_Base 相同：隐藏ActionBar、入栈、友盟统计、退出时取消请求 */
public class TabActivity_Base extends TabActivity {

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar exists only from Honeycomb onward, hence the SDK check and the NewApi
		// suppression.
		if (Constants.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar ab = getActionBar();
			if (ab != null) {
				ab.hide();
			}
		}
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing is already true here, so AppManager only removes the entry and does not call
		// finish again.
		AppManager.getAppManager().finishActivity(this);
		HttpUtil.cancelRequest(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
