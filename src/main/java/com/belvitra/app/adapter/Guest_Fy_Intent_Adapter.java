/*
 * Binds each customer's house-intent record to a list row: the house name, up to four stages of
 * status text and date, and an orange highlight plus a stage image for the current stage. getView
 * builds a row or reuses one through ViewHolder. It then resets all eight stage views to grey and
 * clears the image. Next it fills the slots in order from the record's stage list, and finally
 * highlights one slot chosen by the current-stage index string.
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
import com.belvitra.app.entity.bean.Guest_Fy_Intent_Bean;
import com.belvitra.app.entity.bean.House_State_bean;

import java.util.List;

/**
 * 客户—楼盘意向—状态
 */
public class Guest_Fy_Intent_Adapter extends BaseAdapter{
    /**
     * The caller's list itself is kept, not a copy, so rows show whatever it holds when the list
     * view next asks; it must not be null, since getCount reads its size.
     */
    private List<Guest_Fy_Intent_Bean> dataList;
    private Context context;
    public Guest_Fy_Intent_Adapter(Context context, List<Guest_Fy_Intent_Bean> dataList){
    	this.dataList=dataList;
    	this.context=context;
    }
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not stay with a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;

		// A row is inflated and its views looked up only when the list has no recycled row;
		// otherwise the holder stored in the tag supplies them.
		if(convertView==null){
			// Inflating with no parent means the layout's root layout parameters are not applied;
			// the list view gives the row its own.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_guest_detail, null);
			holder = new ViewHolder();
			holder.house_name = (TextView) convertView.findViewById(R.id.tv_gd_house_name);
			holder.tv_status1 = (TextView) convertView.findViewById(R.id.tv_status1);
			holder.tv_status2 = (TextView) convertView.findViewById(R.id.tv_status2);
			holder.tv_status3 = (TextView) convertView.findViewById(R.id.tv_status3);
			holder.tv_status4 = (TextView) convertView.findViewById(R.id.tv_status4);
			holder.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time1);
			holder.tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);
			holder.tv_time3 = (TextView) convertView.findViewById(R.id.tv_time3);
			holder.tv_time4 = (TextView) convertView.findViewById(R.id.tv_time4);
			holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Guest_Fy_Intent_Bean gfib = dataList.get(position);
		
		String statusIndex = gfib.getCurrStateIndex();
		// The stage list must not be null, since the loop below reads its size.
		List<House_State_bean> houseState = gfib.getHouseState();
		// Clear what a recycled row showed for the house before it.
		for (TextView stage : new TextView[] { holder.tv_status1, holder.tv_status2, holder.tv_status3, holder.tv_status4,
				holder.tv_time1, holder.tv_time2, holder.tv_time3, holder.tv_time4 }) {
			stage.setText("");
			stage.setTextColor(context.getResources().getColor(R.color.textgrey));
		}
		holder.iv_status.setBackgroundResource(0);
		// Entry i fills slot i+1. Entries past the fourth fall to default and are dropped; with
		// fewer than four, the later slots keep the blanks set above. Example: two entries fill
		// slots 1 and 2 and leave 3 and 4 empty.
		for(int i = 0; i < houseState.size(); i++){

			switch (i) {
			case 0:
				holder.tv_status1.setText(houseState.get(0).getStatus());
				holder.tv_time1.setText(houseState.get(0).getDate());
				break;
			case 1:
				holder.tv_status2.setText(houseState.get(1).getStatus());
				holder.tv_time2.setText(houseState.get(1).getDate());
				break;
			case 2:
				holder.tv_status3.setText(houseState.get(2).getStatus());
				holder.tv_time3.setText(houseState.get(2).getDate());
				break;
			case 3:
				holder.tv_status4.setText(houseState.get(3).getStatus());
				holder.tv_time4.setText(houseState.get(3).getDate());
				break;

			default:
				break;
			}
		}
		
		holder.house_name.setText(gfib.getHouseName());
		// statusIndex is a zero-based string matching the stage slots: "0" highlights slot 1 and
		// shows p_lc01, up to "3" for slot 4 and p_lc04. Any other value highlights no slot and
		// shows no stage image.
		if("0".equals(statusIndex)){
			holder.tv_status1.setTextColor(context.getResources().getColor(R.color.orange));
			holder.tv_time1.setTextColor(context.getResources().getColor(R.color.orange));
			holder.iv_status.setBackgroundResource(R.drawable.p_lc01);
		}else if("1".equals(statusIndex)){
			holder.tv_status2.setTextColor(context.getResources().getColor(R.color.orange));
			holder.tv_time2.setTextColor(context.getResources().getColor(R.color.orange));
			holder.iv_status.setBackgroundResource(R.drawable.p_lc02);
		}else if("2".equals(statusIndex)){
			holder.tv_status3.setTextColor(context.getResources().getColor(R.color.orange));
			holder.tv_time3.setTextColor(context.getResources().getColor(R.color.orange));
			holder.iv_status.setBackgroundResource(R.drawable.p_lc03);
		}else if("3".equals(statusIndex)){
			holder.tv_status4.setTextColor(context.getResources().getColor(R.color.orange));
			holder.tv_time4.setTextColor(context.getResources().getColor(R.color.orange));
			holder.iv_status.setBackgroundResource(R.drawable.p_lc04);
		}

		return convertView;
	}

	/**
	 * Holds the row's looked-up views so reused rows skip findViewById; the status and time views
	 * are paired by number with stage slots 1 to 4.
	 */
	private class ViewHolder{
		TextView house_name;//楼盘名称
		//状态
		TextView tv_status1;
		TextView tv_status2;
		TextView tv_status3;
		TextView tv_status4;

		TextView tv_time1;//时间
		TextView tv_time2;//时间
		TextView tv_time3;//时间
		TextView tv_time4;//时间

		ImageView iv_status;//阶段点
	}

}
