/*
 * Binds one team member's contributions to list rows showing project name, amount and time, each
 * displayed as text exactly as received. refresh swaps in a new list and redraws, and positions
 * serve as item ids.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.TeamContributionContent;

import java.util.ArrayList;

/**
 * 团队成员贡献：楼盘名称、金额、时间
 */
public class TeamConAdapter extends BaseAdapter {
	private ArrayList<TeamContributionContent> mLists;
	private Context mContext;

	public TeamConAdapter(Context context, ArrayList<TeamContributionContent> lists) {
		this.mContext = context;
		this.mLists = lists;
	}

	/**
	 * Replaces the reference instead of copying it, so the passed list becomes the one the adapter
	 * reads from.
	 */
	public void refresh(ArrayList<TeamContributionContent> lists) {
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
		if (convertView == null) {
			// A row is inflated and its views are cached only when no recycled view is given.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_team_con, parent, false);
			holder = new ViewHolder();
			holder.tv_houses_name = (TextView) convertView.findViewById(R.id.tv_houses_name);
			// The view ids tv_con_amount and tv_con_time are cached under the shorter holder field
			// names tv_amount and tv_time.
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_con_amount);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_con_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TeamContributionContent content = mLists.get(position);
		holder.tv_houses_name.setText(content.getHouses_name());
		holder.tv_amount.setText(content.getAmount());
		holder.tv_time.setText(content.getTime());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_houses_name;//楼盘名称
		TextView tv_amount;//金额
		TextView tv_time;//时间
	}
}
