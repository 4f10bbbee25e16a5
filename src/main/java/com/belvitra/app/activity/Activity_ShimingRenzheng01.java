/*
 * Runs the first step of real-name verification, where the user enters a name and a bank card
 * number and picks a bank, a province and a city. Each pick opens a separate list screen for a
 * result, and onActivityResult copies the returned name into a visible label and the returned id
 * into its paired *_id view. Submit checks the fields in a fixed order and stops at the first
 * failure. Only when every check passes does getActivityIntent pack the trimmed inputs and the
 * three ids into extras for Activity_ShimingRenzheng02.
 */
package com.belvitra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;

public class Activity_ShimingRenzheng01 extends Activity_Base {

	/**
	 * Read from the "formAddBankCard" extra in onCreate; the only effect is that initView replaces
	 * the hint text with a message that bank cards can be added only after real-name verification.
	 */
	private boolean formAddBankCard = false;

	private Button smrz_bankcard_submit;
	private TextView smrz_bankcard_type;
	/**
	 * Each *_id view holds the id that came back with the matching selection and is read only by
	 * getActivityIntent. The visible label's default text also serves as the "nothing chosen yet"
	 * marker that onClick compares against.
	 */
	private TextView smrz_bankcard_type_id;
	private TextView smrz_bankcard_province;
	private TextView smrz_bankcard_province_id;
	private TextView smrz_bankcard_city;
	private TextView smrz_bankcard_city_id;

	private EditText et_smrz_name;
	private EditText smrz_bankcard_cardNo;

	private ImageView remove_smrz_name;
	private ImageView remove_cardNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiming_renzheng01);
		Intent i = getIntent();
		formAddBankCard = i.getBooleanExtra("formAddBankCard", false);
		initView();
	}

	private void initView() {
		super.iniView();

		et_smrz_name = (EditText) findViewById(R.id.et_smrz_name);

		smrz_bankcard_cardNo = (EditText) findViewById(R.id.smrz_bankcard_cardNo);

		remove_smrz_name = (ImageView) findViewById(R.id.remove_smrz_name);
		remove_cardNo = (ImageView) findViewById(R.id.remove_cardNo);

		// Each input is paired with its clear icon through CheckUtil; the card field gets 19 here,
		// while submit separately rejects fewer than 16 trimmed characters.
		CheckUtil.addlistenerForEditText(et_smrz_name, remove_smrz_name, 20,
				false);
		CheckUtil.addlistenerForEditText(smrz_bankcard_cardNo, remove_cardNo,
				19, false);

		smrz_bankcard_submit = (Button) findViewById(R.id.smrz_bankcard_submit);
		smrz_bankcard_submit.setOnClickListener(this);

		smrz_bankcard_type = (TextView) findViewById(R.id.smrz_bankcard_type);

		smrz_bankcard_type_id = (TextView) findViewById(R.id.smrz_bankcard_type_id);

		smrz_bankcard_province = (TextView) findViewById(R.id.smrz_bankcard_province);

		smrz_bankcard_province_id = (TextView) findViewById(R.id.smrz_bankcard_province_id);

		smrz_bankcard_city = (TextView) findViewById(R.id.smrz_bankcard_city);

		smrz_bankcard_city_id = (TextView) findViewById(R.id.smrz_bankcard_city_id);

		smrz_bankcard_type.setOnClickListener(this);
		smrz_bankcard_province.setOnClickListener(this);
		smrz_bankcard_city.setOnClickListener(this);

		if (formAddBankCard) {
			TextView textView = (TextView) findViewById(R.id.hint);
			textView.setText("只有通过实名认证才能添加银行卡");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The request codes 200, 100 and 10 must match the ones onActivityResult checks for bank
		// type, province and city.
		switch (v.getId()) {
		case R.id.smrz_bankcard_type:
			Intent i1 = new Intent(this, Activity_MyBankCard_Type.class);
			startActivityForResult(i1, 200);// 打开开户银行选择界面
			break;
		case R.id.smrz_bankcard_province:
			Intent i2 = new Intent(this, Activity_MyBankCard_ProvinceList.class);
			startActivityForResult(i2, 100);// 打开开户银行所在省份选择界面
			break;
		case R.id.smrz_bankcard_city:
			// The city list needs a province id, so it stays blocked while the province label
			// still shows its default text.
			if ("开户银行所在省份".equals(smrz_bankcard_province.getText().toString()))
				UIHelper.launchPrimaryToast(this, "请先选择省份");
			else {
				Intent i3 = new Intent(this, Activity_MyBankCard_CityList.class);
				i3.putExtra("provinceId",
						smrz_bankcard_province_id.getText().toString());
				startActivityForResult(i3, 10);// 打开开户银行所在城市选择界面
			}
			break;
		// Order matters: empty name, empty card number, card length, then bank, province and city.
		// The first failure shows a toast and breaks out. The empty checks also hide that field's
		// clear icon.
		case R.id.smrz_bankcard_submit:// 第一步提交需要验证的参数
			if (CheckUtil.checkEditTextEmpty(this, et_smrz_name, "用户名不能为空")) {
				remove_smrz_name.setVisibility(View.GONE);
				break;
			} else if (CheckUtil.checkEditTextEmpty(this, smrz_bankcard_cardNo,
					"银行账号不能为空")) {
				remove_cardNo.setVisibility(View.GONE);
				break;
			}
			// Length is measured after trimming, so 15 digits plus a trailing space is rejected
			// and 16 digits pass.
			if (smrz_bankcard_cardNo.getText().toString().trim().length() < 16) {
				UIHelper.launchPrimaryToast(Activity_ShimingRenzheng01.this,
						"银行卡号最少16位");
				break;
			}else if("请选择开户银行".equals(smrz_bankcard_type.getText().toString().trim())){
				UIHelper.launchPrimaryToast(Activity_ShimingRenzheng01.this,
						"请选择开户银行");
				break;	
			}else if("开户银行所在省份".equals(smrz_bankcard_province.getText().toString().trim())){
				UIHelper.launchPrimaryToast(Activity_ShimingRenzheng01.this, "请选择开户银行所在省份");
				break;	
			}else if("开户银行所在城市".equals(smrz_bankcard_city.getText().toString().trim())){
				UIHelper.launchPrimaryToast(Activity_ShimingRenzheng01.this,
						"请选择开户银行所在城市");
				break;			
			}
			startActivity(getActivityIntent());
				
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs the result code to equal the request code, so backing out of a list
		// leaves the current choice unchanged.
		if (requestCode == 200 && resultCode == 200) {
			smrz_bankcard_type.setText(data
					.getStringExtra("bankcard_name"));
			smrz_bankcard_type.setTextColor(getResources().getColor(
					R.color.black));
			smrz_bankcard_type_id.setText(data
					.getStringExtra("bankcard_id"));
		}
		if (requestCode == 100 && resultCode == 100) {
			// Choosing a different province resets the city label to its gray default, which
			// forces a new city pick on submit. Choosing the same province again keeps the city.
			if (!smrz_bankcard_province.getText().toString().equals(data
					.getStringExtra("province_name"))) {
				smrz_bankcard_city.setText("开户银行所在城市");
				smrz_bankcard_city.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
			}
			smrz_bankcard_province.setText(data
					.getStringExtra("province_name"));
			smrz_bankcard_province.setTextColor(getResources().getColor(
					R.color.black));
			smrz_bankcard_province_id.setText(data
					.getStringExtra("province_id"));
		}
		if (requestCode == 10 && resultCode == 10) {
			smrz_bankcard_city.setText(data
					.getStringExtra("city_name"));
			smrz_bankcard_city.setTextColor(getResources().getColor(
					R.color.black));
			smrz_bankcard_city_id.setText(data
					.getStringExtra("city_id"));
		}
	}

	/**
	 * The name and card number go through CheckUtil.trim. The ids are whatever the hidden views
	 * last received.
	 */
	private Intent getActivityIntent() {
		String sname = CheckUtil.trim(et_smrz_name.getText().toString());
		String scardno = CheckUtil.trim(smrz_bankcard_cardNo.getText()
				.toString());
		Intent i = new Intent(this, Activity_ShimingRenzheng02.class);
		i.putExtra("name", sname);
		i.putExtra("bankcardNo", scardno);
		i.putExtra("type_id", smrz_bankcard_type_id.getText()
				.toString());
		i.putExtra("province_id", smrz_bankcard_province_id
				.getText().toString());
		i.putExtra("city_id", smrz_bankcard_city_id.getText()
				.toString());
		return i;
	}
}
