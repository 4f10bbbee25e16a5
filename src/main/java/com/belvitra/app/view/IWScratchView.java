/*
 * Contract for a scratch-off overlay view: how the overlay looks, how wide a stroke reveals,
 * resetting it, turning scratching on or off, progress callbacks, and how much has been scratched.
 */
package com.belvitra.app.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IWScratchView {
	public void setRevealSize(int pixels);

	public void setAntiAlias(boolean enable);

	public void setOverlayColor(int color);

	public void setScratchDrawable(Drawable scratch);

	public void setScratchBitmap(Bitmap scratch);

	public void resetView();

	public boolean isScratchable();

	public void setScratchable(boolean enable);

	public void setOnScratchCallback(WScratchView.OnScratchCallback callback);

	public float getScratchedRatio();
	public float getScratchedRatio(int precision);
}
