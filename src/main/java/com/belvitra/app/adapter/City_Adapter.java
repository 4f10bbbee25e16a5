/*
 * Turns a list of City_Bean into rows that each show a city name, recycling row views through a
 * ViewHolder kept in the view tag.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.City_Bean;

import java.util.ArrayList;

/**
 * 开户银行所在城市列表
 */
public class City_Adapter extends BaseAdapter {
	private ArrayList<City_Bean> mLists;
	private Context mContext;

	public City_Adapter(ArrayList<City_Bean> lists, Context context) {
		// Keeps the caller's list rather than a copy, so the caller must call notifyDataSetChanged
		// after changing it.
		this.mLists = lists;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating with attachToRoot false lets the ListView attach the row itself while still
		// applying the parent's layout params. Recycled rows reuse their holder and skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
			holder = new ViewHolder();
			holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_city_name.setText(mLists.get(position).getCityName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_city_name;//城市名称
	}
}
