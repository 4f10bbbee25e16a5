/*
 * Backs the favorites list: each row shows a house's name, price, money text, optional region and
 * a rounded image. Tapping a row opens a house detail screen and tapping tjBtn opens the recommend
 * screen. A long press opens a popup with cancel and delete buttons. Delete posts the row's house
 * id with the stored user's key, shows a loading dialog while the request runs, and on status 1
 * asks the favorites activity's static instance to clear its data. mPopupWindow and offsetY are
 * shared between the long-press handler, the popup builder and its layout listener.
 */
package com.belvitra.app.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_House_Detail_China;
import com.belvitra.app.activity.Activity_House_Detail_Haiwai;
import com.belvitra.app.activity.Activity_My_Favorites;
import com.belvitra.app.activity.Activity_RecommendBuyHouse;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.MyFavoritesListBean;
import com.belvitra.app.entity.bean.User;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.belvitra.app.scene.ImageDisplayer;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**我的收藏Adapter
*/
public class My_Favorites_Listview_Adapter extends BaseAdapter {
	/**
	 * The favorites activity is used for inflating layouts, toasts, starting activities and
	 * reading the display width when placing the popup.
	 */
	private Activity_My_Favorites context;
	private List<MyFavoritesListBean> dataList;//数据源，从父Activity传过来
	/**
	 * Holds the popup most recently built by showPopwindow; the long-press handler checks it so a
	 * second popup is not opened while one is showing.
	 */
	PopupWindow mPopupWindow;
	private AppContext mInstance = AppContext.getInstance();
	/**
	 * Vertical popup offset, made negative so the popup sits directly above the pressed row: with
	 * a 120 px row and a 200 px popup it is -320, so the popup's top is 320 px above the row's
	 * bottom and its bottom meets the row's top.
	 */
	int offsetY = 0;
	View contentViewPopup = null;
	public My_Favorites_Listview_Adapter(List<MyFavoritesListBean> dataList, Activity_My_Favorites context){
		this.dataList = dataList;
		this.context = context;
	}
	/**  
	 * 清空适配器数据列表 
	   @return void   
	 */
	public void clearAdapterList(){
		if(dataList!=null){
			this.dataList.clear();
		}
	}
	public int getCount() {
		return dataList.size();
	}
	public Object getItem(int position) {
		return dataList.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 追加adapter数据数据,注意：该方法会将listData追加到原有的list之后，而不是new一个新的list
		@return void   
	 */
	public void setAdapterList(List<MyFavoritesListBean> listData) {
		// Appends to the existing list, creating it only when absent, and does not call
		// notifyDataSetChanged, so the list view updates only when the caller notifies it.
		if(dataList == null){
			dataList = new ArrayList<MyFavoritesListBean>();
		}
		if(listData!=null){
			for(int i=0;i<listData.size();i++){
				dataList.add(listData.get(i));
			}
		}
	}
	/**  显示pop-window
	 * @param parent
	 * @param groupPosition
	   @return void   
	 */
	private void showPopwindow(final View parent,final int groupPosition) {
		// The row stays highlighted while the popup is open; the dismiss listener set below
		// restores list_selector.
		parent.setBackgroundResource(R.color.list_select_x);//设置item的点击状态
		contentViewPopup = LayoutInflater.from(context).inflate(R.layout.item_delete_popup_window, null);
		// A touch that reaches the popup's root view closes it; returning false leaves the event
		// unconsumed.
		contentViewPopup.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.dismiss();
				return false;
			}
		});
		Button cancelBtn = (Button) contentViewPopup.findViewById(R.id.cancelBtn);
		Button deleteBtn = (Button) contentViewPopup.findViewById(R.id.deleteBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the request starts; groupPosition is the row position
				// captured when the long press happened.
				mPopupWindow.dismiss();
				httpForSc(getCollect_RequestParams(groupPosition), "https://service.example:83/hoss-society/app4/agent/scdel.do", "网络异常,取消收藏失败", groupPosition);
			}
		});

		// A new popup is built on each long press. Being focusable, it takes key input, and the
		// background drawable lets it close on an outside touch on older Android versions.
		PopupWindow p = new PopupWindow(context);
		p.setContentView(contentViewPopup);
		p.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		p.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		p.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		p.setFocusable(true);
		mPopupWindow = p;
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				parent.setBackgroundResource(R.drawable.list_selector);
			}
		});
		// Initial guess used by the first showAsDropDown, before the popup content has been laid
		// out and measured.
		offsetY = -parent.getHeight() - p.getHeight();
		ViewTreeObserver vto = contentViewPopup.getViewTreeObserver();
		// After the first layout the real content height is known, so the offset is recomputed and
		// the popup is moved and resized to the full display width; the listener removes itself so
		// this runs only once.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				int height = contentViewPopup.getHeight();
				offsetY = -parent.getHeight() - height;
				contentViewPopup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mPopupWindow.update(parent, 0, offsetY, context.getWindowManager().getDefaultDisplay().getWidth(), height);
			}
		});
		mPopupWindow.showAsDropDown(parent, 0, offsetY);
	}
	/**
	 *  网络请求，取消收藏
	 * @param requestParams 请求参数值
	 * @param url
	 * @param errorMsg 失败消息
	 * @param groupPosition
	  @return void
	 */
	private void httpForSc(RequestParams requestParams, String url,final String errorMsg, final int groupPosition) {
		// The request body is built here from groupPosition through getCollect_RequestParams.
		HttpUtil.post(context,"https://service.example:83/hoss-society/app4/agent/scdel.do",getCollect_RequestParams(groupPosition), new HttpHandler() {
			Dialog dialog;
			public void onStart() {
				super.onStart();
				// The dialog created in onStart is dismissed in onFinish.
				dialog = DialogManager.showLoadingDialog(context, "正在加载...");
			}
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					int status = jsonObject.getInt("status");
					// Status 1 means removed: a toast is shown and the favorites activity clears
					// its data. Status 2 shows the server's detail text, and any other status
					// shows nothing. A missing or unparsable field raises JSONException and shows
					// errorMsg.
					switch (status) {
					case 1:
						UIHelper.launchPrimaryToast(context, "取消收藏成功");
						if(Activity_My_Favorites.favoritesInstance!=null){
							Activity_My_Favorites.favoritesInstance.clearAllData();//清空数据
						}
						break;
					case 2:
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(context, detail);
						break;
					}
				} catch (JSONException e) {
					UIHelper.launchPrimaryToast(context,errorMsg);
				}
			}
			public void onFailure(String s) {
				super.onFailure(s);
				UIHelper.launchPrimaryToast(context, errorMsg);
			}
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		} );
	}
	/**  取消收藏request参数
	 * @param groupPosition
	 * @return   
	 */
	private RequestParams getCollect_RequestParams(int groupPosition){
		// The position must still be valid in dataList; the key comes from the user info kept by
		// StoreUtil.
		String houseid = dataList.get(groupPosition).getHouseId();
		User user = StoreUtil.getUserInfo(mInstance);
		String key = user.getKey();
		RequestParams requestParams = new RequestParams();  
		requestParams.put("key", key);
		requestParams.put("house_id", houseid);
		return requestParams;
	}
	/**
	 * 使用listView的holder优化代码
	 */
	private class ViewHolder {
		ImageView imageView1;
		TextView  tv_house_name;
		TextView  tv_house_price;
		TextView  tv_house_youhui;
		TextView  tv_house_area;
		TextView  tv_house_type;
		TextView  tjBtn;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final View view;
		// Rows are recycled: a new row is inflated only when no convertView is passed, and its
		// views are then reached through the tagged holder.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_house_list, null);
			holder = new ViewHolder();
			// 得到各个控件的对象
			holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			holder.tv_house_name = (TextView) view.findViewById(R.id.tv_house_name);
			holder.tv_house_price = (TextView) view.findViewById(R.id.tv_house_price);
			holder.tv_house_youhui = (TextView) view.findViewById(R.id.tv_house_youhui);
			holder.tv_house_area = (TextView) view.findViewById(R.id.tv_house_area);
			holder.tjBtn = (TextView) view.findViewById(R.id.tjBtn);
			// 绑定ViewHolder对象
			view.setTag(holder);
		} else {
			// 取出ViewHolder对象
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// 设置数据
		final MyFavoritesListBean mfl = dataList.get(position);
		holder.tv_house_name.setText(mfl.getHouseName());
		holder.tv_house_price.setText(mfl.getHousePrice());
		holder.tv_house_youhui.setText(mfl.getHouseMoney());
		// A non-empty region is shown in brackets after three spaces, for example "   [Pudong]";
		// an empty one is set to "" so a recycled row does not keep the old region.
		if(!CheckUtil.isEmpty(mfl.getHouseRegion())){
			holder.tv_house_area.setText("   ["+mfl.getHouseRegion()+"]");
		}else{
			holder.tv_house_area.setText("");
		}
		// Listeners are set on every bind so a recycled row acts on the item now at this position,
		// not on the one it showed before.
		holder.tjBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Activity_RecommendBuyHouse.class);
				intent.putExtra("house_name", mfl.getHouseName());
				intent.putExtra("house_id", mfl.getHouseId());
				intent.putExtra("house_type", "0");
				context.startActivity(intent);
			}
		});
		//网络加载数据
		ImageDisplayer idp = new ImageDisplayer();
		idp.load(context, holder.imageView1, mfl.getPic(),ILoader.LOADER_TYPE.LIST_ROUND, 
				ILoader.DRWABLE.SMALL_LOADING_ROUND,
				ILoader.ROUNDANGLE.TEN);
		//item点击事件
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A group type of "3" opens the overseas detail screen; any other value, including
				// null, opens the China one.
				Intent intent = new Intent(context, "3".equals(mfl.getGroupType()) ? Activity_House_Detail_Haiwai.class : Activity_House_Detail_China.class);
				intent.putExtra("houseId", mfl.getHouseId());
				intent.putExtra("houseName", mfl.getHouseName());
				context.startActivity(intent);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A popup opens only when none has been built yet or the current one is closed;
				// returning true consumes the long press so no click follows it.
				if(mPopupWindow!=null && !mPopupWindow.isShowing()){//如果当前mPopupWindow正显示，则不弹出popwindow
					showPopwindow(v,position);
				}else if (mPopupWindow == null) {
					showPopwindow(v,position);
				}
				return true;
			}
		});
		return view;
	}
}
