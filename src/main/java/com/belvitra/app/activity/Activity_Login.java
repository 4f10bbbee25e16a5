/*
 * Shows a phone-number and password login screen, checks both fields when the login button is
 * clicked, and posts them to a login endpoint through HttpUtil. On a status-1 reply it builds a
 * User from the reply's "data" JSON, adds the key, the typed name and the login flag, and saves it
 * with StoreUtil. It then requests the red-dot count, whose result goes to the running
 * Activity_Main instance. Next it compares the user's bound city with the city reported by
 * appContext.iLocateBO. A match opens the main screen and anything else opens Activity_CityList.
 * RESULT_OK is passed back to the caller so the launching tab can switch.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.User;
import com.belvitra.app.interfaces.BO.ILocateBO;
import com.belvitra.app.view.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Login extends Activity_Base {

	EditText name;
	EditText password;

	ImageView remove_name;
	ImageView remove_password;

	TextView forgetPwdTv;

	Button registerBtn;
	Button loginBtn;

	/**
	 * Length values passed to CheckUtil.addlistenerForEditText with each field and its clear icon;
	 * the name value matches the 11-character check in onClick.
	 */
	int nameNum = 11;
	int passwordNum = 20;
	
	/**
	 * Read from the launching intent and forwarded unchanged to UIHelper.showRegister when the
	 * register button is clicked.
	 */
	int request_code = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		
		Intent intent = getIntent();
		// Stays -1 when the launcher supplied no "request_code" extra.
		request_code = intent.getIntExtra("request_code", -1);
		
		overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);

		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * startActivityForResult调用返回值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen started for a result that comes back with RESULT_OK, whatever its request
		// code, also closes login with RESULT_OK, so the success reaches this activity's own
		// caller.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			default:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	private void initView() {

		// Base-class view setup runs before this screen's own fields and listeners are bound.
		super.iniView();

		remove_name = (ImageView) findViewById(R.id.remove_name);
		remove_password = (ImageView) findViewById(R.id.remove_password);

		remove_name.setOnClickListener(this);
		remove_password.setOnClickListener(this);

		name = (EditText) findViewById(R.id.name);
		password = (EditText) findViewById(R.id.pwd);

		// Each field is wired to its clear icon; a click on an icon is handled in onClick, which
		// refocuses the field and empties it.
		CheckUtil.addlistenerForEditText(name, remove_name, nameNum, false);
		CheckUtil.addlistenerForEditText(password, remove_password, passwordNum, false);

		forgetPwdTv = (TextView) findViewById(R.id.forgetPwdTv);
		forgetPwdTv.setOnClickListener(this);

		registerBtn = (Button) findViewById(R.id.registerBtn);
		loginBtn = (Button) findViewById(R.id.loginBtn);

		registerBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
	}

	/**
	 * 登录
	 * 
	 * @param user_name
	 * @param user_pass
	 */
	private void httpForLogin(final Activity activity, final String user_name, final String user_pass, final String loadingMsg) {

		RequestParams params = new RequestParams();
		params.put("user_name", user_name);
		params.put("user_pass", user_pass);

		// The loading dialog from onStart cannot be cancelled by the user; onFinish dismisses it
		// and resets appContext.indexShowSwitch whether the request succeeded or failed.
		HttpUtil.post(this, "https://service.example:83/hoss-society/app4/login/agentlogin.do", params, new HttpHandler() {
			LoadingDialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(activity, loadingMsg);
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {

				super.onSuccess(responseString);

				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");

					// Status 0 shows the server's "detail" text as a toast, status 1 is a
					// successful login, and any other status is ignored without feedback.
					switch (status) {
					case 0:
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(activity, detail);
						break;
					case 1:
						String dataStr = jsonObject.getString("data");
						String key = jsonObject.getString("key");
						// The user fields come from the "data" string, but the key is read from
						// the top level and the name is the one the user typed. The stored picture
						// is looked up by key plus "agent_pic", so key "k1" reads "k1agent_pic".
						User user = CommonUtil.strToBean(dataStr, User.class);
						user.setKey(key);
						user.setUser_name(user_name);
						user.setLoginFlag(true);
						user.setAgent_pic(StoreUtil.getValueInDataPreferences(Activity_Login.this, (key + "agent_pic")));
						StoreUtil.saveUserInfo(Activity_Login.this, user);
						// 登录成功：去选城市时也要让调用方（主页标签03/04）收到 RESULT_OK
						setResult(RESULT_OK);
						UIHelper.launchPrimaryToast(activity, "登录成功");
						
						//请求小红点消息------------------------------------------
						http_New_RedNum(key);
						
						//登录成功后，做确认城市逻辑-------------------------------------------
						String myCityId = user.getCityId();
						ILocateBO iLocateBO = appContext.iLocateBO;
						// If there is no locate service, city_name stays "" and isCityValid stays
						// false, which forces the city-list branch below for a user with a bound
						// city.
						String city_name = "";
						boolean isCityValid = false;
						StoreUtil.getCityNameByCityId(Activity_Login.this, user.getBrokerPhoneCityId());
						if(iLocateBO != null){
							city_name = iLocateBO.getCity();
							isCityValid = StoreUtil.checkCityInList(Activity_Login.this, city_name);
						}
						
						// An empty bound city id always leads to Activity_CityList with formStr
						// "login" and closes this screen.
						if(CheckUtil.isEmpty(myCityId)){  
							Intent intent = new Intent(Activity_Login.this,Activity_CityList.class);
							intent.putExtra("formStr", "login");
							startActivity(intent);
							finish();
						}else{
							// The main screen opens only when the located city maps to the bound
							// id, compared after trimming both (" 12" equals "12"), and the
							// located city is also in StoreUtil's city list.
							if(StoreUtil.getCityIdByCityName(Activity_Login.this, city_name).trim().equals(myCityId.trim()) && isCityValid){
								StoreUtil.storeImportantDataSharedPreferences(Activity_Login.this, "former_city_name", city_name + "");
								// endAction runs before showMain, so the refresh flags and
								// RESULT_OK are set before the main screen opens.
								endAction();
								UIHelper.showMain(Activity_Login.this);
							}else{
								Intent intent = new Intent(Activity_Login.this,Activity_CityList.class);
								intent.putExtra("formStr", "login");
								startActivity(intent);
								finish();
							}
						}
						
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					// Reached when the body is not valid JSON or lacks status, detail, data or
					// key, and shows a generic server-error toast.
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
				dialog.dismiss();
				appContext.indexShowSwitch = false;
			}
		});
	}
	/**
	 * Marks the home and house-list screens for refresh. If AppManager holds a wallet screen, it
	 * resets it and marks the wallet for refresh. It then sets RESULT_OK and asks AppManager to
	 * finish Activity_Login by class.
	 */
	private void endAction() {
		appContext.houseListRefresh = true;
		appContext.indexRefresh = true;

		//刷新账户页面
		AppManager appManager = AppManager.getAppManager();
		Activity_Wallet_Main instance = (Activity_Wallet_Main) appManager.getActivityByClass(Activity_Wallet_Main.class);
		if (instance != null) {
			instance.reset();
			appContext.walletNeedRefresh = true;
		}
		setResult(RESULT_OK);
		AppManager.getAppManager().finishActivity(Activity_Login.class);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.remove_name:
			name.requestFocus();
			name.setText("");
			break;
		case R.id.remove_password:
			password.requestFocus();
			password.setText("");
			break;
		case R.id.registerBtn:
			UIHelper.showRegister(Activity_Login.this,request_code);
			break;
		case R.id.forgetPwdTv:
			//友盟
			MobclickAgent.onEvent(Activity_Login.this, "click_forget_password");
			//talkingdata
			TCAgent.onEvent(Activity_Login.this, "click_forget_password");
			Intent intent0 = new Intent(Activity_Login.this,
					Activity_Findback_Pwd1.class);
			startActivity(intent0);
			break;
		case R.id.loginBtn:
			//友盟
			MobclickAgent.onEvent(Activity_Login.this, "click_login");
			//talkingdata
			TCAgent.onEvent(Activity_Login.this, "click_login");
			// Each CheckUtil call returns true when its check fails, and a failure ends the click.
			// The checks run in order: empty name, name length 11, empty password, then password
			// length 6, each with its own message.
			if (!CheckUtil.checkEditTextEmpty(Activity_Login.this, name, "用户名不能为空")) {

				if (CheckUtil.checkEditTextLength(Activity_Login.this, name, 11, "用户名为11位手机号码")) {
					// The clear icon is hidden when the length check fails.
					remove_name.setVisibility(View.GONE);
					return;
				}

				if (CheckUtil.checkEditTextEmpty(Activity_Login.this, password, "密码不能为空")) {
					return;
				}

				if (CheckUtil.checkEditTextLength(Activity_Login.this, password, 6, "密码长度不能小于6")) {
					remove_password.setVisibility(View.GONE);
					return;
				}

				httpForLogin(Activity_Login.this, name.getText().toString(), password.getText().toString(),"登录中...");

			}

			break;
		}
	}
	
	/**
	 * 绑定经纪人跟城市
	 * @param cityId
	 */
	public void httpForBind(final String cityId) {

		RequestParams params = new RequestParams();
		// The key comes from AppContext's current user rather than from a parameter.
		String key = ((AppContext)this.getApplicationContext()).getCurrentUser().getKey();
		params.put("key", key);
		params.put("cityId", cityId);
		HttpUtil.post(this, "https://service.example:83/hoss-society/app4/login/bindBrokerCity.do", params, new HttpHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String responseString) {

				super.onSuccess(responseString);
				try {
					JSONObject object = new JSONObject(responseString);
					int status = object.getInt("status");
					// Every status only breaks, and a JSON error is caught without effect, so this
					// request changes no state here.
					switch (status) {
					case 1:
						break;
					case 2:
					case 0:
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
	
	/**
	 * Posts the login key and, on status 1, reads data.newRedNum and passes it to
	 * Activity_Main.instance.setRefreshMoney. The null check skips the update when no main screen
	 * has been created.
	 */
	private void http_New_RedNum(String key){
		RequestParams params = new RequestParams();
		params.put("key", key);
		HttpUtil.post(this, "https://service.example:83/hoss-society/app4/activity/newRedNum.do", params, new HttpHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
	            int status=0 ;

				JSONObject object;
				
				try {
					object = new JSONObject(responseString);

					status = object.getInt("status");
					switch (status) {
					case 1:
				    	JSONObject data = object.getJSONObject("data");
						//小红点消息数目
						int newRedNum = data.getInt("newRedNum");
						if(Activity_Main.instance!=null){
							Activity_Main.instance.setRefreshMoney(newRedNum);
						}
						//小红点提示消息-------------------------------end
						break;
					case 2:
						break;
					case 0:
						break;
					default:
						break;
					}
				} catch (Exception e) {

					// Any parse failure, including a missing "data" or "newRedNum", is only
					// printed and leaves the badge unchanged.
					e.printStackTrace();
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
