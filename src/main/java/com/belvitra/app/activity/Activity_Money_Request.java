/*
 * Shows the user's invitation code and reward amounts, and lets the user share an invitation text
 * or open a scan-to-download screen. initView starts the code request through HttpUtil.post, then
 * binds the views and fills them through setTextValue from the empty default fields. A status-1
 * response stores the code and amounts in those fields and calls setTextValue again. A status-0
 * response or a failed request disables both buttons, swaps their backgrounds and shows fixed
 * fallback texts. Sharing goes through a custom dialog whose five grid positions map by index to
 * share targets in ShareYYOnItemClickListener.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.adapter.Share_GridView_Adapter;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.CustomShareInfo;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 塞钱给好友
 * 进入页面时通过接口取出邀请码，可分享邀请文字或扫码邀请
 */
public class Activity_Money_Request extends Activity_Base {
	private TextView yq_code, texthtml_tishi, texthtml,tv_invitation_code;
	private Button bt_share_to, bt_spot_yy;
	/**
	 * Starts empty so setTextValue can run before any response; only a status-1 response fills it.
	 */
	private String downloadCodeStr = "";//邀请码
	private String moneyOfInviter = "";//邀请人的金额
	private String moneyOfDownLoader = "";//被邀请人的金额
	/**
	 * Passed to the scan screen; the share text built in onClick holds the same address as a
	 * literal.
	 */
	private final String shareUrl = "http://www.download-site.example/download/index/down_qqb";//分享的url

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_request);
		initView();
	}

	private void initView() {
		// 通过调用接口，取出邀请码
		requestForYQcode("https://service.api-host.example:83/hoss-society/app4/account/downloadCode.do");
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		yq_code = (TextView) findViewById(R.id.yq_code);
		texthtml_tishi = (TextView) findViewById(R.id.texthtml_tishi);
		texthtml = (TextView) findViewById(R.id.texthtml);
		bt_share_to = (Button) findViewById(R.id.bt_share_to);
		bt_share_to.setOnClickListener(this);
		bt_spot_yy = (Button) findViewById(R.id.bt_spot_yy);
		bt_spot_yy.setOnClickListener(this);
		
		tv_invitation_code = (TextView) findViewById(R.id.tv_invitation_code);
		setTextValue();
	}

	/**
	 * With the empty defaults, the hint shows "元" with no amount and both code views are blank;
	 * after a status-1 response the invitee amount and the code appear in orange.
	 */
	private void setTextValue() {
		yq_code.setText(downloadCodeStr);
		texthtml_tishi
				.setText(Html
						.fromHtml("即刻邀请好友加入，<font color=\"#ff6600\">"+moneyOfDownLoader+"元</font>红包钱我替你出了"));
		
		texthtml.setText(Html.fromHtml("现在下载，注册时输入自己的邀请码：<font color=\"#ff6600\">"+downloadCodeStr+"</font>,你的红包抢钱宝有一百种方法替你承担，下载地址"));
		
		tv_invitation_code.setText(downloadCodeStr);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The share text is built only when the code view shows a non-blank code, so before a
		// successful response the dialog receives an empty string.
		String yq_content = "";
		String strYqm = yq_code.getText().toString().trim();
		if(!"".equals(strYqm)){
			yq_content = "现在下载，注册时输入自己的邀请码："+downloadCodeStr+"，你的红包抢钱宝有一百种方法替你承担，下载地址http://www.download-site.example/download/index/down_qqb";
		}
		switch (v.getId()) {
		case R.id.bt_share_to:
			showCustomShareAlertYY(this, yq_content, 2);
			break;
		// 扫码邀请
		case R.id.bt_spot_yy:
			// The scan screen receives the download address, the code as currently displayed and
			// the invitee amount as extras.
			Intent intent = new Intent(Activity_Money_Request.this,
					Activity_Scansion_Download.class);
			intent.putExtra("yq_content", shareUrl);
			intent.putExtra("yq_code", strYqm);
			intent.putExtra("moneyOfDownLoader", moneyOfDownLoader);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 获取推广码
	 */
	private void requestForYQcode(String url){
		RequestParams params = new RequestParams();
		// Posts the current user's key as the only parameter.
		params.put("key", appContext.getCurrentUser().getKey());
		HttpUtil.post(Activity_Money_Request.this, url, params, new HttpHandler() {
			Dialog mDialog;
			@Override
			public void onStart() {
				super.onStart();
				// Created in onStart and dismissed in onFinish, so dismissal relies on onStart
				// having run first; the user can cancel it while waiting.
				mDialog = DialogManager.showLoadingDialog(Activity_Money_Request.this, "正在生成邀请码...");
				mDialog.setCancelable(true);
			}
			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// Status 0 shows the server's detail text and puts the page into the fallback
					// state; status 1 stores the code and both amounts and redraws; any other
					// status changes nothing.
					switch (status) {
					case 0: //出错
						UIHelper.launchPrimaryToast(Activity_Money_Request.this, jsonObject.getString("detail"));
						bt_share_to.setEnabled(false);
						bt_spot_yy.setEnabled(false);
						bt_share_to.setBackgroundResource(R.drawable.btn_special_x_orange);
						bt_spot_yy.setBackgroundResource(R.drawable.yaoyue_x);
						texthtml_tishi.setText(Html
								.fromHtml("即刻邀请好友加入，<font color=\"#ff6600\">5元</font>红包钱我替你出了"));
						texthtml.setText(Html
								.fromHtml("现在下载，注册时输入自己的邀请码，你的红包抢钱宝有一百种方法替你承担，下载地址"));
						break;

					case 1://正确返回
						JSONObject data = jsonObject.getJSONObject("data");
						// getString throws when a key is missing, which lands in the catch below
						// and shows the server-error toast while both buttons stay enabled.
						downloadCodeStr = data.getString("downloadCodeStr");
						moneyOfInviter = data.getString("moneyOfInviterText");
						moneyOfDownLoader = data.getString("moneyOfDownLoaderText");
						if(downloadCodeStr!=null||moneyOfInviter!=null||moneyOfDownLoader!=null) {
							setTextValue();
						}
						break;

					default:
						break;
					}
				} catch (Exception e) {
					// Any exception, including malformed JSON or a missing status field, ends here
					// with a generic server-error toast.
					UIHelper.launchPrimaryToast(Activity_Money_Request.this, "服务器错误");
				}
			}
			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				// Same fallback as status 0, but with a fixed failure toast instead of the
				// server's message.
				UIHelper.launchPrimaryToast(Activity_Money_Request.this, "获取邀请码失败");
				bt_share_to.setEnabled(false);
				bt_spot_yy.setEnabled(false);
				bt_share_to.setBackgroundResource(R.drawable.btn_special_x_orange);
				bt_spot_yy.setBackgroundResource(R.drawable.yaoyue_x);
				texthtml_tishi.setText(Html
						.fromHtml("即刻邀请好友加入，<font color=\"#ff6600\">5元</font>红包钱我替你出了"));
				texthtml.setText(Html
						.fromHtml("现在下载，注册时输入自己的邀请码，你的红包抢钱宝有一百种方法替你承担，下载地址"));
			}
			@Override
			public void onFinish() {
				super.onFinish();
				mDialog.dismiss();
			}
		});
		
	}
	/**
	 * 生成自定义分享弹出对话框
	 */
	public void showCustomShareAlertYY(Context context, String content,
			int shareStatus) {
		// Builds the share dialog from its layout: the cancel row dismisses it, the grid is filled
		// from initCustomShareInfoYY, and the item listener carries the dialog, text and status to
		// the tap handler.
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_custom_share, null);
		final Dialog dialog = DialogManager.showAlert(context, contentView);
		LinearLayout cancelShare = (LinearLayout) contentView
				.findViewById(R.id.cancelShare);
		cancelShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		GridView mGridView = (GridView) contentView
				.findViewById(R.id.share_block);
		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 拦截拖动事件，禁止网格滑动
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					return true;
				}
				return false;
			}
		});
		ArrayList<CustomShareInfo> dataList = initCustomShareInfoYY();
		Share_GridView_Adapter mAdapter = new Share_GridView_Adapter(context,
				dataList);
		mGridView.setAdapter(mAdapter);
		ShareYYOnItemClickListener itemClickListener = new ShareYYOnItemClickListener(
				dialog, context, content, shareStatus);
		mGridView.setOnItemClickListener(itemClickListener);
	}

	private ArrayList<CustomShareInfo> initCustomShareInfoYY() {
		// Names and icons are parallel arrays read by the same index, so both must keep the same
		// length and order, which must also match the position switch in
		// ShareYYOnItemClickListener.
		String[] _arrName = { "微信朋友圈", "微信好友", "新浪微博", "邮件", "短信" };
		int[] _arrResId = new int[] { R.drawable.share_weixin_pengyou,
				R.drawable.share_weixin, R.drawable.share_weibo,
				R.drawable.share_email, R.drawable.share_sms };
		ArrayList<CustomShareInfo> mArrayList = new ArrayList<CustomShareInfo>();
		for (int i = 0; i < _arrName.length; i++) {
			CustomShareInfo info = new CustomShareInfo();
			info.setName(_arrName[i]);
			info.setPicId(_arrResId[i]);

			mArrayList.add(info);
		}
		return mArrayList;
	}

	/**
	 * Keeps the values passed from showCustomShareAlertYY until a grid item is tapped; being
	 * static, it refers to the activity only through the context it is given.
	 */
	static class ShareYYOnItemClickListener implements
			AdapterView.OnItemClickListener {
		Dialog dialog;
		Context mContext;
		String content;
		int shareStatus;

		public ShareYYOnItemClickListener(Dialog dialog, Context context,
				String content, int shareStatus) {
			this.dialog = dialog;
			this.mContext = context;
			this.content = content;
			this.shareStatus = shareStatus;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0 and 1 pass the text as the fourth argument with the fixed code 1001,
			// while positions 2 to 4 pass it as the fifth with the caller's shareStatus; position
			// 3 adds a fixed first text, and position 4 passes false as the third argument.
			switch (position) {
			case 0:
				CommonUtil.shareToEachPlatform(
						mContext, CommonUtil.SHARE_METHOD.weixin_circle, true, content, "", "", "", "", 1001, "", false);
				break;
			case 1:
				CommonUtil.shareToEachPlatform(
						mContext, CommonUtil.SHARE_METHOD.weixin, true, content, "", "", "", "", 1001, "", false);
				break;
			case 2:
				CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.sina_weibo, true, "", content, "", "", "", shareStatus, "", false);
				break;
			case 3:
				CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.email, true, "要想生活好，就用抢钱宝", content, "", "", "", shareStatus, "", false);
				break;
			case 4:
				CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.sms, false, "", content, "", "", "", shareStatus, "", false);
				break;
			default:
				break;
			}
			// The dialog closes after every tap, including positions outside 0 to 4.
			dialog.dismiss();
		}
	}
}
