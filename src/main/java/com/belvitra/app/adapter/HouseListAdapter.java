/*
 * Binds house listings to rows showing name, bracketed region, discount, price, a rounded picture
 * and one of three badges picked by the last character of groupType. The recommend button and the
 * row itself each log an event with both MobclickAgent and TCAgent before starting an activity.
 * The button opens Activity_RecommendBuyHouse with the whole bean. A row click opens the overseas
 * or China detail page with just the house id. clearAdapterList and setAdapterList change the held
 * list in place.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_House_Detail_China;
import com.belvitra.app.activity.Activity_House_Detail_Haiwai;
import com.belvitra.app.activity.Activity_RecommendBuyHouse;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.entity.bean.HouseListBean;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.belvitra.app.scene.ImageDisplayer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HouseListAdapter extends BaseAdapter {
	private List<HouseListBean> mLists = null;
	private Context mContext = null;
	private AppContext appContext;
	public HouseListAdapter(List<HouseListBean> lists, Context context) {
		this.mLists = lists;
		this.mContext = context;
		appContext = (AppContext) mContext.getApplicationContext();
	}

	/**
	 * Empties the list in place; since it is the list passed to the constructor, the caller's list
	 * empties too. Neither this nor setAdapterList refreshes the view.
	 */
	public void clearAdapterList() {
		if (mLists != null) {
			mLists.clear();
		}
	}

	/**
	 * Appends to the current list rather than replacing it, creating one if none exists; a null
	 * argument changes nothing.
	 */
	public void setAdapterList(List<HouseListBean> listData) {
		if (mLists == null) {
			mLists = new ArrayList<HouseListBean>();
		}
		if (listData != null) {
			for (int index = 0; index < listData.size(); index++) {
				mLists.add(listData.get(index));
			}
		}
		else
			return;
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
		ViewHolder holder = null;

		if (convertView == null) {
			// Passing the parent with attachToRoot false gives the row the parent's layout
			// parameters without adding it, as the list view adds it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_house_list, parent, false);

			holder = new ViewHolder();

			holder.tv_house_name = (TextView) convertView.findViewById(R.id.tv_house_name);
			holder.tv_house_area = (TextView) convertView.findViewById(R.id.tv_house_area);
			holder.tv_house_youhui = (TextView) convertView.findViewById(R.id.tv_house_youhui);
			holder.tv_house_price = (TextView) convertView.findViewById(R.id.tv_house_price);

			holder.tjbtn = (TextView)convertView.findViewById(R.id.tjBtn);

			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so both click listeners capture this bind's bean; the listeners are set again on
		// every bind, so a reused row always acts on its current house.
		final HouseListBean hListBean = mLists.get(position);
		//推荐按钮的点击事件	
		holder.tjbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "recommend_from_list");
				TCAgent.onEvent(mContext, "recommend_from_list");
                	Intent intent=new Intent(mContext,Activity_RecommendBuyHouse.class);
    				// The whole bean travels as the "data" extra.
    				intent.putExtra("data", hListBean);
    				mContext.startActivity(intent);
			}
		});
		
		holder.tv_house_name.setText(hListBean.getHouseName());

		// Cleared when empty so a reused row does not keep the previous house's region; otherwise
		// shown as three spaces and the region in brackets.
		if (!CheckUtil.isEmpty(hListBean.getHouseRegion()))
			holder.tv_house_area.setText("   [" + hListBean.getHouseRegion() + "]");
		else
			holder.tv_house_area.setText("");

		holder.tv_house_youhui.setText(hListBean.getHouseMoney());
		holder.tv_house_price.setText(hListBean.getHousePrice());

		 final String groupType=hListBean.getGroupType();
		 // Only the last character of groupType picks the badge: "10" shows tui, "12" lvyou, "3"
		 // haiwai, and anything else hides all three. Each branch sets all three badges, so a
		 // reused row loses its old one.
		 if(groupType.endsWith("0")){
			 convertView.findViewById(R.id.tui).setVisibility(View.VISIBLE);
			 convertView.findViewById(R.id.lvyou).setVisibility(View.GONE);
			 convertView.findViewById(R.id.haiwai).setVisibility(View.GONE);
		 }else if(groupType.endsWith("2")){
			 convertView.findViewById(R.id.lvyou).setVisibility(View.VISIBLE);
			 convertView.findViewById(R.id.tui).setVisibility(View.GONE);
			 convertView.findViewById(R.id.haiwai).setVisibility(View.GONE);
		 }else if(groupType.endsWith("3")){
			 convertView.findViewById(R.id.haiwai).setVisibility(View.VISIBLE);
			 convertView.findViewById(R.id.tui).setVisibility(View.GONE);
			 convertView.findViewById(R.id.lvyou).setVisibility(View.GONE);
		 }else{
			 convertView.findViewById(R.id.haiwai).setVisibility(View.GONE);
			 convertView.findViewById(R.id.tui).setVisibility(View.GONE);
			 convertView.findViewById(R.id.lvyou).setVisibility(View.GONE); 
		 }
		
		 ImageDisplayer idp = new ImageDisplayer();
			// Loads the picture as a rounded list image, with a small round loading drawable and
			// corner size TEN.
			idp.load(mContext,holder.imageView1,hListBean.getPic(), ILoader.LOADER_TYPE.LIST_ROUND, ILoader.DRWABLE.SMALL_LOADING_ROUND, ILoader.ROUNDANGLE.TEN);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					MobclickAgent.onEvent(mContext, "click_house");
					TCAgent.onEvent(mContext, "click_house");
					Intent intent;
					// Same test as the badge, so the row opens the page its badge shows.
					if(groupType.endsWith("3")){
						intent = new Intent(mContext, Activity_House_Detail_Haiwai.class);
					}
					else{
						intent = new Intent(mContext, Activity_House_Detail_China.class);
					}
					// The detail page gets only the house id, unlike the recommend page, which
					// gets the whole bean.
					intent.putExtra("houseId", hListBean.getHouseId());
					mContext.startActivity(intent);
				}		
			});

		return convertView;
	}

	private class ViewHolder {
		
		public ImageView imageView1;//楼盘图片

		public TextView tv_house_name;//楼盘名称
		public TextView tv_house_area;//地点
		public TextView tv_house_youhui;//优惠
		public TextView tv_house_price;//价格
		
		public TextView tv_house_type;
		public TextView tjbtn;//推荐按钮
	}

}
