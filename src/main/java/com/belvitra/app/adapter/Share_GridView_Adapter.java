/*
 * Fills the share panel grid. Each cell shows a platform icon taken from a drawable resource id,
 * together with the platform name. Cells keep the list order, so a cell's position is the index of
 * its CustomShareInfo in the list.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.CustomShareInfo;

import java.util.ArrayList;

/**
 * 分享面板的网格：每格一个平台图标和名称，位置即平台下标
 */
public class Share_GridView_Adapter extends BaseAdapter {
	private ArrayList<CustomShareInfo> mLists;
	private Context mContext;

	/**
	 * The order of the list decides which platform each grid position stands for.
	 */
	public Share_GridView_Adapter(Context context, ArrayList<CustomShareInfo> lists) {
		this.mContext = context;
		this.mLists = lists;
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
			// A cell is inflated and its two views are cached only when no recycled view is given.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_gridview, parent, false);
			holder = new ViewHolder();
			holder.iv_share_icon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
			holder.tv_share_name = (TextView) convertView.findViewById(R.id.tv_share_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomShareInfo info = mLists.get(position);
		// getPicId is used as a drawable resource id. setImageResource loads it directly, so no
		// loader or placeholder is needed.
		holder.iv_share_icon.setImageResource(info.getPicId());
		holder.tv_share_name.setText(info.getName());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_share_icon;//平台图标
		TextView tv_share_name;//平台名称
	}
}
