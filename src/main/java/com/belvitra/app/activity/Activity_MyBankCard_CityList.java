/*
 * Lets the user pick a city within the province whose id the launching screen passes as the
 * "provinceId" extra. It posts that id with the user key, parses data.content into city beans and
 * shows them. A tap returns the chosen city's name and id to the caller with result code 10 and
 * closes the screen.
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
import com.belvitra.app.adapter.City_Adapter;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.City_Bean;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MyBankCard_CityList extends Activity_Base {

	private ListView listView;
	/**
	 * Set only when a status 1 reply arrives; the item click reads it by position.
	 */
	private ArrayList<City_Bean> arrayList;
	private City_Adapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybankcard_citylist);
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list_city);
		// Runs the city query immediately; the province id is added to the request by
		// getRequestParams.
		requestForCity("https://service.shop.example:83/hoss-society/app4/account/citybyprovince.do");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("city_name",
						arrayList.get(position).getCityName());
				intent.putExtra("city_id", arrayList.get(position).getId());
				// The caller reads "city_name" and "city_id" when the result code is 10.
				setResult(10, intent);
				finish();
			}
		});
		findViewById(R.id.backBtn).setOnClickListener(this);
	}

	/**
	 * 查询省份下的城市列表
	 * 
	 * @param url
	 */
	private void requestForCity(String url) {
		// There is no network check here; connection problems arrive as onFailure and show a
		// toast.
		RequestParams requestParams = getRequestParams();
		HttpUtil.post(this, url, requestParams, new HttpHandler() {
			Dialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(
						Activity_MyBankCard_CityList.this, "正在查询城市...");
			}

			String dataStr;

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				Type type = new TypeToken<ArrayList<City_Bean>>() {}.getType();
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Status 0 shows the server's "detail" text; status 1 fills the list; any
					// other status changes nothing.
					switch (status) {
					case 0:
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(
								Activity_MyBankCard_CityList.this
										.getApplicationContext(), detail);
						break;
					case 1:
						JSONObject object = jsonObject.getJSONObject("data");
						dataStr = object.getString("content");
						arrayList = CommonUtil.strToList(dataStr, type);
						// Each successful reply builds a new adapter over the freshly parsed list.
						adapter = new City_Adapter(arrayList,
								Activity_MyBankCard_CityList.this);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					// A JSON parsing problem, such as a missing key, is reported with the "请求超时"
					// toast.
					UIHelper.launchPrimaryToast(
							Activity_MyBankCard_CityList.this, "请求超时");
				}

			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				UIHelper.launchPrimaryToast(Activity_MyBankCard_CityList.this
						.getApplicationContext(), "服务器错误");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the loading dialog opened in onStart, whether the request succeeded or
				// failed.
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
		// Sends the province id given by the caller together with the current user's key.
		params.put("province_id", getIntent().getStringExtra("provinceId"));
		params.put("key", key);
		return params;
	}
}
