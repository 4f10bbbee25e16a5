/*
 * Download and invite screen: it shows a QR code image built from the yq_content extra and, when
 * an invitation code is passed, a highlighted line with that code and the reward amount from
 * moneyOfDownLoader.
 */
package com.belvitra.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.util.ImageUtil;

public class Activity_Scansion_Download extends Activity_Base {

	private ImageView iv_scan_dl;

	private TextView tv_yqcode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scansion_download);

		initView();

	}

	private void initView() {

		backBtn = findViewById(R.id.backBtn);

		backBtn.setOnClickListener(this);

		iv_scan_dl = (ImageView) findViewById(R.id.iv_scan_dl);

		tv_yqcode = (TextView) findViewById(R.id.tv_yqcode);
		
		String yq_code = getIntent().getStringExtra("yq_code");
		
		// A missing yq_code extra is null, which also passes this test.
		if (!"".equals(yq_code)) {
			
			tv_yqcode
					.setText(Html
							.fromHtml("注册时输入我的邀请码："+"<font color=\"#ff6600\">"+getIntent().getStringExtra("yq_code")+"</font>"+"，就能立即获得"+"<font color=\"#ff6600\">"+getIntent().getStringExtra("moneyOfDownLoader")+"</font>"+"元奖励哦！"));
			
		}
		
		setQRcodeView();

	}
	
	private void setQRcodeView() {
		
		try {

			// An OutOfMemoryError while building the bitmap is caught below, leaving the image
			// view empty instead of ending the screen.
			Bitmap bitmap = ImageUtil.createImage(this, getIntent().getStringExtra("yq_content"));

			if (bitmap != null && !bitmap.isRecycled()) {

				iv_scan_dl.setImageBitmap(bitmap);

			}

		} catch (OutOfMemoryError e) {

			e.printStackTrace();
			
		}

	}

}
