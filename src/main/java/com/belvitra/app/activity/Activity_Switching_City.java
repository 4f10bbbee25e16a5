/*
 * Lets the user set a home city once. On open it shows the stored former city name and checks
 * whether a change is still allowed, using the user record or a server call. It takes the current
 * city from a cached locate result or starts a fresh locate. setData enables or greys out the
 * button from that state. A confirmed click posts the located city's id; on success the new city
 * is saved and the main screen opens. The field city_name links locating, setData and the click
 * handler, and when it is empty the click opens the city list instead.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.User;
import com.belvitra.app.interfaces.BO.ILocateBO;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.belvitra.app.interfaces.callbacks.ILocateCallback;
import com.belvitra.app.scene.Locateor;
import com.belvitra.app.view.LoadingDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换城市页面
 * 
 */

public class Activity_Switching_City extends Activity_Base implements View.OnClickListener {
	private RelativeLayout rl_switching;
	private Button btn_city;
	private TextView tv_city_name;
	private TextView tv_centent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switching_city);
		initView();
	}

	private void initView() {
		super.iniView();
		btn_city = (Button) findViewById(R.id.btn_city);
		tv_city_name = (TextView) findViewById(R.id.tv_city_name);
		tv_centent = (TextView) findViewById(R.id.tv_centent);
		rl_switching = (RelativeLayout) findViewById(R.id.rl_switching);
		btn_city.setOnClickListener(this);
		User user = appContext.getCurrentUser();
		String canChangeCity = user.getCanChangeCity();
		// A "0" from the stored user skips the server check and locks the button at once; any
		// other value, including null, asks the server.
		if ("0".equals(canChangeCity)) {
			setData(canChangeCity, null, "切换城市的机会你已经用过啦，不能再切换了");
		} else {
			httpForVerifyChangeCity();
		}
		// Reuses a city found by an earlier locate; only when that is missing or empty is a new
		// locate started, and its callback fills city_name later.
		ILocateBO iLocateBO = appContext.iLocateBO;
		if (iLocateBO != null && !CheckUtil.isEmpty(iLocateBO.getCity())) {
			city_name = iLocateBO.getCity();
		} else {
			getLocateorCity();
		}
	}

	/**
	 * 给控件填数据
	 * @param state
	 */
	private void setData(String state, String btn_contentString, String tv_content) {
		// State "0" greys out and disables the button, replacing its text only when
		// btn_contentString is non-null; any other state leaves it enabled unless the located city
		// equals the stored former city. The panel is made visible last on every path, so it
		// appears once a state is known.
		tv_city_name.setText(StoreUtil.getFormerCityName(this));
		if ("0".equals(state)) {
			btn_city.setEnabled(false);
			btn_city.setBackgroundResource(R.drawable.receive_code_gery);
			if (btn_contentString != null) {
				btn_city.setText(btn_contentString);
			}
			tv_centent.setText(tv_content);
		} else {
			if (!CheckUtil.isEmpty(city_name)) {
				String formerCityName = StoreUtil.getFormerCityName(this);
				// Exact string equality: a located name written differently from the stored one
				// leaves the button enabled.
				if (formerCityName.equals(city_name)) {
					btn_city.setEnabled(false);
					btn_city.setBackgroundResource(R.drawable.receive_code_gery);
					tv_centent.setText("您绑定的城市是当前城市,不能切换");
				}
			}
		}
		rl_switching.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_city:
			// With no located city the user picks from the list instead, and this screen closes so
			// the list flow takes its place.
			if (CheckUtil.isEmpty(city_name)) {
				Intent intent = new Intent(this, Activity_CityList.class);
				intent.putExtra("switching_city", "switching_city");
				startActivity(intent);
				finish();
				return;
			}
			// The id is looked up before the dialog opens and captured by the callback, so the
			// bind uses the city named in the prompt.
			final String httpCityCode = StoreUtil.getCityIdByCityName(this, city_name);
			DialogManager.showCustomDialog(this, "提示", "当前城市是" + city_name + ",是否确认选为归属城市(选择后不可更改)", "确定", "取消", new IDialogClickCallback() {
				@Override
				public void onPositiveClick(Dialog dialog) {
					dialog.dismiss();
					httpForBind(httpCityCode);
				}

				@Override
				public void onNegativeClick(Dialog dialog) {
					dialog.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * Loading dialog of the verify request, kept in a field so its onFinish can close it.
	 */
	Dialog dialog;

	/**
	 * 请求是否有切换城市的机会
	 */
	private void httpForVerifyChangeCity() {
		// Offline, the button is locked with the network error text and no request is sent.
		if (!CheckUtil.isNetworkAvailable(mContext, false)) {
			setData("0", "网络连接失败", "网络连接失败,请检查您的网络");
			return;
		}
		RequestParams requestParams = getRequestParams();
		String phone = ((AppContext) getApplicationContext()).getCurrentUser().getUser_name();
		requestParams.put("phone", phone);
		HttpUtil.post(this, "https://api.example:83/hoss-society/app4/change/verifyChangeCity.do", requestParams, new HttpHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(Activity_Switching_City.this, "加载中...");
				dialog.setCancelable(false);
			}
			
			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// The integer status becomes the state string, so 0 locks the button and any
					// other value, e.g. 1, runs the city-equality check in setData.
					setData(status + "", null, "切换城市的机会你已经用过啦，不能再切换了");
				} catch (Exception e) {
					// On a parse error setData is not called, so the button, text and panel keep
					// their current state.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				setData("0", "网络连接失败", "网络连接失败,请检查您的网络");
			}
						
			@Override
			public void onFinish() {
				super.onFinish();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Base parameters holding only the user's key; callers add their own fields.
	 */
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		params.put("key", key);
		return params;
	}

	/**
	 * Empty means no city located yet; onClick and setData both treat empty as unknown.
	 */
	private String city_name = "";

	/**
	 * 切换城市 根据定位拿到城市名称
	 * @return
	 */
	private String getLocateorCity() {
		Locateor locateor = new Locateor();
		locateor.locate(this, new ILocateCallback() {
			@Override
			public void onLocateFinish() {
				// Runs when locating finishes and reads the city from the shared locate result
				// held by appContext.
				city_name = appContext.iLocateBO.getCity();
			}
		});
		return city_name;
	}

	/**
	 * 绑定城市并切换
	 */
	public void httpForBind(final String cityId) {
		RequestParams requestParams = new RequestParams();
		String key = ((AppContext) getApplicationContext()).getCurrentUser().getKey();
		requestParams.put("key", key);
		String phone = ((AppContext) getApplicationContext()).getCurrentUser().getUser_name();
		requestParams.put("newCityId", cityId);
		requestParams.put("phone", phone);
		HttpUtil.post(this, "https://api.example:83/hoss-society/app4/change/changeCity.do", requestParams, new HttpHandler() {
			LoadingDialog dialog;
			
			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(Activity_Switching_City.this, "切换城市中...");
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Status 0 is a refusal: the server's detail is shown and the main screen
					// opens with the old city. Status 1 stores the new name as former_city_name,
					// writes the new id into the saved user and flags the house list and index for
					// reload before opening main. Other statuses do nothing.
					switch (status) {
					case 0:
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(Activity_Switching_City.this, detail + "," + "已回到您绑定的城市");
						UIHelper.showMain(Activity_Switching_City.this);
						break;
					case 1:
						String cityName = StoreUtil.getCityNameByCityId(Activity_Switching_City.this, cityId);
						StoreUtil.storeImportantDataSharedPreferences(Activity_Switching_City.this, "former_city_name", cityName);
						User user = appContext.getCurrentUser();
						user.setCityId(cityId);
						StoreUtil.saveUserInfo(Activity_Switching_City.this, user);
						if(appContext!=null) {
							appContext.houseListRefresh=true;
							appContext.indexRefresh=true;
						}
						UIHelper.showMain(Activity_Switching_City.this);
						break;
					}
				} catch (JSONException e) {
					UIHelper.launchPrimaryToast(Activity_Switching_City.this, "网络异常");
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				UIHelper.launchPrimaryToast(Activity_Switching_City.this, "网络异常");
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
}
