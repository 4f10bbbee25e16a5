/*
 * Settings screen with two switches and two iOS-style tables. The push switch stores PUSH_ON_OFF
 * and starts or stops the app's pusher, and the image switch stores DENY_LOADING_IMG and passes it
 * to ImageDisplayer. Each onResume asks UIHelper.setCacheCount for the cache size, which comes
 * back through cacheCountHandler and rebuilds the single clear-cache row; the clear-cache dialog
 * clears and requests the size again the same way. The second table's rows start a version check,
 * the feedback screen, the about screen or the phone dialer, chosen by row index.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.IOS7_Like_UITableView;

import com.belvitra.app.BIZ.push.BaiduPushUtils;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.scene.ImageDisplayer;
import com.belvitra.app.view.SwitchButton;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置页
 */
public class Activity_Setting extends Activity_Base implements View.OnClickListener {

	IOS7_Like_UITableView tabview01, tabview02;

	private BasicItem iShareSetting, iClearCache, iVersion, iFeedback, iAboutUs, iServicePhone;

	private SwitchButton pushOnoff;

	private SwitchButton pictureOnoff;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);

		initView();

		intTableView();

	}

	private void initView() {

		super.iniView();

		tabview01 = (IOS7_Like_UITableView) findViewById(R.id.tableView1);

		tabview02 = (IOS7_Like_UITableView) findViewById(R.id.tableView2);

		pushOnoff = (SwitchButton) findViewById(R.id.pushOnoff);

		pictureOnoff = (SwitchButton) findViewById(R.id.pictureOnoff);

		// The initial switch state follows whether push is currently bound, not the stored
		// PUSH_ON_OFF value.
		if (BaiduPushUtils.hasBind(this)) {

			pushOnoff.setChecked(true);

		} else {

			pushOnoff.setChecked(false);

		}

		// The listener is attached after the initial setChecked, so setting the starting state
		// neither writes the preference nor starts or stops push.
		pushOnoff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {

							StoreUtil.storeDataSharedPreferences(
									Activity_Setting.this, "PUSH_ON_OFF",
									"true");

							// The preference is written on every toggle, but push is only started
							// when not yet bound, and below only stopped when bound, so a toggle
							// that matches the current binding changes nothing else.
							if (!BaiduPushUtils.hasBind(Activity_Setting.this)) {

								pushOnoff.setChecked(true);

								appContext.pusher.startPush();
							}

						} else {

							StoreUtil.storeDataSharedPreferences(
									Activity_Setting.this, "PUSH_ON_OFF",
									"false");

							if (BaiduPushUtils.hasBind(Activity_Setting.this)) {

								pushOnoff.setChecked(false);

								appContext.pusher.stopPush();

							}

						}

					}

				});

		// Only the exact stored string "true" checks the switch; any other value leaves it off.
		if (StoreUtil.getValueInImportDataPreferences(this, "DENY_LOADING_IMG")
				.equals("true")) {

			pictureOnoff.setChecked(true);

		} else {

			pictureOnoff.setChecked(false);

		}

		pictureOnoff
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						ImageDisplayer displayer = new ImageDisplayer();

						// The choice is saved in the important-data preferences and applied to a
						// fresh ImageDisplayer right away.
						if (isChecked) {
							StoreUtil
									.storeImportantDataSharedPreferences(
											Activity_Setting.this,
											"DENY_LOADING_IMG", "true");
							displayer.setDenyNetwork(Activity_Setting.this,
									true);

						} else {
							StoreUtil
									.storeImportantDataSharedPreferences(
											Activity_Setting.this,
											"DENY_LOADING_IMG", "false");
							displayer.setDenyNetwork(Activity_Setting.this,
									false);

						}

					}

				});

	}

	/**
	 * tabview01 holds only iClearCache, so index 0 there is clear cache. tabview02 indexes follow the add
	 * order: version, feedback, about, phone.
	 */
	private void intTableView() {

		iShareSetting = new BasicItem("分享设置");
		iShareSetting.setText(" ");

		iClearCache = new BasicItem("清理缓存");
		// A single space fills the value until cacheCountHandler supplies the cache size text.
		iClearCache.setText(" ");

		tabview01.addBasicItem(iClearCache);

		tabview01.commit();

		// The installed version name is shown as the version row's value.
		String version = UIHelper.getVersionName(this);

		iVersion = new BasicItem("版本更新");
		iVersion.setText(version);

		iFeedback = new BasicItem("用户反馈");
		iFeedback.setText(" ");

		iAboutUs = new BasicItem("关于好屋");
		iAboutUs.setText(" ");

		iServicePhone = new BasicItem("客服电话");
		iServicePhone.setText("400-0000-000");

		tabview02.addBasicItem(iVersion);
		tabview02.addBasicItem(iFeedback);
		tabview02.addBasicItem(iAboutUs);
		tabview02.addBasicItem(iServicePhone);
		tabview02.commit();

		tabview01.setClickListener(clickListener1);

		tabview02.setClickListener(clickListener2);

	}

	/**
	 * Posted with the cache size text. The table is emptied and iClearCache is added again, so it stays the
	 * only row, at index 0.
	 */
	Handler cacheCountHandler = new Handler() {

		public void handleMessage(Message msg) {

			// msg.obj must be the size String; any other type fails this cast.
			String cahceCountStr = (String) msg.obj;

			tabview01.removeAllItem();
			tabview01.commit();

			iClearCache.setText(cahceCountStr);
			tabview01.addBasicItem(iClearCache);
			tabview01.commit();

		}

	};

	/**
	 * Only row 0 exists in tabview01, so every other index is ignored.
	 */
	IOS7_Like_UITableView.ClickListener clickListener1 = new IOS7_Like_UITableView.ClickListener() {

		public void onClick(int i) {

			switch (i) {

			case 0:
				showClearCacheAler();

				break;

			default:
				break;
			}

		}

	};

	IOS7_Like_UITableView.ClickListener clickListener2 = new IOS7_Like_UITableView.ClickListener() {

		public void onClick(int i) {

			switch (i) {

			case 0:

				UmengUpdateAgent.setDefault();

				UmengUpdateAgent.setUpdateCheckConfig(false);

				UmengUpdateAgent.forceUpdate(Activity_Setting.this);

				final Dialog dialog = DialogManager.showLoadingDialog(
						Activity_Setting.this, "检测中...");

				// The loading dialog cannot be cancelled, so it stays until onUpdateReturned
				// dismisses it; status 1 shows the up-to-date toast, 3 the timeout toast, and
				// other statuses close the dialog with no message.
				dialog.setCancelable(false);

				UmengUpdateAgent
						.setUpdateListener(new UmengUpdateListener() {

							public void onUpdateReturned(int updateStatus,
									UpdateResponse updateInfo) {

								dialog.dismiss();

								switch (updateStatus) {

								case 1:
									UIHelper.launchPrimaryToast(
											Activity_Setting.this, "已是最新版!");
									break;

								case 3:
									UIHelper.launchPrimaryToast(
											Activity_Setting.this, "检测新版超时!");
									break;

								default:
									break;
								}
							}
						});

				break;

			case 1:

				FeedbackAgent fbAgent = new FeedbackAgent(Activity_Setting.this);

				fbAgent.startFeedbackActivity();

				break;

			case 2:

				Intent intent = new Intent(Activity_Setting.this,
						Activity_About_Us.class);

				startActivity(intent);

				break;

			case 3:

				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:4000000000"));

				startActivity(intent2);

				break;

			default:
				break;
			}

		}

	};

	@Override
	protected void onResume() {

		super.onResume();

		// Runs on each return to the front, so the cache size is refreshed after visiting other
		// screens.
		UIHelper.setCacheCount(this, cacheCountHandler);

	}

	/**
	 * 弹出清除缓存框&逻辑
	 */
	private Dialog showClearCacheAler() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_clear_cache, null);

		final Dialog dlg = DialogManager.showAlert(this, layout);

		Button btn1 = (Button) layout.findViewById(R.id.button1);

		Button btn2 = (Button) layout.findViewById(R.id.button2);

		// Both buttons share this listener: only button1 clears the cache and asks for the new
		// size, and either button closes the dialog.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			public void onClick(View v) {

				switch (v.getId()) {

				case R.id.button1:

					UIHelper.clearCache(Activity_Setting.this);

					UIHelper.setCacheCount(Activity_Setting.this,
							cacheCountHandler);

					break;

				default:
					break;
				}

				dlg.dismiss();

			}
		};

		btn1.setOnClickListener(onClickListener);

		btn2.setOnClickListener(onClickListener);

		dlg.setContentView(layout);

		dlg.show();

		return dlg;

	}

}
