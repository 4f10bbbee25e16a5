/*
 * Shows the home page's recommended cash-reward activities as list rows and opens the sharing page
 * for a tapped row. A row's remaining freeze time is the server's millisecond count minus the time
 * passed since loadTime. For that reason resetAdapter must be called whenever fresh data replaces
 * the list; otherwise new values are reduced by time counted from the old load. A tap also shows a
 * loading dialog that is kept in the dialog field so that dismissDialog can close it later.
 */
package com.belvitra.app.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_Index;
import com.belvitra.app.activity.Activity_SharingActivites;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.entity.bean.Index_Activity_List_Bean;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.belvitra.app.scene.ImageDisplayer;

import java.util.ArrayList;

/**
 * 首页推荐礼金活动列表。点一行打开该活动的分享页 Activity_SharingActivites。
 */
public class Index_Activity_Adapter extends BaseAdapter {
	/**
	 * The home activity is the context for inflating rows, loading images, showing the loading
	 * dialog and starting the sharing page.
	 */
	private Activity_Index activity;
	/** 首页的列表本身，首页增删后 notifyDataSetChanged 即可 */
	private ArrayList<Index_Activity_List_Bean> mLists;
	/** 列表数据取到的时刻；冻结剩余时间（freezeRemainMillis）从这时起算 */
	private long loadTime = System.currentTimeMillis();
	/** 打开分享页时的加载框，首页 onStop（分享页已盖住首页）时关掉 */
	private Dialog dialog;

	/**
	 * The list is kept by reference and is not copied.
	 */
	public Index_Activity_Adapter(Activity_Index activity, ArrayList<Index_Activity_List_Bean> lists) {
		this.activity = activity;
		this.mLists = lists;
	}

	/**
	 * 列表数据刚刷新：重新记下取数据的时刻
	 */
	public void resetAdapter() {
		// Without this call, newly fetched freeze times would be reduced by the time elapsed since
		// the previous load, or since construction.
		loadTime = System.currentTimeMillis();
	}

	/**
	 * Does nothing when no row has been tapped yet or when the dialog is already closed.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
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
		// Rows are recycled. A view is inflated and its child views are cached in a ViewHolder
		// only when no recycled view is given; reused views get the holder back from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_index_activity, parent, false);
			holder = new ViewHolder();
			holder.iv_house_pic = (ImageView) convertView.findViewById(R.id.iv_house_pic);
			holder.tv_activity_title = (TextView) convertView.findViewById(R.id.tv_activity_title);
			holder.tv_house_name = (TextView) convertView.findViewById(R.id.tv_house_name);
			holder.tv_share_money = (TextView) convertView.findViewById(R.id.tv_share_money);
			holder.tv_freeze_time = (TextView) convertView.findViewById(R.id.tv_freeze_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Index_Activity_List_Bean bean = mLists.get(position);
		holder.tv_activity_title.setText(bean.getActivityTitle());
		holder.tv_house_name.setText(bean.getHouseName());
		String money = bean.getShareButtonTxt();
		holder.tv_share_money.setText(money);
		// When CheckUtil reports the amount text empty, the label is hidden rather than left as an
		// empty gap.
		holder.tv_share_money.setVisibility(CheckUtil.isEmpty(money) ? View.GONE : View.VISIBLE);
		// The label is shown only while the computed remainder is positive. Its text is the
		// server's preformatted display string, so the text itself does not count down.
		if (getFreezeRemain(bean) > 0) {
			holder.tv_freeze_time.setText("剩余" + bean.getFreezeTimeShowTxt());
			holder.tv_freeze_time.setVisibility(View.VISIBLE);
		} else {
			holder.tv_freeze_time.setVisibility(View.GONE);
		}
		// A new ImageDisplayer is used on every bind to load the house picture with rounded
		// corners and a small round loading placeholder.
		new ImageDisplayer().load(activity, holder.iv_house_pic, bean.getHousePic(),
				ILoader.LOADER_TYPE.LIST_ROUND, ILoader.DRWABLE.SMALL_LOADING_ROUND, ILoader.ROUNDANGLE.TEN);

		// The listener is set on every bind, so a recycled view always opens the activity of its
		// current row; bean is final so the listener can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Activity_SharingActivites.class);
				// 分享页按 "asctivityId" 读活动id
				intent.putExtra("asctivityId", bean.getActivityId());
				intent.putExtra("haiwaiCountry", bean.getHaiwaiCountry());
				intent.putExtra("shareStatus", bean.getShareState());
				intent.putExtra("shareMethod", bean.getShareMethod());
				intent.putExtra("houseId", bean.getHouseId());
				// The remaining time is computed at tap time and sent as a string. For example, a
				// server value of 60000 with 15000 ms since loading gives "45000".
				intent.putExtra("freezeRemainMillisLong", getFreezeRemain(bean) + "");
				intent.putExtra("money", bean.getShareButtonTxt());
				intent.putExtra("shareLinkTitle", bean.getShareLinkTitle());
				intent.putExtra("activityTitle", bean.getActivityTitle());
				intent.putExtra("housePic", bean.getHousePic());
				intent.putExtra("shareUrl", bean.getShareUrl());
				intent.putExtra("isStarted", bean.getStarted());
				// The dialog is shown before the page starts and stays open until dismissDialog is
				// called.
				dialog = DialogManager.showLoadingDialog(activity, "加载中...");
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 现在还剩的冻结毫秒数：服务器给的剩余时间减去取到数据后已过去的时间，不小于 0
	 */
	private long getFreezeRemain(Index_Activity_List_Bean bean) {
		// Starting at 0 means a null or non-numeric server value makes the final result 0 after
		// the subtraction and clamp.
		long remain = 0;
		try {
			remain = Long.parseLong(bean.getFreezeRemainMillis());
		} catch (Exception e) {
		}
		// Example: "3600000" with 1000 ms since loadTime gives 3599000. Once the elapsed time
		// exceeds the server value the difference turns negative, and 0 is returned.
		remain -= System.currentTimeMillis() - loadTime;
		return remain > 0 ? remain : 0;
	}

	private class ViewHolder {
		ImageView iv_house_pic;//项目图片
		TextView tv_activity_title;//活动名称
		TextView tv_house_name;//项目名称
		TextView tv_share_money;//已分享到的金额
		TextView tv_freeze_time;//剩余冻结时间
	}
}
