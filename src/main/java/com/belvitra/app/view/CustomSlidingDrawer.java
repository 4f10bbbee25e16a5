/*
 * A vertical layout whose first child toggles the visibility of every later child. After inflation
 * the later children are hidden. Each click on the first child flips the opened flag, shows or
 * hides those children, and calls the open or close listener for the new state.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 抽屉：第一个子控件是把手，点它展开/收起其余子控件(内容)；初始收起
 */
public class CustomSlidingDrawer extends LinearLayout {
	private boolean opened;
	private OnDrawerOpenListener onDrawerOpenListener;
	private OnDrawerCloseListener onDrawerCloseListener;

	public interface OnDrawerOpenListener {
		public void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		public void onDrawerClosed();
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		showContent(false);
		// The layout must supply at least one child. Children added later in code stay visible
		// until the next toggle.
		getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				opened = !opened;
				showContent(opened);
				if (opened && onDrawerOpenListener != null) {
					onDrawerOpenListener.onDrawerOpened();
				} else if (!opened && onDrawerCloseListener != null) {
					onDrawerCloseListener.onDrawerClosed();
				}
			}
		});
	}

	private void showContent(boolean show) {
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		onDrawerOpenListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		onDrawerCloseListener = listener;
	}
}
