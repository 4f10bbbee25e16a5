/*
 * Shows the signed-in user's bank cards and lets the user open a card, pick one for the calling
 * screen, or start adding one. The list is fetched by a POST carrying only the user key. The
 * reply's data.content is parsed into beans, reordered so cards marked "on" come first, and bound
 * to a lazily created adapter. The same fetch runs on creation, on refresh() and on reRequest().
 * The add button first asks the server whether a withdrawal password exists, and the answer
 * decides which screen opens next.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.belvitra.app.R;
import com.belvitra.app.adapter.My_BankCard_Listview_Adapter;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.BankCard_List_Bean;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡界面
 */
public class Activity_MyBankCard extends Activity_Base {

	/**
	 * Sits inside the scroll view sv, so its height is recomputed after every successful load.
	 */
	private ListView mybankcardListView;
	/**
	 * Created on the first successful load and reused afterwards through setAdapterList, so later
	 * loads do not rebind the list view.
	 */
	private My_BankCard_Listview_Adapter adapter;
	private Button tv_add_mybankcard;
	/**
	 * Replaced on each successful load and read by position in the item click handler, so
	 * positions follow the sorted order shown in the list.
	 */
	private ArrayList<BankCard_List_Bean> dataList;
	public static final int RESULT_NEED_REFRESH = 10;
	private ScrollView sv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card);
		initView();
	}

	private void initView() {
		super.iniView();
		mybankcardListView = (ListView) findViewById(R.id.my_bank_listview);
		// Starts the card fetch at creation; refresh() and reRequest() post the same request to
		// the same address.
		requestForBankCardList("https://service.shop.example:83/hoss-society/app4/bank/getCreditCardList.do");
		tv_add_mybankcard = (Button) findViewById(R.id.tv_add_mybankcard);
		sv = (ScrollView) findViewById(R.id.sv);
		setListener();
	}
	
	/**
	 * Public entry for reloading the cards from outside this screen's own flow.
	 */
	public void refresh(){
		requestForBankCardList("https://service.shop.example:83/hoss-society/app4/bank/getCreditCardList.do");
	}

	/**
	 * 重新请求
	 */
	@Override
	public void reRequest() {
		// Runs the base class handling first, then fetches the card list again.
		super.reRequest();
		requestForBankCardList("https://service.shop.example:83/hoss-society/app4/bank/getCreditCardList.do");
	}

	private void setListener() {
		tv_add_mybankcard.setOnClickListener(this);
		mybankcardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps do nothing until a list has arrived.
				if (dataList != null) {
					String user_name = dataList.get(position).getOwerName();
					String bankcard_name = dataList.get(position).getBankName();
					String bankcard_no = dataList.get(position).getCardNo();
					String bankcard_id = dataList.get(position).getBrokerBankId();
					String bankUrl = dataList.get(position).getBankUrl();
					String isDefaut = dataList.get(position).getIsDefaut();
					// Any value under the "true" extra puts the screen in picking mode: it returns
					// name, number and id with result code 200 and closes. Otherwise it opens the
					// detail screen with all six card fields.
					if (getIntent().getStringExtra("true") != null) {
						Intent intent = new Intent();
						intent.putExtra("bankcard_name", bankcard_name);
						intent.putExtra("bankcard_no", bankcard_no);
						// Appending "" turns a null id into the text "null" rather than a null
						// extra.
						intent.putExtra("bankcard_id", bankcard_id+"");
						setResult(200, intent);
						finish();
					} else {
						Intent intent = new Intent(Activity_MyBankCard.this,
								Activity_MyBankCard_detail.class);
						intent.putExtra("BankId", bankcard_id);
						intent.putExtra("User_name", user_name);
						intent.putExtra("BankName", bankcard_name);
						intent.putExtra("BankCardNo", bankcard_no);
						intent.putExtra("BankUrl", bankUrl);
						intent.putExtra("BankDefault", isDefaut);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_add_mybankcard:
			// Before adding a card, the screen checks whether a withdrawal password has been set.
			requestForValidate("https://service.shop.example:83/hoss-society/app4/account/hasWithdrawPasswd.do");
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param url
	 *            确定是否已经设置过提现密码
	 */
	public void requestForValidate(String url) {
		// When offline, it shows the fail view and sends no request.
		if (!CheckUtil.isNetworkAvailable(mContext, false)) {
			showFailView("网络连接不可用");
		} else {
			RequestParams requestParams = getRequestParams();
			HttpUtil.post(this, url, requestParams, new HttpHandler() {
				Dialog dialog;

				@Override
				public void onStart() {
					super.onStart();
					dialog = DialogManager.showLoadingDialog(
							Activity_MyBankCard.this, "正在加载中...");
				}

				@Override
				public void onSuccess(String responseString) {
					super.onSuccess(responseString);
					try {
						JSONObject object = new JSONObject(responseString);
						int status = object.getInt("status");
						// Status 0 opens password setup, passing the "addBank" marker, and status
						// 1 goes on to the stored-flag check. Any other status, or a missing
						// "status" key, is ignored without feedback.
						switch (status) {
						case 0:
							Intent intents = new Intent(
									new Intent(
											Activity_MyBankCard.this,
											Activity_WithdrawCash_Password_Setting1.class));
							intents.putExtra("addBank", "addBank");
							startActivity(intents);
							break;
						case 1:
							String flag = StoreUtil
									.getValueInImportDataPreferences(
											Activity_MyBankCard.this,
											"flag");
							// An empty stored flag sends the user to the password proving screen
							// first; any other value opens the add-card screen directly.
							if ("".equals(flag)) {
								startActivity(new Intent(
										Activity_MyBankCard.this,
										Activity_WithdrawCash_Password_Proving.class));
							} else {
								Intent intent = new Intent(
										Activity_MyBankCard.this,
										Activity_MyBankCard_add.class);
								startActivity(intent);
							}
							break;
						default:
							break;
						}
					} catch (JSONException e) {
						showFailView("服务器错误");
					}
				}

				@Override
				public void onFailure(String responseString) {
					super.onFailure(responseString);
					showFailView("网络不给力");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// The loading dialog opened in onStart is closed here, after both success and
					// failure.
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * get银行卡列表
	 * 
	 * @param url
	 */
	private void requestForBankCardList(String url) {
		if (!CheckUtil.isNetworkAvailable(mContext, false)) {
			showFailView("网络连接不可用");
		} else {
			RequestParams requestParams = getRequestParams();
			HttpUtil.post(this, url, requestParams, new HttpHandler() {
				Dialog dialog;

				@Override
				public void onStart() {
					super.onStart();
					dialog = DialogManager.showLoadingDialog(
							Activity_MyBankCard.this, "正在加载中...");
				}

				String dataStr;

				@Override
				public void onSuccess(String responseString) {
					super.onSuccess(responseString);
					try {
						JSONObject object = new JSONObject(responseString);
						int status = object.getInt("status");
						// Status 0 shows the server's "detail" text as a toast. Status 1 parses
						// data.content into card beans.
						switch (status) {
						case 0:
							String detail = object.getString("detail");
							UIHelper.launchPrimaryToast(
									Activity_MyBankCard.this, detail);
							break;
						case 1:
							JSONObject jsonObject = object
									.getJSONObject("data");
							dataStr = jsonObject.getString("content");
							Type type = new TypeToken<ArrayList<BankCard_List_Bean>>() {
							}.getType();

							/**
							 * 获取集合，并展示
							 */
							dataList = CommonUtil.strToList(dataStr, type);
							// A non-empty list is sorted, bound, scrolled to the top and shown as
							// the normal view. An empty list is still bound so old rows disappear,
							// but the view state is not switched.
							if (dataList != null && dataList.size() > 0) {
								sortReceiveData(dataList);
								if (adapter == null) {
									adapter = new My_BankCard_Listview_Adapter(
											dataList,
											Activity_MyBankCard.this);
									mybankcardListView.setAdapter(adapter);
								} else {
									adapter.setAdapterList(dataList);
								}
								sv.fullScroll(ScrollView.FOCUS_UP);
								showNormalView();
							} else if (dataList != null && dataList.size() ==0) {
								if (adapter == null) {
									adapter = new My_BankCard_Listview_Adapter(
											dataList,
											Activity_MyBankCard.this);
									mybankcardListView.setAdapter(adapter);
								} else {
									adapter.setAdapterList(dataList);
								}
							}
							// Pushes the final list to the adapter and resizes the list view to
							// fit its rows inside the scroll view.
							adapter.refresh(dataList);
							UIHelper.setListViewHeightInScrollview(mybankcardListView);
							break;
						default:
							break;
						}
					} catch (JSONException e) {
						// Malformed JSON or a missing key shows the "服务器错误" fail view.
						showFailView("服务器错误");
					}

				}

				@Override
				public void onFailure(String responseString) {
					super.onFailure(responseString);
					showFailView("网络不给力");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * 将默认银行卡排在前面
	 * 
	 * @param dataList
	 */
	private void sortReceiveData(ArrayList<BankCard_List_Bean> dataList) {
		// Two passes keep the original order within each group: "on" cards first, then "off"
		// cards. For example [A off, B on, C off] becomes [B, A, C]. A card with any other value
		// is left out.
		List<BankCard_List_Bean> tempDataList = new ArrayList<BankCard_List_Bean>();
		for (BankCard_List_Bean bankCard_List_Bean : dataList) {
			if (bankCard_List_Bean.getIsDefaut().equals("on")) {
				tempDataList.add(bankCard_List_Bean);
			}
		}
		for (BankCard_List_Bean bankCard_List_Bean : dataList) {
			if (bankCard_List_Bean.getIsDefaut().equals("off")) {
				tempDataList.add(bankCard_List_Bean);
			}
		}
		// Rewrites the passed list in place, so the dataList field keeps pointing at the same
		// list, now in the new order.
		dataList.clear();
		copyData(tempDataList, dataList);
	}

	/**
	 * 将src中的元素依次添加到dst
	 * 
	 * @param src
	 * @param dst
	 */
	private void copyData(List<BankCard_List_Bean> src,
			ArrayList<BankCard_List_Bean> dst) {
		for (int i = 0; i < src.size(); i++) {
			dst.add(src.get(i));
		}
	}

	/**
	 * 获取请求上传的数据
	 * 
	 * @return
	 */
	private RequestParams getRequestParams() {

		// The current user's key is the only parameter sent, for both the list request and the
		// password check.
		String key = appContext.getCurrentUser().getKey();
		RequestParams params = new RequestParams();
		params.put("key", key);
		return params;
	}
}
