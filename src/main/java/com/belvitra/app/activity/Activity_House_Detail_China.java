/*
 * Shows one new-house detail screen. onCreate reads the house id from the launching intent.
 * initView binds every view and then calls httpForHouseDetail. On status 1 that request parses the
 * JSON "data" with Gson into houseDetailBean, and initContent then fills the image pager, the text
 * fields, the huxing rows and the related-house list. houseDetailBean and houseGroup are shared
 * state set by that response and read later by click handlers. A houseGroup of "2" selects the
 * "_t" variant of each analytics event sent to both agents. The favorite toggle posts to one of
 * two collect URLs, chosen by the bean's hasAttention flag, and changes the icon before the reply
 * arrives.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.adapter.HouseDeatail_ImageFragmentAdapter;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.HouseDetailBean;
import com.belvitra.app.entity.bean.HouseDetail_HUXING;
import com.belvitra.app.entity.bean.HouseListBean;
import com.belvitra.app.entity.bean.LikeHouseListBean;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.belvitra.app.scene.ImageDisplayer;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * appContext, backBtn, iniView, showFailView, showNormalView and the reRequest hook are not
 * declared here, so they come through the base class chain.
 */
public class Activity_House_Detail_China extends FragmentActivity_Base{
	
	/**
	 * A new adapter is built on each successful detail load in initContent, and it is handed the
	 * whole bean.
	 */
	HouseDeatail_ImageFragmentAdapter imageAdapter;
	private TextView address;
	private ImageView collectBtn;
	private LinearLayout collectBtnLL;
	private TextView count_btn;
	private ImageView dial;
	private RelativeLayout explanableClick;
	/**
	 * Holds the huxing rows from index 3 onward when the list has more than three entries;
	 * explanableClick shows or hides it.
	 */
	private LinearLayout explanableLL;
	
	/**
	 * Stays null until a detail response with status 1 arrives. The click handlers that read it
	 * assume a successful load has already happened.
	 */
	HouseDetailBean houseDetailBean;
	/**
	 * Copied from the bean's group type. "2" picks the "_t" event ids, any other value picks the
	 * plain ids, and null sends no event at all.
	 */
	private String houseGroup;
	private RelativeLayout houseLocationRL;
	private TextView huxingCount;
	/**
	 * Holds the huxing rows that are always visible: every row when the list is short, otherwise
	 * only the first three.
	 */
	private LinearLayout huxing_all;
	CirclePageIndicator indicator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_china_house_detail);
		// Overwrites the "" default set by the field initializer. A launch without the extra
		// leaves it null, and that null is then posted as the houseId parameter.
		houseId = getIntent().getStringExtra("houseId");
		initView();
	}
	private RelativeLayout projectInfoRL;
	private ImageView shareBtn;
	private LinearLayout shareBtnLL;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;
	private TextView textView9;
	private Button tuijinBtn;
	ViewPager viewPager;
	
	private TextView yongjin;
	private LinearLayout youmaybelike;
	/**
	 * Both containers are cleared first so a reload does not duplicate rows. With isExpanble true,
	 * indices 0 to 2 go into huxing_all and the rest into the hidden explanableLL. For example,
	 * five plans give rows 0, 1 and 2 on screen and rows 3 and 4 behind the toggle.
	 */
	private void initHUXING(List<HouseDetail_HUXING> list,boolean isExpanble){
		huxing_all.removeAllViews();
		explanableLL.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		for(int i=0;i<list.size();i++){
			final HouseDetail_HUXING houseDetail_HUXING = list.get(i);
			View view = inflater.inflate(R.layout.item_zhuli_huxing,null);
			// Captured as a final copy so the anonymous listener can use it. It is sent as
			// currentItem so the photo viewer opens on the plan that was tapped.
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(houseGroup!=null){
						if("2".equals(houseGroup)){
							MobclickAgent.onEvent(Activity_House_Detail_China.this, "click_house_type_t");		
							TCAgent.onEvent(Activity_House_Detail_China.this, "click_house_type_t");
						}else{
							MobclickAgent.onEvent(Activity_House_Detail_China.this, "click_house_type");		
							TCAgent.onEvent(Activity_House_Detail_China.this, "click_house_type");
						}
					}
					
					Intent intent = new Intent(Activity_House_Detail_China.this, Activity_House_PhotoView.class);
					intent.putExtra("data",houseDetailBean);
					intent.putExtra("isHuxing",true);
					intent.putExtra("currentItem",position);
					startActivity(intent);
				}
			});
			if(!isExpanble){
				huxing_all.addView(view);
			}else{
				// This runs again on every iteration of an expandable list and attaches an
				// equivalent listener each time, so the last one set is the one that stays.
				explanableClick.setVisibility(View.VISIBLE);
				if(i>2){
					explanableLL.addView(view);
				}else{
					huxing_all.addView(view);
				}
				// This textView03 is looked up inside explanableClick, so it is the toggle's label
				// and not the row's own textView03 filled further down.
				final TextView textView03 =(TextView) explanableClick.findViewById(R.id.textView03);
				explanableClick.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(houseGroup!=null){
							if("2".equals(houseGroup)){
								MobclickAgent.onEvent(Activity_House_Detail_China.this, "click_more_house_type_t");		
								TCAgent.onEvent(Activity_House_Detail_China.this, "click_more_house_type_t");
							}else{
								MobclickAgent.onEvent(Activity_House_Detail_China.this, "click_more_house_type");		
								TCAgent.onEvent(Activity_House_Detail_China.this, "click_more_house_type");
							}
						}
						
						ImageView imageView = (ImageView) findViewById(R.id.huxingchevron);
						// Which branch runs first depends on the visibility explanableLL has in
						// the layout. If it starts GONE, the first tap expands it and sets the up
						// arrow and the collapse label.
						if(explanableLL.getVisibility() == View.GONE){
							explanableLL.setVisibility(View.VISIBLE);
							imageView.setImageResource(R.drawable.house_detail_arrow_up);
							textView03.setText("点击收起");
						}else{
							explanableLL.setVisibility(View.GONE);
							imageView.setImageResource(R.drawable.house_detail_arrow_down);
							textView03.setText("展开全部户型");
						}
					}
				});
			}	
			ImageView zhuliHuxingThumbnail = (ImageView) view.findViewById(R.id.zhuliHuxingThumbnail);
			TextView textView01 = (TextView) view.findViewById(R.id.textView01);
			TextView textView02 = (TextView) view.findViewById(R.id.textView02);
			TextView textView03 = (TextView) view.findViewById(R.id.textView03);
			ImageDisplayer displayer = new ImageDisplayer();
			// Each row gets its own ImageDisplayer, which loads the plan picture as a rounded
			// thumbnail with a small loading placeholder.
			displayer.load(this,zhuliHuxingThumbnail,houseDetail_HUXING.getPic(),ILoader.LOADER_TYPE.ROUND,ILoader.DRWABLE.SMALL_LOADING_ROUND,ILoader.ROUNDANGLE.TEN);
			textView01.setText(houseDetail_HUXING.getRoom());
			textView02.setText(houseDetail_HUXING.getArea());
			textView03.setText(houseDetail_HUXING.getReference());	
		}
	}


	/**
	 * Adding and removing a favorite send the same two fields: the current user's key and this
	 * screen's houseId.
	 */
	private RequestParams getCollect_RequestParams() {
		String key = appContext.getCurrentUser().getKey();
		RequestParams params = new RequestParams();
		params.put("key", key);
		params.put("house_id", houseId);
		return params;
	}
	
	
		
	private void initView(){
		super.iniView();
		
		// When this is the only activity on the AppManager stack (size 1 or less), back opens the
		// main screen instead of finishing, so the user is not left with an empty stack.
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager appManager = AppManager.getAppManager();
				if(appManager.getActivityStackSize()<=1){
					UIHelper.showMain(Activity_House_Detail_China.this);
				}else{
					appManager.finishActivity(Activity_House_Detail_China.this);
				}
			}
		});
		
		
		shareBtn = (ImageView) findViewById(R.id.shareBtn);
		collectBtn = (ImageView) findViewById(R.id.collectBtn);
		shareBtnLL = (LinearLayout) findViewById(R.id.shareBtnLL);
	    collectBtnLL = (LinearLayout) findViewById(R.id.collectBtnLL);
		// Passing this routes these clicks into the onClick switch below, keyed by view id.
		shareBtnLL.setOnClickListener(this);
		collectBtnLL.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dial = (ImageView) findViewById(R.id.dial);
		dial.setOnClickListener(this);
		count_btn = (TextView) findViewById(R.id.count_btn);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView5 = (TextView) findViewById(R.id.textView5);
		textView6 = (TextView) findViewById(R.id.textView6);
		textView7 = (TextView) findViewById(R.id.textView7);
		textView8 = (TextView) findViewById(R.id.textView8);
		textView9 = (TextView) findViewById(R.id.textView9); 
		address = (TextView) findViewById(R.id.address);	
		huxingCount = (TextView) findViewById(R.id.huxingCount);
		huxing_all = (LinearLayout) findViewById(R.id.huxing_all);
		explanableLL = (LinearLayout) findViewById(R.id.explanableLL);
		explanableClick = (RelativeLayout) findViewById(R.id.explanableClick);
		youmaybelike = (LinearLayout) findViewById(R.id.youmaybelike);
	    houseLocationRL = (RelativeLayout) findViewById(R.id.houseLocationRL);
	    houseLocationRL.setOnClickListener(this);
	    projectInfoRL = (RelativeLayout) findViewById(R.id.projectInfoRL);
	    projectInfoRL.setOnClickListener(this);
	    yongjin = (TextView) findViewById(R.id.yongjin);
		tuijinBtn = (Button) findViewById(R.id.tuijinBtn);
		tuijinBtn.setOnClickListener(this);
		// The request goes out only after every view is bound, because its success path writes
		// into all of them through initContent.
		httpForHouseDetail(houseId);
	}
	
	String houseId = "";
	
	/**
	 * The url decides the direction: the add URL is the one onClick uses when hasAttention is not
	 * "1", and any other URL is treated as the remove call. onStart flips the icon at once. The
	 * success, JSON-error and failure paths then either keep that icon or put back the previous
	 * one.
	 */
	private void httpForHouseCollect(RequestParams params,final String url,final String errorMsg) {
		HttpUtil.post(this, url, params, new HttpHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if(url.equals("https://service.homes.example:83/hoss-society/app4/agent/sc.do")){
					collectBtn.setImageResource(R.drawable.house_detail_collect_already);
				}else{
					collectBtn.setImageResource(R.drawable.house_detail_collect);
				}
			}
			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				JSONObject jsonObject ;
				try {
					jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					if(url.equals("https://service.homes.example:83/hoss-society/app4/agent/sc.do")){
						// Status codes for adding: 0 reverts the icon and shows the server's
						// detail text, 1 confirms the change, and 2 reverts the icon and opens
						// login.
						switch (status) {
						case 0:
							collectBtn.setImageResource(R.drawable.house_detail_collect);
							String detail = jsonObject.getString("detail");
							UIHelper.launchPrimaryToast(Activity_House_Detail_China.this, detail);
							break;
						case 1:
							UIHelper.launchPrimaryToast(Activity_House_Detail_China.this, "收藏成功");
							AppManager appManager = AppManager.getAppManager();
							// If a favorites screen is on the stack, its clearAllData is called
							// after a successful change.
							Activity_My_Favorites favorites = (Activity_My_Favorites) appManager.getActivityByClass(Activity_My_Favorites.class);
							if(favorites!=null){
								favorites.clearAllData();
							}
							// Recording "1" means the next tap on the collect button goes to the
							// remove URL.
							houseDetailBean.setHasAttention("1");
							break;
						case 2:
							collectBtn.setImageResource(R.drawable.house_detail_collect);
							UIHelper.showLogin(Activity_House_Detail_China.this,0);
							break;
						// An unlisted status leaves the icon in the state set in onStart.
						default:
							break;
						}
					}else{
						// The remove call uses its own meanings: 0 opens login and restores the
						// collected icon, 1 confirms removal, and 2 restores the icon and shows
						// the server's detail text.
						switch (status) {
						case 0:
							UIHelper.showLogin(Activity_House_Detail_China.this,0);
							collectBtn.setImageResource(R.drawable.house_detail_collect_already);
							break;
						case 1:
							UIHelper.launchPrimaryToast(Activity_House_Detail_China.this, "取消收藏成功");
							// Any value other than "1" sends the next tap to the add URL, so "2"
							// turns the toggle back to adding.
							houseDetailBean.setHasAttention("2");
							AppManager appManager = AppManager.getAppManager();
							Activity_My_Favorites favorites = (Activity_My_Favorites) appManager.getActivityByClass(Activity_My_Favorites.class);
							if(favorites!=null){
								favorites.clearAllData();
							}
							break;
						case 2:
							collectBtn.setImageResource(R.drawable.house_detail_collect_already);
							String detail = jsonObject.getString("detail");
							UIHelper.launchPrimaryToast(Activity_House_Detail_China.this, detail);
							break;
						default:
							break;
						}
					}
				
					
				} catch (JSONException e) {
					// A reply that is not valid JSON, or has no status (or no detail when one is
					// read), counts as a failure: the toast appears and the icon goes back to its
					// state before the tap.
					UIHelper.launchPrimaryToast(Activity_House_Detail_China.this, errorMsg);
					if(url.equals("https://service.homes.example:83/hoss-society/app4/agent/sc.do")){
						collectBtn.setImageResource(R.drawable.house_detail_collect);
					}else{
						collectBtn.setImageResource(R.drawable.house_detail_collect_already);
					}
				}
			}
			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				UIHelper.launchPrimaryToast(Activity_House_Detail_China.this, errorMsg);
				if(url.equals("https://service.homes.example:83/hoss-society/app4/agent/sc.do")){
					collectBtn.setImageResource(R.drawable.house_detail_collect);
				}else{
					collectBtn.setImageResource(R.drawable.house_detail_collect_already);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();		
			} 
		});
	}

	private void httpForHouseDetail(String house_id){
		// When there is no network, no request is sent and the fail view shows at once.
		if(!CheckUtil.isNetworkAvailable(this,false)){
			showFailView("网络连接不可用");
		}else{
			RequestParams params = new RequestParams();
			String key = appContext.getCurrentUser().getKey();
			params.add("houseId",house_id);
			params.put("key",key);
			HttpUtil.post(this,"https://service.homes.example:83/hoss-society/app4/account/getNewHousesDetail.do" , params, new HttpHandler() {
				// Kept in a field of the handler so that onFinish can dismiss the dialog that
				// onStart showed.
				Dialog dialog;
				@Override
				public void onStart() {
					super.onStart();
					dialog = DialogManager.showLoadingDialog(Activity_House_Detail_China.this, "加载中...");
				}
				@Override
				public void onSuccess(final String responseString) {
					super.onSuccess(responseString);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseString);
						int status = jsonObject.getInt("status");
						switch (status) {
						case 0:
							String detail = jsonObject.getString("detail");
							showFailView(detail); 
							break;
						case 1:
							String dataStr = jsonObject.getString("data");
							Gson gson  = new Gson();
							houseDetailBean = gson.fromJson(dataStr,HouseDetailBean.class);
							// Set before the screen is filled, so every later tap reports the
							// right event variant.
							houseGroup = houseDetailBean.getGroupType();//用于友盟统计
							
							initContent();
							
							// The normal view is switched in only after initContent has filled
							// every field.
							showNormalView();
							break;
						// An unlisted status shows neither the fail view nor the normal view,
						// although onFinish still dismisses the loading dialog.
						default:
							break;
						}
						
					} catch (JSONException e) {
						// Covers a body that does not parse and a missing status, data or detail
						// field.
						showFailView("服务器内部错误");
					}
				}
				@Override
				public void onFailure(String responseString) {
					super.onFailure(responseString);
					showFailView("网络异常");
				}
				@Override
				public void onFinish() {
					super.onFinish();
					dialog.dismiss();
				}
			});
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each case first sends its analytics event, chosen by houseGroup, and then acts on
		// houseDetailBean.
		switch (v.getId()) {
		case R.id.collectBtnLL:
			if(houseGroup!=null){
				if("2".equals(houseGroup)){
					MobclickAgent.onEvent(this, "click_collect_t");
					TCAgent.onEvent(this, "click_collect_t");
				}else{
					MobclickAgent.onEvent(this, "click_collect");
					TCAgent.onEvent(this, "click_collect");
				}
			}
			// A user who is not logged in goes to login and no collect request is made.
			if(appContext.getCurrentUser().getLoginFlag()){
				// Only the exact value "1" counts as already collected. Anything else, such as "2"
				// or "0", starts an add.
				if(!houseDetailBean.getHasAttention().equals("1")){	
					httpForHouseCollect(getCollect_RequestParams(), "https://service.homes.example:83/hoss-society/app4/agent/sc.do", "网络异常,收藏失败");
				}else{
					httpForHouseCollect(getCollect_RequestParams(), "https://service.homes.example:83/hoss-society/app4/agent/scdel.do", "网络异常,取消收藏失败");
				}
			}else{
				// 未登录
				UIHelper.showLogin(this,0);
			}
			break;
		case R.id.shareBtnLL:
			if(houseGroup!=null){
				if("2".equals(houseGroup)){
					MobclickAgent.onEvent(this, "click_share_house_t");
					TCAgent.onEvent(this, "click_share_house_t");
				}else{
					MobclickAgent.onEvent(this, "click_share_house");
					TCAgent.onEvent(this, "click_share_house");
				}
			}
			
			// Joins the house name, the activity discount after a fixed prefix, the info area and
			// the sales address, each ending in ";". For example, name A, discount B, area C and
			// address D give "A;预约B;C;D;". String.valueOf turns a null name into the text "null".
			String content =
					new StringBuilder(String.valueOf(houseDetailBean.getHouseName()))
					.append(";预约").append(houseDetailBean.getActivity().getActivityDiscount()).append(";")
					.append(houseDetailBean.getInfoArea()).append(";")
					.append(houseDetailBean.getSalesAddress()).append(";")
					.toString();
			// The first house picture is used as the share image, together with the house's share
			// page URL and id.
			DialogManager.showCustomShareAlert(this, "发现一个不错的楼盘：", content, houseDetailBean.getHousePic()[0],houseDetailBean.getShareWapUrl(), "1",2,houseDetailBean.getHouseId(),false);
			break;
		case R.id.dial:			
			if(houseGroup!=null){
				if("2".equals(houseGroup)){
					MobclickAgent.onEvent(this, "call_manager_t");
					TCAgent.onEvent(this, "call_manager_t");
				}else{
					MobclickAgent.onEvent(this, "call_manager");
					TCAgent.onEvent(this, "call_manager");
				}
			}			
			// ACTION_DIAL opens the dialer with the manager's number filled in but does not place
			// the call, so no call permission is needed.
			Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + houseDetailBean.getXmjlMobile()));
			startActivity(dialIntent);
			break;
		case R.id.houseLocationRL:
			if(houseGroup!=null){
				if("2".equals(houseGroup)){
					MobclickAgent.onEvent(this, "click_address_t");
					TCAgent.onEvent(this, "click_address_t");
				}else{
					MobclickAgent.onEvent(this, "click_address");
					TCAgent.onEvent(this, "click_address");
				}
			}		
			// A houseX of "0" is taken to mean no coordinates. The map screen opens only when some
			// other value is present; otherwise a toast appears.
			if(!houseDetailBean.getHouseX().equals("0")){
				Intent intent =new Intent(this,Activity_BaiDuMap.class);
				intent.putExtra("data", houseDetailBean);
				startActivity(intent);
			}else{
				UIHelper.launchPrimaryToast(this, "该房源暂未提供位置信息");
			}
			break;
		case R.id.projectInfoRL:
			if(houseGroup!=null){
				if("2".equals(houseGroup)){
					MobclickAgent.onEvent(this, "click_project_detail_t");
					TCAgent.onEvent(this, "click_project_detail_t");
				}else{
					MobclickAgent.onEvent(this, "click_project_detail");
					TCAgent.onEvent(this, "click_project_detail");
				}			
			}
			Intent intent =new Intent(this,Activity_Project_Info_China.class);
			intent.putExtra("data", houseDetailBean);
			startActivity(intent);
			break;
		case R.id.tuijinBtn:
			// Only the name and id are copied into a fresh HouseListBean for the recommend screen.
			Intent recommendIntent = new Intent(this,Activity_RecommendBuyHouse.class);
			HouseListBean bean = new HouseListBean();
			bean.setHouseName(houseDetailBean.getHouseName());
			bean.setHouseId(houseDetailBean.getHouseId());
			recommendIntent.putExtra("data", bean);
			startActivity(recommendIntent);
			break;	
		default:
			break;
		}	
	} 
	private void initContent(){
		
		// Sets the starting icon from the same hasAttention flag that onClick uses to choose the
		// collect URL.
		if(houseDetailBean.getHasAttention().equals("1")){
			collectBtn.setImageResource(R.drawable.house_detail_collect_already);
		}else{
			collectBtn.setImageResource(R.drawable.house_detail_collect);
		}
		shareBtn.setVisibility(View.VISIBLE);
		collectBtn.setVisibility(View.VISIBLE);
		// This finds the same pager bound in initView, so the lookup only refreshes the reference.
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		imageAdapter = new HouseDeatail_ImageFragmentAdapter(getSupportFragmentManager(), houseDetailBean);
		viewPager.setAdapter(imageAdapter); 
		indicator = (CirclePageIndicator) findViewById(R.id.v_dot_list);
		indicator.setViewPager(viewPager);
		float density = getResources().getDisplayMetrics().density;
		indicator.setBackgroundColor(Color.TRANSPARENT);
		// Four density-independent pixels converted to pixels, so a density of 3 gives a 12 px dot
		// radius.
		indicator.setRadius(4 * density);
		// All three colors are opaque ARGB values, and a stroke width of 0 draws no outline around
		// the dots.
		indicator.setPageColor(0xffb8b8b8);
		indicator.setFillColor(0xffff6500);
		indicator.setStrokeColor(0xffb8b8b8);
		indicator.setStrokeWidth(0);
		count_btn.setText(houseDetailBean.getHousePiccount());
		textView1.setText(houseDetailBean.getHouseName());
		textView2.setText(houseDetailBean.getHouseRegion());
		textView3.setText(houseDetailBean.getHousePrice());
		textView4.setText(Html.fromHtml(houseDetailBean.getHousePriceUnit()));
		// An empty discount string shows the placeholder text in its place.
		if(!"".equals(houseDetailBean.getActivity().getActivityDiscount())){
			textView5.setText(houseDetailBean.getActivity().getActivityDiscount());
		}else{
			textView5.setText("暂无优惠");
		}
		textView6.setText(houseDetailBean.getActivityNumDesc());
		textView7.setText(houseDetailBean.getActivity().getActivityTime());
		textView8.setText(houseDetailBean.getHouseProperty());
		textView9.setText(houseDetailBean.getHouseBj());
		address.setText(houseDetailBean.getHouseAddress());
		
		List<HouseDetail_HUXING> list = houseDetailBean.getPicHx();
		// A null plan list leaves both the count label and the rows untouched. An empty list sets
		// the no-data label and clears the rows through initHUXING.
		if(list!=null){
			if(list.size()>0){
				huxingCount.setText("(共"+list.size()+"个户型)");
			}else{
				huxingCount.setText("(暂无数据)");
			}
			
			// 展开收齐的操作
			if(list.size()>3){
				initHUXING(list,true);
			}else{
				initHUXING(list,false);
			}
		}
		
		initYouMayBeLike(houseDetailBean.getLikeHouse());
		yongjin.setText(houseDetailBean.getHouseMoney());
	} 
	  
	/**
	 * The container is cleared first, then one row is inflated per related house. Tapping the row
	 * itself opens that house's detail screen, while relativeLayout1 inside it has its own
	 * listener that opens the recommend screen.
	 */
	private void initYouMayBeLike(List<LikeHouseListBean> like_house){
		
		youmaybelike.removeAllViews();
		LayoutInflater inflater =getLayoutInflater();
		for(int i=0;i<like_house.size();i++){
			final LikeHouseListBean houseListBean = like_house.get(i);
			View view = inflater.inflate(R.layout.item_house_list, null);
			TextView tv_house_name = (TextView) view.findViewById(R.id.tv_house_name);
			TextView tv_house_area = (TextView) view.findViewById(R.id.tv_house_area);
			TextView tv_house_youhui = (TextView) view.findViewById(R.id.tv_house_youhui);
			TextView tv_house_price = (TextView) view.findViewById(R.id.tv_house_price);
			ImageView imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			RelativeLayout relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll);
			tv_house_name.setText(houseListBean.getHouseName());
			tv_house_area.setText(houseListBean.getHouseArea());  
			  
			tv_house_youhui.setText(houseListBean.getHouseMoney());
			tv_house_price.setText(houseListBean.getHousePrice());
			ImageDisplayer displayer = new ImageDisplayer();
			displayer.load(this, imageView1,houseListBean.getHousePic(),ILoader.LOADER_TYPE.ROUND, ILoader.DRWABLE.SMALL_LOADING_ROUND,ILoader.ROUNDANGLE.TEN);
			
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(houseGroup!=null){
						if("2".equals(houseGroup)){
							MobclickAgent.onEvent(Activity_House_Detail_China.this, "click_around_house_t");
							TCAgent.onEvent(Activity_House_Detail_China.this, "click_around_house_t");
						}else{
							MobclickAgent.onEvent(Activity_House_Detail_China.this, "click_around_house");
							TCAgent.onEvent(Activity_House_Detail_China.this, "click_around_house");
						}		
					}
					// Pushes a new instance of this activity for the related house, so back
					// returns to the current one.
					Intent intent = new Intent(Activity_House_Detail_China.this,Activity_House_Detail_China.class);
					intent.putExtra("houseId",houseListBean.getHouseId());
					startActivity(intent);
				}
			});  
			// Because this inner view has its own click listener, Android delivers taps on it here
			// and not to the row's listener.
			relativeLayout1.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					HouseListBean hListBean = new HouseListBean();
					hListBean.setHouseName(houseListBean.getHouseName());
					hListBean.setHouseId(houseListBean.getHouseId());
					Intent intent = new Intent(Activity_House_Detail_China.this,Activity_RecommendBuyHouse.class);
					intent.putExtra("data", hListBean);
					startActivity(intent);
				}
			});
			youmaybelike.addView(view);
		} 
	}
	@Override
	public void reRequest() {
		httpForHouseDetail(houseId);	
	}
}
