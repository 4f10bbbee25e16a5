/*
 * Shows the signed-in user's red envelopes in a pull-to-refresh list with three groups. Share
 * envelopes are adapter rows under a header, appointment envelopes are inflated by hand into a
 * footer, and a second footer shows the fork count. On every resume, pull or successful delete,
 * the list request posts the user key, parses status and data into a RedWallet, refills the share
 * list and rebuilds the footers. A long press on any row opens a popup, then a confirm dialog,
 * then a delete request; after that, both the list and the new-envelope count are reloaded. The
 * loading dialog, the popup and the running total are fields shared by all of these callbacks.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.Appointment;
import com.belvitra.app.entity.bean.RedWallet;
import com.belvitra.app.entity.bean.Share;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.belvitra.app.view.TimeTextView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 红包列表
 */
public class Activity_Red_Envelope extends Activity_Base {

	/**
	 * Pull-to-refresh wrapper; its inner ListView (listview) holds the header, the adapter rows
	 * and both footers.
	 */
	private PullToRefreshListView refreshListView;
	private LayoutInflater inflater;
	private ListView listview;

	/**
	 * Backing list handed to the adapter by reference, so it is cleared and refilled in place;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<Share> shareRedList;
	private List<Share> forkRedList;
	private ShareRedAdaper adapter;// 适配器
	/**
	 * Loading dialog shared by the list and delete requests; each onFinish dismisses whichever
	 * dialog was assigned last.
	 */
	Dialog dialog;

	private ImageView img_cancle;// 关闭按钮
	private RelativeLayout rlts;// 弹提示图

	private PopupWindow mPopupWindow;
	private View contentViewPopup = null;
	/**
	 * Vertical offset for the popup, kept negative so the popup sits above the pressed row;
	 * recalculated in showPopwindow.
	 */
	private int offsetY = 0;
	/**
	 * Total of share, appointment and fork envelopes from the last addViewData, sent as the "sum"
	 * extra to the detail screen; stays 0 until a load succeeds.
	 */
	private int sum = 0;

	private TextView tv_fork_sum;
	private int forkSum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_envelope);
		initView();
		// Only the new-count request runs here; the list itself loads in onResume, which follows
		// onCreate.
		http_New_RedNum();
	}

	private void initView() {
		super.iniView();
		inflater = LayoutInflater.from(this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		listview = refreshListView.getRefreshableView();
		img_cancle = (ImageView) findViewById(R.id.img_cancle);
		rlts = (RelativeLayout) findViewById(R.id.rlts);

		/* 预约红包的footer */
		appointmentView = inflater.inflate(R.layout.activity_red_envelope_item, null);

		/* 分享红包和关注红包的header */
		shareHeadView = inflater.inflate(R.layout.activity_red_envelope_headview, null);
		forkView = inflater.inflate(R.layout.activity_red_envelope_headview, null);

		// Moves the tip view from its own position down by its full height (toY 1.0 relative to
		// self) over 500 ms.
		final TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		translateAnimation.setDuration(500);

		// 关闭弹图
		img_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				/* 设置动画消失 */
				rlts.setAnimation(translateAnimation);
				rlts.setVisibility(View.GONE);

			}
		});

		// 下拉刷新
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull reloads the whole list; onFinish of that request calls onRefreshComplete
				// to end the indicator.
				http_red_envelopes();
			}

		});
		// Header and footers are attached before setAdapter below, which older Android versions
		// require; the appointment footer is added first, so it sits above the fork footer.
		initAppointmentView();
		initShareHeadView();
		initForkView();
		shareRedList = new ArrayList<Share>();
		forkRedList = new ArrayList<Share>();
		adapter = new ShareRedAdaper(this, shareRedList);
		listview.setAdapter(adapter);

	}

	private TextView tv_appointment_sum;
	private LinearLayout lv_appointment_red_wallet;
	private LinearLayout lly_appointment;

	private View appointmentView = null;

	/**
	 * Attaches the appointment footer; its rows are filled into lv_appointment_red_wallet later by
	 * addViewData.
	 */
	private void initAppointmentView() {
		appointmentView.setVisibility(View.VISIBLE);
		tv_appointment_sum = (TextView) appointmentView.findViewById(R.id.tv_appointment_sum);
		lv_appointment_red_wallet = (LinearLayout) appointmentView
				.findViewById(R.id.lv_appointment_red_wallet);
		lly_appointment = (LinearLayout) appointmentView.findViewById(R.id.lly_appointment);
		listview.addFooterView(appointmentView);

	}

	private TextView tv_share_sum;
	private View shareHeadView = null;

	private void initShareHeadView() {
		shareHeadView.setVisibility(View.VISIBLE);
		tv_share_sum = (TextView) shareHeadView.findViewById(R.id.tv_share_sum);
		listview.addHeaderView(shareHeadView);
	}

	/**
	 * The fork footer reuses the header layout, so its count label is looked up with the
	 * tv_share_sum id.
	 */
	private void initForkView() {
		forkView.setVisibility(View.VISIBLE);
		tv_fork_sum = (TextView) forkView.findViewById(R.id.tv_share_sum);
		listview.addFooterView(forkView);
	}

	private View forkView = null;

	/**
	 * 红包列表
	 */
	private void http_red_envelopes() {
		RequestParams params = getRequestParams();
		// Posts key and versionCode. Status 0 shows the empty view. Status 1 with non-empty data
		// and at least one share, appointment or fork entry refreshes the screen. Any other
		// content falls through to the empty view, and a parse error shows the server-error view.
		HttpUtil.post(this, "https://service.shop.example:83/hoss-society/app4/activity/myRedPackage.do", params,
				new HttpHandler() {
					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(Activity_Red_Envelope.this,
								getString(R.string.loading_data));
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								showFailViewRed();
								break;
							case 1:
								String dataStr = jsonObject.getString("data");
								if (null != dataStr && !dataStr.equals("")) {
									RedWallet redWallet = CommonUtil.strToBean(dataStr,
											RedWallet.class);
									// The break inside this branch leaves the switch, so only a
									// missing or empty wallet reaches showFailViewRed below.
									if (null != redWallet
											&& (redWallet.getShare().size() > 0
													|| redWallet.getAppointment().size() > 0 || redWallet
													.getFork().size() > 0)) {

										// Clearing in place, followed by notifyDataSetChanged,
										// makes the adapter show the new share rows.
										shareRedList.clear();
										if (redWallet.getShare() != null && redWallet.getShare().size() > 0) {
											shareRedList.addAll(redWallet.getShare());
										}

										addViewData(redWallet);
										adapter.notifyDataSetChanged();
										showNormalView();
										break;
									}
								}
								showFailViewRed();
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							showFailView("服务器错误");
						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						showFailView("暂无数据");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after both success and failure, so the refresh indicator
						// and the loading dialog are always closed.
						refreshListView.onRefreshComplete();
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes back to the front, for example on return from the
		// envelope detail screen.
		http_red_envelopes();
	}

	@Override
	public void reRequest() {
		http_red_envelopes();
	}

	/**
	 * 添加数据
	 */
	private void addViewData(RedWallet redWallet) {
		// Counts the appointment rows built; it stays 0 when the wallet has none.
		int appointment_num = 0;
		if (redWallet.getAppointment() != null && redWallet.getAppointment().size() > 0) {
			List<Appointment> appointments = redWallet.getAppointment();
			// Old rows are removed first so repeated loads do not duplicate them.
			lv_appointment_red_wallet.removeAllViews();
			for (final Appointment appointment : appointments) {
				appointment_num++;
				View appointment_red_wallet_view = getLayoutInflater().inflate(
						R.layout.item_appointment_red_wallet, null);
				final TextView tv_activityName = (TextView) appointment_red_wallet_view
						.findViewById(R.id.tv_activityName);// 红包来源活动名称
				final TimeTextView tv_effectiveTimeMills = (TimeTextView) appointment_red_wallet_view
						.findViewById(R.id.tv_effectiveTimeMills);// 剩余时间
				TextView tv_minReward = (TextView) appointment_red_wallet_view
						.findViewById(R.id.tv_minReward);// 红包最小值
				final ImageView img_lock = (ImageView) appointment_red_wallet_view
						.findViewById(R.id.img_lock);// 使用状态

				tv_activityName.setText(appointment.getActivityName().trim());// 活动名称
				tv_minReward.setText("最低￥" + appointment.getMinReward().trim());// 红包最小值

				// 锁状态，未解锁显示锁图标，已解锁隐藏锁图标
				String status = appointment.getStatus();
				// 剩余时间
				long effectiveTimeMills = appointment.getEffectiveTimeMills();
				if (effectiveTimeMills > 0) {
					// Splits the remaining milliseconds into days, hours, minutes and seconds. For
					// example, 90,061,000 ms gives 1 day; the remainder 3,661,000 gives 1 hour;
					// 61,000 gives 1 minute; and 1,000 gives 1 second.
					long day = effectiveTimeMills / (24 * 60 * 60 * 1000);
					long hour = ((effectiveTimeMills % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
					long minute = ((effectiveTimeMills % (60 * 60 * 1000)) / (1000 * 60));
					long second = ((effectiveTimeMills % (1000 * 60)) / 1000);

					tv_effectiveTimeMills.setTimes(new long[] { day, hour, minute, second }, false, tv_effectiveTimeMills, appointment);
				}
				// Status "-1" replaces the countdown text with an expired label and does not start
				// the timer. Otherwise a positive time starts the countdown, unless it is already
				// running.
				if (null != appointment.getStatus() && appointment.getStatus().equals("-1")) {
					tv_effectiveTimeMills.setText("已过期");
				} else if (effectiveTimeMills > 0) {
					if (!tv_effectiveTimeMills.isRun()) {
						tv_effectiveTimeMills.run();
					}
				}
				// Only "0" and "1" change the lock icon; any other status leaves the visibility as
				// inflated.
				if ("0".equals(status)) {// 未解锁显示锁图标，已解锁隐藏锁图标
					img_lock.setVisibility(View.VISIBLE);
				} else if ("1".equals(status)) {
					img_lock.setVisibility(View.GONE);
				}
				appointment_red_wallet_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Activity_Red_Envelope.this,
								Activity_Image_Overlay_Bitmap.class);
						intent.putExtra("RedId", appointment.getRedId());
						intent.putExtra("Money", appointment.getRewardMoney());
						intent.putExtra("Status", appointment.getStatus());
						// Sends the countdown view's getTimes() value rather than the
						// effectiveTimeMills received from the server.
						intent.putExtra("effectiveTimeMills", tv_effectiveTimeMills.getTimes());
						intent.putExtra("sum", sum);
						startActivity(intent);
					}
				});

				appointment_red_wallet_view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// A popup is built only when none exists or the current one is hidden, so
						// a long press while it is open does not stack another; "2" marks an
						// appointment envelope for deletion.
						if (null != mPopupWindow && !mPopupWindow.isShowing()) {
							showPopwindow(v, appointment.getId(), "2");
						} else if (null == mPopupWindow) {
							showPopwindow(v, appointment.getId(), "2");
						}
						return false;
					}
				});
				lv_appointment_red_wallet.addView(appointment_red_wallet_view);
			}
		} else {
			// With no appointments, the whole appointment footer is detached from the list.
			listview.removeFooterView(appointmentView);
			adapter.notifyDataSetChanged();
		}
		// This condition holds for every count, so the label is always set and shows 0 when there
		// are no appointments.
		if (appointment_num >= 0) {
			tv_appointment_sum.setText("预约红包" + appointment_num + "个");
		}

		/**
		 * 分享
		 */
		if (redWallet.getShare() != null && redWallet.getShare().size() > 0) {
			tv_share_sum.setText("分享红包" + redWallet.getShare().size() + "个");
		} else {
			// The share header is detached when there are no shares, while the fork footer below
			// is only hidden with GONE.
			listview.removeHeaderView(shareHeadView);
			adapter.notifyDataSetChanged();
		}
		/**
		 * 关注
		 */
		if (redWallet.getFork() != null && redWallet.getFork().size() > 0) {
			tv_fork_sum.setText("关注红包" + redWallet.getFork().size() + "个");
		} else {
			forkView.setVisibility(View.GONE);
		}
		// Example: 2 share, 1 appointment and 3 fork envelopes give sum = 6.
		sum = redWallet.getShare().size() + appointment_num + redWallet.getFork().size();
	}

	/**
	 * 获取请求参数
	 * 
	 * @return
	 */
	private RequestParams getRequestParams() {
		// Every request starts from these parameters: the current user's key and the fixed
		// versionCode "5.0".
		RequestParams params = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		params.put("key", key);
		params.put("versionCode", "5.0");
		return params;
	}

	/**
	 * 自定义popwindow
	 * 
	 * @param parent
	 *            窗体
	 * */
	private void showPopwindow(final View parent, final String id, final String type) {
		// Highlights the pressed row while the popup is open; the dismiss listener restores the
		// list selector.
		parent.setBackgroundResource(R.color.list_select_x);
		contentViewPopup = LayoutInflater.from(mContext).inflate(
				R.layout.item_delete_popup_window_red_wallet, null);
		// Any touch on the popup content dismisses it; returning false lets the touch still reach
		// the buttons.
		contentViewPopup.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.dismiss();
				return false;
			}
		});
		final Button cancelBtn = (Button) contentViewPopup.findViewById(R.id.cancelBtn);
		final Button deleteBtn = (Button) contentViewPopup.findViewById(R.id.deleteBtn);

		// popwindow消失事件监听
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// popwindow中按钮监听
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Checks the network before asking for confirmation, so no dialog appears when the
				// request cannot be sent.
				if (!CheckUtil.isNetworkAvailable(mContext, false)) {
					UIHelper.launchPrimaryToast(mContext, "网络不可用，无法执行该操作,请稍候再试");
				} else {
					// Deletion happens only on the positive button, which closes the dialog and
					// then sends id and type.
					DialogManager.showCustomDialog(Activity_Red_Envelope.this, "提示", "红包一旦删除，不可恢复",
							" 确定", "取消", new IDialogClickCallback() {
								@Override
								public void onPositiveClick(Dialog dialog) {
									dialog.dismiss();
									http_delete_red_wallet(id, type);
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
				}
			}
		});

		PopupWindow popupWindow = new PopupWindow(mContext);
		popupWindow.setContentView(contentViewPopup);
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable combined with focusable lets the back key and outside touches
		// dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		popupWindow.setFocusable(true);
		mPopupWindow = popupWindow;
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				parent.setBackgroundResource(R.drawable.list_selector);
			}
		});
		// Provisional offset used for the first show, before the content has been measured.
		offsetY = -parent.getHeight() - popupWindow.getHeight();
		ViewTreeObserver vto = contentViewPopup.getViewTreeObserver();
		// After the first layout, the real content height is known. The listener removes itself so
		// this runs once, then moves the popup to offsetY = -(row height + popup height). For
		// example, a 120 px row and an 80 px popup give -200, so the popup occupies the 80 px just
		// above the row.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = contentViewPopup.getHeight();
				offsetY = -parent.getHeight() - height;
				contentViewPopup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mPopupWindow.update(parent, 0, offsetY, ((Activity) mContext).getWindowManager()
						.getDefaultDisplay().getWidth(), height);
			}
		});
		mPopupWindow.showAsDropDown(parent, 0, offsetY);
	}

	/**
	 * 删除红包
	 */
	private void http_delete_red_wallet(String id, String type) {
		RequestParams params = getRequestParams();
		params.put("id", id);// 红包id
		params.put("type", type);// 删除类型1分享2预约
		HttpUtil.post(this, "https://service.shop.example:83/hoss-society/app4/activity/delRedPackage.do",
				params, new HttpHandler() {
					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(Activity_Red_Envelope.this, "正在删除...");
						// Non-cancelable so the user cannot dismiss the dialog while the delete is
						// in flight.
						dialog.setCancelable(false);
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 0:
								// On status 0, the server's detail text is shown as the toast.
								String detail = jsonObject.getString("detail");
								UIHelper.launchPrimaryToast(Activity_Red_Envelope.this, detail);
								break;
							case 1:
								UIHelper.launchPrimaryToast(Activity_Red_Envelope.this, "删除成功");
								// After a successful delete, the list and the new-envelope count
								// are both reloaded so they match the server.
								http_red_envelopes();
								http_New_RedNum();
								break;
							}
						} catch (Exception e) {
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
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});

	}

	/**
	 * 查询新添的红包 首页红包入口需要
	 */
	private void http_New_RedNum() {
		// Shows no loading UI. On status 1 it passes data.newRedNum to the main activity's static
		// instance when one exists; other statuses and parse errors are ignored.
		RequestParams params = getRequestParams();
		HttpUtil.post(this, "https://service.shop.example:83/hoss-society/app4/activity/newRedNum.do", params,
				new HttpHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 1:
								jsonObject = jsonObject.getJSONObject("data");
								int newRedNum = jsonObject.getInt("newRedNum");
								if (Activity_Main.instance != null) {
									Activity_Main.instance.setRefreshMoney(newRedNum);
								}
								break;
							}
						} catch (Exception e) {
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

	/**
	 * Adapter over shareRedList; its rows are the share envelopes placed between the share header
	 * and the footers.
	 */
	public class ShareRedAdaper extends BaseAdapter {

		private List<Share> dataList;

		LayoutInflater inflater;

		public ShareRedAdaper(Context context, List<Share> dataList) {
			this.dataList = dataList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycles row views, keeping the ViewHolder in the tag so findViewById runs only when
			// a row is first inflated.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.item_share_red_wallet, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Share shareInfo = dataList.get(position);
			holder.tv_activityName.setText(shareInfo.getActivityName());// 红包来源活动名称
			holder.tv_rewardTime.setText(shareInfo.getRewardTime());// 过期时间
			// Listeners are set again on every bind, so a recycled row opens or deletes the share
			// now at its position, not the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Activity_Red_Envelope.this,
							Activity_Image_Overlay_Bitmap.class);
					intent.putExtra("RedId", shareInfo.getRedId());
					intent.putExtra("Money", shareInfo.getRewardMoney());
					// Share rows send no Status or effectiveTimeMills extras, unlike appointment
					// rows.
					intent.putExtra("sum", sum);
					startActivity(intent);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Same guard as for appointment rows; "1" marks a share envelope for deletion.
					if (null != mPopupWindow && !mPopupWindow.isShowing()) {
						showPopwindow(v, shareInfo.getId(), "1");
					} else if (null == mPopupWindow) {
						showPopwindow(v, shareInfo.getId(), "1");
					}
					return false;
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_activityName;// 红包来源活动名称
			TextView tv_rewardTime;// 过期时间

			ViewHolder(View view) {
				tv_activityName = (TextView) view.findViewById(R.id.tv_activityName);// 红包来源活动名称
				tv_rewardTime = (TextView) view.findViewById(R.id.tv_rewardTime);// 过期时间
			}
		}
	}
}
