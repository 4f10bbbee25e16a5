/*
 * Turns past search entries into rows that each show a HouseListBean's houseName, recycling rows
 * through a ViewHolder stored as the view tag.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.HouseListBean;

import java.util.ArrayList;

/**
 * 房源搜索历史：每行一个搜索过的关键字（HouseListBean.houseName）
 */
public class HouseSearchHistoryAdapter extends BaseAdapter {
	private ArrayList<HouseListBean> data;
	private Context context;

	public HouseSearchHistoryAdapter(Context context, ArrayList<HouseListBean> data) {
		this.context = context;
		// Keeps the caller's list rather than a copy, so changes to it need notifyDataSetChanged.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the bean type directly, so getView and other callers need no cast.
	 */
	@Override
	public HouseListBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_house_search_history, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_history_name = (TextView) convertView.findViewById(R.id.tv_history_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_history_name.setText(getItem(position).getHouseName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_history_name;//搜索关键字
	}
}
