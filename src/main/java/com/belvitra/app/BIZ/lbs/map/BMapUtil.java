/*
 * Turns a view that is not attached to a window into a bitmap by measuring it at its natural size,
 * laying it out at that size and drawing it onto a bitmap-backed canvas.
 */
package com.belvitra.app.BIZ.lbs.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** 地图工具 */
public class BMapUtil {

	/**
	 * 把未显示的 view（如弹出气泡）按内容大小测量、布局后画成图片
	 */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED with size 0 lets the view report its wrap-content size, and layout is needed
		// before draw. A view that measures zero wide or high makes createBitmap throw.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
