/*
 * Lets the user withdraw wallet money to a bank card, in multiples of 100 and up to the balance
 * passed in by the caller. On creation it posts the user key to fetch the last withdrawal time and
 * the bound card. The response fills the time label, the weekly-limit flag isextract and the
 * bankcard_* fields, or sends the user to add a card. A different card can be picked from the card
 * list, whose result arrives in onActivityResult. The submit button checks the flag, the card and
 * the amount in that order, then hands the request to the password screen.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.statics.WalletScreening;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.BankCardBean;
import com.belvitra.app.entity.bean.ExtractBankBean;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 * 
 */
public class Activity_Wallet_Extract extends Activity_Base {
	private Button submit;
	private LinearLayout bankcard_click;
	private EditText et_money;
	private ImageView remove_name;
	private TextView tv_extract_time;
	private TextView bankId;
	private TextView bankname;
	/**
	 * 银行卡ID
	 */
    private String bankcard_id = "";
	/**
	 * 银行卡名称
	 */
    private String bankcard_name = "";
	/**
	 * 银行卡号
	 */
    private String bankcard_no_ = "";
	/**
	 * 可提现余额
	 */
    private double balance = 0.0d;
	/**  一周一次提现限制 */
	boolean isextract = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_extract);
		initView();
	};

	/**
	 * Binds views and listeners and starts the fetch of the last withdrawal time and the bound
	 * card. It reads the balance from the "moneyall" extra, which is 0.0 when absent; in that case
	 * any amount of 100 or more fails the balance check.
	 */
	private void initView() {
		super.iniView();
		bankcard_click = (LinearLayout) findViewById(R.id.bankcard_click);
		bankcard_click.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_Wallet_Extract.this,
						Activity_MyBankCard.class);
				intent.putExtra("true", "true");
				// onActivityResult matches request code 200. The card list must also answer with
				// result code 200 for the choice to be used.
				startActivityForResult(intent, 200);

			}
		});

		submit = (Button) findViewById(R.id.submit);
		et_money = (EditText) findViewById(R.id.et_money);

		remove_name = (ImageView) findViewById(R.id.remove_name);
		tv_extract_time = (TextView) findViewById(R.id.tv_extract_time);
		// 默认
        tv_extract_time.setText(getString(R.string.ts_extr));
        
		// Until this request answers, isextract stays false and bankcard_id stays empty, so an
		// early submit is stopped by the card check, not by the weekly limit.
		httpForExtractTime();
		balance = getIntent().getDoubleExtra("moneyall", 0.00d);

		bankId = (TextView) findViewById(R.id.bankId);
		bankname = (TextView) findViewById(R.id.bankname);

		CheckUtil.addlistenerForEditText(et_money, remove_name, 12, false);

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 友盟统计
				HashMap<String, String> map = new HashMap<String, String>();
				// The analytics event records the raw text typed, before any validation.
				map.put("moneyCount", et_money.getText().toString());
				MobclickAgent.onEvent(Activity_Wallet_Extract.this,
						"cash_amount", map);
				TCAgent.onEvent(Activity_Wallet_Extract.this, "cash_amount");

				MobclickAgent.onEvent(Activity_Wallet_Extract.this,
						"click_finish_cash");
				TCAgent.onEvent(Activity_Wallet_Extract.this,
						"click_finish_cash");

				//一周一次提现
				if (isextract) {
					
					// isextract is set from the server's last withdrawal time. When it is true, no
					// other check runs and the dialog repeats the weekly limit text.
					DialogManager
					.extract_ts(
							Activity_Wallet_Extract.this,
							getString(R.string.ts_extr),
							getString(R.string.ok),
							"",
							true,
							"").show();
					
					return;
				}
				
				// An empty id means neither the server nor the card list has supplied a card.
				if (bankcard_id.equals("")) {
					Animation shake = AnimationUtils.loadAnimation(
							Activity_Wallet_Extract.this, R.anim.shake); // 加载动画资源文件
					bankId.startAnimation(shake); // 给组件播放动画效果
					UIHelper.launchPrimaryToast(Activity_Wallet_Extract.this,
							getString(R.string.choiceBank));
					return;
				}
				boolean money_state = CheckUtil.checkEditTextEmpty(
						Activity_Wallet_Extract.this, et_money,
						getString(R.string.amountNotEmpty));
				// 验证非空
				if (money_state) {
					return;
				}
				// 解析金额
				String moneyStr = et_money.getText().toString().trim();
				Double mMoney;
				try {
					// Trimmed text that is not a number, such as a lone ".", lands in the catch
					// and gets the same multiple-of-100 dialog.
					mMoney = Double.parseDouble(moneyStr);
				} catch (NumberFormatException e) {
					// 不是数字（如只有小数点）
					extract_ts("请输入100整数倍的金额").show();
					return;
				}
                
				//判断是否为100整数倍，否则提示用户
				boolean isHundredMultiple = (mMoney%100)==0;
				// This test runs before the minimum test. So 50 gets the multiple-of-100 dialog
				// (50 % 100 is 50), and only values such as 0 reach the below-100 branch; 250
				// fails here, while 300 passes.
				if(!isHundredMultiple){
					extract_ts("请输入100整数倍的金额").show();
					return;
				}
				
				if (mMoney < 100.0d) {

					shakeMoneyInput(getString(R.string.leasthundred));
					return;
				}
				// balance is the "moneyall" extra. With a balance of 250, an amount of 300 passes
				// both checks above and is rejected here.
				if (mMoney > balance) {
					shakeMoneyInput(getString(R.string.balanceLackOf));
					return;
				}
				Intent intent = new Intent(Activity_Wallet_Extract.this,
						Activity_WithdrawCash_Password_Proving.class);
				// The amount forwarded is the untrimmed field text, while the checks above used
				// the trimmed value.
				String amount = et_money.getText().toString();
				intent.putExtra("isextrat", "isextrat");
				intent.putExtra("bankcard_id", bankcard_id);
				intent.putExtra("bankcard_name", bankcard_name);
				intent.putExtra("bankcard_no", bankcard_no_);
				intent.putExtra("balance", balance + "");
				intent.putExtra("amount", amount);
				startActivity(intent);
			}

			// Shared by the below-100 and over-balance branches. It shakes the amount field, shows
			// the message as a toast and moves focus back to the field.
			private void shakeMoneyInput(String content) {

				Animation shake = AnimationUtils.loadAnimation(
						Activity_Wallet_Extract.this, R.anim.shake); // 加载动画资源文件
				et_money.startAnimation(shake); // 给组件播放动画效果
				UIHelper.launchPrimaryToast(Activity_Wallet_Extract.this,
						content);
				et_money.requestFocus();
			}
		});
	}

	/**
	 * Builds a one-button dialog with the given message but does not show it, so callers call
	 * show() themselves. The negative button is hidden and OK only dismisses.
	 */
	private Dialog extract_ts(String content) {
		final Dialog dialog;
		View view = this.getLayoutInflater().inflate(R.layout.dialog_custom,
				null);
		TextView tv_content = (TextView) view.findViewById(R.id.content);
		Button bt_ok = (Button) view.findViewById(R.id.positiveButton);
		Button bt_canler = (Button) view.findViewById(R.id.negativeButton);
		dialog = new Dialog(this, R.style.Dialog);
		tv_content.setText(content);
		bt_ok.setText("确定");
		bt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		
		bt_canler.setVisibility(View.GONE);

		dialog.setContentView(view);
		
		return dialog;

	}

	// 获取上次提现时间，绑定的银行卡
	private void httpForExtractTime() {
		// Only the current user's key is sent.
		RequestParams params = getRequestParams();
		HttpUtil.post(this,
				"https://service.appserver.example:83/hoss-society/app4/wallets/getLastApplayTime.do",
				params, new HttpHandler() {
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {

							JSONObject jsonObject = new JSONObject(
									responseString);
							int status = jsonObject.getInt("status");
							switch (status) {

							case 1:

								// 处理数据
								String dataStr = jsonObject.getString("data");
								// A missing data payload leaves the default label and the empty
								// card fields as they are.
								if (dataStr == null || dataStr.equals("null")) {
									return;
								}
								ExtractBankBean extractBankBean = CommonUtil
										.strToBean(dataStr,
												ExtractBankBean.class);
								String time = extractBankBean.getTime();
								// With no previous withdrawal time there is nothing to test, so
								// isextract is left unchanged.
								if (time == null || time.equals("null") || CheckUtil.isEmpty(time)) {

									tv_extract_time.setText("一周仅限提现一次");
									
								}else{
                                    
									//验证当前一周是否可以提现
									isextract = WalletScreening.isextract(time);

									// Keeps only the part before the first space, so a value of
									// the form "day time" shows as "day". A value with no space is
									// shown whole.
									int index = time.indexOf(" ");
									if (index > -1) {
										time = time.substring(0, index);
									}
									tv_extract_time
											.setText(getString(R.string.withdrawalsTime)
													+ time
													+ getString(R.string.once));
								}

								// 第一步先判断是否有银行卡信息
								BankCardBean bankCardBean = extractBankBean
										.getBankCardBean();

								// A card without a bank name counts as no card. The dialog offers
								// the add-card screen, and both of its buttons close this
								// activity, so withdrawal cannot go on without a card.
								if (bankCardBean.getBankName() == null
										|| bankCardBean.getBankName()
												.equals("")) {

									final Dialog dialog;
									View view = Activity_Wallet_Extract.this
											.getLayoutInflater()
											.inflate(R.layout.dialog_custom,
													null);

									TextView tv_title = (TextView) view.findViewById(R.id.title);
									
									TextView tv_content = (TextView) view.findViewById(R.id.content);
									Button bt_ok = (Button) view.findViewById(R.id.positiveButton);


									dialog = new Dialog(
											Activity_Wallet_Extract.this,
											R.style.Dialog);
									
									tv_title.setVisibility(View.VISIBLE);
									tv_content.setText(getString(R.string.needaddbank));
									bt_ok.setText(getString(R.string.ok));
									bt_ok.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {

													dialog.dismiss();
													Intent intent = new Intent(
															Activity_Wallet_Extract.this,
															Activity_MyBankCard_add.class);// 跳转到添加银行卡
													startActivity(intent);

													// 提现界面跳出
													Activity_Wallet_Extract.this
															.finish();
												}
											});

									view.findViewById(R.id.negativeButton)
											.setOnClickListener(
													new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															dialog.dismiss();
															finish();
														}
													});

									dialog.setContentView(view);
									dialog.show();
									return;
								}

								String bankName = bankCardBean.getBankName();

								String cardNo = bankCardBean.getCardNo();

								// The full number is stored for the next screen; only the label
								// gets the masked form.
								bankcard_id = bankCardBean.getBankId();
								bankcard_name = bankName;
								bankcard_no_ = cardNo;
								// Numbers of 16 or more characters show as "尾号 " plus the last
								// four, e.g. a 19-digit number ending 1234 shows "尾号 1234".
								// Shorter numbers show in full.
								if (cardNo.length() >= 16) {
									cardNo = "尾号 "
											+ cardNo.substring(cardNo.length() - 4);
								}
								bankname.setText(bankName);
								bankId.setText("(" + cardNo + ")");

								break;

							// Any other status leaves the screen in its default state without a
							// message.
							default:

								break;
							}

						} catch (JSONException e) {

							// Raised for malformed JSON or a missing "status" or "data" key.
							UIHelper.launchPrimaryToast(
									Activity_Wallet_Extract.this,
									getString(R.string.timeFailed));
						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
                        UIHelper.launchPrimaryToast(Activity_Wallet_Extract.this, "请求超时");
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 200. Any other result, including a cancelled pick, keeps the current
		// card.
		if (requestCode == 200 && resultCode == 200) {
			String bankcard_no = data.getStringExtra("bankcard_no");
			if (bankcard_no.length() >= 16) {
				bankcard_no = "尾号 "
						+ bankcard_no.substring(bankcard_no.length() - 4);
			}
			bankcard_id = data.getStringExtra("bankcard_id");
			bankcard_name = data.getStringExtra("bankcard_name");
			// Stores the unmasked number; the masked copy above is only for the label.
			bankcard_no_ = data.getStringExtra("bankcard_no");
			bankname.setText(data.getStringExtra("bankcard_name"));
			bankId.setText("(" + bankcard_no + ")");
		}

	}

	/**
	 * Builds the request parameters from the logged-in user's key; the last-time request uses
	 * them.
	 */
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		params.put("key", key);
		return params;
	}

}
