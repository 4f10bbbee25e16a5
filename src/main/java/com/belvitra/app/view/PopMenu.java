/*
 * A popup list menu 160dp wide. Items are appended to a list that the adapter reads, and clicks go
 * to the listener set on the ListView. The popup is shown under a given view and closes on
 * dismiss() or on a touch outside it.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvitra.app.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 下拉筛选菜单
 */
public class PopMenu {
	/**
	 * Shared with the adapter, so changes appear only after notifyDataSetChanged.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ListView listView;
	private PopupWindow popupWindow;

	public PopMenu(Context context) {
		listView = new ListView(context);
		listView.setBackgroundColor(0xffffffff);
		adapter = new ArrayAdapter<String>(context, R.layout.pop_menu_item, items);
		listView.setAdapter(adapter);
		int width = (int) (160 * context.getResources().getDisplayMetrics().density);
		popupWindow = new PopupWindow(listView, width, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	public void addItems(String[] names) {
		// Appends to the existing items and does not remove duplicates.
		items.addAll(Arrays.asList(names));
		adapter.notifyDataSetChanged();
	}

	/** position即菜单项下标 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** 菜单关闭时把箭头恢复成设置时的样子 */
	public void setOnDismissListener(final ImageView arrow) {
		// The background is captured at the time of this call. Any later change to the arrow, such
		// as one made while the menu is open, is undone when the menu closes.
		final Drawable background = arrow.getBackground();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				arrow.setBackgroundDrawable(background);
			}
		});
	}

	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
