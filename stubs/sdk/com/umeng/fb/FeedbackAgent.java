/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent, a feedback service with its own screen:
 * startFeedbackActivity opens the stand-in's ConversationActivity.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, ConversationActivity.class));
	}
}
