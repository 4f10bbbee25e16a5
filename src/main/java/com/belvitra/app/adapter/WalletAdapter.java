/*
 * Shows wallet entries, each with a type, a description, a signed amount and a time, shortened to
 * "今日" plus the time for today. refresh() marks the first entry of each run of consecutive entries
 * sharing the same year and MM-dd, then notifies the view. getView uses those marks to choose text
 * colors, and the in/out direction then sets the amount color again.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.statics.WalletScreening;
import com.belvitra.app.entity.bean.WalletContent;

import java.util.ArrayList;

public class WalletAdapter extends BaseAdapter{
    private final ArrayList<WalletContent> list;
    /**
     * Filled only by refresh, so the colour checks in getView find nothing until refresh has run
     * with the same list the rows read from.
     */
    private final ArrayList<WalletContent> firstWalletlist=new ArrayList<WalletContent>();
    private final Context context;
    
    
    public WalletAdapter(Context context ,ArrayList<WalletContent> list) {
    	this.context=context;
    	this.list=list;

 
   }
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_wallet_main_itml, null);
			
			viewHolder.tv_activitys=(TextView)convertView.findViewById(R.id.tv_activitys);
			viewHolder.content=(TextView)convertView.findViewById(R.id.content);
			viewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			viewHolder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		WalletContent walletContent = list.get(position);
		Resources  resource=context.getResources();
		int orange = resource.getColor(R.color.orange);//橘黄色
		int textcommonColor = resource.getColor(R.color.text_edittext_hint);//描述字
		
		
		//判断是否为第一条的数据,并分别设置字体色些
		if (firstWalletlist.contains(walletContent)) {//firstWalletlist每天第一条数据
			// Only the amount is turned orange, and only when this entry is both the newest item
			// and the first marked entry; the other two texts keep the colors they already had.
			if (list.get(0).equals(walletContent) //最新的数据
				&& firstWalletlist.get(0).equals(walletContent)) 
			{
				viewHolder.tv_money.setTextColor(orange);
			}else {
				setUpColor(viewHolder, textcommonColor);
			}
		}else {
			setUpColor(viewHolder, textcommonColor);
		}
		
		String type = walletContent.getType();
		StringBuilder money = new StringBuilder();
		String direct = walletContent.getDirect();
		// The direction sets the amount's sign and then its color, replacing the color chosen
		// above; any value other than out or in adds no sign and leaves that color as it was.
		if (direct.equalsIgnoreCase("out")) {
			money.append("-");
			viewHolder.tv_money.setTextColor(textcommonColor);
		}else if (direct.equalsIgnoreCase("in")) {
			money.append("+");
			viewHolder.tv_money.setTextColor(orange);
		}
		money.append(walletContent.getMoney());
		
		String time=walletContent.getTime();
		// Times longer than 12 characters are split at the first space into the date part and the
		// time part, e.g. "03-15 10:20:33" with date "2024" gives "2024-03-15"; if that matches
		// today, "今日" plus the time is shown.
		if (time.length()>12) {
		// The text before the first space is taken as MM-dd and the rest, including the leading
		// space, as the clock time.
		String MMdd=time.substring(0, time.indexOf(" "));
		String HHmm=time.substring(time.indexOf(" "));
		String year=walletContent.getDate();
		String date=year+"-"+MMdd;
		String  nowDate=WalletScreening.getNowDate();
		
				if (date.equals(nowDate)) {
					time="今日"+"    "+HHmm;
				}
		 }
		
		viewHolder.tv_activitys.setText(type.trim());
		viewHolder.content.setText(walletContent.getDescription());
		viewHolder.tv_money.setText(money.toString());
		viewHolder.tv_time.setText(time);
		return convertView;
	}
	static class ViewHolder{
		TextView  tv_activitys;//类别
		TextView  content;//内容描述
	
		TextView tv_time;//时间
		TextView tv_money;//余额
	} 
	
	/**清空适配器数据列表 */
	public void clearAdapterList(){
		if(list!=null){
			list.clear();
		}
	}
	private void setUpColor(ViewHolder viewHolder,int textcommonColor) {
		viewHolder.tv_activitys.setTextColor(textcommonColor);
		viewHolder.content.setTextColor(textcommonColor);
		viewHolder.tv_money.setTextColor(textcommonColor);
	}
	
	public void refresh(ArrayList<WalletContent> list) {
		if (firstWalletlist!=null) {
			// Marks from any earlier refresh are dropped before they are rebuilt.
			firstWalletlist.clear();
		}
		if(null != list && list.size()>0){
		WalletContent tempWalletContent = list.get(0);
		firstWalletlist.add(list.get(0));
			for (int index = 1; index < list.size(); index++) {
				WalletContent mWalletContent = list.get(index);//当前位置对象
				
				// Entry times must contain a space; the part before it is the month and day.
				String MMdd=mWalletContent.getTime().substring(0, mWalletContent.getTime().indexOf(" "));
				String MMdd2=tempWalletContent.getTime().substring(0, tempWalletContent.getTime().indexOf(" "));
				// A new day begins when either the year or the MM-dd differs from the first entry
				// of the current run. With times "03-15 10:00", "03-15 09:00" and "03-14 20:00" in
				// the same year, entries 0 and 2 are marked.
				if (!mWalletContent.getDate().equals(tempWalletContent.getDate()) || !MMdd.equals(MMdd2)) {
					tempWalletContent = list.get(index);//更换firstWalletlist中应该填入的值
					firstWalletlist.add(list.get(index));
				}
			}
		}

		notifyDataSetChanged();
	}

}
