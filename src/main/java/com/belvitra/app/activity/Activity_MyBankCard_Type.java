/*
 * Shows the list of banks fetched from the server and hands the chosen bank's name and id back to
 * the screen that started it. On creation the list view is bound, a POST carrying the current
 * user's key is sent, and the listeners are attached. When the response has status 1, its nested
 * content string is parsed into beans that back the adapter. A row click reads the same list to
 * return the name and id with result code 200, then finishes.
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
import com.belvitra.app.adapter.My_BankCard_Type_Adapter;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.BankCard_Type_Bean;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户银行
 */
public class Activity_MyBankCard_Type extends Activity_Base implements AdapterView.OnItemClickListener{
	private ListView bankcard_type_listview;
	private ArrayList<BankCard_Type_Bean> arrayList;
	private My_BankCard_Type_Adapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card_type);
		initView();
	}
	
	private void initView() {
		bankcard_type_listview = (ListView) findViewById(R.id.bankcard_type_listview);
		// The request runs asynchronously, so the list stays empty until the response arrives and
		// no row can be clicked before then.
		requestForBankCardType("https://service.bankapp.example:83/hoss-society/app4/bank/getBankList.do");
		setListener();
	}
	
	private void setListener() {
		findViewById(R.id.backBtn).setOnClickListener(this);
		bankcard_type_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes arrayList directly because that exact list was handed to the
		// adapter, so rows and beans line up one to one.
		String bankcard_name = arrayList.get(position).getName();
		String bankcard_id = arrayList.get(position).getBankId();
		Intent intent = new Intent();
		intent.putExtra("bankcard_name", bankcard_name);
		intent.putExtra("bankcard_id", bankcard_id);
		// Activity_MyBankCard_add reads the two extras only when both the request code and this
		// result code are 200.
		setResult(200, intent);
		finish();
	}

	
	/**
	 * 银行卡开户银行
	 */
	private void requestForBankCardType(String url) {
		RequestParams requestParams = getRequestParams();
		HttpUtil.post(this, url, requestParams, new HttpHandler() {
			// Held by the handler so that onFinish can dismiss the dialog that onStart showed.
			Dialog dialog;
			@Override
			public void onStart() {
				super.onStart();
				dialog= DialogManager.showLoadingDialog(Activity_MyBankCard_Type.this, "正在加载中...");
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Status 0 shows the server's detail text, status 1 fills the list, and any
					// other status is ignored.
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(getApplicationContext(),detail);
						break;
					case 1:
						// The content value is itself a JSON string, and a TypeToken keeps the
						// generic element type so that Gson builds BankCard_Type_Bean objects.
						String dataStr = jsonObject.getJSONObject("data").getString("content");
						Type type = new TypeToken<ArrayList<BankCard_Type_Bean>>(){}.getType();
						arrayList = CommonUtil.strToList(dataStr, type);
						adapter = new My_BankCard_Type_Adapter(arrayList, Activity_MyBankCard_Type.this);
						bankcard_type_listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						break;
					}
				} catch (JSONException e) {
					// A missing key or malformed body lands here, and the user sees a timeout
					// message.
					UIHelper.launchPrimaryToast(Activity_MyBankCard_Type.this, "请求超时");
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				UIHelper.launchPrimaryToast(getApplicationContext(),"服务器错误");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
	
	private RequestParams getRequestParams(){
		// The user's key is the only parameter sent with the bank list request.
		String key = appContext.getCurrentUser().getKey();
		RequestParams params = new RequestParams();
		params.put("key", key);
		return params;
	}
}
