/*
 * Runs a scratch-card reward on views found inside a layout passed in by the caller, rather than
 * on children of this FrameLayout. It shows the reward amount with a randomly chosen hint. Once
 * the scratch callback reports 30 or more, it posts one request to open the red packet. The reply
 * shows either a server message or a dialog with the platform fee and the amount actually
 * received, and confirming that dialog finishes the host when it is an Activity_ShareSuccess.
 */
package com.belvitra.app.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_ShareSuccess;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.RedWalletScraping;
import com.belvitra.app.entity.bean.ShareSuccessBean;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.loopj.android.http.RequestParams;

import java.util.Random;

import org.json.JSONObject;

/**
 * 抽奖差异化
 */
@SuppressLint("ViewConstructor")
public class ScratchRedView extends FrameLayout {
	private ShareSuccessBean successBean;
	private WScratchView scratchView;
	private View view;
	private String[] share_success;
	private TextView tv_money;
	private Context context;
	private TextView tv_money_hint;
	/**
	 * One-shot latch: it starts true and is cleared on the first callback at or above 30, so any
	 * later callback never sends the request again.
	 */
	private boolean isdelete = true;

	/**
	 * initView must run before disPoseData, because disPoseData uses the views that initView looks
	 * up.
	 */
	public ScratchRedView(Context context, View view, ShareSuccessBean successBean) {
		super(context);
		this.context = context;
		this.successBean = successBean;
		this.view = view;
		initView();
		disPoseData();
	}

	private void initView() {
		scratchView = (WScratchView) view.findViewById(R.id.scratch_view);
		tv_money_hint = (TextView) view.findViewById(R.id.tv_money_hint);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
	}

	private void disPoseData() {
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_finger_fore_bg);
		scratchView.setScratchBitmap(bitmap);
		
		share_success = getResources().getStringArray(R.array.share_success);
		// The amount label shows the raw value, while the hint receives the value as reformatted
		// by operation.
		tv_money.setText(successBean.getMoney() + "元");

		tv_money_hint.setText(getStringFromArray(operation(successBean
				.getMoney())));

		scratchView
				.setOnScratchCallback(new WScratchView.OnScratchCallback() {
					@Override
					public void onScratch(float percentage) {
						if (percentage >= 30&&isdelete) {
							isdelete = false;
							httpForScratchRed();
						}
					}
				});
	}

	private void httpForScratchRed() {
		RequestParams params = getRequestParams();
		params.put("redId", successBean.getRedId());
		HttpUtil.post(context, "https://service.api.example:83/hoss-society/app4/activity/openRedPackage.do", params,
				new HttpHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							// Status 0 shows the server's detail text as a toast, status 1 carries
							// the result, and any other status is ignored.
							int status = jsonObject.getInt("status");
							
							switch (status) {
							case 0:
								String detail = jsonObject.getString("detail");
								UIHelper.launchPrimaryToast(context, detail);
								break;
							case 1:
								String dataStr = jsonObject.getString("data");
								// An empty data string skips the dialog entirely.
								if (dataStr != null && !"".equals(dataStr)) {
									RedWalletScraping redWallet = CommonUtil
											.strToBean(dataStr,
													RedWalletScraping.class);
									String msg = "";
									// A record status of "0" means the reward failed; any other
									// status builds the message with the fee and the amount
									// received.
									if (redWallet.getRecordStatus().equals("0")) {
										msg = "奖励失败";
									} else {
									
										String serviceMoney = redWallet
												.getServiceMoney();
										String money = redWallet.getMoney();

										try {
											// Cuts both values to two decimals without rounding,
											// so 3.456 becomes 3.45. A value with only one
											// decimal, such as 3.4, makes substring throw; the
											// catch then leaves that value, and any value not yet
											// processed, as received.
											if (serviceMoney.indexOf(".") != -1) {
												serviceMoney = serviceMoney
														.substring(
																0,
																serviceMoney
																		.indexOf(".") + 3);
											}
											if (money.indexOf(".") != -1) {
												money = money.substring(0,
														money.indexOf(".") + 3);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										msg = "本次收取平台服务费"
												+ serviceMoney + "元,您实际获取的奖励金额为"
												+ money + "元";
									}
									DialogManager.showCustomDialog(context, "提示", msg, "确定", null, new IDialogClickCallback() {
										
										@Override
										public void onPositiveClick(Dialog dialog) {
											// The dialog closes in every case, but only an
											// Activity_ShareSuccess host is also finished.
											if (context instanceof Activity_ShareSuccess) {
												((Activity_ShareSuccess)context).finish();
												
											}
											
											dialog.dismiss();
											
										}
										
										@Override
										public void onNegativeClick(Dialog dialog) {
											dialog.dismiss();
										}
									});
								}
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					};

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
					};

					@Override
					public void onFinish() {
						super.onFinish();
					};
				});
	}

	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// Every request carries the signed-in user's key, so a current user must exist by the time
		// the scratch threshold is reached.
		String key = AppContext.getInstance().getCurrentUser().getKey();
		params.put("key", key);
		return params;
	}

	public String getStringFromArray(String count) {
		// Picks one template from share_success at random and formats the amount into it. The
		// array must already be loaded and must not be empty, because nextInt(0) throws.
		String randomString = share_success[new Random().nextInt(share_success.length)];
		return String.format(randomString + "", count);
	}

	/**
	 * 把文本转换两位小数以后的显示
	 * 
	 * @param string
	 * @return
	 */
	private String operation(String string) {
		// Trims the amount for display: 5.00 gives 5, 5.678 gives 5.67 (truncated, not rounded),
		// 5.5 gives 5.50, and 5 comes back unchanged. Decimals that do not parse, as in 5. or 5.x,
		// make it return an empty string.
		String decimals = "";
		try {
			if (string.indexOf(".") != -1) {
				decimals = string.substring(string.indexOf(".") + 1);
				int decimalValue = Integer.parseInt(decimals);
				if (decimalValue == 0) {
					string = string.substring(0, string.indexOf("."));
				} else if (decimals.length() >= 2) {
					string = string.substring(0, string.indexOf(".") + 3);
				} else if (decimals.length() == 1) {
					string = string.substring(0, string.indexOf(".") + 2);
					string += "0";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			string = "";
		}
		return string;
	}
}
