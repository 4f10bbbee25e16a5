/*
 * Builds a black-and-white QR code Bitmap from text with ZXing, sized to half the screen width.
 * Also loads an image file by path through BitmapFactory.
 */
package com.belvitra.app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** 图片工具 */
public class ImageUtil {

	/**
	 * 生成内容为 text 的二维码，边长为屏幕宽度的一半；生成失败返回null
	 */
	public static Bitmap createImage(Context context, String text) {
		// On a 1080-pixel-wide screen the requested code is 540 by 540.
		int size = context.getResources().getDisplayMetrics().widthPixels / 2;
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Leaves a border of one module around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			// An encoding failure is logged and reported as null, so callers must handle a null
			// Bitmap.
			return null;
		}
		// Width and height are read back from the matrix rather than reused from size.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, so point (x, y) goes to index y * width + x.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * 读取本地图片，文件不存在时返回null
	 */
	public static Bitmap getBitmapByPath(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
