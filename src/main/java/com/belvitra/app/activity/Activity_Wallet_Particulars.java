/*
 * Shows the details of one wallet record, looked up on the server by the "recordid" extra and the
 * user key. initView builds the parameters once, keeps them in requestParams and sends the
 * request; reRequest sends it again with the same parameters. The handler shows a loading dialog
 * while the call runs. On status 1 it fills the labels from the parsed record, and in the failure
 * cases it switches to the fail view with a message. The displayed amount comes from the "money"
 * extra, not from the record.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.WalletBeanDetails;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 钱包详情
 * 
 */
public class Activity_Wallet_Particulars extends Activity_Base {
    private TextView tv_type;
    private TextView tv_projectName;
    private TextView tv_money;
    private TextView tv_customer;
    private TextView tv_dealopt;
    private TextView tv_dealtime;
	private Button ok;
    private TextView tv_ID;
    private TextView tv_status;
	/**
	 * Built once in initView and reused by every request, including reRequest.
	 */
	RequestParams requestParams ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_particulars);
		initView();
	};

	private void initView() {
		super.iniView();
		String recordid = getIntent().getStringExtra("recordid");	
		requestParams = getRequestParams(recordid);
		// The handler writes into the TextViews bound below, so they must be assigned before a
		// response is handled.
		requestForRecordDetails();
		tv_type = (TextView) findViewById(R.id.tv_type);
        tv_ID = (TextView) findViewById(R.id.tv_ID);
        tv_status = (TextView) findViewById(R.id.tv_status);
		
		tv_projectName = (TextView) findViewById(R.id.tv_projectName);
		tv_money = (TextView) findViewById(R.id.tv_money); 
		tv_customer = (TextView) findViewById(R.id.tv_customer);
		
		
		tv_dealopt = (TextView) findViewById(R.id.tv_dealopt);
		tv_dealtime = (TextView) findViewById(R.id.tv_dealtime);
		
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		
	}



	private void requestForRecordDetails() {
		HttpUtil.post(this,
				"https://service.appserver.example:83/hoss-society/app4/wallets/recordDetails.do",
				requestParams, new HttpHandler() {
					// Set in onStart and dismissed in onFinish, so each call's dialog lasts only
					// for that request.
					Dialog dialog;

					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(
								Activity_Wallet_Particulars.this,
								getString(R.string.loading_data));

					};

					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {

							JSONObject jsonObject = new JSONObject(
									responseString);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 1:
								// detailView comes from the base class and is made visible only
								// once a status 1 reply arrives.
								if (detailView != null
										) {
									detailView.setVisibility(View.VISIBLE);
								}
								
								String dataStr = jsonObject.getString("data");
								WalletBeanDetails beanDetails = CommonUtil
										.strToBean(dataStr, WalletBeanDetails.class);
								// A null bean, status 2 and a thrown exception all end in the fail
								// view; other status values change nothing.
								if (beanDetails != null) {
								
								    // 处理数据
                                    String type_name = beanDetails.getType();
                                    String id = beanDetails.getId();
                                    String statusText = beanDetails.getStatus();
                                    String projectName = beanDetails.getProjectName();
                                    String customer = beanDetails.getCustomer();
                                    String dealopt = beanDetails.getDealopt();
                                    String dealtime = beanDetails.getDealtime();

									//截取【】中的文字
									if(type_name.indexOf("【") !=-1
                                        && type_name.lastIndexOf("】") > type_name.indexOf("【")){

										// Keeps only the text between the first "【" and the last
										// "】", e.g. "A【B】C" becomes "B". Without that pair in that
										// order, the type is shown whole. A null type throws here
										// and is caught below as a server error.
										type_name = type_name.substring(type_name.indexOf("【")+1, type_name.lastIndexOf("】"));
									}

                                    //赋值
                                    tv_type.setText(type_name);
                                    tv_ID.setText(id);
                                    tv_status.setText(statusText);
                                    tv_projectName.setText(projectName);
                                    // The amount comes from the caller's "money" extra, not from
                                    // the record; when opened from the success screen it is "-"
                                    // plus the withdrawn amount.
                                    String money = getIntent().getStringExtra("money");
                                    tv_money.setText(money);
                                    tv_customer.setText(customer);
                                    tv_dealopt.setText(dealopt);
                                    tv_dealtime.setText(dealtime);

									showNormalView();

                                    
								}else{
									showFailView("暂无数据");
								}
								break;
							case 2:
								showFailView("暂无数据");
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception, including JSON parse errors and null fields, shows
							// the server error message.
							showFailView("服务器错误");
						}

					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						showFailView("请求超时");
					}

					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					};
				});
	}


    @Override
    protected void onRestart() {
    	super.onRestart();
    	
    }
	/**
	 * Repeats the detail request with the parameters built in initView.
	 */
	@Override
	public void reRequest() {
		super.onRestart();
		requestForRecordDetails();
	}

	/**
	 * recordId comes from the "recordid" extra and is null when that extra is absent.
	 */
	private RequestParams getRequestParams(String recordId) {
		RequestParams params = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		params.put("recordId", recordId);
		params.put("key", key);
		return params;

	}

}
