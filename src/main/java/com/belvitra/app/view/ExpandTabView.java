/*
 * A horizontal bar of equal-width text tabs, each tied by index to a panel view shown in a
 * PopupWindow below the bar. Clicking a tab closes any open panel and then opens that tab's panel,
 * unless it was the one already open. When the popup is dismissed, the tab color is restored, the
 * panel's hide() is called when the panel is a ViewBaseAction, and openPosition is cleared.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 筛选栏：一排标签，点标签在其下方展开/收起对应的面板(ViewMiddle、ViewRight)
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	private static final int COLOR_NORMAL = 0xff333333;
	private static final int COLOR_OPEN = 0xffff6600;
	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	private ArrayList<View> panels = new ArrayList<View>();
	private PopupWindow popupWindow;
	/**
	 * Index of the tab whose panel is showing, or -1 when no panel is showing.
	 */
	private int openPosition = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xffffffff);
	}

	/** 设置标签文字和各标签对应的面板 */
	public void setValue(ArrayList<String> titles, ArrayList<View> views) {
		onPressBack();
		removeAllViews();
		tabs.clear();
		// The list is kept as given rather than copied. Tab i opens views.get(i), so the list
		// needs at least as many entries as titles.
		panels = views;
		// 12dp in pixels; for example, 24 at density 2.0.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setTextColor(COLOR_NORMAL);
			tab.setTextSize(15);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read before onPressBack, because dismissing the popup runs onDismiss, which
					// resets openPosition to -1. A click on the tab that is already open therefore
					// only closes it.
					boolean wasOpen = openPosition == position;
					onPressBack();
					if (!wasOpen) {
						open(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
		}
	}

	/** 两个面板都先收起 */
	public void setViews(ViewRight viewRight, ViewMiddle viewMiddle) {
		onPressBack();
		viewRight.hide();
		viewMiddle.hide();
	}

	public void setTitle(String title, int position) {
		if (position < tabs.size()) {
			tabs.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		if (position < tabs.size()) {
			return tabs.get(position).getText().toString();
		}
		return "";
	}

	/** 收起展开的面板；有面板被收起时返回true */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	private void open(int position) {
		View panel = panels.get(position);
		// A view can have only one parent, so the panel is detached from any earlier container
		// before the popup takes it.
		if (panel.getParent() != null) {
			((ViewGroup) panel.getParent()).removeView(panel);
		}
		popupWindow = new PopupWindow(panel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popupWindow.setOnDismissListener(this);
		openPosition = position;
		tabs.get(position).setTextColor(COLOR_OPEN);
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).show();
		}
		popupWindow.showAsDropDown(this);
	}

	@Override
	public void onDismiss() {
		if (openPosition < 0) {
			return;
		}
		if (openPosition < tabs.size()) {
			tabs.get(openPosition).setTextColor(COLOR_NORMAL);
		}
		View panel = panels.get(openPosition);
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).hide();
		}
		openPosition = -1;
	}
}
