/*
 * Shows the agent's guest list. Each row shows a client name cut to 4 characters and a house name
 * cut to 7, both followed by "..", plus phone, status, a share label shown only for "分享", and a
 * last-change time formatted relative to today. setAdapterList swaps in a new list reference
 * without notifying the view.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.statics.WalletScreening;
import com.belvitra.app.entity.bean.MyGuestDetailBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class My_Guest_Listview_Adapter extends BaseAdapter {
	private Context context;
	//我的客源的集合
	private List<MyGuestDetailBean> dataList;
	public My_Guest_Listview_Adapter(List<MyGuestDetailBean> dataList, Context context) {
		this.dataList = dataList;
		this.context = context;
	}
	/**   
	 * 设置adapter数据列表  
	   @param dataList
	   @return void   
	 */
	public void setAdapterList(List<MyGuestDetailBean> dataList) {
		// Replaces the list reference rather than copying it; the caller must call
		// notifyDataSetChanged for the view to update.
		this.dataList = dataList;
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
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;
		if (convertView == null) {
			// Inflating with the parent and false keeps the row's layout parameters without
			// attaching it twice.
			view = LayoutInflater.from(context).inflate(R.layout.item_my_guest, parent,false);
			holder = new ViewHolder();
			// 得到各个控件的对象
			holder.tv_myguest_name = (TextView) view.findViewById(R.id.tv_myguest_name);
			holder.tv_myguest_number = (TextView) view.findViewById(R.id.tv_myguest_number);
			holder.tv_myguest_fy = (TextView) view.findViewById(R.id.tv_myguest_fy);
			holder.tv_myguest_source = (TextView) view.findViewById(R.id.tv_myguest_source);
			holder.tv_myguest_time = (TextView) view.findViewById(R.id.tv_myguest_time);
			holder.tv_myguest_static = (TextView) view.findViewById(R.id.tv_myguest_static);
			// 绑定ViewHolder对象
			view.setTag(holder);
		} else {
			// 取出ViewHolder对象
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// 设置数据
		MyGuestDetailBean guest_Bean = dataList.get(position);
		String clientName = guest_Bean.getClientName();//客户姓名
		if(clientName!=null){
			// Names longer than 4 characters are cut: "张三李四王五" becomes "张三李四..".
			if(clientName.length()>4){
				holder.tv_myguest_name.setText(clientName.substring(0, 4)+"..");
			}else{
				holder.tv_myguest_name.setText(clientName);
			}
		}
		holder.tv_myguest_number.setText(guest_Bean.getClientPhone());//客户手机号
		String houseName = guest_Bean.getHouseName();//房源名称
		if(houseName!=null){
			if(houseName.length()>7){
				holder.tv_myguest_fy.setText(houseName.substring(0, 7)+"..");
			}else{
				holder.tv_myguest_fy.setText(houseName);
			}
		}
		// The source label is hidden for every way other than "分享", so recycled rows do not keep a
		// visible label.
		if("分享".equals(guest_Bean.getSourceWay())){
			holder.tv_myguest_source.setText(guest_Bean.getSourceWay());//如果是分享,显示分享图标
			holder.tv_myguest_source.setVisibility(View.VISIBLE);
		}else{
			holder.tv_myguest_source.setVisibility(View.GONE);
		}
		String time = guest_Bean.getLatestChangeTime();//最后一次修改时间
		// Today shows only the time; the calendar day before (also across a month or year end) shows
		// "昨天"; the same year shows month-day, older entries the full date.
		long when = 0;
		try {
			// Parsed with the device's default time zone. On a ParseException, when stays 0, which
			// is neither today nor yesterday, so the year check below decides what is shown.
			when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
		}
		if(DateUtils.isToday(when)){
			String hhss = WalletScreening.getHHss(time);//今天时间,显示xx:xx
			holder.tv_myguest_time.setText(hhss);
		}else{
			//昨天
			if(DateUtils.isToday(when + DateUtils.DAY_IN_MILLIS)){
				holder.tv_myguest_time.setText("昨天");
			}
			//同一年
			else if((Integer.parseInt(WalletScreening.getNowYear())-Integer.parseInt(WalletScreening.getGuestYear(time)) )== 0  ){
				holder.tv_myguest_time.setText(WalletScreening.getGuestdate_mmdd(time));//mm-dd
			}else{
				holder.tv_myguest_time.setText(WalletScreening.getGuestdate(time));//yyyy-mm-dd
			}
		}
		holder.tv_myguest_static.setText(guest_Bean.getHouseStatus());//房源状态
		return view;
	}
	/**
	 * 使用listView的holder优化代码
	 */
	private class ViewHolder {
		TextView tv_myguest_name;//客户姓名
		TextView tv_myguest_number;//客户手机号
		TextView tv_myguest_fy;//房源名称
		TextView tv_myguest_source;//分享
		TextView tv_myguest_time;//最后一次修改时间
		TextView tv_myguest_static;//房源状态
	}
}
