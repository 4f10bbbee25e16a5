/*
 * Shows the registration agreement text, read as UTF-8 from the asset register_agreement.txt into
 * a TextView, with a back button.
 */
package com.belvitra.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvitra.app.R;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class Activity_Register_Agreement extends Activity_Base {

	private TextView register_agreement;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register_agreement);

		initView();

	}

	private void initView() {

		backBtn = findViewById(R.id.backBtn);

		backBtn.setOnClickListener(this);

		register_agreement = (TextView) findViewById(R.id.tv_agreement);

		register_agreement.setText(getAssetsRA("register_agreement.txt"));

	}

	/**
	 * Reads the whole asset with one read into a buffer sized by available(); on any exception it
	 * prints the stack trace and returns an empty string, so the view shows nothing.
	 */
	private String getAssetsRA(String fileName) {

		String result = "";

		try {

			InputStream mInputStream = getResources().getAssets().open(fileName);

			byte[] buf = new byte[mInputStream.available()];

			mInputStream.read(buf);

			mInputStream.close();

			result = EncodingUtils.getString(buf, "utf-8");

		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

}
