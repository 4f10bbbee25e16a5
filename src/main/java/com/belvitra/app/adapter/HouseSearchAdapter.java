/*
 * Shows search results as name, address and region, marking the search keyword in red. If the name
 * contains the keyword it is marked there, and only if it does not is the address checked. A field
 * equal to the keyword turns wholly red; otherwise its last occurrence is wrapped in a red font
 * tag and rendered with Html.fromHtml. setKeyWord only stores the term, which takes effect as rows
 * are next bound.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.HouseListBean;

import java.util.List;

public class HouseSearchAdapter extends BaseAdapter {
	private Context context;
	private List<HouseListBean> data;
	private LayoutInflater inflater;
	private String keyWord="";
	public HouseSearchAdapter(Context context,List<HouseListBean> data) {
		this.context=context;
		this.data=data;
		inflater=(LayoutInflater) 
				this.context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setKeyWord(String keyWordstr){
		keyWord=keyWordstr;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HouseListBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseListBean bean = getItem(position);
		ViewHolder viewHolder;
		if(convertView == null){
			// Inflated with no parent, so the row's root layout parameters are not applied.
			convertView = inflater.inflate(R.layout.item_search, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(bean.getHouseName());
		viewHolder.tv_ads.setText(bean.getHouseAddress());
		
		String name= bean.getHouseName();
		if(!TextUtils.isEmpty(name)){
			if(name.contains(keyWord)){
				if(name.equals(keyWord)){
					viewHolder.tv_name.setTextColor(context.getResources()
							.getColor(R.color.red));
				}else{
					// Splits around the last occurrence. Example: name "AbcAbc" with keyword "Abc"
					// gives lastIndexOf 3, before "Abc", after "", and shows "Abc" followed by a
					// red "Abc".
					String before=name.substring(0, name.lastIndexOf(keyWord)),
							after=name.substring(name.lastIndexOf(keyWord)+keyWord.length(),name.length());
					String namestr=before+"<font color=\"#ff0000\">"+keyWord+"</font>"+after;
					viewHolder.tv_name.setText(Html.fromHtml(namestr));
				}
				
			}else if(!TextUtils.isEmpty(bean.getHouseAddress())&&bean
					.getHouseAddress().contains(keyWord)){
				
				String ads=bean.getHouseAddress();
				if(ads.equals(keyWord)){
					viewHolder.tv_ads.setTextColor(context.getResources()
							.getColor(R.color.red));
				}else{
					String before=ads.substring(0, ads.lastIndexOf(keyWord)),
							after=ads.substring(ads.lastIndexOf(keyWord)+keyWord.length(),ads.length());
					String adsstr=before+"<font color=\"#ff0000\">"+keyWord+"</font>"+after;
					viewHolder.tv_ads.setText(Html.fromHtml(adsstr));
				}
				
			}
		}
		
		String houseRegion = bean.getHouseRegion();
		// The region is written only when present, inside full-width brackets.
		if(!TextUtils.isEmpty(houseRegion)){
			viewHolder.tv_area.setText("【"+houseRegion+"】");
		}
		return convertView;
	}
	
	private class ViewHolder{
		public TextView tv_name;
		public TextView tv_ads;
		public TextView tv_area;
		
		ViewHolder(View baseView){
			tv_name = (TextView) baseView.findViewById(R.id.tv_name);
			tv_ads = (TextView) baseView.findViewById(R.id.tv_ads);
			tv_area = (TextView) baseView.findViewById(R.id.tv_area);
			
		}
		
	}

}
