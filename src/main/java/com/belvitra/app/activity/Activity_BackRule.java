/*
 * Shows rule text as HTML fetched from the server, reusing a copy kept in SharedPreferences when
 * the last load is recent. initView asks CheckUtil whether more than 60000 ms have passed since
 * the time stored under TIME_BACK_RULE. If so it requests the rules again; otherwise it renders
 * the stored "rule" string. A successful response renders the data, switches to the normal view
 * and stores both the HTML and the current time, which feeds the next age check. Failures show the
 * base class's retry view, and tapping it reaches reRequest.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返佣规则
 *
 */
public class Activity_BackRule extends Activity_Base {

	private TextView tv_backRule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_rule);
		initView();
	}
	
	private void initView() {
		// Binds detailView, the back button and the retry layouts in the base class; showFailView
		// and showNormalView need these before a response arrives.
		super.iniView();
		httpForBackRule();
		tv_backRule = (TextView) findViewById(R.id.tv_back_rule);
		// Threshold 60000 ms: if the stored time is 90000 ms old, a new request is made; at 30000
		// ms the cached HTML is shown instead.
		boolean isNeedLoading=CheckUtil.isBigNeedLoading(this, "TIME_BACK_RULE", 60000L);
		if (!CheckUtil.isEmpty(isNeedLoading+"")) {//不为空，这里为boolean值
			if (isNeedLoading) {//距离上次加载时间很久，重新加载
				httpForBackRule();
			}else{
				// Reads the HTML stored by the last successful load under the "rule" key of
				// DATA_SHAREPREFERRENCE.
				String backStr=StoreUtil.getValueInSharedPreferences(this, "DATA_SHAREPREFERRENCE", "rule");
				tv_backRule.setText(Html.fromHtml( backStr ) );
			}
		}
		
	}

	
	private void httpForBackRule() {
		HttpUtil.post(this, "https://service.example:83/hoss-society/app4/brokerage/getRule.do", getRequestParams(), new HttpHandler() {
			Dialog dialog;
			// Kept as a handler field, so the value read in case 1 is the one stored in
			// preferences.
			String dataStr="";
			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(Activity_BackRule.this,
						"正在加载...");
			}
			
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				
				try {
					JSONObject jsonObject = new JSONObject(content);// 转换成json格式
					int status = jsonObject.getInt("status");// 获取状态
					switch (status) {
					case 0:
						String detail = jsonObject.getString("detail");// 获取信息
						// Status 0 hides the content and shows the server's detail message with a
						// retry prompt.
						showFailView(detail);
						break;

					case 1:			
							dataStr	= jsonObject.getString("data");
							if (dataStr!=null) {
								//加载数据
								tv_backRule.setText(Html.fromHtml( dataStr ) );
								showNormalView();
							}else{
								showFailView("暂无数据");
							}
							//存储数据到SharedPreferences
							StoreUtil.storeSharedPreferences(Activity_BackRule.this, "DATA_SHAREPREFERRENCE", "rule", dataStr);
							// Timestamp read back by isBigNeedLoading on the next visit to decide
							// whether the cached rules are recent enough.
							StoreUtil.storeSharedPreferences(Activity_BackRule.this, "TIME_SHAREPREFERRENCE", "TIME_BACK_RULE", System.currentTimeMillis());
						break;
					// Unknown statuses leave the views as they were.
					default:
						break;
					}
				} catch (JSONException e) {
					// A malformed response is only logged; the loading dialog still closes in
					// onFinish.
					e.printStackTrace();

				}
			}
			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				showFailView("请求超时");
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
	
	private RequestParams getRequestParams(){
		RequestParams params = new RequestParams();
		String key=appContext.getCurrentUser().getKey();
		params.put("key", key);
		return params;
	}

	@Override
	public void reRequest() {
		super.reRequest();
		httpForBackRule();
	}
	
	
}
