/*
 * A scratch card view whose cover is an ARGB bitmap the size of the view, filled with overlayColor
 * and the scratch drawable and drawn in onDraw. Each touch move draws a line onto that bitmap with
 * a CLEAR-mode paint, making the stroke transparent. The same move marks the grid cells the stroke
 * covers, and the share of marked cells is the ratio passed to the callback. Any size change or
 * reset rebuilds the cover and clears the marks.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * 刮刮卡：手指划过处擦掉覆盖层，并回报已刮开的百分比(0-100)
 */
public class WScratchView extends View implements IWScratchView {
	/** 统计刮开面积用的网格(GRID x GRID) */
	private static final int GRID = 20;

	public interface OnScratchCallback {
		public void onScratch(float percentage);
	}

	private Drawable scratchDrawable;
	private int overlayColor = Color.TRANSPARENT;
	private Bitmap overlay;
	private Canvas overlayCanvas;
	private final Paint erasePaint = new Paint();
	/**
	 * Cell flags in row-major order, at index row * GRID + col.
	 */
	private final boolean[] scratched = new boolean[GRID * GRID];
	private boolean scratchable = true;
	private float lastX, lastY;
	private OnScratchCallback callback;

	public WScratchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setAntiAlias(true);
		setRevealSize((int) (30 * getResources().getDisplayMetrics().density));
	}

	@Override
	public void setRevealSize(int pixels) {
		erasePaint.setStrokeWidth(pixels);
	}

	@Override
	public void setAntiAlias(boolean enable) {
		erasePaint.setAntiAlias(enable);
	}

	/** 没有覆盖图时覆盖层的颜色(默认透明，即无覆盖层) */
	@Override
	public void setOverlayColor(int color) {
		overlayColor = color;
		resetView();
	}

	@Override
	public void setScratchDrawable(Drawable scratch) {
		scratchDrawable = scratch;
		resetView();
	}

	@Override
	public void setScratchBitmap(Bitmap scratch) {
		setScratchDrawable(scratch == null ? null : new BitmapDrawable(getResources(), scratch));
	}

	/** 重新盖上覆盖层 */
	@Override
	public void resetView() {
		Arrays.fill(scratched, false);
		// Before the first layout there is no bitmap, so only the marks are cleared; onSizeChanged
		// calls this again once the size is known.
		if (overlay != null) {
			overlay.eraseColor(overlayColor);
			if (scratchDrawable != null) {
				scratchDrawable.setBounds(0, 0, overlay.getWidth(), overlay.getHeight());
				scratchDrawable.draw(overlayCanvas);
			}
		}
		invalidate();
	}

	@Override
	public boolean isScratchable() {
		return scratchable;
	}

	@Override
	public void setScratchable(boolean enable) {
		scratchable = enable;
	}

	@Override
	public void setOnScratchCallback(OnScratchCallback callback) {
		this.callback = callback;
	}

	@Override
	public float getScratchedRatio() {
		return getScratchedRatio(1);
	}

	/** 已刮开的百分比(0-100)；precision为统计时网格的取样间隔 */
	@Override
	public float getScratchedRatio(int precision) {
		int step = Math.max(precision, 1);
		int total = 0, count = 0;
		for (int i = 0; i < scratched.length; i += step) {
			total++;
			if (scratched[i]) {
				count++;
			}
		}
		// total is never 0, since index 0 is always sampled. For example, precision 1 with 100 of
		// 400 cells marked gives 25.0, and precision 3 samples 134 cells.
		return count * 100f / total;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			overlayCanvas = new Canvas(overlay);
			resetView();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (overlay != null) {
			canvas.drawBitmap(overlay, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scratchable || getWidth() == 0 || getHeight() == 0) {
			return super.onTouchEvent(event);
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the gesture once scratching starts.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			break;
		// All other actions, including cancel and secondary pointers, are consumed without erasing
		// anything.
		default:
			return true;
		}
		// On ACTION_DOWN the last point equals the current one, so a tap marks the cells around
		// that single point.
		mark(lastX, lastY, x, y);
		if (overlayCanvas != null) {
			overlayCanvas.drawLine(lastX, lastY, x, y, erasePaint);
		}
		lastX = x;
		lastY = y;
		invalidate();
		if (callback != null) {
			callback.onScratch(getScratchedRatio());
		}
		return true;
	}

	/** 把线段(x0,y0)-(x1,y1)经过、笔宽覆盖到的网格记为已刮开 */
	private void mark(float x0, float y0, float x1, float y1) {
		float cellW = getWidth() / (float) GRID, cellH = getHeight() / (float) GRID;
		float radius = erasePaint.getStrokeWidth() / 2;
		// Sample points lie at most half the smaller cell side apart. For example, 20-pixel cells
		// and a 50-pixel move give 6 steps, which is 7 points.
		int steps = (int) (Math.hypot(x1 - x0, y1 - y0) / (Math.min(cellW, cellH) / 2)) + 1;
		for (int s = 0; s <= steps; s++) {
			float px = x0 + (x1 - x0) * s / steps, py = y0 + (y1 - y0) * s / steps;
			for (int row = 0; row < GRID; row++) {
				for (int col = 0; col < GRID; col++) {
					// A cell counts as scratched when its center lies within half the stroke width
					// of a sample point.
					if (Math.hypot((col + 0.5f) * cellW - px, (row + 0.5f) * cellH - py) <= radius) {
						scratched[row * GRID + col] = true;
					}
				}
			}
		}
	}
}
