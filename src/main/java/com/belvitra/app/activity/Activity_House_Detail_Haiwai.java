/*
 * Shows the detail page for one overseas listing, identified by the "houseId" intent extra.
 * onCreate binds the views in initView, and initView ends by posting the detail request. A
 * status-1 reply is parsed with Gson into houseDetailBean and its haiwai part, and then
 * initContent fills the image pager, page indicator and text fields. The favourite button swaps
 * its icon as soon as the request starts and swaps it back on failure statuses or unparsable
 * replies. The hasAttention flag in houseDetailBean decides what the next click sends. Most click
 * cases read houseDetailBean, so they rely on a detail load having succeeded; reRequest repeats
 * that load.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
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
import com.belvitra.app.entity.bean.HaiwaiHouseDetailAddBean;
import com.belvitra.app.entity.bean.HouseDetailBean;
import com.belvitra.app.entity.bean.HouseListBean;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_House_Detail_Haiwai extends FragmentActivity_Base {
	private ImageView			shareBtn;
	private ImageView			collectBtn;
	private LinearLayout		shareBtnLL;
	private LinearLayout		collectBtnLL;
	HouseDeatail_ImageFragmentAdapter				imageAdapter;
	ViewPager		viewPager;
	CirclePageIndicator				indicator;

	/**
	 * Overwritten in onCreate by the "houseId" extra before any request is built from it.
	 */
	String			houseId	= "12546";
	/**
	 * Assigned only when a detail reply with status 1 is parsed, and stays null before that.
	 * initContent and most onClick cases dereference it.
	 */
	HouseDetailBean	houseDetailBean;
	/**
	 * The haiwai sub-object of houseDetailBean. initContent reads the name, label, area, room,
	 * numbers and features fields from it.
	 */
	HaiwaiHouseDetailAddBean	detailAddBean;
	private TextView	count_btn;
	private ImageView	dial;
	private RelativeLayout infoThumbnailRL;
	private TextView	textView1;
	private TextView	textView2;
	private TextView	textView3;
	private TextView	textView4;
	private TextView	textView5;
	private TextView	textView6;
	private TextView	textView7;
	private TextView	textView8;
	private TextView	textView9;
	private TextView	textView10;
	private TextView	textView11;
	private TextView	textview12;
	private TextView	yongjin;
	private TextView	address;
	private Button		tuijinBtn;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haiwai_house_detail);
		// Must run before initView, because initView finishes by sending the detail request with
		// this id.
		houseId = getIntent().getStringExtra("houseId");

		initView();
	}

	private void initView() {
		super.iniView();

		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppManager appManager = AppManager.getAppManager();
				// When this is the only activity left on the AppManager stack (size 1 or less),
				// back opens the main screen. Otherwise only this activity is finished.
				if (appManager.getActivityStackSize() <= 1) {
					UIHelper.showMain(Activity_House_Detail_Haiwai.this);
				} else {
					appManager.finishActivity(Activity_House_Detail_Haiwai.this);
				}
			}
		});

		shareBtn = (ImageView) findViewById(R.id.shareBtn);
		collectBtn = (ImageView) findViewById(R.id.collectBtn);

		shareBtnLL = (LinearLayout) findViewById(R.id.shareBtnLL);
		collectBtnLL = (LinearLayout) findViewById(R.id.collectBtnLL);
		// The activity is the listener for every clickable view here, and onClick below tells them
		// apart by view id.
		shareBtnLL.setOnClickListener(this);
		collectBtnLL.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		count_btn = (TextView) findViewById(R.id.count_btn);

		dial = (ImageView) findViewById(R.id.dial);
		dial.setOnClickListener(this);


		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView5 = (TextView) findViewById(R.id.textView5);
		textView6 = (TextView) findViewById(R.id.textView6);
		textView7 = (TextView) findViewById(R.id.textView7);
		textView8 = (TextView) findViewById(R.id.textView8);
		textView9 = (TextView) findViewById(R.id.textView9);
		textView10 = (TextView) findViewById(R.id.textView10);
		textView11 = (TextView) findViewById(R.id.textView11);
		textview12 = (TextView) findViewById(R.id.textview12);

		address = (TextView) findViewById(R.id.address);

		infoThumbnailRL = (RelativeLayout) findViewById(R.id.infoThumbnailRL);
		infoThumbnailRL.setOnClickListener(this);

		yongjin = (TextView) findViewById(R.id.yongjin);

		tuijinBtn = (Button) findViewById(R.id.tuijinBtn);
		tuijinBtn.setOnClickListener(this);

		// Sent last, so every view that initContent writes to has already been looked up.
		httpForHouseDetail(houseId);
	}

	/** 网络请求,详情 */
	private void httpForHouseDetail(String house_id) {
		// Without a network, the fail view is shown and nothing is sent. reRequest can try again
		// later.
		if (!CheckUtil.isNetworkAvailable(this, false)) {
			showFailView("网络连接不可用");
			return;
		}
		RequestParams params = new RequestParams();
		// The current user's key goes with the house id in the form body.
		String key = appContext.getCurrentUser().getKey();
		params.add("houseId", house_id);
		params.put("key", key);

		String detailUrl = "https://service.realty.example:83/hoss-society/app4/account/getNewHousesDetail.do";
		HttpUtil.post(this, detailUrl, params, new HttpHandler() {
			/** 加载对话框 **/
			Dialog	dialog;

			@Override
			public void onStart() {
				super.onStart();
				// Shown when the request starts. onFinish dismisses it after either outcome.
				dialog = DialogManager.showLoadingDialog(Activity_House_Detail_Haiwai.this, "加载中...");
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Status 0 carries a message in "detail", and status 1 carries the listing in
					// "data". Any other status matches no case, so the view stays as it was.
					switch (status) {
					case 0:// 失败
						String detail = jsonObject.getString("detail");
						showFailView(detail);
						break;
					case 1:// 成功
						// 解析成功后的数据
						String dataStr = jsonObject.getString("data");
						Gson gson = new Gson();
						// Both bean fields are assigned before initContent, which reads them.
						houseDetailBean = gson.fromJson(dataStr, HouseDetailBean.class);
						detailAddBean = houseDetailBean.getHaiwai();
						initContent();
						showNormalView();
						break;
					}
				}
				catch (JSONException e) {
					// Also reached when the body is not JSON, or when "status", "detail" or "data"
					// is missing.
					showFailView("服务器内部错误");
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				showFailView("网络异常");
				dialog.dismiss();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});

	}

	private void initContent() {
		// 收藏按钮
		if (houseDetailBean.getHasAttention().equals("1")) {// 已收藏
			collectBtn.setImageResource(R.drawable.house_detail_collect_already);
		} else {
			collectBtn.setImageResource(R.drawable.house_detail_collect);
		}

		count_btn.setText(houseDetailBean.getHousePiccount());

		// 分享和收藏按钮显示
		shareBtn.setVisibility(View.VISIBLE);
		collectBtn.setVisibility(View.VISIBLE);


		//		初始化indicator
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The adapter receives the whole bean and builds its pages from it.
		imageAdapter = new HouseDeatail_ImageFragmentAdapter(getSupportFragmentManager(), houseDetailBean);

		viewPager.setAdapter(imageAdapter);

		indicator = (CirclePageIndicator) findViewById(R.id.v_dot_list);
		indicator.setViewPager(viewPager);

		// Converts dp to pixels. On a screen with density 2.0, the radius of 4 becomes 8 px; the
		// stroke width is 0 at any density.
		final float density = getResources().getDisplayMetrics().density;
		indicator.setBackgroundColor(Color.TRANSPARENT);
		indicator.setRadius(4 * density);
		indicator.setPageColor(0xffb8b8b8);//未选中颜色
		// The fill colour marks the current page, and the page colour marks the other dots.
		indicator.setFillColor(0xffff6500);
		indicator.setStrokeColor(0xffb8b8b8);
		indicator.setStrokeWidth(0 * density);


		textView1.setText(detailAddBean.getHouseName());
		textView2.setText(houseDetailBean.getHouseRegion());
		textView3.setText(houseDetailBean.getHousePrice()) ;
		textView4.setText(Html.fromHtml(houseDetailBean.getHousePriceUnit()));
		HaiwaiHouseDetailAddBean haiwai = houseDetailBean.getHaiwai();
		// Prefers the haiwai house type. Falls back to the listing's property field when the
		// haiwai part is absent.
		if(haiwai != null) {
			textView5.setText(haiwai.getHouseType()) ;
		} else {
			textView5.setText(houseDetailBean.getHouseProperty()) ;
		}
		textView6.setText(detailAddBean.getHousingLabel());
		textView7.setText(houseDetailBean.getHousePriceUnitBlack());
		textView8.setText(detailAddBean.getMianji());
		textView9.setText(detailAddBean.getRoom());
		textView10.setText(houseDetailBean.getHouseProperty());
		textView11.setText(detailAddBean.getHousingNumbers());
		textview12.setText(detailAddBean.getPropertyFeatures());
		yongjin.setText(houseDetailBean.getHouseMoney());
		address.setText(houseDetailBean.getHouseAddress());
	}

	/** 收藏请求参数 */
	private RequestParams getCollect_RequestParams() {
		String key = appContext.getCurrentUser().getKey();
		RequestParams params = new RequestParams();
		params.put("key", key);
		// Sent under the name "house_id", while the detail request uses "houseId".
		params.put("house_id", houseId);
		return params;
	}

	/**
	 * One method serves both add and remove. A url equal to the add endpoint takes the add branch,
	 * and any other url is treated as removal. errorMsg is the toast for transport failures and
	 * unparsable replies.
	 */
	private void httpForHouseCollect(RequestParams params, final String url, final String errorMsg) {
		HttpUtil.post(this, url, params, new HttpHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Swaps the icon before the server answers: filled when adding, empty when
				// removing. The branches below swap it back when the request fails.
				if (url.equals("https://service.realty.example:83/hoss-society/app4/agent/sc.do")) {
					collectBtn.setImageResource(R.drawable.house_detail_collect_already);
				} else {
					collectBtn.setImageResource(R.drawable.house_detail_collect);
				}
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");

					// 收藏
					if (url.equals("https://service.realty.example:83/hoss-society/app4/agent/sc.do")) {
						// Status 0 restores the empty icon and shows the server's detail message.
						// Status 1 records "1". Status 2 means not logged in: it restores the icon
						// and opens the login screen.
						switch (status) {
						case 0:// 失败
							collectBtn.setImageResource(R.drawable.house_detail_collect);
							String detail = jsonObject.getString("detail");
							UIHelper.launchPrimaryToast(Activity_House_Detail_Haiwai.this, detail);
							break;
						case 1:// 成功
							UIHelper.launchPrimaryToast(Activity_House_Detail_Haiwai.this, "收藏成功");
							// Storing "1" makes the next click on the button send a removal.
							houseDetailBean.setHasAttention("1");
							// 刷新收藏列表
							AppManager appManager = AppManager.getAppManager();
							Activity_My_Favorites favorites = (Activity_My_Favorites) appManager.getActivityByClass(Activity_My_Favorites.class);
							if (favorites != null) {
								// Only done when a favourites screen is on the AppManager stack,
								// so that screen's data is cleared.
								favorites.clearAllData();
							}
							break;
						case 2:// 未登入
							collectBtn.setImageResource(R.drawable.house_detail_collect);
							UIHelper.showLogin(Activity_House_Detail_Haiwai.this, 0);
							break;
						}
					} else { // 取消收藏
						// Status 0 restores the filled icon and opens the login screen. Status 1
						// records "2". Status 2 restores the icon and shows the server's detail
						// message.
						switch (status) {
						case 0:// 失败
							collectBtn.setImageResource(R.drawable.house_detail_collect_already);
							UIHelper.showLogin(Activity_House_Detail_Haiwai.this, 0);
							break;
						case 1:// 成功
							UIHelper.launchPrimaryToast(Activity_House_Detail_Haiwai.this, "取消收藏成功");
							houseDetailBean.setHasAttention("2");
							// 刷新收藏列表
							AppManager appManager = AppManager.getAppManager();
							Activity_My_Favorites favorites = (Activity_My_Favorites) appManager.getActivityByClass(Activity_My_Favorites.class);
							if (favorites != null) {
								favorites.clearAllData();
							}
							break;
						case 2:
							String detail = jsonObject.getString("detail");
							collectBtn.setImageResource(R.drawable.house_detail_collect_already);
							UIHelper.launchPrimaryToast(Activity_House_Detail_Haiwai.this, detail);
							break;
						}
					}
				}
				catch (JSONException e) {
					UIHelper.launchPrimaryToast(Activity_House_Detail_Haiwai.this, errorMsg);
					// An unparsable reply restores the icon from before the click, chosen by which
					// endpoint was called.
					if (url.equals("https://service.realty.example:83/hoss-society/app4/agent/sc.do")) {
						collectBtn.setImageResource(R.drawable.house_detail_collect);
					} else {
						collectBtn.setImageResource(R.drawable.house_detail_collect_already);
					}
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				// Only shows a toast. The icon keeps the state onStart gave it.
				UIHelper.launchPrimaryToast(Activity_House_Detail_Haiwai.this, errorMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

		});
	}

	/** 监听器 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.collectBtnLL: {// 收藏按钮
			// 记录事件
			MobclickAgent.onEvent(this, "click_collect_o");
			TCAgent.onEvent(this, "click_collect_o");
			// A logged-out user is sent to the login screen, and no request is made.
			if (appContext.getCurrentUser().getLoginFlag()) {
				// 未收藏则收藏，否则取消收藏
				if (!houseDetailBean.getHasAttention().equals("1")) {
					httpForHouseCollect(getCollect_RequestParams(), "https://service.realty.example:83/hoss-society/app4/agent/sc.do",
							"网络异常,收藏失败");
				} else {
					httpForHouseCollect(getCollect_RequestParams(), "https://service.realty.example:83/hoss-society/app4/agent/scdel.do",
							"网络异常,取消收藏失败");
				}
			} else {
				UIHelper.showLogin(this, 0);
			}
			break;
		}
		case R.id.shareBtnLL: {// 分享按钮
			// 记录事件
			MobclickAgent.onEvent(this, "click_share_house_o");
			TCAgent.onEvent(this, "click_share_house_o");

			String shareText = "";
			// Joins the parts with semicolons. For example, name A, discount D, area R and sales
			// address S give "A;预约D;R;S;". The share dialog uses the first picture in housePic as
			// its image.
			shareText = houseDetailBean.getHouseName() + ";预约" + houseDetailBean.getActivity().getActivityDiscount() + ";"
					+ houseDetailBean.getInfoArea() + ";"
					+ houseDetailBean.getSalesAddress() + ";";
			DialogManager.showCustomShareAlert(this, "发现一个不错的楼盘：", shareText, houseDetailBean.getHousePic()[0], houseDetailBean.getShareWapUrl(), "1" , 2, houseDetailBean.getHouseId(), false);
			break;
		}
		case R.id.dial: {
			// 记录事件
			MobclickAgent.onEvent(this, "call_manager_o");
			TCAgent.onEvent(this, "call_manager_o");
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + houseDetailBean.getXmjlMobile()));
			startActivity(dialIntent);
			break;
		}
		case R.id.tuijinBtn: {
			Intent recommendIntent = new Intent(this, Activity_RecommendBuyHouse.class);
			// Only the name and id are copied into a new list bean, which is passed on as "data".
			HouseListBean bean = new HouseListBean();
			bean.setHouseName(houseDetailBean.getHouseName());
			bean.setHouseId(houseDetailBean.getHouseId());
			recommendIntent.putExtra("data", bean);
			startActivity(recommendIntent);
			break;
		}
		// Only records the analytics events.
		case R.id.dituRL: {
			// 记录事件
			MobclickAgent.onEvent(this, "click_address_o");
			TCAgent.onEvent(this, "click_address_o");
			break;
		}
		case R.id.infoThumbnailRL: {
			// 记录事件
			MobclickAgent.onEvent(this, "click_project_detail_o");
			TCAgent.onEvent(this, "click_project_detail_o");
			Intent infoIntent = new Intent(this, Activity_Haiwai_Project_Info.class);
			// Passes the whole detail bean to the project info screen under "data".
			infoIntent.putExtra("data", houseDetailBean);
			startActivity(infoIntent);
			break;
		}
		}
	}

	@Override
	public void reRequest() {
		// Reloads with the same houseId, for example after the fail view was shown.
		httpForHouseDetail(houseId);
	}

}
