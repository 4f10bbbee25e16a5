/*
 * Binds team members to list rows showing broker name, phone, source and join time, each displayed
 * as text exactly as received. refresh swaps in a new list and redraws, and positions serve as
 * item ids.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.TemeContent;

import java.util.ArrayList;

/**
 * 我的团队：经纪人姓名、电话、来源方式、加入时间
 */
public class TeamAdapter extends BaseAdapter {
	private ArrayList<TemeContent> mLists;
	private Context mContext;

	public TeamAdapter(Context context, ArrayList<TemeContent> lists) {
		this.mContext = context;
		this.mLists = lists;
	}

	/**
	 * Replaces the reference instead of copying it, so later changes to the passed list also
	 * appear at the next redraw.
	 */
	public void refresh(ArrayList<TemeContent> lists) {
		this.mLists = lists;
		notifyDataSetChanged();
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
		// A row is inflated and its four views are cached only when no recycled view is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_team, parent, false);
			holder = new ViewHolder();
			holder.tv_broker_name = (TextView) convertView.findViewById(R.id.tv_broker_name);
			holder.tv_broker_phone = (TextView) convertView.findViewById(R.id.tv_broker_phone);
			holder.tv_source_way = (TextView) convertView.findViewById(R.id.tv_source_way);
			holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TemeContent content = mLists.get(position);
		// Values are set as received; a null value leaves that TextView empty.
		holder.tv_broker_name.setText(content.getBroker_name());
		holder.tv_broker_phone.setText(content.getBroker_phone());
		holder.tv_source_way.setText(content.getSource_way());
		holder.tv_create_time.setText(content.getCreate_time());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_broker_name;//经纪人姓名
		TextView tv_broker_phone;//经纪人电话
		TextView tv_source_way;//来源方式
		TextView tv_create_time;//加入时间
	}
}
