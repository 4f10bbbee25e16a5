/*
 * Drives the second registration screen, where the SMS verification code is posted with the phone
 * number to the check endpoint, and a status-1 reply starts the next registration activity for a
 * result. Values from the previous step arrive as extras on the host activity's intent and are
 * read in onCreateView. A Timer task posts a message every second to a main-thread handler, which
 * counts resendSecond down on the resend button and re-enables the button when the count ends. A
 * successful resend resets the count to 60 and schedules a new task on the same timer. The screen
 * also offers an SMS registration dialog whose text depends on whether result is "-1".
 */
package com.belvitra.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_Register_03;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.view.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Register02_Fragment extends Fragment implements OnClickListener {
	int codeNum = 6;
	// 控件
	private EditText code;
	private ImageView remove_code;
	private TextView textview01;
	private Button nextBtn, resendBtn;
	private LinearLayout ll_tishi;
	private TextView tishi;

	/********************* 逻辑参数 ******************/
	// 倒计时秒数临时作用字段
	int resendSecond = 60;
	private String phoneNumber = "";
	public String yqCode = "";
	private Timer timer;
	private String description = "";
	// 是否可以注册成功
	public String result = "";
	// 运营商号码
	public String operatorNumber = "";
	/**
	 * Set to this fragment each time its view is created.
	 */
	public static Register02_Fragment instance = null;

	public static Register02_Fragment newInstance() {
		return new Register02_Fragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		View view = inflater.inflate(R.layout.fragment_register_02, null);
		// Every value here comes from the host activity's intent extras as set by the previous
		// step; an absent extra yields null.
		phoneNumber = getActivity().getIntent().getStringExtra("number");
		// 邀请码
		yqCode = getActivity().getIntent().getStringExtra("yqcode");
		description = getActivity().getIntent().getStringExtra("description");
		operatorNumber = getActivity().getIntent().getStringExtra("operatorNumber");
		result = getActivity().getIntent().getStringExtra("result");
		ll_tishi = (LinearLayout) view.findViewById(R.id.ll_tishi);
		tishi = (TextView) view.findViewById(R.id.tishi);
		// "-1" from the previous step's server result hides the hint box; any other value,
		// including null, shows the server description.
		if ("-1".equals(result)) {
			ll_tishi.setVisibility(View.GONE);
		} else {
			ll_tishi.setVisibility(View.VISIBLE);
			tishi.setText(description);
		}
		code = (EditText) view.findViewById(R.id.code);
		textview01 = (TextView) view.findViewById(R.id.textview01);
		textview01.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textview01.setOnClickListener(this);
		remove_code = (ImageView) view.findViewById(R.id.remove_code);
		remove_code.setOnClickListener(this);
		CheckUtil.addlistenerForEditText(code, remove_code, codeNum, false);
		resendBtn = (Button) view.findViewById(R.id.resendBtn);
		resendBtn.setOnClickListener(this);
		nextBtn = (Button) view.findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
		// Daemon timer whose first tick comes after one second, so the button first shows 59 when
		// counting down from 60.
		timer = new Timer(true);
		timer.schedule(task, 1000, 1000);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("request_code-register02-fragment====>", "comin");
		// Forwards RESULT_OK from the next step to this activity's caller and finishes this
		// activity, the same way the first step does.
		if (resultCode == getActivity().RESULT_OK) {
			getActivity().setResult(getActivity().RESULT_OK);
			AppManager manager = AppManager.getAppManager();
			manager.finishActivity(getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remove_name:
			code.requestFocus();
			code.setText("");
			break;
		// The SMS dialog names operatorNumber as the recipient; when result is not "-1", the
		// example text also includes the invitation code.
		case R.id.textview01:
			// 非重新输入邀请码
			if ("-1".equals(result)) {
				DialogManager.extract_ts(getActivity(),
						"发送短信：zc#6位以上数字字母密码到" + operatorNumber
								+ "直接注册。例如：zc#123456", "注册", "取消", false, "sms").show();
			} else {
				DialogManager.extract_ts(getActivity(),
						"发送短信：zc#6位以上数字字母密码#邀请码到" + operatorNumber
								+ "直接注册。例如：zc#123456#" + yqCode, "注册", "取消",
						false, "sms").show();
			}
			break;
		case R.id.nextBtn:
			// Passes only when both the empty check and the 6-character length check return false;
			// otherwise the clear icon is hidden and nothing is sent.
			if (!CheckUtil.checkEditTextEmpty(getActivity(), code, "验证码不能为空")) {
				if (!CheckUtil.checkEditTextLength(getActivity(), code, 6,
						"请输入6位验证码")) {
					httpForVerifyCodeAndNumber(getActivity(), phoneNumber, code
							.getText().toString(), "校验验证码中...");
				} else {
					// 设置“x”号按钮不可见
					remove_code.setVisibility(View.INVISIBLE);
				}
			} else {
				// 设置“x”号按钮不可见
				remove_code.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.resendBtn:
			// 发送捕捉事件：点击获取验证码

			MobclickAgent.onEvent(AppContext.getInstance(),
					"click_get_code");
			// During the countdown the handler keeps the button disabled, unclickable and
			// unfocusable, so this guard blocks a resend until the count ends.
			if (resendBtn.isEnabled() && resendBtn.isClickable() && resendBtn.isFocusable()) {
				httpForVerifyCode(getActivity(), phoneNumber, "验证码发送中");
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Each message is one second. While more than 1 remains, the count drops and shows 59,
			// 58 and so on. When it reaches 1, the next message cancels the task and restores the
			// button, so starting from 60 the button unlocks after 60 ticks.
			if (resendSecond > 1) {
				resendSecond--;
				resendBtn.setText("" + resendSecond + "秒重发验证码");
				resendBtn.setEnabled(false);
				resendBtn.setClickable(false);
				resendBtn.setFocusable(false);
			} else {
				// Only the task is cancelled, so the timer stays usable for the task scheduled
				// after a resend.
				task.cancel();
				resendBtn.setText("重发验证码");
				resendBtn.setBackgroundResource(R.drawable.btn_receive_code_click);
				resendBtn.setEnabled(true);
				resendBtn.setClickable(true);
				resendBtn.setFocusable(true);
			}
		}
	};
	// 每秒发一次倒计时消息
	TimerTask task = new TimerTask() {
		// Runs on the timer thread, so it only posts a message; the handler, created with the
		// fragment on the main thread, updates the views.
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * 获取校验码
	 */
	private void httpForVerifyCode(final Activity activity, String phoneNumber,
			final String loadingMsg) {
		// The resend uses the same endpoint as the first step but sends no invitation code.
		RequestParams params = new RequestParams();
		params.put("account_phone", phoneNumber);
		params.put("mac", CommonUtil.getAndroidId(getActivity())
				+ CommonUtil.getIMEI(getActivity()));
		HttpUtil.post(getActivity(), "https://service.example:83/hoss-society/app4/account/reg/verify.do", params,
				new HttpHandler() {
					LoadingDialog dialog;

					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(activity,
								loadingMsg);
						dialog.setCancelable(false);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							int status = json.getInt("status");
							switch (status) {
							case 0:
								String detail = json.getString("detail");
								UIHelper.launchPrimaryToast(activity, detail);
								break;
							case 1:
								UIHelper.launchPrimaryToast(activity,
										"验证码已发送");
								// 设置重新发送按钮的状态
								resendSecond = 60;
								resendBtn
										.setBackgroundResource(R.drawable.receive_code_gery);
								resendBtn.setEnabled(false);
								resendBtn.setClickable(false);
								resendBtn.setFocusable(false);
								// A fresh TimerTask is required here because the cancelled one
								// cannot be scheduled again; it restarts the countdown from 60.
								task = new TimerTask() {
									public void run() {
										Message message = new Message();
										message.what = 1;
										handler.sendMessage(message);
									}
								};
								timer.schedule(task, 1000, 1000);
								break;

							default:
								break;
							}
						} catch (JSONException e) {
							UIHelper.launchPrimaryToast(activity, "服务器内部错误");
						}
					}

					@Override
					public void onFailure(String content) {
						super.onFailure(content);
						UIHelper.launchPrimaryToast(activity, "网络异常");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	private void httpForVerifyCodeAndNumber(final Activity activity,
			final String phoneNumber, String verify_code, final String loadingMsg) {
		RequestParams params = new RequestParams();
		params.put("account_phone", phoneNumber);
		params.put("verify", verify_code);
		// Posts the phone number and the typed code to the check endpoint. Status 0 shows the
		// server's detail, status 1 advances, and other statuses do nothing.
		HttpUtil.post(getActivity(), "https://service.example:83/hoss-society/app4/account/reg/yz.do", params,
				new HttpHandler() {
					LoadingDialog dialog;

					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(activity,
								loadingMsg);
						dialog.setCancelable(false);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							int status = json.getInt("status");
							switch (status) {
							case 0:
								String detail = json.getString("detail");
								UIHelper.launchPrimaryToast(activity, detail);
								break;
							case 1:
								Intent intent = new Intent(activity,
										Activity_Register_03.class);
								intent.putExtra("number", phoneNumber);
								// Passes the previous step's server result on under the key
								// checkStatus, together with the phone number and invitation code.
								intent.putExtra("checkStatus", Register02_Fragment.this.result);
								intent.putExtra("yqcode", yqCode);
								// Unlike the first step, the default here is -1 when the intent
								// carries no request code.
								int request_code = activity.getIntent()
										.getIntExtra("request_code", -1);
								intent.putExtra("request_code", request_code);
								activity.startActivityForResult(
										intent,
										activity.getIntent().getIntExtra(
												"request_code", -1));
								break;

							default:
								break;
							}
						} catch (JSONException e) {
							UIHelper.launchPrimaryToast(activity, "服务器内部错误");
						}
					}

					@Override
					public void onFailure(String content) {
						super.onFailure(content);
						UIHelper.launchPrimaryToast(activity, "网络异常");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

}
