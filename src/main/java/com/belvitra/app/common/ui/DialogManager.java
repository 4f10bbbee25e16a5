/*
 * Builds and shows the app's dialogs: two-button confirm dialogs, a checkbox variant, a loading
 * spinner, a progress dialog, a top-anchored search panel, bottom-anchored share sheets and a
 * confirm dialog whose OK action is picked by a string key. The builder-based methods wire each
 * button to a caller callback that receives the builder's dialog, and the checkbox variant also
 * passes the checkbox state. The share sheets are laid out by showAlert and then forward the
 * caller's title, content, picture, URL and ids to CommonUtil.shareToEachPlatform.
 * showSearchDialog and extract_ts return their dialog unshown, so the caller must call show().
 */
package com.belvitra.app.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_Findback_Pwd1;
import com.belvitra.app.activity.Activity_Findback_Pwd2;
import com.belvitra.app.activity.Activity_Register_01;
import com.belvitra.app.activity.Activity_Register_02;
import com.belvitra.app.activity.Activity_Wallet_Main;
import com.belvitra.app.activity.Activity_WithdrawCash_Password_Forget1;
import com.belvitra.app.adapter.Share_GridView_Adapter;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.entity.bean.CustomShareInfo;
import com.belvitra.app.fragment.Register02_Fragment;
import com.belvitra.app.interfaces.callbacks.IDialogCheckboxClickCallback;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.belvitra.app.view.CustomCheckBoxDialog;
import com.belvitra.app.view.CustomDialog;
import com.belvitra.app.view.LoadingDialog;
import com.belvitra.app.view.ProgressDialog;

import java.util.ArrayList;

public class DialogManager {
	/**
	 * 显示自定义dialog
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param msg
	 *            显示的内容
	 * @param positiveBtnTxt
	 *            第一个按钮显示的文本
	 * @param negativeBtnTxt
	 *            第二个按钮的文本
	 * @param clickCallback
	 *            按钮点击事件
	 */
	public static Dialog showCustomDialog(Context context, String title,
			String msg, String positiveBtnTxt, String negativeBtnTxt, final IDialogClickCallback clickCallback) {
		// The builder is final so the two click listeners can reach it later and hand
		// builder.get() to the callback. The callback is not null-checked, so a null callback
		// fails only when a button is clicked.
		final CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(positiveBtnTxt,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clickCallback.onPositiveClick(builder.get());
					}
				});
		builder.setNegativeButton(negativeBtnTxt,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clickCallback.onNegativeClick(builder.get());
					}
				});
		// The dialog is shown before it is returned, so the caller gets a dialog that is already
		// on screen.
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 显示自定义checkbox dialog
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param msg
	 *            显示的内容
	 * @param positiveBtnTxt
	 *            第一个按钮显示的文本
	 * @param negativeBtnTxt
	 *            第二个按钮的文本
	 * @param clickCallback
	 *            按钮点击事件
	 */
	public static Dialog showCustomCheckboxDialog(Context context, String title,
			String msg, String positiveBtnTxt, String negativeBtnTxt, final IDialogCheckboxClickCallback clickCallback) {
		final CustomCheckBoxDialog.Builder builder = new CustomCheckBoxDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(positiveBtnTxt,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The checkbox state is read at click time, so the callback sees whatever
						// the user ticked just before pressing the button.
						clickCallback.onPositiveClick(builder.get(), builder.getCheckState());
					}
				});
		builder.setNegativeButton(negativeBtnTxt,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clickCallback.onNegativeClick(builder.get(), builder.getCheckState());
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * 显示加载loading dialog
	 * 
	 * @param context
	 * @param msg
	 *            loading中显示的文本内容
	 */
	public static LoadingDialog showLoadingDialog(Context context, String msg) {
		// The dialog is cancelable, so the back key can close it without the caller being told.
		LoadingDialog loadingDialog = new LoadingDialog(context, msg);
		loadingDialog.setCancelable(true);
		// If show() throws, the exception is printed and swallowed, and the unshown dialog is
		// still returned. Callers should not assume it is visible.
		try {
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadingDialog;
	}

	/**
	 * 显示自定义搜索Dialog
	 * 
	 * @param context
	 * @param layout
	 *            显示的view的内容
	 */
	public static Dialog showSearchDialog(Context context, View layout) {

		final Dialog dlg = new Dialog(context, R.style.search_dialog);

		// Setting a minimum width far wider than any screen makes the layout stretch to the full
		// width the dialog window allows.
		layout.setMinimumWidth(10000);

		Window w = dlg.getWindow();
		w.setContentView(layout);
		// 点击取消,关闭对话框
		TextView cancelTextView = (TextView) layout.findViewById(R.id.cancel);
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// The window is pinned to the top edge at offset 0,0 with full opacity. The dialog is
		// returned without show(), so the caller decides when it appears.
		WindowManager.LayoutParams lp = w.getAttributes();

		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标

		lp.gravity = Gravity.TOP;

		lp.alpha = 1f; // 透明度

		dlg.onWindowAttributesChanged(lp);

		dlg.setCanceledOnTouchOutside(true);

		return dlg;
	}

	/**
	 * 显示进度显示dialog
	 * @param context
	 * @param title 显示的文本标题
	 * @param positiveBtnTxt 第一个按钮显示的文本
	 * @param negativeBtnTxt 第二个按钮的文本
	 * @param progressMax 进度显示框目标值
	 * @param totalSizeDouble 文本总大小
	 * @param clickCallback 按钮点击事件
	 */
	public static ProgressDialog.Builder showProgressDialog(Context context, String title, String positiveBtnTxt,
			String negativeBtnTxt, int progressMax, double totalSizeDouble, final IDialogClickCallback clickCallback) {
		final ProgressDialog.Builder builder = new ProgressDialog.Builder(context);
		builder.setTitle(title);
		builder.setPositiveButton(positiveBtnTxt,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clickCallback.onPositiveClick(builder.get());
					}
				});
		builder.setNegativeButton(negativeBtnTxt,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clickCallback.onNegativeClick(builder.get());
					}
				});
		// Max and total size are set on the builder after create() but before show(). The builder
		// is returned instead of the dialog so the caller can keep feeding it progress updates.
		ProgressDialog dialog = builder.create();
		builder.setMax(progressMax);
		builder.setTotalSize(totalSizeDouble);
		dialog.show();
		return builder;
	}
	
	/**
	 * 对话框自身
	 * 
	 * @param context
	 * @param contentView
	 */
	public static Dialog showAlert(Context context,
			View contentView) {

		// The context must be an Activity because of the cast. When the activity is nested in a
		// parent activity, the dialog is attached to that parent.
		int cFullFillWidth = 10000;
		Dialog dlg = new Dialog(((Activity) context)
				.getParent() != null ? ((Activity) context)
				.getParent() : context, R.style.MMTheme);

		contentView.setMinimumWidth(cFullFillWidth);

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();

		lp.x = 0; // 新位置X坐标
		// With BOTTOM gravity, the large negative y offset keeps the sheet against the lower edge
		// of the screen, and the minimum width makes it fill the screen horizontally.
		lp.y = -1000; // 新位置Y坐标

		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);

		dlg.setContentView(contentView);
		dlg.setCanceledOnTouchOutside(true); // 当点击对话框以外的地方时，对话框消失
		// A failing show() is printed and swallowed, and the dialog is returned either way so the
		// share methods can still wire their listeners.
		try {
			dlg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dlg;
	}

	// 弹出框
	public static Dialog showActivityShareAlert(final Context context, final String title, final String content,
			final String pic, final String shareUrl, final String activityId, final int shareStatus, final String houseId,
			final boolean isIndex) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_activity_share, null);
		final Dialog dialog = showAlert(context, contentView);

		LinearLayout cancelShare = (LinearLayout) contentView.findViewById(R.id.cancelShare);

		cancelShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		LinearLayout qzoneLL = (LinearLayout) contentView.findViewById(R.id.qzoneLL);
		qzoneLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A non-empty URL gets "&way=5&channel=0" appended. An empty URL is shared as it
				// is, with no suffix.
				String shareUrlTotal = shareUrl;
				if (!CheckUtil.isEmpty(shareUrl)) {
					shareUrlTotal = shareUrl + "&way=5&channel=0";
				}
				final String shareUrlFinal = shareUrlTotal;
				// The preview text uses the raw shareUrl, not the suffixed one, and collapses ",,"
				// to ",". For example, title "A", content "B" and url "u?x=1" preview as "A B
				// u?x=1", while the qzone share itself receives "u?x=1&way=5&channel=0".
				String shareContent = (title + " " + content + " " + shareUrl).replace(",,", ",");
				showCustomDialog(context, "", shareContent, "分享", "取消", new IDialogClickCallback() {
					@Override
					public void onPositiveClick(Dialog dialog) {
						dialog.dismiss();
						CommonUtil.shareToEachPlatform(context, CommonUtil.SHARE_METHOD.qzone, true, title, content,
								pic, shareUrlFinal, activityId, shareStatus, houseId, false);
					}

					@Override
					public void onNegativeClick(Dialog dialog) {
						dialog.dismiss();
					}
				});
			}
		});
		
		LinearLayout weixinLL = (LinearLayout) contentView.findViewById(R.id.weixinLL);
		weixinLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The ids are stored on the application-wide AppContext, which outlives this
				// dialog, before the weixin_circle share starts.
				AppContext appContext = (AppContext) context
						.getApplicationContext();
				appContext.activityId = activityId;
				appContext.shareStatus = shareStatus;
				appContext.houseId = houseId;

				// This path appends "&way=1&channel=0". Unlike the qzone path, it shares at once
				// without a preview dialog and forwards isIndex.
				String shareUrlTotal = shareUrl;
				if (!CheckUtil.isEmpty(shareUrl)) {
					shareUrlTotal = shareUrl + "&way=1&channel=0";
				}

				CommonUtil.shareToEachPlatform(context, CommonUtil.SHARE_METHOD.weixin_circle, true, title, content,
						pic, shareUrlTotal, activityId, shareStatus, houseId, isIndex);
			}
		});

		return dialog;
	}

	// 弹出框
	public static void showCustomShareAlert(final Context context, final String title, final String content,
			final String pic, final String shareUrl, final String activityId, final int shareStatus, final String houseId,
			final boolean isIndex) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_share, null);
		final Dialog dialog = showAlert(context, contentView);

		LinearLayout cancelShare = (LinearLayout) contentView.findViewById(R.id.cancelShare);

		cancelShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		GridView gridView = (GridView) contentView.findViewById(R.id.share_block);
		// Returning true only for ACTION_MOVE consumes drag events so the grid cannot scroll,
		// while taps still reach the item click listener.
		gridView.setOnTouchListener(new View.OnTouchListener() {

		    // 消费移动事件，使表格不能滚动
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        return (MotionEvent.ACTION_MOVE == event.getAction());
		    }
		});
		
		// Grid positions follow the list order built here. ShareOnItemClickListener relies on that
		// order when it maps positions 0 to 5 to share methods.
		ArrayList<CustomShareInfo> shareInfos = initCustomShareInfo();

		Share_GridView_Adapter adapter = new Share_GridView_Adapter(context, shareInfos);
		
		gridView.setAdapter(adapter);
		
		// The URL is passed unchanged here, without the way/channel suffix that
		// showActivityShareAlert adds.
		ShareOnItemClickListener itemClickListener = new ShareOnItemClickListener(dialog, context, title, content, pic,
				shareUrl, activityId, shareStatus, houseId, isIndex);
		
		gridView.setOnItemClickListener(itemClickListener);

	}

	/**
	 * Builds exactly six entries in a fixed order: weixin, weixin_circle, sina_weibo, tencent
	 * weibo, sms, more. Reordering or adding cases here without changing onItemClick would send a
	 * tap to the wrong share method.
	 */
	private static ArrayList<CustomShareInfo> initCustomShareInfo() {

		// 配置数据
		ArrayList<CustomShareInfo> shareInfos = new ArrayList<CustomShareInfo>();
		for (int i = 0; i < 6; i++) {
			CustomShareInfo info = new CustomShareInfo();

			String name = "";
			int picId = 0;

			switch (i) {
			case 0:
				name = "微信好友";
				picId = R.drawable.share_weixin;
				break;
			case 1:
				name = "朋友圈";
				picId = R.drawable.share_weixin_pengyou;
				break;
			case 2:
				name = "新浪微博";
				picId = R.drawable.share_weibo;
				break;
			case 3:
				name = "腾讯微博";
				picId = R.drawable.share_tencent_weibo;
				break;
			case 4:
				name = "短信";
				picId = R.drawable.share_sms;
				break;
			case 5:
				name = "更多";
				picId = R.drawable.share_more;
				break;
			}
			
			info.setName(name);
			info.setPicId(picId);
			shareInfos.add(info);
		}

		return shareInfos;

	}

	/**
	 * Holds every share argument so that a grid tap can call CommonUtil.shareToEachPlatform
	 * without going back to the method that built the sheet.
	 */
	static class ShareOnItemClickListener implements AdapterView.OnItemClickListener {
		Dialog dialog;

		Context mContext;

		String title = "";
		String shareUrl = "";
		String content = "";
		String imageURL = "";
		int shareStatus = 0;
		String activityId = "";
		String houseId = "";
		boolean isIndex = false;

		public ShareOnItemClickListener(Dialog dialog, Context context, String title, String content, String pic,
				String shareUrl, String activityId, int shareStatus, String houseId, boolean isIndex) {

			this.dialog = dialog;
			mContext = context;
			this.title = title;
			this.shareUrl = shareUrl;
			this.content = content;
			this.imageURL = pic;
			this.shareStatus = shareStatus;
			this.activityId = activityId;
			this.houseId = houseId;
			this.isIndex = isIndex;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each case passes true as the third argument only when imageURL is non-empty, so an
			// empty or missing picture shares without an image. Only position 1 (weixin_circle)
			// forwards isIndex, and the others pass false.
			switch (position) {
			case 0:
				if (CheckUtil.isEmpty(imageURL)) {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.weixin, false, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, false);
				} else {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.weixin, true, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, false);
				}
				break;
			case 1:
				if (CheckUtil.isEmpty(imageURL)) {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.weixin_circle, false, title,
							content, imageURL, shareUrl, activityId, shareStatus, houseId, isIndex);
				} else {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.weixin_circle, true, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, isIndex);
				}
				break;
			case 2:
				if (CheckUtil.isEmpty(imageURL)) {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.sina_weibo, false, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, false);
				} else {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.sina_weibo, true, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, false);
				}
				break;
			case 3:
				if (CheckUtil.isEmpty(imageURL)) {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.tecent_weibo, false, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, false);
				} else {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.tecent_weibo, true, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, false);
				}
				break;
			case 4:
				if (CheckUtil.isEmpty(imageURL)) {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.sms, false, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, false);
				} else {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.sms, true, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, false);
				}
				break;
			case 5:
				if (CheckUtil.isEmpty(imageURL)) {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.more, false, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, false);
				} else {
					CommonUtil.shareToEachPlatform(mContext, CommonUtil.SHARE_METHOD.more, true, title, content,
							imageURL, shareUrl, activityId, shareStatus, houseId, false);
				}
				break;
			}

			// The sheet is dismissed after the share call, and for any position outside 0 to 5 the
			// tap only dismisses it.
			dialog.dismiss();
		}

	}
	
	
	/**
	 * 提取金额
	 * 
	 * @param activity
	 * @param content
	 *            显示内容
	 * @param ok
	 *            确定按钮显示内容
	 * @param canler
	 *            取消按钮显示内容
	 */
	public static Dialog extract_ts(final Activity activity,String content, String ok,
			String canler, boolean flag,final String isextr_or_bd) {
		// Inflates dialog_custom_extrat, then returns the dialog unshown. The OK button's action
		// is chosen by the isextr_or_bd key.
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_custom_extrat, null);
		final TextView tv_content = (TextView) view.findViewById(R.id.content);
		final Button bt_ok = (Button)view.findViewById(R.id.positiveButton);
		final Button bt_canler = (Button)view.findViewById(R.id.negativeButton);
		final Dialog dialog = new Dialog(activity, R.style.Dialog);
		tv_content.setText(content);
		bt_ok.setText(ok);
		
		bt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the action runs. A key that matches no branch
				// only dismisses it.
				dialog.dismiss();
				// "extr", "bd" and "extract" call Activity_Wallet_Main methods only when the given
				// activity is that class. From any other activity they do nothing beyond
				// dismissing.
				if(isextr_or_bd.equals("extr")){
					if(activity!=null && activity instanceof Activity_Wallet_Main){
						((Activity_Wallet_Main)activity).requestExtract2();
					}
				}else if(isextr_or_bd.equals("bd")){
					if(activity!=null && activity instanceof Activity_Wallet_Main){
						((Activity_Wallet_Main)activity).requestForValidate();
					}
				}else if(isextr_or_bd.equals("updete")){
					// "updete" opens Activity_WithdrawCash_Password_Forget1 and then finishes the
					// activity AppManager currently tracks.
					activity.startActivity(new Intent(activity,Activity_WithdrawCash_Password_Forget1.class));
					AppManager.getAppManager().finishActivity();
				}else if(isextr_or_bd.equals("extract")){
					if(activity!=null && activity instanceof Activity_Wallet_Main){
						((Activity_Wallet_Main)activity).requestExtract();
					}
				}else if(isextr_or_bd.equals("sms")){//短信注册
					Intent intent=new Intent();
					intent.setAction("android.intent.action.SENDTO");
					// Register02_Fragment.instance must be set before this branch runs, because
					// the recipient number and invite data are read from it at click time.
					intent.setData(Uri.parse("mms:"+Register02_Fragment.instance.operatorNumber));
					// When result is "-1" the body is "zc#" plus the random value. Otherwise "#"
					// and yqCode are appended, giving something like "zc#<random>#<yqCode>".
					if("-1".equals(Register02_Fragment.instance.result)){//点的是没有邀请码的注册
						intent.putExtra("sms_body", "zc#" + CheckUtil.getRandom());
					}else{
						intent.putExtra("sms_body", "zc#" + CheckUtil.getRandom() +"#"+Register02_Fragment.instance.yqCode);
					}
					activity.startActivity(intent);
					
					// Both registration activities are closed after the SMS screen is launched, so
					// returning from it does not land back in the registration flow.
					AppManager manager = AppManager.getAppManager();
					if(manager !=null){
						manager.finishActivity(Activity_Register_01.class);
						manager.finishActivity(Activity_Register_02.class);
					}
				}else if(isextr_or_bd.equals("findpwd")){
					Intent intent=new Intent();
					intent.setAction("android.intent.action.SENDTO");
					// Reads the recipient number from Activity_Findback_Pwd2.instance, which must
					// already exist. The body is "cz#" plus the random value.
					intent.setData(Uri.parse("mms:"+Activity_Findback_Pwd2.instance.operatorNumber));
					intent.putExtra("sms_body", "cz#"+CheckUtil.getRandom());
					activity.startActivity(intent);
					
					AppManager manager = AppManager.getAppManager();
					if(manager !=null){
						manager.finishActivity(Activity_Findback_Pwd1.class);
						manager.finishActivity(Activity_Findback_Pwd2.class);
					}
				}
			}
		});
		
		// When flag is true the cancel button is hidden, leaving OK as the only choice. Its text
		// and listener are still set.
		if(flag){
			bt_canler.setVisibility(View.GONE);
		}
		bt_canler.setText(canler);
		bt_canler.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		
		return dialog;
		
	}
	
	
}
