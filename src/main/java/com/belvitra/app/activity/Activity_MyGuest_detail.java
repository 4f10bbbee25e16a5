/*
 * Shows one client's details and, for each house linked to that client, a row with a progress
 * track of up to five stages. The client bean comes in through the launching intent and fills the
 * name, phone and source fields. Its client id drives a POST request whose reply is parsed into
 * dataList. The reply also fills the house rows in houseLL and the selecteList handed to the house
 * chooser. After the chooser returns with result code 200, the rows and selecteList are cleared
 * and the same request runs again, so the screen always rebuilds from the server reply.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.adapter.Guest_Fy_Intent_Adapter;
import com.belvitra.app.common.statics.WalletScreening;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.Guest_Fy_Intent_Bean;
import com.belvitra.app.entity.bean.HouseListBean;
import com.belvitra.app.entity.bean.House_State_bean;
import com.belvitra.app.entity.bean.MyGuestDetailBean;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//客户详情
public class Activity_MyGuest_detail extends Activity_Base {
	/**
	 * Container that receives one inflated item_guest_detail row per house; it is emptied before
	 * each reload so rows are not appended twice.
	 */
	private LinearLayout houseLL;
	/**
	 * Read from the "myGuestDetailBean" intent extra; it must be set before any request, since
	 * getRequestParams takes the client id from it.
	 */
	private MyGuestDetailBean myGuestDetailBean;
	private Guest_Fy_Intent_Adapter adapter;
	/**
	 * Replaced on every successful reply; onClick reads its size to block adding more houses.
	 */
	private ArrayList<Guest_Fy_Intent_Bean> dataList;
	/**
	 * Houses already linked to the client, rebuilt from each reply and sent to the chooser as
	 * "selectedList"; it is cleared before each reload because onSuccess only appends.
	 */
	private ArrayList<HouseListBean> selecteList = new ArrayList<HouseListBean>();
	/**
	 * Holds only the most recently built entry; each loop pass assigns a new object, so the list
	 * entries stay distinct.
	 */
	private HouseListBean hListBean;

	private TextView tv_gd_name, tv_gd_number, tv_gd_source, tv_gd_addfy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_detail);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// The bean is read before the request starts because the request parameters need its
		// client id; the text views are looked up afterwards, which works only because the reply
		// is handled later, not inside this call.
		super.iniView();
		houseLL = (LinearLayout) findViewById(R.id.houseLL);
		myGuestDetailBean = (MyGuestDetailBean) getIntent()
				.getSerializableExtra("myGuestDetailBean");

		// 请求客户详情
		requestForMGuestDetail("https://api.example:83/hoss-society/app4/account/clientDetail.do");

		tv_gd_name = (TextView) findViewById(R.id.tv_gd_name);
		tv_gd_number = (TextView) findViewById(R.id.tv_gd_number);
		tv_gd_source = (TextView) findViewById(R.id.tv_gd_source);
		tv_gd_addfy = (TextView) findViewById(R.id.tv_gd_addfy);
		// The back button routes to this activity's onClick, where it falls to the default branch
		// and is left to super.onClick.
		findViewById(R.id.backBtn).setOnClickListener(this);

		tv_gd_name.setText(myGuestDetailBean.getClientName());
		tv_gd_number.setText(myGuestDetailBean.getClientPhone());
		tv_gd_source.setText(myGuestDetailBean.getSourceWay());

		setListener();
	}

	private void setListener() {

		tv_gd_addfy.setOnClickListener(this);
	}

	/**
	 * Only the add-house view is handled here; every other id does nothing beyond the base class
	 * call.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_gd_addfy:
			MobclickAgent.onEvent(this, "click_add_house");
			TCAgent.onEvent(this, "click_add_house");
			// Refuses a fourth house when exactly three are loaded; this check is separate from
			// the server-driven limit in onSuccess that greys out the button.
			if (dataList != null && dataList.size() == 3) {
				UIHelper.launchPrimaryToast(this, "您已添加三个房源");
				return;
			}
			Intent intent = new Intent(this, Activity_ChooseHouse.class);
			// Passes the current houses and the client's name and phone to the chooser; request
			// code 200 must match the check in onActivityResult.
			intent.putExtra("selectedList", selecteList);
			intent.putExtra("flag", "flag");
			intent.putExtra("name", tv_gd_name.getText().toString());
			intent.putExtra("number", tv_gd_number.getText().toString());
			startActivityForResult(intent, 200);
			break;

		default:
			break;
		}

	}

	/**
	 * 添加房源
	 */
	private void addHouseView(Guest_Fy_Intent_Bean listBean) {
		if (listBean != null) {
			View view = getLayoutInflater().inflate(R.layout.item_guest_detail,
					null);
			TextView tv_gd_house_name = (TextView) view
					.findViewById(R.id.tv_gd_house_name);
			TextView tv_time_new = (TextView) view
					.findViewById(R.id.tv_time_new);
			TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
			TextView tv_status1 = (TextView) view.findViewById(R.id.tv_status1);
			TextView tv_status2 = (TextView) view.findViewById(R.id.tv_status2);
			TextView tv_status3 = (TextView) view.findViewById(R.id.tv_status3);
			TextView tv_status4 = (TextView) view.findViewById(R.id.tv_status4);
			TextView tv_status5 = (TextView) view.findViewById(R.id.tv_status5);
			TextView tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
			TextView tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
			TextView tv_time3 = (TextView) view.findViewById(R.id.tv_time3);
			TextView tv_time4 = (TextView) view.findViewById(R.id.tv_time4);
			TextView tv_time5 = (TextView) view.findViewById(R.id.tv_time5);

			ImageView iv_line1 = (ImageView) view.findViewById(R.id.iv_line1);
			ImageView iv_line2_1 = (ImageView) view
					.findViewById(R.id.iv_line2_1);
			ImageView iv_line2_2 = (ImageView) view
					.findViewById(R.id.iv_line2_2);

			ImageView iv_line3_1 = (ImageView) view
					.findViewById(R.id.iv_line3_1);
			ImageView iv_line3_2 = (ImageView) view
					.findViewById(R.id.iv_line3_2);
			ImageView iv_line4_1 = (ImageView) view
					.findViewById(R.id.iv_line4_1);
			ImageView iv_line4_2 = (ImageView) view
					.findViewById(R.id.iv_line4_2);
			ImageView iv_line5 = (ImageView) view.findViewById(R.id.iv_line5);

			ImageView iv_status1 = (ImageView) view
					.findViewById(R.id.iv_status1);
			ImageView iv_status2 = (ImageView) view
					.findViewById(R.id.iv_status2);
			ImageView iv_status3 = (ImageView) view
					.findViewById(R.id.iv_status3);
			ImageView iv_status4 = (ImageView) view
					.findViewById(R.id.iv_status4);
			ImageView iv_status5 = (ImageView) view
					.findViewById(R.id.iv_status5);

			View lly_five = view.findViewById(R.id.lly_five);

			// Missing last-change time or status shows an empty string rather than leaving the
			// layout's default text.
			if (!CheckUtil.isEmpty(listBean.getLastChangeTime())) {
				tv_time_new.setText(CheckUtil.getStrTime_long_all(listBean
						.getLastChangeTime()));
			} else {
				tv_time_new.setText("");
			}
			if (!CheckUtil.isEmpty(listBean.getStatus())) {
				tv_status.setText(listBean.getStatus());
			} else {
				tv_status.setText("");
			}
			List<House_State_bean> houseState = listBean.getHouseState();
			if (houseState != null && houseState.size() > 0) {
				// The fifth stage block and its connecting line start hidden and are shown only
				// when there are at least five stages.
				if (houseState.size() > 4) {
					lly_five.setVisibility(View.VISIBLE);
					iv_line4_2.setVisibility(View.VISIBLE);
				}
				new WalletScreening();
				// The loop index picks the slot, so the i-th stage fills the i-th label; a stage
				// whose date is the empty string keeps its label text but leaves its date view
				// untouched.
				for (int i = 0; i < houseState.size(); i++) {
					String time = houseState.get(i).getDate();
					switch (i) {
					case 0:
						tv_status1.setText(houseState.get(i).getStatus());
						if (!"".equals(time)) {
							tv_time1.setText(WalletScreening
									.getGuestmmdd(time));
						}
						break;
					case 1:
						tv_status2.setText(houseState.get(i).getStatus());
						if (!"".equals(time)) {
							tv_time2.setText(WalletScreening
									.getGuestmmdd(time));
						}
						break;
					case 2:
						tv_status3.setText(houseState.get(i).getStatus());
						if (!"".equals(time)) {
							tv_time3.setText(WalletScreening
									.getGuestmmdd(time));
						}
						break;
					case 3:
						tv_status4.setText(houseState.get(i).getStatus());
						if (!"".equals(time)) {
							tv_time4.setText(WalletScreening
									.getGuestmmdd(time));
						}
						break;
					case 4:
						tv_status5.setText(houseState.get(i).getStatus());
						if (!"".equals(time)) {
							tv_time5.setText(WalletScreening
									.getGuestmmdd(time));
						}
						break;
					default:
						break;
					}
				}

			}
			tv_gd_house_name.setText(listBean.getHouseName());
			String statusIndex = listBean.getCurrStateIndex();
			if ("0".equals(statusIndex)) {
				tv_status1.setTextColor(getResources()
						.getColor(R.color.orange));
				tv_time1.setTextColor(getResources().getColor(R.color.orange));
				iv_status1.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status2
						.setBackgroundResource(R.drawable.guest_detail_gray_point);
				iv_status3
						.setBackgroundResource(R.drawable.guest_detail_gray_point);
				iv_status4
						.setBackgroundResource(R.drawable.guest_detail_gray_point);
				iv_status5
						.setBackgroundResource(R.drawable.guest_detail_gray_point);
				iv_line1.setBackgroundResource(R.drawable.line_w);
				iv_line2_1.setBackgroundResource(R.drawable.line_w);
				iv_line2_2.setBackgroundResource(R.drawable.line_w);

				iv_line3_1.setBackgroundResource(R.drawable.line_w);
				iv_line3_2.setBackgroundResource(R.drawable.line_w);
				iv_line4_1.setBackgroundResource(R.drawable.line_w);
				iv_line4_2.setBackgroundResource(R.drawable.line_w);
				iv_line5.setBackgroundResource(R.drawable.line_w);
			} else if ("1".equals(statusIndex)) {
				tv_status2.setTextColor(getResources()
						.getColor(R.color.orange));
				tv_time2.setTextColor(getResources().getColor(R.color.orange));
				iv_status1.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status2.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status3
						.setBackgroundResource(R.drawable.guest_detail_gray_point);
				iv_status4
						.setBackgroundResource(R.drawable.guest_detail_gray_point);
				iv_status5
						.setBackgroundResource(R.drawable.guest_detail_gray_point);
				iv_line1.setBackgroundResource(R.drawable.line_r);
				iv_line2_1.setBackgroundResource(R.drawable.line_r);
				iv_line2_2.setBackgroundResource(R.drawable.line_w);
				iv_line3_1.setBackgroundResource(R.drawable.line_w);
				iv_line3_2.setBackgroundResource(R.drawable.line_w);
				iv_line4_1.setBackgroundResource(R.drawable.line_w);
				iv_line4_2.setBackgroundResource(R.drawable.line_w);
				iv_line5.setBackgroundResource(R.drawable.line_w);
			} else if ("2".equals(statusIndex)) {
				tv_status3.setTextColor(getResources()
						.getColor(R.color.orange));
				tv_time3.setTextColor(getResources().getColor(R.color.orange));
				iv_status1.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status2.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status3.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status4
						.setBackgroundResource(R.drawable.guest_detail_gray_point);
				iv_status5
						.setBackgroundResource(R.drawable.guest_detail_gray_point);
				iv_line1.setBackgroundResource(R.drawable.line_r);
				iv_line2_1.setBackgroundResource(R.drawable.line_r);
				iv_line2_2.setBackgroundResource(R.drawable.line_r);
				iv_line3_1.setBackgroundResource(R.drawable.line_r);
				iv_line3_2.setBackgroundResource(R.drawable.line_w);
				iv_line4_1.setBackgroundResource(R.drawable.line_w);
				iv_line4_2.setBackgroundResource(R.drawable.line_w);
				iv_line5.setBackgroundResource(R.drawable.line_w);
			} else if ("3".equals(statusIndex)) {
				tv_status4.setTextColor(getResources()
						.getColor(R.color.orange));
				tv_time4.setTextColor(getResources().getColor(R.color.orange));
				iv_status1.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status2.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status3.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status4.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status5
						.setBackgroundResource(R.drawable.guest_detail_gray_point);
				iv_line1.setBackgroundResource(R.drawable.line_r);
				iv_line2_1.setBackgroundResource(R.drawable.line_r);
				iv_line2_2.setBackgroundResource(R.drawable.line_r);
				iv_line3_1.setBackgroundResource(R.drawable.line_r);
				iv_line3_2.setBackgroundResource(R.drawable.line_r);
				iv_line4_1.setBackgroundResource(R.drawable.line_r);
				iv_line4_2.setBackgroundResource(R.drawable.line_w);
				iv_line5.setBackgroundResource(R.drawable.line_w);
			} else if ("4".equals(statusIndex)) {
				tv_status5.setTextColor(getResources()
						.getColor(R.color.orange));
				tv_time5.setTextColor(getResources().getColor(R.color.orange));
				iv_status1.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status2.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status3.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status4.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_status5.setBackgroundResource(R.drawable.guest_detail_red_point);
				iv_line1.setBackgroundResource(R.drawable.line_r);
				iv_line2_1.setBackgroundResource(R.drawable.line_r);
				iv_line2_2.setBackgroundResource(R.drawable.line_r);
				iv_line3_1.setBackgroundResource(R.drawable.line_r);
				iv_line3_2.setBackgroundResource(R.drawable.line_r);
				iv_line4_1.setBackgroundResource(R.drawable.line_r);
				iv_line4_2.setBackgroundResource(R.drawable.line_r);
				iv_line5.setBackgroundResource(R.drawable.line_r);
			}
			houseLL.addView(view);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 200, so a cancelled chooser or one returning another code leaves the
		// screen as it is. Clearing first is required because the reload appends rows and list
		// entries.
		if (requestCode == 200 && resultCode == 200) {
			selecteList.clear();
			houseLL.removeAllViews();
			// 请求客户详情
			requestForMGuestDetail("https://api.example:83/hoss-society/app4/account/clientDetail.do");
		}

	}

	/***
	 * 我的客户详情接口请求
	 * 
	 */
	private void requestForMGuestDetail(String url) {
		RequestParams params = getRequestParams();
		HttpUtil.post(this, url, params, new HttpHandler() {

			Dialog dialog;
			String dataStr;

			@Override
			public void onStart() {
				super.onStart();
				// Kept in a field of the handler so onFinish can dismiss the same dialog.
				dialog = DialogManager.showLoadingDialog(
						Activity_MyGuest_detail.this, "正在加载...");
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);

					// Only status 1 is acted on; any other status leaves the screen unchanged with
					// no message.
					int status = jsonObject.getInt("status");
					switch (status) {
					case 1:
						// The house list arrives as a JSON string inside data and is turned into
						// typed beans with a Gson TypeToken for ArrayList of Guest_Fy_Intent_Bean.
						dataStr = jsonObject.getJSONObject("data").getString(
								"clientHouseList");
						Type type = new TypeToken<ArrayList<Guest_Fy_Intent_Bean>>() {
						}.getType();
						dataList = CommonUtil.strToList(dataStr, type);
						if (dataList != null && dataList.size() > 0) {
							for (Guest_Fy_Intent_Bean hb : dataList) {
								addHouseView(hb);
							}
							int newHouseMaxRecommendNum = ((AppContext) mContext
									.getApplicationContext())
									.getNewHouseMaxRecommendNum();
							// The limit comes from the application context. With a limit of 3,
							// three houses grey out and disable the button, while two keep it
							// orange and clickable. An empty list never reaches this check, so the
							// button keeps its previous state.
							if(dataList.size()>=newHouseMaxRecommendNum){
								tv_gd_addfy
								.setBackgroundResource(R.drawable.grey_common_btn_x);
								tv_gd_addfy.setFocusable(false);
								tv_gd_addfy.setClickable(false);
								tv_gd_addfy.setEnabled(false);
							}else{
								tv_gd_addfy.setBackgroundResource(R.drawable.btn_common_orange);
								tv_gd_addfy.setFocusable(true);
								tv_gd_addfy.setClickable(true);
								tv_gd_addfy.setEnabled(true);
							}
							// Copies name, id and type of each house into the list the chooser
							// receives, so the chooser knows which houses are already linked.
							for (int i = 0; i < dataList.size(); i++) {
								hListBean = new HouseListBean();
								hListBean.setHouseName(dataList.get(i)
										.getHouseName());
								hListBean.setHouseId(dataList.get(i)
										.getHouseId());
								hListBean.setHouseType(dataList.get(i)
										.getHouseType());
								selecteList.add(hListBean);
							}
						} else {
							// Shown when clientHouseList parses to null or to an empty list.
							showFailView("暂无数据");
						}
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; nothing is shown and the previous rows, if
					// any, remain.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				// Any failure is reported with the same timeout toast, whatever its cause.
				UIHelper.launchPrimaryToast(getApplicationContext(), "请求超时");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Dismisses the dialog created in onStart.
				dialog.dismiss();
			}
		});
	}

	/**
	 * Builds the POST body from the signed-in user's key, the client id from the intent bean, and
	 * this app's version code.
	 */
	private RequestParams getRequestParams() {
		String key = appContext.getCurrentUser().getKey();
		RequestParams params = new RequestParams();
		params.put("clientId", myGuestDetailBean.getClientId());
		params.put("key", key);
		params.put("versionCode", CommonUtil.getVersionCode(this));
		return params;
	}
}
