/*
 * Shows the result of a share rebate. On creation the screen finds its views and posts the share
 * result with the user key, activity id, optional share status and way, and a device identifier,
 * then lays out the reply. A status of 1 with record status and red type both "1" goes to a
 * scratch-card view, and any other status-1 reply goes through disPose, which sets the reward
 * rows, the rebate text, the title and the face. A status of 0, a parse error or a network failure
 * goes to showFailView. A loading dialog field is shared by the callbacks and onDestroy.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.ShareSuccessBean;
import com.belvitra.app.view.ScratchRedView;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**分享返利成功页面*/
public class Activity_ShareSuccess extends Activity_Base implements View.OnClickListener {
	private TextView appointmentRed;// 约看红包(分享注册)
	private TextView forkRed;// 产品红包（分享注册）
	private TextView tv_visitMoney;// 实地分享奖励
	private TextView tv_hint_record;// 返利提示
	private ImageView img_face;// 表情图
	private TextView tv_title;// 分享成功
	private LinearLayout ll_title_fail;// 分享失败
	private LinearLayout ll_visit;// 实地分享奖励
	private LinearLayout detailView;// 红包栏
	private Button nextBtn, nextBtn2;// 查看钱包,继续分享
	private LinearLayout ll_success;// 返利成功bg
	private Dialog dialog;
	private RequestParams requestParams;
	private RelativeLayout rl_success_red_view;// 刮刮卡bg
	private LinearLayout LL_bottom;// 返回按钮及分享按钮bg
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_success);
		// This is set before any response arrives, so it holds whether or not the request
		// succeeds; onSuccess sets it again along with walletNeedRefresh.
		appContext.indexRefresh = true;
		iniView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog stays null until the request's onStart runs, so the null check is needed;
		// dismissing here stops the dialog outliving the screen when it closes mid-request.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	@Override
	public void iniView() {
		super.iniView();
		tv_hint_record = (TextView) findViewById(R.id.tv_hint_record);
		LL_bottom = (LinearLayout) findViewById(R.id.LL_bottom);
		tv_visitMoney = (TextView) findViewById(R.id.tv_visitMoney);
		img_face = (ImageView) findViewById(R.id.img_face);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_title_fail = (LinearLayout) findViewById(R.id.ll_title_fail);
		appointmentRed = (TextView) findViewById(R.id.appointmentRed);
		forkRed = (TextView) findViewById(R.id.ForkRed);
		ll_visit = (LinearLayout) findViewById(R.id.ll_visit);
		detailView = (LinearLayout) findViewById(R.id.detailView);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn2 = (Button) findViewById(R.id.nextBtn2);
		rl_success_red_view = (RelativeLayout) findViewById(R.id.rl_success_red_view);
		ll_success = (LinearLayout) findViewById(R.id.ll_success);
		nextBtn.setOnClickListener(this);
		nextBtn2.setOnClickListener(this);
		// The request fires only after every view field is found, because the callbacks write to
		// those fields.
		httpForBackRule();
	}

	/** getData */
	@SuppressWarnings("deprecation")
	private void httpForBackRule() {
		// Params are rebuilt on each call, so reRequest reads the current user key and intent
		// extras again.
		requestParams = getRequestParams();
		HttpUtil.post(this, "https://api.example:83/hoss-society/app4/activity/sucessShare.do", requestParams,new HttpHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The field is reassigned on each request; onFinish and onDestroy dismiss
				// whichever dialog is current.
				dialog = DialogManager.showLoadingDialog(Activity_ShareSuccess.this, "正在加载...");
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Only 1 and 0 are handled; any other status leaves the layout untouched and
					// sets no refresh flags, though onFinish still closes the dialog.
					switch (status) {
					case 1:
						String data = jsonObject.getString("data");
						ShareSuccessBean infoBean = CommonUtil.strToBean(data,ShareSuccessBean.class);
						//判断返利类型（红包/返现）
						if(infoBean.getRecordStatus().equals("1")
								&&infoBean.getRedType().equals("1")){//刮刮卡
							rl_success_red_view.setVisibility(View.VISIBLE);
							ll_success.setVisibility(View.GONE);
							// No reference is kept; the view is built with the container and the
							// bean.
							new ScratchRedView(Activity_ShareSuccess.this,rl_success_red_view,infoBean);
						}else{//返现
							ll_success.setVisibility(View.VISIBLE);
							rl_success_red_view.setVisibility(View.GONE);
							disPose(infoBean);
						}
						appContext.walletNeedRefresh = true;
						appContext.indexRefresh = true;
						showNormalView();
						break;
					case 0:
						String detail = jsonObject.getString("detail");
						showFailView(detail);
						break;
					}
				} catch (JSONException e) {
					// A malformed body, or a missing status, data or detail key, shows the same
					// timeout message as a network failure.
					showFailView("请求超时");
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				showFailView("请求超时");
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// This runs after both success and failure, so the loading dialog closes on either
				// path.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	private void disPose(ShareSuccessBean infoBean) {
		SpannableString hintText = new SpannableString("恭喜您，扣除20%平台服务费之后获得￥"+infoBean.getMoney()+"返现");
		// Character 18 of the text is the ￥ sign, so the span 18 to 19 + money length covers the
		// sign and the amount; for money "12.5" it runs 18 to 23, styling "￥12.5" as 1.2x, orange
		// and bold.
		hintText.setSpan(new RelativeSizeSpan(1.2f), 18, 19+infoBean.getMoney().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		hintText.setSpan(new ForegroundColorSpan(Color.rgb(255, 102, 0)), 18, 19+infoBean.getMoney().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		hintText.setSpan(new StyleSpan(Typeface.BOLD), 18, 19+infoBean.getMoney().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Each count arrives as a string and is parsed as a double; a positive value shows its
		// row, and zero or less hides it. The checks only switch between GONE and VISIBLE, so a
		// view left INVISIBLE stays that way.
		if (Double.parseDouble(infoBean.getAppointmentRedNum()) > 0) {
			if (appointmentRed.getVisibility() == View.GONE) {
				appointmentRed.setVisibility(View.VISIBLE);
			}
		} else {
			if (appointmentRed.getVisibility() == View.VISIBLE) {
				appointmentRed.setVisibility(View.GONE);
			}
		}
		
		if (Double.parseDouble(infoBean.getVisitMoney()) > 0) {
			if (ll_visit.getVisibility() == View.GONE) {
				ll_visit.setVisibility(View.VISIBLE);
			}
			tv_visitMoney.setText("￥"+infoBean.getVisitMoney());
		} else {
			if (ll_visit.getVisibility() == View.VISIBLE) {
				ll_visit.setVisibility(View.GONE);
			}
		}

		if (Double.parseDouble(infoBean.getHasForkRed()) > 0) {
			if (forkRed.getVisibility() == View.GONE) {
				forkRed.setVisibility(View.VISIBLE);
			}
		} else {
			if (forkRed.getVisibility() == View.VISIBLE) {
				forkRed.setVisibility(View.GONE);
			}
		}

		//判断是否显示
		if("-1".equals(getIntent().getStringExtra("houseId"))){
			LL_bottom.setVisibility(View.GONE);
		}else{
			LL_bottom.setVisibility(View.VISIBLE);
		}
		
		
		// Record statuses 0 and 1 both show the success title and smile, but only 1 shows the
		// rebate text; 2 shows the fail title; any other value leaves title, face and hint as they
		// were.
		switch (Integer.parseInt(infoBean.getRecordStatus())) {
		case 0: //无返利记录
			showSuccessTitle();
			img_face.setImageResource(R.drawable.smile);
			tv_hint_record.setText("");
			tv_hint_record.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		case 1: //有返利
			showSuccessTitle();
			img_face.setImageResource(R.drawable.smile);
			tv_hint_record.setText(hintText);
			tv_hint_record.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		case 2: //本次没返利
			showFailTitle();
			img_face.setImageResource(R.drawable.face);
			tv_hint_record.setText("");
			break;
		}
	}
	
	private void showSuccessTitle(){
		// This only acts when the success title is GONE; if it is already showing, the fail title
		// is left untouched.
		if(tv_title.getVisibility() == View.GONE){
			tv_title.setVisibility(View.VISIBLE);
			ll_title_fail.setVisibility(View.GONE);
		}
	}
	
	private void showFailTitle(){
		// This mirrors showSuccessTitle and only acts when the fail title is GONE.
		if(ll_title_fail.getVisibility() == View.GONE){
			tv_title.setVisibility(View.GONE);
			ll_title_fail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.nextBtn://查看钱包
			MobclickAgent.onEvent(this, "watch_wallet");
			TCAgent.onEvent(this, "watch_wallet");
			// Closes this screen through the app's activity stack and sets mainRefreshTo03,
			// whereas the continue button below only calls finish.
			AppManager.getAppManager().finishActivity(Activity_ShareSuccess.class);
			appContext.mainRefreshTo03 = true;
			break;
		case R.id.nextBtn2://继续分享
			MobclickAgent.onEvent(this, "continue_share");
			TCAgent.onEvent(this, "continue_share");
			finish();
			break;
		}
	}

	/** 请求参数拼装 */
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		params.put("key", key);
		params.put("activityId", getIntent().getStringExtra("activityId"));
		if (!CheckUtil.isEmpty(getIntent().getStringExtra("shareStatus"))) {
			params.put("shareStatus", getIntent().getStringExtra("shareStatus"));
		}
		if (!CheckUtil.isEmpty(getIntent().getStringExtra("way"))) {
			params.put("way", getIntent().getStringExtra("way"));
		}
		// The mac value is the Android ID followed directly by the IMEI, with no separator.
		params.put("mac", new StringBuilder().append(CommonUtil.getAndroidId(this)).append(CommonUtil.getIMEI(this)).toString());
		// The version is sent as the fixed string "5.0", not read from the package.
		params.put("versionCode", "5.0");
		return params;
	}

	@Override
	public void reRequest() {
		super.reRequest();
		// Repeats the whole request, which also shows a new loading dialog.
		httpForBackRule();
	}
}
