/*
 * Binds news entries to list rows showing a rounded picture, a title and a summary. The adapter
 * shares the caller's list, so clearAdapterList empties the caller's data too. Neither that method
 * nor outside edits redraw the rows until notifyDataSetChanged is called.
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
import com.belvitra.app.entity.bean.NewsListBean;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.belvitra.app.scene.ImageDisplayer;

import java.util.ArrayList;

/**
 * 新闻列表：图片、标题、摘要
 */
public class NewsListAdapter extends BaseAdapter {
	/**
	 * 调用方的列表本身（不复制），调用方增删后 notifyDataSetChanged 即可
	 */
	private ArrayList<NewsListBean> mLists;
	/**
	 * Used to inflate rows and to load pictures.
	 */
	private Context mContext;

	public NewsListAdapter(Context context, ArrayList<NewsListBean> lists) {
		this.mContext = context;
		this.mLists = lists;
	}

	/**
	 * 清空列表（即调用方的列表）
	 */
	public void clearAdapterList() {
		// The null check only guards the clear; the caller still has to call notifyDataSetChanged
		// to redraw.
		if (mLists != null) {
			mLists.clear();
		}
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
		// A row is inflated and its three views are cached only when no recycled view is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_list, parent, false);
			holder = new ViewHolder();
			holder.iv_news_pic = (ImageView) convertView.findViewById(R.id.iv_news_pic);
			holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
			holder.tv_news_description = (TextView) convertView.findViewById(R.id.tv_news_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsListBean bean = mLists.get(position);
		holder.tv_news_title.setText(bean.getTitle());
		holder.tv_news_description.setText(bean.getNewsDescription());
		// The picture is drawn with rounded corners of the TEN size and shows a round placeholder
		// while it loads.
		new ImageDisplayer().load(mContext, holder.iv_news_pic, bean.getNewsPic(),
				ILoader.LOADER_TYPE.LIST_ROUND, ILoader.DRWABLE.SMALL_LOADING_ROUND, ILoader.ROUNDANGLE.TEN);
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_news_pic;//新闻图片
		TextView tv_news_title;//标题
		TextView tv_news_description;//摘要
	}
}
