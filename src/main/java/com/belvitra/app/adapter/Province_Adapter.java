/*
 * Lists province names so the user can choose where the account's bank is located, one text row
 * per entry. Recycled rows reuse a cached TextView through a ViewHolder.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.Province_Bean;

import java.util.ArrayList;

/**
 * 开户银行所在省份列表
 */
public class Province_Adapter extends BaseAdapter {
	private ArrayList<Province_Bean> mLists;
	private Context mContext;

	/**
	 * The list is held by reference and not copied; edits made by the caller appear after
	 * notifyDataSetChanged.
	 */
	public Province_Adapter(ArrayList<Province_Bean> lists, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its text view cached only when no recycled view is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_province, parent, false);
			holder = new ViewHolder();
			holder.tv_province_name = (TextView) convertView.findViewById(R.id.tv_province_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the province name is shown; getItem returns the whole bean so callers can read more
		// than the name.
		holder.tv_province_name.setText(mLists.get(position).getProvinceName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_province_name;//省份名称
	}
}
