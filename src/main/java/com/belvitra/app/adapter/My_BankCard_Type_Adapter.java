/*
 * Lists bank names so the user can choose the bank that holds the account, one text row per entry.
 * Recycled rows reuse a cached TextView through a ViewHolder, and the position serves as both the
 * row index and the item id.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.BankCard_Type_Bean;

import java.util.ArrayList;

/**
 * 开户银行列表
 */
public class My_BankCard_Type_Adapter extends BaseAdapter {
	private ArrayList<BankCard_Type_Bean> mLists;
	private Context mContext;

	/**
	 * The list is held by reference, so changes made by the caller appear after
	 * notifyDataSetChanged.
	 */
	public My_BankCard_Type_Adapter(ArrayList<BankCard_Type_Bean> lists, Context context) {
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
		// The row is inflated and its text view cached only when no recycled view is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_bankcard_type, parent, false);
			holder = new ViewHolder();
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row shows only the name; getItem returns the whole bean, so callers can read its
		// other fields.
		holder.tv_bank_name.setText(mLists.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_bank_name;//银行名称
	}
}
