/*
 * A house-type filter panel, inflated from a layout holding one list of type names taken from a
 * string array, with the first item selected. A click turns the item's position into its id and
 * updates the shown text. It then sends MSG_HOUSE_TYPE with that id to the handler given at
 * construction, and finally tells the select listener.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvitra.app.R;
import com.belvitra.app.adapter.TextAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 房源类型筛选面板；第position项的类型id即position，"0"为不限，其余同服务器的房源类型（1住宅 2别墅 3商铺）
 */
public class ViewRight extends LinearLayout implements ViewBaseAction {
	/** 房源类型筛选的消息 */
	public static final int MSG_HOUSE_TYPE = 8;
	private ArrayList<String> items;
	private TextAdapter adapter;
	private String showText;
	private OnSelectListener mOnSelectListener;
	/**
	 * Must not be null, because every item click obtains and sends a message through it.
	 */
	private Handler handler;

	public interface OnSelectListener {
		public void getValue(String itemId, String showText);
	}

	public ViewRight(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		showText = context.getString(R.string.house_type);
		items = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.view_right_types)));
		LayoutInflater.from(context).inflate(R.layout.view_right, this, true);
		ListView listView = (ListView) findViewById(R.id.typeListView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
		adapter.setTextSize(15);
		// Selects the first item before the adapter is attached, so no change notification is
		// needed.
		adapter.setSelectedPositionNoNotify(0);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				String itemId = String.valueOf(position);
				// Position 0 shows the house_type string rather than its list text. For example, a
				// click on position 2 gives itemId "2" and the text of item 2.
				showText = position == 0 ? getContext().getString(R.string.house_type) : items.get(position);
				Message msg = ViewRight.this.handler.obtainMessage(MSG_HOUSE_TYPE);
				Bundle bundle = new Bundle();
				bundle.putString("itemId", itemId);
				msg.setData(bundle);
				ViewRight.this.handler.sendMessage(msg);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(itemId, showText);
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public String getShowText() {
		return showText;
	}

	/** 恢复为“不限”并返回默认文字 */
	public String getDefaultShowText() {
		adapter.setSelectedPosition(0);
		showText = getContext().getString(R.string.house_type);
		return showText;
	}

	/**
	 * Both methods are empty, so ExpandTabView's show and hide calls leave this panel unchanged.
	 */
	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
