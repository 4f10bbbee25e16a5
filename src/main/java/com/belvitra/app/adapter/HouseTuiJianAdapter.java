/*
 * Lets the user pick houses to recommend, up to the maximum AppContext reports. Selection is kept
 * both as each bean's selected flag and in selecteList, which is the caller's list when the
 * three-argument constructor is used. That constructor flags beans already in the list and reports
 * the count through the static Activity_ChooseHouse.changeCount, as does every redraw of a check
 * icon. submit returns selecteList as the "data" extra with RESULT_OK and finishes the activity,
 * so mContext must be an Activity.
 */
package com.belvitra.app.adapter;

import android.app.Activity;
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
import com.belvitra.app.activity.Activity_ChooseHouse;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.entity.bean.HouseListBean;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.belvitra.app.scene.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HouseTuiJianAdapter extends BaseAdapter {
	private List<HouseListBean> mLists;
	private ArrayList<HouseListBean> selecteList = new ArrayList<>();
	private Context mContext = null;
	/**
	 * Set only by the one-argument constructor, which leaves mLists and mContext null; the other
	 * members read mContext and mLists.
	 */
	Activity_ChooseHouse context;
	

	public HouseTuiJianAdapter(Activity_ChooseHouse context) {
		this.context = context;
	}

	public HouseTuiJianAdapter(List<HouseListBean> lists, Context context, ArrayList<HouseListBean> selecteList) {
		this.mLists = lists;
		this.mContext = context;
		this.selecteList = selecteList;
		// Runs before the count is reported: when no selection list was given it substitutes an
		// empty one, so size() has a list to read.
		judgeIfSeleted();
		Activity_ChooseHouse.changeCount(this.selecteList.size());
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	public void clearAdapterList() {
		if (mLists != null) {
			mLists.clear();
		}
	}

	public void setAdapterList(List<HouseListBean> listData) {
		if (mLists == null) {
			mLists = new ArrayList<HouseListBean>();
		}
		if (listData != null) {
			for (int index = 0; index < listData.size(); index++) {
				mLists.add(listData.get(index));
			}
		} else
			return;
	}

	/**
	 * Each entry removes the first equal bean from the list; entries not found are skipped.
	 */
	public void removeAdapterList(ArrayList<HouseListBean> selected) {
		if (selected == null || selected.size() == 0)
			return;
		for (int index = 0; index < selected.size(); index++) {
			mLists.remove(selected.get(index));
		}

	}

	/**
	 * Only ever sets the flag to true, matching beans by equals against selecteList; it never
	 * clears a flag, so deselection rests with the click handler.
	 */
	private void judgeIfSeleted(){
		if (selecteList == null) {
			selecteList = new ArrayList<HouseListBean>();	
		}else{
			for(HouseListBean bean :  mLists){
				if(selecteList.contains(bean)){
					bean.setSelected(true);
				}
			}
		}
		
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_house_tuijian, parent, false);

			holder = new ViewHolder();

			holder.tv_house_name = (TextView) convertView.findViewById(R.id.tv_house_name);
			holder.tv_house_area = (TextView) convertView.findViewById(R.id.tv_house_area);
			holder.tv_house_youhui = (TextView) convertView.findViewById(R.id.tv_house_youhui);
			holder.tv_house_price = (TextView) convertView.findViewById(R.id.tv_house_price);

			holder.iv_checkBtn = (ImageView) convertView.findViewById(R.id.iv_checkBtn);

			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Re-run on each bind, so beans added to selecteList elsewhere show as selected.
		judgeIfSeleted();
		final ViewHolder holder1 = holder;
		final HouseListBean hListBean = mLists.get(position);
		
		setItemSelectedChoose(holder.iv_checkBtn,hListBean.isSelected());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below the limit a tap toggles the bean; at or above it a tap can only deselect,
				// and tapping an unselected bean shows a toast instead. Example: with a limit of 3
				// and 3 chosen, tapping a chosen bean drops the count to 2, while tapping another
				// shows "最多可选3个意向房源".
				int size=selecteList.size();// 当前已选择的个数
				if(size < ((AppContext) mContext.getApplicationContext()).getNewHouseMaxRecommendNum()){
					if(hListBean.isSelected()){
						//取消选择
						hListBean.setSelected(false);
						selecteList.remove(hListBean);
					}else{
						//选择
						hListBean.setSelected(true);
						selecteList.add(hListBean);
					}
					
				}else{
					//超过最大推荐个数
					if (hListBean.isSelected()) {
						//取消选择
						hListBean.setSelected(false);
						selecteList.remove(hListBean);
					}else{
						
						UIHelper.launchPrimaryToast(mContext, "最多可选"+((AppContext) mContext.getApplicationContext())
								.getNewHouseMaxRecommendNum()+"个意向房源");
					}
				}
				// Uses the holder captured at bind time; this call also pushes the new count to
				// the activity.
				setItemSelectedChoose(holder1.iv_checkBtn, hListBean.isSelected());
			}
		});

		holder.tv_house_name.setText(hListBean.getHouseName());
		holder.tv_house_youhui.setText(hListBean.getHouseMoney());
		holder.tv_house_price.setText(hListBean.getHousePrice());

		if (!CheckUtil.isEmpty(hListBean.getHouseRegion()))
			holder.tv_house_area.setText("   [" + hListBean.getHouseRegion() + "]");
		else
			holder.tv_house_area.setText("");

		// Shows the check icon when this house's id matches any selected entry, even if its flag
		// is false; it can only make the icon visible, never hide it.
		if (selecteList.size() != 0) {
			for (int index = 0; index < selecteList.size(); index++) {
				if (selecteList.get(index).getHouseId().equals(mLists.get(position).getHouseId()))
					holder.iv_checkBtn.setVisibility(View.VISIBLE);
					}
		}
		final String groupType = hListBean.getGroupType();
		// Same last-character badge rule as the house list, with each branch setting all three
		// badges.
		if(groupType.endsWith("0")){
			 convertView.findViewById(R.id.tui).setVisibility(View.VISIBLE);
			 convertView.findViewById(R.id.haiwai).setVisibility(View.GONE);
			 convertView.findViewById(R.id.lvyou).setVisibility(View.GONE);
		 }else if(groupType.endsWith("2")){
			 convertView.findViewById(R.id.lvyou).setVisibility(View.VISIBLE);
			 convertView.findViewById(R.id.haiwai).setVisibility(View.GONE);
			 convertView.findViewById(R.id.tui).setVisibility(View.GONE);
		 }else if(groupType.endsWith("3")){
			 convertView.findViewById(R.id.haiwai).setVisibility(View.VISIBLE);
			 convertView.findViewById(R.id.lvyou).setVisibility(View.GONE);
			 convertView.findViewById(R.id.tui).setVisibility(View.GONE);
		 }else{
			 convertView.findViewById(R.id.haiwai).setVisibility(View.GONE);
			 convertView.findViewById(R.id.lvyou).setVisibility(View.GONE);
			 convertView.findViewById(R.id.tui).setVisibility(View.GONE);
		 }
		ImageDisplayer idp = new ImageDisplayer();
		idp.load(mContext, holder.imageView1, hListBean.getPic(), ILoader.LOADER_TYPE.LIST_ROUND, ILoader.DRWABLE.SMALL_LOADING_ROUND, ILoader.ROUNDANGLE.TEN);
		return convertView;
	}

	public void submit() {
		Intent intent = new Intent();
		// ArrayList is Serializable, so the whole selection goes into the result intent.
		intent.putExtra("data", selecteList);
		((Activity) mContext).setResult(Activity.RESULT_OK, intent);
		((Activity) mContext).finish();
	}

	/**
	 * 根据选择状态，设置状态图标
	 */
	private void setItemSelectedChoose(ImageView iv, boolean status){
		if (status) {
			iv.setVisibility(View.VISIBLE);
		}
		else
			iv.setVisibility(View.GONE);
		Activity_ChooseHouse.changeCount(selecteList.size());
	}
	
	private class ViewHolder {
		ImageView imageView1;//楼盘图片
		ImageView iv_checkBtn;
		TextView tv_house_name;//楼盘名称
		TextView tv_house_area;//地点
		TextView tv_house_youhui;//优惠
		TextView tv_house_price;//价格
		
	}
}
