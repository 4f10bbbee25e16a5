/*
 * Shows the QRCONTENT extra as a QR code image built by ImageUtil.createImage.
 */
package com.belvitra.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.belvitra.app.R;
import com.belvitra.app.common.util.ImageUtil;

/**
 * 二维码名片：把QRCONTENT显示成二维码
 */
public class Activity_QRCode extends Activity_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		iniView();
	}

	@Override
	public void iniView() {
		super.iniView();
		ImageView qrcodeIv = (ImageView) findViewById(R.id.qrcodeIv);
		try {
			Bitmap bitmap = ImageUtil.createImage(this, getIntent().getStringExtra("QRCONTENT"));
			// A null or recycled bitmap leaves the ImageView empty.
			if (bitmap != null && !bitmap.isRecycled()) {
				qrcodeIv.setImageBitmap(bitmap);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
