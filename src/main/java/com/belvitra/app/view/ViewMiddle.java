/*
 * Drives a two-column region filter: the left list holds a fixed "所有" entry, one entry per area of
 * the current city, then "全国旅游" and "海外地产", and the right list shows the choices under the picked
 * entry. Picking an area loads its streets from a per-area SharedPreferences cache or, when that
 * is empty or stale, from an HTTP endpoint; picking either fixed group lists the provinces or
 * overseas zones passed in. currentGroupType, set by the left click, tells the right click how to
 * read its position. Each final pick goes to the supplied Handler as a Message whose what is the
 * group type and whose Bundle holds "areavoid" and "streetid", and the label goes to the
 * OnSelectListener.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_ChooseHouse;
import com.belvitra.app.activity.Activity_House_Source;
import com.belvitra.app.adapter.TextAdapter;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.Street;
import com.belvitra.app.entity.bean.User;
import com.belvitra.app.entity.bean.city.AreaVo;
import com.belvitra.app.entity.bean.city.ForeignCountryVo;
import com.belvitra.app.entity.bean.city.PlateVo;
import com.belvitra.app.entity.bean.city.ProvinceVo;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ViewMiddle extends LinearLayout implements ViewBaseAction {
	private View emptyView;
	private ListView regionListView;// 区域listview
	private ListView plateListView;// 街道listview
	/**
	 * Left-list labels, handed to the region adapter in init; setData clears and refills this same
	 * list rather than replacing it.
	 */
	private ArrayList<String> groups = new ArrayList<String>();//储存楼盘区域数据
	private ArrayList<Street> currentStreetLis;//储存当前的street数据
	/**
	 * Group types, used both as currentGroupType and as Message.what; T_BENSHI and T_QUANGUO also
	 * serve as offsets past the last area in the left list.
	 */
	public static final int  T_BUXIAN=    0;
	public static final int  T_BENSHI=    1;
	public static final int  T_QUANGUO=   2;
	public static final int  T_HAIWAI=    3;
	/**
	 * Set only when an area entry is clicked and reset to null for the other groups; the right
	 * click reads its id and name only in the T_BENSHI case.
	 */
	private AreaVo currentav;//当前的area
	private AppContext mInstance=AppContext.getInstance();
    /**
     * Backing list of the right-hand adapter; the code edits it in place and then calls
     * notifyDataSetChanged. Each load puts "不限" at index 0, so a right-hand position p maps to
     * element p-1 of the street, province or zone list.
     */
    private LinkedList<String> childrenItem = new LinkedList<String>();//储存当前的street名称的集合  
    private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();//储存所有的street名称的集合
    /**
     * Keyed by the area's index in currentAreas, which is one less than its position in the left
     * list.
     */
    private SparseArray<List<PlateVo>> children_now=new SparseArray<List<PlateVo>>();//储存所有的Plate数据的集合

	private TextAdapter earaListViewAdapter;// 区域listview的数据适配器
	private TextAdapter plateListViewAdapter;// 街道listview的数据适配器
	/**
	 * Both start at 0 and are what setDefaultSelect moves the lists to; updateShowText sets them
	 * to the entries matching a given label.
	 */
	private int tEaraPosition = 0;// tabEaraPostion记录用户选择的区域数据
	private int tBlockPosition = 0;// tabBlockPostion记录用户选择的街道数据
	private String showString = "区域";// 给用户显示所选择的区域--街道
	private OnSelectListener mOnSelectListener;//设置接口引用
	/**
	 * Written by the left-list click and read by the right-list click to decide what the position
	 * means and which message type to send.
	 */
	private int currentGroupType;
	private Context context;
	List<ForeignCountryVo> foreignVo;
	List<AreaVo> currentAreas;
	List<ProvinceVo> provinceVos;
	Handler handler;
	public interface OnSelectListener {
		
		public void getValue(String showText);
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context=context;
		init(context);
	}

	public ViewMiddle(Context context) {
		super(context);
		this.context=context;
		init(context);
	}
	
	/**
	 * Fills the left labels before init builds the adapter over them. With three areas the list is
	 * 所有, area0, area1, area2, 全国旅游, 海外地产, so positions 1 to 3 are areas, 4 is nationwide and 5
	 * overseas; with null areas only positions 1 and 2 follow 所有.
	 */
	public ViewMiddle(Context context,List<AreaVo>  currentAreas,List<ProvinceVo> provinceVos,List<ForeignCountryVo> foreignVo , Handler handler) {
		super(context);
		
		this.foreignVo=foreignVo;
		this.currentAreas=currentAreas;
		this.provinceVos=provinceVos;
		this.context=context;
		this.handler=handler;
		
		groups.add("所有");
		if (currentAreas != null) {//当前城市的area数据
			for(int i=0;i<currentAreas.size();i++){
				AreaVo areaVo=currentAreas.get(i);
				groups.add(areaVo.getArea_name());
				children_now.put(i, areaVo.getPlates());
			}
		}
		groups.add("全国旅游");
		groups.add("海外地产");
		
		init(context);
	}
	
	/**
	 * Replaces the three data sources after construction and rebuilds groups and children_now in
	 * place with the same layout as the data constructor, then notifies both adapters. The
	 * right-hand entries in childrenItem are not reloaded here.
	 */
	public void setData(List<AreaVo>  currentAreas,List<ProvinceVo> provinceVos,List<ForeignCountryVo> foreignVo){
		this.foreignVo=foreignVo;
		this.currentAreas=currentAreas;
		this.provinceVos=provinceVos;
		if(groups!=null){
			groups.clear();
		}
		if(children_now!=null){
			children_now.clear();
		}
		groups.add("所有");
		if (currentAreas != null) {//当前城市的area数据
			for(int i=0;i<currentAreas.size();i++){
				AreaVo areaVo=currentAreas.get(i);
				groups.add(areaVo.getArea_name());
				children_now.put(i, areaVo.getPlates());
			}
		}
		groups.add("全国旅游");
		groups.add("海外地产");
		if(earaListViewAdapter!=null){
			earaListViewAdapter.notifyDataSetChanged();
		}
		if(plateListViewAdapter!=null){
			plateListViewAdapter.notifyDataSetChanged();
		}
		setDefaultSelect();
	}
	
	/**
	 * Height is measured from the left list only.
	 */
	public int getRealHeight(){
		return UIHelper.getListViewHeight(regionListView);
	}
	
	//根据传过来的showString  查看相应的区域是否选 
	public void updateShowText(String showArea,String showBlock){
		if(showArea==null||showBlock==null){
			return;
		}
		// The area label must match exactly and the first hit wins; if none matches, childrenItem
		// is left as it was and the block search below runs over the current entries. That search
		// strips "不限" from each entry and trims showBlock, so the "不限" entry matches a blank
		// showBlock.
		for (int i=0;i<groups.size();i++) {
			if (groups.get(i).equals(showArea)) {
				earaListViewAdapter.setSelectedPosition(i);
				childrenItem.clear();
				if (i < children.size()) {
					childrenItem.addAll(children.get(i));
				}
				tEaraPosition=i;
				break;
			}
		}
		for(int i=0;i<childrenItem.size();i++){
			if (childrenItem.get(i).replace("不限", "").equals(showBlock.trim())) {
				plateListViewAdapter.setSelectedPosition(i);
				tBlockPosition=i;
				break;
			}
		}
		setDefaultSelect();
	}
	
	//分区域获取楼盘的方法
		private void HttpForViewMiddle(int areaPosition){
			// areaPosition is an index into currentAreas, not a left-list position. Offline, the
			// right list shows only "不限". Online, the cached JSON for this area id is used unless
			// it is empty or the staleness check with 60000 ms asks for a reload.
			childrenItem.clear();
			if(!CheckUtil.isNetworkAvailable(AppContext.getInstance(), false)){
				childrenItem.add("不限");
				plateListViewAdapter.notifyDataSetChanged();
			}else{    
				  long areaid= currentAreas.get(areaPosition).getId();
	    		 String backStr=StoreUtil.getValueInSharedPreferences(context, "DATA_SHAREPREFERRENCE", areaid+"");
	    		// The success path records its time under the one key VIEWMIDDLE for every area,
	    		// while the street data itself is cached per area id.
	    		boolean isNeedLoading= CheckUtil.isBigNeedLoading(context, "VIEWMIDDLE", 60000L);
	    		 if(CheckUtil.isEmpty(backStr)||isNeedLoading){		
				    HttpUtil.post(context,"https://service.example:83/hoss-society/app4/city/plate.do", getRequestParams(areaPosition), new HttpHandler(){
			    	 
		  			JSONObject jsonObject;
		  			@Override
		  			public void onSuccess(String responseString) {
		  				super.onSuccess(responseString);
		  	              try {
							jsonObject=new JSONObject(responseString);
							int status=	jsonObject.getInt("status");
							switch (status) {
							case 1:
								String dataStr=jsonObject.getJSONObject("data").getString("content");
								if(dataStr!=null){
								  Type type = new TypeToken<ArrayList<Street>>() {}.getType();
								  currentStreetLis= CommonUtil.strToList(dataStr,type);
								  childrenItem.clear();
								  childrenItem.add("不限");
								  for(Street street:currentStreetLis){
									  childrenItem.add(street.getName());
								    }
								
								  // The area id is looked up again by areaPosition when the
								  // response arrives, so it reads currentAreas as it is at that
								  // moment.
								  long areaid= currentAreas.get(areaPosition).getId();
							 	  StoreUtil.storeSharedPreferences(ViewMiddle.this.context, "DATA_SHAREPREFERRENCE", areaid+"", dataStr);
					    	      StoreUtil.storeSharedPreferences(ViewMiddle.this.context, "TIME_SHAREPREFERRENCE","VIEWMIDDLE", System.currentTimeMillis());
								}else{
									childrenItem.clear();
									childrenItem.add("不限");
								}
								plateListViewAdapter.notifyDataSetChanged();
								break;
							case 0:
								String detail=jsonObject.getString("detail");
				        		UIHelper.launchPrimaryToast(ViewMiddle.this.context,detail);
								break;
							default:
								break;
							}
						  } catch (Exception e) {
							e.printStackTrace();
						  }
		  			}
		  			@Override
		  			public void onFailure(String responseString) {
		  				super.onFailure(responseString);
		  			}
		  	      });
	    		 }else{
	    		 	// 使用缓存的street数据
 			            Type type = new TypeToken<ArrayList<Street>>() {}.getType();
						currentStreetLis= CommonUtil.strToList(backStr,type);
						childrenItem.add("不限");
						for(Street street:currentStreetLis){
							  childrenItem.add(street.getName());
						 }
						plateListViewAdapter.notifyDataSetChanged();
	    		 }
		}
	}
	
	//street接口http请求数据参数设置器
	private RequestParams getRequestParams(int areaPosition){
		// Sends the area id with the stored user's key; getKey is called on the stored user
		// without a check.
		RequestParams params=new RequestParams();
		User user=StoreUtil.getUserInfo(mInstance);;
		String key=user.getKey();
		 long areaid= currentAreas.get(areaPosition).getId();
		params.put("area_id", areaid);
		params.put("key",key);
		return params;
	}

	//初始化后组合筛选view
	private void init(Context context) {
		// Inflates view_region into this layout and builds both adapters around groups and
		// childrenItem, so a constructor that fills groups does so before calling this.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region, this, true);;
		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));
		// 区域listview适配器
		earaListViewAdapter = new TextAdapter(context, groups,0,R.drawable.choose_eara_item_selector);
		earaListViewAdapter.setTextSize(17);
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		regionListView.setAdapter(earaListViewAdapter);
		earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Picking "所有" clears the right list, reports "区域" to the listener, refreshes
				// whichever of Activity_House_Source or Activity_ChooseHouse is open (the former
				// is tried first), and sends a T_BUXIAN message with null ids.
				if (position==0) {// ---不限
					 showString="区域";
					 mOnSelectListener.getValue(showString);
					 Message msg=handler.obtainMessage();
					 Bundle bundle =new Bundle();
					 bundle.putString("areavoid", null);
					 bundle.putString("streetid",null);
					 currentGroupType=T_BUXIAN;
					 msg.what=currentGroupType;
					 childrenItem.clear();
					 currentav=null;
					    Activity_House_Source house_Source=(Activity_House_Source) AppManager.getAppManager().getActivityByClass(Activity_House_Source.class);
						if(house_Source==null){
							Activity_ChooseHouse chooseHouse=(Activity_ChooseHouse) AppManager.getAppManager().getActivityByClass(Activity_ChooseHouse.class);
							chooseHouse.onRefresh(view,showString+"");
							plateListViewAdapter.notifyDataSetChanged();
							}else{
								house_Source.onRefresh(view,showString+"");
								plateListViewAdapter.notifyDataSetChanged();
							}
					 msg.setData(bundle);
					 handler.sendMessage(msg);
				}else if(currentAreas==null){
				     if(1 == position ){		
					   //如果currentArea为空
						 currentGroupType=T_QUANGUO;
						currentav=null;
						childrenItem.clear();
						childrenItem.add("不限");
						for(int i=0;i<provinceVos.size();i++){
						childrenItem.add(provinceVos.get(i).getProvince_name());
						}
						plateListViewAdapter.notifyDataSetChanged();
				  }else if(2==position ){
						currentGroupType=T_HAIWAI;
						currentav=null;
						childrenItem.clear();
						childrenItem.add("不限");
						for(int i=0;i<foreignVo.size();i++){
							childrenItem.add(foreignVo.get(i).getZone_name());
						}
						plateListViewAdapter.notifyDataSetChanged();
				  }
				}else {
					// With n areas, position n+1 is 全国旅游 and n+2 is 海外地产; with 3 areas these are
					// positions 4 and 5.
					if (currentAreas.size()+T_BENSHI == position ) {
						//全国旅游
						 currentGroupType=T_QUANGUO;
						currentav=null;
						childrenItem.clear();
						
						childrenItem.add("不限");
						for(int i=0;i<provinceVos.size();i++){
						childrenItem.add(provinceVos.get(i).getProvince_name());
						}
						plateListViewAdapter.notifyDataSetChanged();
					} else if (currentAreas.size()+T_QUANGUO == position ) {
						//海外地产
						currentGroupType=T_HAIWAI;
						currentav=null;
						childrenItem.clear();
						childrenItem.add("不限");
						for(int i=0;i<foreignVo.size();i++){
							childrenItem.add(foreignVo.get(i).getZone_name());
						}
						plateListViewAdapter.notifyDataSetChanged();
					} else{
						// Any other position is an area; decrementing turns left position 2 into
						// currentAreas index 1. currentav and the group type are set after the
						// street load is started.
						position--;
							HttpForViewMiddle(position);//根据点击的区域显示每个区域下的所有plate
							currentav=currentAreas.get(position);
							currentGroupType=T_BENSHI;
						}
				   }
			}
		});

		if (tEaraPosition < children.size()) {
			childrenItem.addAll(children.get(tEaraPosition));
		}
		// 街道listview适配器
		plateListViewAdapter = new TextAdapter(context, childrenItem,R.drawable.choose_item_right,R.drawable.choose_plate_item_selector);
		plateListViewAdapter.setTextSize(15);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(plateListViewAdapter);
		plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Maps the right-hand position to ids: position 0 ("不限") gives "0", otherwise
				// element position-1 of the street, province or zone list, so position 3 under
				// T_BENSHI picks currentStreetLis.get(2). Under T_BUXIAN both ids stay null.
				String areavoId=null,rightId=null;        //rightid AreaId
				switch (currentGroupType) {
			    case T_BUXIAN:
				       areavoId=null;
					 break;
				case T_BENSHI:
					 areavoId=currentav.getId()+"";
					if(position==0){//不限的情况
					   rightId="0";
					   showString=currentav.getArea_name();
					}else{
						rightId=currentStreetLis.get(position-1).getId()+"";//街道id
					}
					   break;
			    case T_QUANGUO:
					 rightId=null;
					if(position==0){//不限的情况
					  rightId="0";
					}else{
					 rightId=provinceVos.get(position-1).getId()+"";//省份的id
					}
					   break;
			    case T_HAIWAI:
					 rightId=null;
					if(position==0){//不限的情况
					  rightId="0";
					}else{
					 rightId=foreignVo.get(position-1).getId()+"";//海外国家的id
					}
					   break;
				}
				// The message is sent before the label is updated, so while the handler runs
				// getShowText may still return the previous label.
				Message msg=handler.obtainMessage();
				msg.what=currentGroupType;
				Bundle bundle =new Bundle();
				bundle.putString("areavoid", areavoId);
				bundle.putString("streetid",rightId);
				msg.setData(bundle);
				handler.sendMessage(msg);
				// The label becomes the area name for "不限" under an area, the fixed group name for
				// nationwide or overseas, and otherwise the clicked right-hand text.
				if(rightId=="0"&&currentGroupType==T_BENSHI){//分类id为不限的时候来设置文字展示
					showString=currentav.getArea_name();
				}else if(currentGroupType==T_HAIWAI){//不指定海外地产
					showString="海外地产";
				}else if(currentGroupType==T_QUANGUO){ //不指定全国旅游
					showString="全国旅游";
				}else{
					showString=childrenItem.get(position);//有文字就展示文字	
				}
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(showString);
				}
			}
		});

		// The label starts as the right-hand entry at tBlockPosition when one exists, and
		// otherwise keeps "区域".
		if (tBlockPosition < childrenItem.size()) {
			showString = childrenItem.get(tBlockPosition);
		}
		showString.contains("不限");
		setDefaultSelect();
	}

	//设置默认的选择状况
	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}

	public String getShowText() {
		return showString;
	}
	/**
	 * Resets the label and the left highlight to 所有 and empties the right adapter through
	 * clearData; tEaraPosition, tBlockPosition and currentGroupType keep their values.
	 */
	public  String getDefaultShowText() {
		showString="区域";//设置文字展示	
		earaListViewAdapter.setSelectedPosition(0);
		plateListViewAdapter.clearData();
		return showString;
	}
	
    //去实现接口的方法
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * show and hide from ViewBaseAction do nothing in this view.
	 */
	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

}
