/*
 * Stand-in for the Umeng feedback SDK's own feedback screen (declared in the app's manifest, as
 * the SDK asks): built in code, the messages sent so far listed above a text field and a send
 * button. A sent message is kept in the stand-in's SharedPreferences; an empty one is not sent.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class ConversationActivity extends Activity {
	private static final String KEY_MESSAGES = "messages";

	private SharedPreferences store;
	private LinearLayout messages;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store = getSharedPreferences("umeng_feedback", MODE_PRIVATE);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		messages = new LinearLayout(this);
		messages.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(this);
		input.setHint("请输入您的反馈意见");
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		page.addView(messages);
		page.addView(input);
		page.addView(send);
		setContentView(page);
		JSONArray kept = kept();
		for (int i = 0; i < kept.length(); i++) {
			show(kept.optString(i));
		}
	}

	private JSONArray kept() {
		try {
			return new JSONArray(store.getString(KEY_MESSAGES, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private void send() {
		String text = input.getText().toString().trim();
		if (text.isEmpty()) {
			return;
		}
		store.edit().putString(KEY_MESSAGES, kept().put(text).toString()).apply();
		show(text);
		input.setText("");
	}

	private void show(String text) {
		TextView message = new TextView(this);
		message.setText(text);
		messages.addView(message);
	}
}
