/*
 * Final registration step: the user types a name and password, and the finish button validates
 * them and posts them to the registration service. The request also carries the phone number, the
 * invite code and the check status from the hosting activity's intent, plus device identifiers. On
 * a success status, a User is built from the reply and saved, the login and registration
 * activities are finished through AppManager, the city list is opened and refresh flags are set on
 * AppContext. The phone number is read in onCreateView, so a request needs the view to exist
 * first. httpForBind posts a city id with the current user's key and parses only the reply's
 * status.
 */
package com.belvitra.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_CityList;
import com.belvitra.app.activity.Activity_Login;
import com.belvitra.app.activity.Activity_Register_01;
import com.belvitra.app.activity.Activity_Register_02;
import com.belvitra.app.activity.Activity_Register_03;
import com.belvitra.app.activity.Activity_Wallet_Main;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.User;
import com.belvitra.app.view.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Register03_Fragment extends Fragment implements View.OnClickListener {
	/**
	 * Filled from the activity's "number" intent extra in onCreateView. It is sent as
	 * account_phone and is also stored as the user name after a successful registration.
	 */
	private String phoneNumber = "";
	
	EditText name;
	EditText password;
	
	ImageView remove_name;
	ImageView remove_password;

	/**
	 * Passed as the same numeric argument to CheckUtil.addlistenerForEditText for both the name
	 * and password fields.
	 */
	int nameNum = 20; 

	Button finishBtn;

	/**
	 * Takes no arguments because the fragment reads its data from the hosting activity's intent.
	 */
	public static Register03_Fragment newInstance() {

		return new Register03_Fragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null root, the layout_* attributes on the layout's root view are not resolved
		// against container.
		View view = inflater.inflate(R.layout.fragment_register_03, null);

		name = (EditText) view.findViewById(R.id.name);
		password = (EditText) view.findViewById(R.id.pwd);
		
		remove_name = (ImageView) view.findViewById(R.id.remove_name);
		remove_password = (ImageView) view.findViewById(R.id.remove_password);
		
		remove_name.setOnClickListener(this);
		remove_password.setOnClickListener(this);
		
		// Pairs each field with the icon that onClick uses to clear it.
		CheckUtil.addlistenerForEditText(name, remove_name, nameNum, false);
		CheckUtil.addlistenerForEditText(password, remove_password, nameNum, false);

		finishBtn = (Button) view.findViewById(R.id.finishBtn);
		finishBtn.setOnClickListener(this);

		// 获得电话号码
		phoneNumber = getActivity().getIntent().getStringExtra("number");
		
		return view;
	}

	/**
	 * @category 向服务器发起完成注册的请求
	 * @param activity
	 * @param account_name
	 * @param account_password
	 * @param loadingMsg
	 */
	private void httpForFinishReg(final Activity activity,
			final String account_name, final String account_password, final String loadingMsg) {
		// The form mixes the typed fields, the phoneNumber field, the yqcode and checkStatus
		// intent extras read again here, and device identifiers.
		RequestParams params = new RequestParams();
		params.put("account_name", account_name);
		params.put("account_password", account_password);
		params.put("account_phone", phoneNumber);
		params.put("download_code", getActivity().getIntent().getStringExtra("yqcode"));
		params.put("checkStatus", getActivity().getIntent().getStringExtra("checkStatus"));
		// mac is the Android ID followed by the IMEI, and the IMEI is sent again on its own as
		// account_IMEI.
		params.put("mac",
				CommonUtil.getAndroidId(getActivity()) + CommonUtil.getIMEI(getActivity()));
		params.put("account_IMEI", CommonUtil.getIMEI(getActivity()));
		params.put("account_qd", "baidu");

		HttpUtil.post(getActivity(), "https://service.example:83/hoss-society/app4/account/reg.do", params,
				new HttpHandler() {

					// Created in onStart and dismissed in onFinish, so each request owns one
					// loading dialog.
					LoadingDialog dialog;
					
					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(activity, loadingMsg);
						// The dialog cannot be cancelled, so it closes only when onFinish
						// dismisses it.
						dialog.setCancelable(false);
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);

						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							// Status 0 shows the server's detail text and status 1 is success. Any
							// other status falls through the switch with no message.
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								String detail = jsonObject.getString("detail");
								// 提示detail
								UIHelper.launchPrimaryToast(activity, detail);
								break;
							case 1:
								// The key is set on the user and also prefixes the stored
								// agent_pic preference; for example, key "k1" reads the entry
								// "k1agent_pic".
								String key = jsonObject.getString("key");
								String dataStr = jsonObject.getString("data");
								User user = CommonUtil.strToBean(dataStr,
										User.class);
								user.setKey(key);
								// The stored user name is the phone number, not the typed name.
								user.setUser_name(phoneNumber);
								user.setLoginFlag(true);
								user.setAgent_pic(StoreUtil.getValueInDataPreferences(activity, key + "agent_pic"));
								// The user is persisted before any activity is finished or started
								// below.
								StoreUtil.saveUserInfo(activity, user);
								
								// 提示注册成功
								UIHelper.launchPrimaryToast(activity, "注册成功");
								
								// 注册成功后，关闭注册与登录页面；登录页带回 RESULT_OK，打开它的主页标签03/04随之切换
								AppManager appManager = AppManager.getAppManager();
								// setResult is called before Login is finished, because a result
								// set after finish is not delivered to its caller.
								Activity login = appManager.getActivityByClass(Activity_Login.class);
								if (login != null) {
									login.setResult(Activity.RESULT_OK);
								}
								// Finishes every registration step and the login screen.
								appManager.finishActivity(Activity_Register_01.class);
								appManager.finishActivity(Activity_Register_02.class);
								appManager.finishActivity(Activity_Register_03.class);
								appManager.finishActivity(Activity_Login.class);
								
								// 跳转到“城市列表”
								Intent intent = new Intent(activity,Activity_CityList.class);
								// Tags the city list launch with formStr set to "login".
								intent.putExtra("formStr", "login");
								activity.startActivity(intent);
								
								// The wallet is reset and walletNeedRefresh is set only if that
								// screen is alive. indexRefresh is set on every success.
								Activity_Wallet_Main wallet_Main = (Activity_Wallet_Main) appManager.getActivityByClass(Activity_Wallet_Main.class);
								if(wallet_Main != null)
								{
									wallet_Main.reset();
									((AppContext) activity.getApplicationContext()).walletNeedRefresh = true;
								}
								((AppContext) activity.getApplicationContext()).indexRefresh = true;

								break;
							}

						} catch (JSONException e) {
							// A missing field or malformed JSON, in either branch, ends here with
							// a generic toast.
							UIHelper.launchPrimaryToast(activity, "服务器内部错误");
						}

					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						
						UIHelper.launchPrimaryToast(activity, "网络异常");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						
						// Runs after either onSuccess or onFailure and closes the dialog opened in
						// onStart.
						dialog.dismiss();
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remove_name:
			// Focus moves to the field before its text is cleared.
			name.requestFocus();
			name.setText("");
			break;
		case R.id.remove_password:
			password.requestFocus();
			password.setText("");
			break;
		case R.id.finishBtn:
			//TALKINGDATA 点击“完成注册”
			MobclickAgent.onEvent(AppContext.getInstance(), "click_complete_register");
		    TCAgent.onEvent(AppContext.getInstance(), "click_complete_register");
			
			// 检查数据的合法性
			if (!CheckUtil.checkEditTextEmpty(getActivity(), name, "姓名不能为空")) {
				if (!CheckUtil.checkEditTextEmpty(getActivity(), password, "密码不能为空")) {
					if (!CheckUtil.checkEditTextLength(getActivity(), password,
							6, "密码长度不能小于6")) {
						if (!CommonUtil.verifyPwdFormat(password.getText()
								.toString().trim())) {

							// 请求完成注册接口
							httpForFinishReg(getActivity(),
									name.getText().toString(),
									password.getText().toString(),
									"正在注册您的账号...");
						} else
							UIHelper.launchPrimaryToast(getActivity(), "密码过于简单，请重新输入");
					} else
						remove_password.setVisibility(View.INVISIBLE);
				} else
					remove_password.setVisibility(View.INVISIBLE);
			} else
				remove_name.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}

	}
	
	/**
	 * http请求，绑定城市
	 * @param cityId
	 */
	public void httpForBind(final String cityId) {

		RequestParams params = new RequestParams();
		// Uses the key of the user that AppContext currently holds.
		String key = ((AppContext) getActivity().getApplicationContext())
				.getCurrentUser().getKey();
		params.put("key", key);
		params.put("cityId", cityId);

		HttpUtil.post(getActivity(), "https://service.example:83/hoss-society/app4/login/bindBrokerCity.do", params,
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
							// The status is parsed, but the switch has only a default case, and
							// JSON errors are silently dropped.
							int status = jsonObject.getInt("status");
							switch (status) {
							default:
								break;
							}
						} catch (JSONException e) {

						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}
	
}
