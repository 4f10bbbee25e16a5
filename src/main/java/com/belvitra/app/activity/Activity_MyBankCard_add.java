/*
 * Form for binding a new bank card to the account. The holder name and card number are typed in,
 * while the bank, province and city are chosen in child activities. Each choice comes back through
 * onActivityResult, which writes the name and the id into paired TextViews. The request codes are
 * 200 for the bank, 100 for the province and 10 for the city, and each result code must equal its
 * request code. Submit checks the fields in a fixed order and posts them. After a successful bind
 * it refreshes Activity_MyBankCard if that screen is open, may open the withdrawal screen, and
 * closes itself.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为账户 添加银行卡
 */
public class Activity_MyBankCard_add extends Activity_Base {
	private EditText add_bankcard_name;
	private EditText add_bankcard_cardNo;

	/**
	 * Shows placeholder text until a bank is picked; submit validation compares against that
	 * placeholder to tell whether a choice was made.
	 */
	private TextView add_bankcard_type;
	/**
	 * The chosen id is kept as the text of a view and read back when the request is built.
	 */
	private TextView add_bankcard_type_id;
	private TextView add_bankcard_province;
	private TextView add_bankcard_province_id;
	private TextView add_bankcard_city;
	private TextView add_bankcard_city_id;
	private ImageView remove_cardNo;
	private ImageView remove_name;

	private Button add_bankcard_submit;
	private CheckBox add_bankcard_checkbox;
	private FrameLayout add_bankcard_select_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card_add);
		initView();
	}

	private void initView() {
		remove_cardNo = (ImageView) findViewById(R.id.remove_cardNo);
		remove_name = (ImageView) findViewById(R.id.remove_name);

		add_bankcard_name = (EditText) findViewById(R.id.add_bankcard_name);

		add_bankcard_select_type = (FrameLayout) findViewById(R.id.add_bankcard_select_type);
		add_bankcard_type = (TextView) findViewById(R.id.add_bankcard_type);
		add_bankcard_type_id = (TextView) findViewById(R.id.add_bankcard_type_id);
		add_bankcard_province = (TextView) findViewById(R.id.add_bankcard_province);
		add_bankcard_province_id = (TextView) findViewById(R.id.add_bankcard_province_id);
		add_bankcard_city = (TextView) findViewById(R.id.add_bankcard_city);
		add_bankcard_city_id = (TextView) findViewById(R.id.add_bankcard_city_id);

		add_bankcard_cardNo = (EditText) findViewById(R.id.add_bankcard_cardNo);

		add_bankcard_submit = (Button) findViewById(R.id.add_bankcard_submit);
		add_bankcard_checkbox = (CheckBox) findViewById(R.id.add_bankcard_checkbox);

		setListener();
	}

	private void setListener() {
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		add_bankcard_select_type.setOnClickListener(this);
		add_bankcard_submit.setOnClickListener(this);
		add_bankcard_province.setOnClickListener(this);
		add_bankcard_city.setOnClickListener(this);
		
		
		// 19 and 5 are the limits passed for the card number and the name. The name's lower bound
		// of 2 and the card number's lower bound of 15 are enforced at submit.
		CheckUtil.addlistenerForEditText(add_bankcard_cardNo, remove_cardNo, 19,false);
		CheckUtil.addlistenerForEditText(add_bankcard_name, remove_name, 5,false);
		
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		// Built on every click but used only by the submit branch. The range covers the basic CJK
		// ideographs from U+4E00 to U+9FA5.
		Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher m = p_str.matcher(add_bankcard_name.getText().toString());
		switch (v.getId()) {
		case R.id.add_bankcard_select_type:
			intent = new Intent(this, Activity_MyBankCard_Type.class);
			startActivityForResult(intent, 200);
			break;

		case R.id.add_bankcard_province:
			intent = new Intent(this, Activity_MyBankCard_ProvinceList.class);
			startActivityForResult(intent, 100);
			break;

		case R.id.add_bankcard_city:
			// The city list needs a provinceId, so it stays blocked while the province label still
			// shows its placeholder.
			if("开户银行所在省份".equals(add_bankcard_province.getText().toString())){
			UIHelper.launchPrimaryToast(this, "请先选择省份");}
			else{
				intent = new Intent(this, Activity_MyBankCard_CityList.class);
				intent.putExtra("provinceId",
					add_bankcard_province_id.getText().toString());
			    startActivityForResult(intent, 10);
			}
			break;

		case R.id.add_bankcard_submit:
			// Validation stops at the first failing check, which shows its message, so only one
			// problem is reported per tap.
			if (CheckUtil.checkEditTextEmpty(this, add_bankcard_cardNo,"卡号不能为空")) {
				remove_cardNo.setVisibility(View.GONE);
			}
			else if (CheckUtil.checkEditTextEmpty(this, add_bankcard_name,"姓名不能为空")) {
				remove_name.setVisibility(View.GONE);
			}
			else if(add_bankcard_name.getText().toString().trim().length() < 2){
				UIHelper.launchPrimaryToast(this, "姓名为2~5个字符");
			}
			else if (!m.find() || !add_bankcard_name.getText().toString().equals(m.group(0))) {
				UIHelper.launchPrimaryToast(this, "持卡人姓名必须为汉字");
			}
						
			else if ("请选择开户银行".equals(add_bankcard_type.getText().toString().trim())) {
				UIHelper.launchPrimaryToast(this, "请选择开户银行");
			}
			else if ("开户银行所在省份".equals(add_bankcard_province.getText().toString().trim())) {
				UIHelper.launchPrimaryToast(this, "请选择开户银行所在省份");
			}
			else if ("开户银行所在城市".equals(add_bankcard_city.getText().toString().trim())) {
				UIHelper.launchPrimaryToast(this, "请选择开户银行所在城市");
			}
			else if (add_bankcard_cardNo.getText().toString().trim().length() <= 14) {
				UIHelper.launchPrimaryToast(this, "银行卡号最少15位");
			}
			else{
				requestForAddBankCard("https://service.bankapp.example:83/hoss-society/app4/bank/addCreditCard.do");
				
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The data intent is read only when the codes match, which happens when the picker set its
		// result with extras.
		if (requestCode == 200 && resultCode == 200) {
			add_bankcard_type.setText(data.getStringExtra("bankcard_name"));
			add_bankcard_type.setTextColor(getResources().getColor(R.color.black));
			add_bankcard_type_id.setText(data.getStringExtra("bankcard_id"));

		}

		if (requestCode == 100 && resultCode == 100) {
			// Picking a different province resets the city label to its placeholder in grey. The
			// city check at submit then blocks the old city id until a new city is chosen.
			if(!add_bankcard_province.getText().toString().equals(data.getStringExtra("province_name"))){
			add_bankcard_city.setText("开户银行所在城市");
			add_bankcard_city.setTextColor(getResources().getColor(android.R.color.darker_gray));
			}
			
			add_bankcard_province.setText(data.getStringExtra("province_name"));
			add_bankcard_province.setTextColor(getResources().getColor(R.color.black));
			add_bankcard_province_id.setText(data.getStringExtra("province_id"));
			
			

		}

		if (requestCode == 10 && resultCode == 10) {
			add_bankcard_city.setText(data.getStringExtra("city_name"));
			add_bankcard_city.setTextColor(getResources().getColor(R.color.black));
			add_bankcard_city_id.setText(data.getStringExtra("city_id"));
		}

	}

	/**
	 * 添加银行卡
	 */
	private void requestForAddBankCard(String url) {
		RequestParams requestParams = getRequestParams();
		String name = add_bankcard_name.getText().toString();
		String bankName = add_bankcard_type.getText().toString();
		String bankId = add_bankcard_type_id.getText().toString();
		String cardNo = add_bankcard_cardNo.getText().toString();
		String provinceId = add_bankcard_province_id.getText().toString();
		String cityId = add_bankcard_city_id.getText().toString();
		// The default-card checkbox is sent as "on" or "off".
		String isDefault = add_bankcard_checkbox.isChecked() ? "on" : "off";
		requestParams.put("name", name);
		requestParams.put("bankName", bankName);
		requestParams.put("bankId", bankId);
		requestParams.put("cardNo", cardNo);
		requestParams.put("provinceId", provinceId);
		requestParams.put("cityId", cityId);
		requestParams.put("isDefault", isDefault);
		HttpUtil.post(this, url, requestParams, new HttpHandler() {
			Dialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(Activity_MyBankCard_add.this, "正在绑定中...");
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(getApplicationContext(),detail);
						break;
					case 1:
						// The numeric data field is turned into a string. A value of 1 means the
						// card was bound, and any other value is reported as a card that already
						// exists.
						String dataStr = jsonObject.getInt("data") + "";
						if (dataStr.equals("1")) {
							UIHelper.launchPrimaryToast(getApplicationContext(),"绑定成功");
							// Any non-null "tixian" extra means this screen was opened from the
							// withdrawal flow. The balance passed in is then forwarded, defaulting
							// to 0.0.
							if(getIntent().getStringExtra("tixian")!=null){
								Intent intent = new Intent(Activity_MyBankCard_add.this,Activity_Wallet_Extract.class);
								intent.putExtra("moneyall", getIntent().getDoubleExtra("moneyall", 0.0));
								startActivity(intent);
							}
							AppManager mAppManager = AppManager.getAppManager();
							// AppManager is asked for a running Activity_MyBankCard, and that
							// screen is refreshed only when it is still present.
							Activity_MyBankCard activity_MyBankCard = (Activity_MyBankCard) mAppManager.getActivityByClass(Activity_MyBankCard.class);
							if(activity_MyBankCard!=null)
								activity_MyBankCard.refresh();
							// This screen is closed through AppManager, after the withdrawal
							// screen may already have been started.
							mAppManager.finishActivity(Activity_MyBankCard_add.class);
						}
						else{
							UIHelper.launchPrimaryToast(getApplicationContext(),"银行卡已存在");
						}
						break;
					}
				} catch (JSONException e) {
					// A malformed body or missing key lands here, and a timeout message is shown.
					UIHelper.launchPrimaryToast(Activity_MyBankCard_add.this, "请求超时");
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
				// onFinish dismisses the dialog that onStart created.
				dialog.dismiss();
			}
		});
	}
	
	private RequestParams getRequestParams(){
		// The current user's key starts the parameter set, and the form fields are added to it.
		String key = appContext.getCurrentUser().getKey();
		RequestParams params = new RequestParams();
		params.put("key", key);
		return params;
	}
}
