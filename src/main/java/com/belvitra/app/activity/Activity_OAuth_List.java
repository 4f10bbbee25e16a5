/*
 * Shows two switches that reflect whether the SHARE_MEDIA.SINA and SHARE_MEDIA.TENCENT accounts
 * are authorized through the UMeng social SDK, and lets the user toggle each one. At start, if the
 * network is available, both platforms are queried back to back behind a non-cancelable dialog.
 * Each callback records its platform's state and finish flag. The normal view appears only when
 * both flags are set. A user toggle is first reverted, then the authorize or delete call runs, and
 * only its result moves the switch.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.view.SwitchButton;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class Activity_OAuth_List extends Activity_Base {

	/**
	 * Assigned in getAuthList and used by both switch listeners for authorize and delete calls.
	 */
	UMSocialService controller;

	SwitchButton sinaonoff;

	SwitchButton tencentonoff;

	/**
	 * The last confirmed authorization state; listeners compare the switch against it to tell user
	 * taps from programmatic changes.
	 */
	boolean sina = false;

	boolean tencent = false;

	/**
	 * Set once a platform's query returns a definite answer, either 200 with info or -101.
	 */
	boolean sinaFinish = false;

	boolean tencentFinish = false;

	/**
	 * Shows the fail view unless both queries have finished; a message is sent when either query
	 * returns any other status.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!tencentFinish || !sinaFinish)
				showFailView("查询授权失败");
		}
	};

	Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oauth_list);

		initView();
	}

	private void initView() {
		super.iniView();

		sinaonoff = (SwitchButton) findViewById(R.id.sinaonoff);
		tencentonoff = (SwitchButton) findViewById(R.id.tencentonoff);

		sinaonoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setSinaStatus updates sina before calling setChecked, so its own listener call
				// sees isChecked == sina and does nothing; only a user tap passes this check.
				if (sina != isChecked) {

					// 重置开关状态
					sinaonoff.setChecked(!isChecked);

					// Trace: sina is false and the user turns the switch on. The switch is put
					// back off, and that re-entry sees false == sina and is ignored. doOauthVerify
					// then runs, and a non-empty uid in its result calls setSinaStatus(true).
					if (isChecked) {
						// 授权新浪微博
						controller.doOauthVerify(Activity_OAuth_List.this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {

							@Override
							public void onStart(SHARE_MEDIA arg0) {

							}

							@Override
							public void onError(SocializeException arg0, SHARE_MEDIA arg1) {

							}

							@Override
							public void onComplete(Bundle value, SHARE_MEDIA arg1) {
								// Success requires a non-empty "uid" in the result bundle;
								// otherwise the switch is confirmed off.
								String uid = value.getString("uid");
								if (uid != null && !TextUtils.isEmpty(uid)) {
									// 设置按钮为开
									setSinaStatus(true);
								} else {
									UIHelper.launchPrimaryToast(Activity_OAuth_List.this, "授权失败，请重试");
									// 设置按钮为关
									setSinaStatus(false);
								}

							}

							@Override
							public void onCancel(SHARE_MEDIA arg0) {

							}
						});

					} else {
						// 删除新浪微博授权
						controller.deleteOauth(Activity_OAuth_List.this, SHARE_MEDIA.SINA, new SocializeListeners.SocializeClientListener() {
							@Override
							public void onStart() {

							}

							@Override
							public void onComplete(int status, SocializeEntity arg1) {
								// Only status 200 counts as deleted; any other status restores the
								// switch to on.
								if (status == 200) {
									// 设置按钮为关
									setSinaStatus(false);
								} else {
									UIHelper.launchPrimaryToast(Activity_OAuth_List.this, "删除授权失败，请重试");
									// 设置按钮为开
									setSinaStatus(true);
								}

							}
						});
					}

				}

			}
		});

		tencentonoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same guard as the Sina switch: setTencentStatus updates tencent first, so
				// programmatic changes are ignored here.
				if (tencent != isChecked) {

					// 重置开关状态
					tencentonoff.setChecked(!isChecked);

					if (isChecked) {
						// 授权腾讯微博
						controller.doOauthVerify(Activity_OAuth_List.this, SHARE_MEDIA.TENCENT, new SocializeListeners.UMAuthListener() {

							@Override
							public void onStart(SHARE_MEDIA arg0) {

							}

							@Override
							public void onError(SocializeException arg0, SHARE_MEDIA arg1) {

							}

							@Override
							public void onComplete(Bundle value, SHARE_MEDIA arg1) {
								String uid = value.getString("uid");
								if (uid != null && !TextUtils.isEmpty(uid)) {
									// 设置按钮为开
									setTencentStatus(true);
								} else {
									UIHelper.launchPrimaryToast(Activity_OAuth_List.this, "授权失败，请重试");
									// 设置按钮为关
									setTencentStatus(false);
								}

							}

							@Override
							public void onCancel(SHARE_MEDIA arg0) {

							}
						});

					} else {
						// 删除腾讯微博授权
						controller.deleteOauth(Activity_OAuth_List.this, SHARE_MEDIA.TENCENT, new SocializeListeners.SocializeClientListener() {
							@Override
							public void onStart() {

							}

							@Override
							public void onComplete(int status, SocializeEntity arg1) {
								if (status == 200) {
									// 设置按钮为关
									setTencentStatus(false);
								} else {
									UIHelper.launchPrimaryToast(Activity_OAuth_List.this, "删除授权失败，请重试");
									// 设置按钮为开
									setTencentStatus(true);
								}

							}
						});
					}

				}

			}
		});

		/**
		 * 首先判断是否开启了网络， 若有，则查询授权，若无，则显示"无网络连接"
		 */
		if (!CheckUtil.isNetworkAvailable(mContext, false)) {
			// Without a network no query is made, so the finish flags stay false.
			showFailView("无网络连接");
		} else {
			getAuthList(this);
		}

	}

	/**
	 * 查询授权
	 */
	private void getAuthList(Context mContext) {
		// Non-cancelable, so the dialog stays until a query callback dismisses it.
		dialog = DialogManager.showLoadingDialog(mContext, "查询授权信息中...");
		dialog.setCancelable(false);

		// 初始化UMServiceFactory的单例
		controller = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		// Both queries are started without waiting, so their callbacks may arrive in either order;
		// the finish flags and showNormal coordinate them.
		controller.getPlatformInfo(mContext, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// 200 with data means authorized and -101 means not authorized; any other status
				// leaves that platform's finish flag unset, so the normal view stays hidden, and
				// closes the dialog and shows the fail view.
				if (status == 200 && info != null) {

					setSinaStatus(true);
					sinaFinish = true;
					showNormal();

				} else if (status == -101) {

					setSinaStatus(false);
					sinaFinish = true;
					showNormal();

				} else {
					dialog.dismiss();
					handler.sendEmptyMessage(0);
				}

				// Otherwise the dialog closes only once both queries have finished, whichever of
				// the two returns last.
				if (tencentFinish) {
					// 隐藏加载图标
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		controller.getPlatformInfo(mContext, SHARE_MEDIA.TENCENT, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// Mirrors the Sina callback, with the roles of the two finish flags swapped.
				if (status == 200 && info != null) {

					setTencentStatus(true);
					tencentFinish = true;
					showNormal();

				} else if (status == -101) {

					setTencentStatus(false);
					tencentFinish = true;
					showNormal();

				} else {
					dialog.dismiss();
					handler.sendEmptyMessage(0);
				}

				if (sinaFinish) {
					// 隐藏加载图标
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});
	}

	private void showNormal() {

		// Requires both flags, so whichever query finishes second reveals the content.
		if (sinaFinish && tencentFinish)
			showNormalView();
	}

	// 重新请求框架
	@Override
	public void reRequest() {

		/**
		 * 查询授权
		 */
		getAuthList(this);
	}

	/**
	 * The field is written before the switch so the listener triggered by setChecked sees equal
	 * values and makes no SDK call.
	 */
	private void setSinaStatus(boolean status) {
		sina = status;
		sinaonoff.setChecked(status);
	}

	private void setTencentStatus(boolean status) {
		tencent = status;
		tencentonoff.setChecked(status);
	}
}
