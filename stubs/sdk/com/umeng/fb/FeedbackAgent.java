/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent, a feedback service with its own screen:
 * there is no such service, so opening it only logs.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Log.d("FeedbackAgent", "startFeedbackActivity from " + context.getClass().getSimpleName());
	}
}
