/*
 * Binds the user's bank cards to list rows showing the bank logo, bank name, masked card number
 * and a default-card marker. The list can be swapped in two ways. setAdapterList only replaces the
 * reference, so the caller must then call notifyDataSetChanged. refresh replaces the reference and
 * redraws in one step.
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
import com.belvitra.app.entity.bean.BankCard_List_Bean;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.belvitra.app.scene.ImageDisplayer;

import java.util.ArrayList;

/**
 * 我的银行卡列表：银行图标、银行名称、卡号尾号、默认卡标记
 */
public class My_BankCard_Listview_Adapter extends BaseAdapter {
	/**
	 * The list is replaced as a whole by setAdapterList or refresh and is never appended to.
	 */
	private ArrayList<BankCard_List_Bean> mLists;
	private Context mContext;

	public My_BankCard_Listview_Adapter(ArrayList<BankCard_List_Bean> lists, Context context) {
		this.mLists = lists;
		this.mContext = context;
	}

	/**
	 * 换成新取到的整份列表（不追加）
	 */
	public void setAdapterList(ArrayList<BankCard_List_Bean> lists) {
		// Nothing is redrawn here; the ListView keeps showing the old rows until
		// notifyDataSetChanged is called.
		this.mLists = lists;
	}

	public void refresh(ArrayList<BankCard_List_Bean> lists) {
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
		// A row is inflated and its views are cached in a ViewHolder only when no recycled view is
		// given.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_bankcard_listview, parent, false);
			holder = new ViewHolder();
			holder.iv_bank_logo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.tv_card_no = (TextView) convertView.findViewById(R.id.tv_card_no);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankCard_List_Bean bean = mLists.get(position);
		holder.tv_bank_name.setText(bean.getBankName());
		String cardNo = bean.getCardNo();
		// Numbers longer than four characters are cut to their last four. For example,
		// "1234567890123456" becomes "尾号 3456". Numbers of four characters or fewer are shown
		// unchanged.
		if (cardNo.length() > 4) {
			cardNo = "尾号 " + cardNo.substring(cardNo.length() - 4);
		}
		holder.tv_card_no.setText(cardNo);
		// Only the exact string "on" marks the default card; any other value, including null,
		// hides the marker.
		holder.tv_default.setVisibility("on".equals(bean.getIsDefaut()) ? View.VISIBLE : View.GONE);
		// The bank logo loads with the general list style and a small placeholder, without rounded
		// corners.
		new ImageDisplayer().load(mContext, holder.iv_bank_logo, bean.getBankUrl(),
				ILoader.LOADER_TYPE.LIST_GENERAL, ILoader.DRWABLE.SMALL_LOADING_GENERAL);
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_bank_logo;//银行图标
		TextView tv_bank_name;//银行名称
		TextView tv_card_no;//卡号尾号
		TextView tv_default;//默认卡
	}
}
