/*
 * Drives the first registration screen, where the user enters a phone number and an optional
 * invitation code, accepts the agreement, and asks the server to send a verification code. The
 * phone field's text watcher enables the agreement checkbox only while the field is non-empty. The
 * checkbox listener in turn enables or disables the next button, so checking the box depends on a
 * typed number. On a status-1 reply, the phone number, invitation code and server data are passed
 * to the second registration activity, which is started for a result. When that chain reports
 * RESULT_OK, onActivityResult passes RESULT_OK up and closes the host activity.
 */
package com.belvitra.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_Register_02;
import com.belvitra.app.activity.Activity_Register_Agreement;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.view.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Register01_Fragment extends Fragment {
	/**
	 * Length handed to CheckUtil for the phone field; the click handler repeats 11 as a literal in
	 * its own length check.
	 */
	int nameNum = 11;

	private EditText number, yq_code;
	private ImageView remove_number, remove_yq, iv_showorhide;
	private TextView textview04;
	private Button nextBtn, enterBtn;
	private CheckBox user_agreement_checkbox;
	private LinearLayout viewsContainer1, ll_showorhide;

	private View backBtn;

	/**
	 * isFirst is stored in a plain field rather than in fragment arguments, and onCreateView reads
	 * it to hide the back button on the first step.
	 */
	public static Register01_Fragment newInstance(boolean isFirst) {
	    Register01_Fragment f = new Register01_Fragment();
	    f.isFirst = isFirst;
	    return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_01, null);
		textview04 = (TextView) view.findViewById(R.id.textview04);
		// Underlines and colours the agreement link so it reads as clickable; tapping it opens the
		// agreement activity.
		textview04.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textview04.setTextColor(Color.BLUE);
		textview04.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), Activity_Register_Agreement.class));
			}
		});
		user_agreement_checkbox = (CheckBox) view.findViewById(R.id.user_agreement_checkbox);
		user_agreement_checkbox.setOnCheckedChangeListener(new MyCheckedChangeListener());
		backBtn = view.findViewById(R.id.backBtn);
		//如第一次跳转，则后退按钮不显示
		if(isFirst) {
			backBtn.setVisibility(View.GONE);
		}
		

		yq_code = (EditText) view.findViewById(R.id.yq_code);
		number = (EditText) view.findViewById(R.id.number);
		number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			// Clearing the number disables the agreement checkbox and unchecks it, which through
			// MyCheckedChangeListener also disables the next button; typing any character
			// re-enables the checkbox but leaves it unchecked.
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0) {
					user_agreement_checkbox.setEnabled(true);
				} else {
					user_agreement_checkbox.setEnabled(false);
					if(user_agreement_checkbox.isChecked()) {
						user_agreement_checkbox.setChecked(false);
					}
				}
			}
		});
		remove_yq = (ImageView) view.findViewById(R.id.remove_yq);
		remove_number = (ImageView) view.findViewById(R.id.remove_number);
		remove_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				number.requestFocus();
				number.setText("");
			}
		});
		// Hooks each field to its clear icon via CheckUtil, with 11 for the phone field and 6 for
		// the invitation code.
		CheckUtil.addlistenerForEditText(number, remove_number, nameNum, false);
		CheckUtil.addlistenerForEditText(yq_code, remove_yq, 6, false);
		nextBtn = (Button) view.findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The analytics event is recorded on every tap, before any validation runs.
				MobclickAgent.onEvent(AppContext.getInstance(), "click_get_code");
				// Checks run in order: empty, then length, then phone format, and the negated
				// empty and length checks pass when they return false. On any failure the clear
				// icon is hidden and no request is sent; for example, a 10-digit number stops at
				// the length check.
				if (!CheckUtil.checkEditTextEmpty(getActivity(), number, "手机号码不能为空")) {
					if (!CheckUtil.checkEditTextLength(getActivity(), number, 11, "请输入11位手机号码")) {
						if (CheckUtil.checkPhoneStyle(getActivity(), number)) {
							// The invitation code is sent as typed and may be empty, since its
							// section can stay collapsed.
							httpForVerifyCode(getActivity(), number.getText().toString(), yq_code.getText().toString(), "验证码发送中...");
						} else {
							// 设置“x”号按钮不可见
							remove_number.setVisibility(View.INVISIBLE);
						}
					} else {
						// 设置“x”号按钮不可见
						remove_number.setVisibility(View.INVISIBLE);
					}
				} else {
					// 设置“x”号按钮不可见
					remove_number.setVisibility(View.INVISIBLE);
				}
			}
		});
		// 直接完成
		enterBtn = (Button) view.findViewById(R.id.enterBtn);
		enterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the rest of registration by reporting RESULT_OK to the caller and closing
				// the host activity, with no server call.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
		ll_showorhide = (LinearLayout) view.findViewById(R.id.ll_showorhide);
		iv_showorhide = (ImageView) view.findViewById(R.id.iv_showorhide);
		// 点击显示或者隐藏
		viewsContainer1 = (LinearLayout) view.findViewById(R.id.viewsContainer1);
		ll_showorhide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShow starts false, so the first tap makes the invitation-code container
				// visible and swaps the icon to the hide image; each later tap flips it back.
				if (isShow) {
					viewsContainer1.setVisibility(View.GONE);
					iv_showorhide.setImageResource(R.drawable.et_yq_show);
					isShow = false;
				} else {
					viewsContainer1.setVisibility(View.VISIBLE);
					iv_showorhide.setImageResource(R.drawable.et_yq_hide);
					isShow = true;
				}
			}
		});
		return view;
	}
	private boolean isShow = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK coming back from the next step is forwarded to this activity's caller, and
		// the activity is finished through AppManager, so a completed registration unwinds this
		// step as well.
		if (resultCode == getActivity().RESULT_OK) {
			getActivity().setResult(getActivity().RESULT_OK);
			AppManager manager = AppManager.getAppManager();
			manager.finishActivity(getActivity());
		}
	}
	private boolean isFirst = false;
	/**
	 * Posts the phone number, the invitation code and a device string to the verify endpoint. The
	 * device string is the Android ID with the IMEI appended. A non-cancelable loading dialog
	 * covers the request from onStart until onFinish.
	 */
	private void httpForVerifyCode(final Activity activity, final String phoneNumber, final String yqCode, final String loadingMsg) {
		RequestParams params = new RequestParams();
		params.put("account_phone", phoneNumber);
		params.put("download_code", yqCode);
		params.put("mac", CommonUtil.getAndroidId(getActivity()) + CommonUtil.getIMEI(getActivity()));
		HttpUtil.post(getActivity(), "https://service.example:83/hoss-society/app4/account/reg/verify.do", params, new HttpHandler() {
			LoadingDialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(activity, loadingMsg);
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Status 0 shows the server's detail text, status 1 moves to the next step,
					// and any other status does nothing visible. A malformed body or a missing key
					// ends in the JSONException toast instead.
					int status = json.getInt("status");
					switch (status) {
					case 0:
						String detail = json.getString("detail");
						UIHelper.launchPrimaryToast(activity, detail);
						break;
					case 1:
						JSONObject data = json.getJSONObject("data");
						String description = data.getString("description");
						String operatorNumber = data.getString("operatorNumber");
						int checkStatus = data.getInt("result");
						Intent intent = new Intent(activity, Activity_Register_02.class);
						// 下级页面需要的参数
						intent.putExtra("number", phoneNumber);
						intent.putExtra("yqcode", yqCode);// 邀请码
						intent.putExtra("operatorNumber", operatorNumber);
						intent.putExtra("description", description);
						// result is sent as a string, so an int -1 becomes "-1", which the next
						// screen compares against the literal "-1".
						intent.putExtra("result", String.valueOf(checkStatus));
						// The request code from this activity's launching intent, 3 when absent,
						// is both forwarded as an extra and used for startActivityForResult, so
						// later steps reuse the same code.
						intent.putExtra("request_code", activity.getIntent().getIntExtra("request_code", 3));
						activity.startActivityForResult(intent, activity.getIntent().getIntExtra("request_code", 3));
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
	/**
	 * Ties the next button to the agreement checkbox: checking enables it with the active orange
	 * background, and unchecking disables it with the other background.
	 */
	class MyCheckedChangeListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				nextBtn.setEnabled(true);
				nextBtn.setBackgroundResource(R.drawable.btn_common_orange);
			} else {
				nextBtn.setEnabled(false);
				nextBtn.setBackgroundResource(R.drawable.orange_x);
			}
		}

	}
}
