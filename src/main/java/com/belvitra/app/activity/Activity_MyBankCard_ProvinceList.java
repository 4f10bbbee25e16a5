/*
 * Lets the user pick a province from a server list and returns the choice to the caller. It posts
 * the user key, parses data.content into province beans and binds them to a new adapter. A tap
 * returns "province_name" and "province_id" with result code 100 and closes the screen.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belvitra.app.R;
import com.belvitra.app.adapter.Province_Adapter;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.Province_Bean;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MyBankCard_ProvinceList extends Activity_Base {

	private ListView listView;
	private Province_Adapter adapter;
	/**
	 * Filled only by a status 1 reply; the item click reads the tapped province from it by
	 * position.
	 */
	private ArrayList<Province_Bean> arrayList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provincelist);
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list_province);
		// Requests the province list as soon as the screen is built, before the click listener is
		// attached.
		requestForProvince("https://service.shop.example:83/hoss-society/app4/account/province.do");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("province_name", arrayList.get(position)
						.getProvinceName());
				intent.putExtra("province_id", arrayList.get(position).getId());
				// Result code 100 marks a province pick; the caller reads the name and id extras
				// from the returned intent.
				setResult(100, intent);
				finish();
			}
		});
		findViewById(R.id.backBtn).setOnClickListener(this);
	}

	/**
	 * 查询省份列表
	 * 
	 * @param url
	 */
	private void requestForProvince(String url) {
		// There is no network check here; unreachable servers arrive as onFailure and show a
		// toast.
		RequestParams requestParams = getRequestParams();
		HttpUtil.post(this, url, requestParams, new HttpHandler() {
			Dialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(
						Activity_MyBankCard_ProvinceList.this, "正在查询省份...");
			}

			String dataStr;

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				Type type = new TypeToken<ArrayList<Province_Bean>>() {}
						.getType();
				try {
					JSONObject object = new JSONObject(responseString);
					int status = object.getInt("status");
					// Status 0 toasts the server's "detail"; status 1 fills the list; other
					// statuses leave the screen unchanged.
					switch (status) {
					case 0:
						String detail = object.getString("detail");
						UIHelper.launchPrimaryToast(
								Activity_MyBankCard_ProvinceList.this
										.getApplicationContext(), detail);
						break;
					case 1:
						JSONObject jsonObject = object.getJSONObject("data");
						dataStr = jsonObject.getString("content");
						arrayList = CommonUtil.strToList(dataStr, type);
						// A new adapter is built for each successful reply rather than updating an
						// existing one.
						adapter = new Province_Adapter(arrayList,
								Activity_MyBankCard_ProvinceList.this);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					// JSON parsing problems, including missing keys, show the "请求超时" toast.
					UIHelper.launchPrimaryToast(
							Activity_MyBankCard_ProvinceList.this, "请求超时");
				}

			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				UIHelper.launchPrimaryToast(Activity_MyBankCard_ProvinceList.this
						.getApplicationContext(), "服务器错误");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog opened in onStart, after both success and failure.
				dialog.dismiss();
			}
		});
	}

	/**
	 * 获取请求上传的数据
	 * 
	 * @return
	 */
	private RequestParams getRequestParams() {
		String key = appContext.getCurrentUser().getKey();
		RequestParams params = new RequestParams();
		// The user's key is the only parameter sent for this list.
		params.put("key", key);
		return params;
	}
}
