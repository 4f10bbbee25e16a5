/*
 * Shows the signed-in user's team as a paged list with pull-to-refresh and an end-of-list
 * load-more footer, and opens a member's detail screen on tap. Each load goes through
 * requestForTeamList, which posts the user key and the page_no field and then merges the returned
 * page into list. The footer's tag holds one of three state codes. Only that tag, over_1_page_flag
 * and page_no decide whether scrolling to the end fetches another page. onResume and a pull both
 * reset page_no to 0, so the next success replaces the list instead of appending to it.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.app.R;
import com.belvitra.app.adapter.TeamAdapter;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.TeamBean;
import com.belvitra.app.entity.bean.TemeContent;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_MyTeam extends Activity_Base {

	private TextView tv_hint, tv_addmyteam;

	private PullToRefreshListView mPullRefreshListView;

	private ListView teamListView;

	private RelativeLayout loadMoreView;

	private ProgressBar moreProgressBar;

	private TextView textView1;

	private Button btn_add;

	/**
	 * Set true only when the latest non-empty page held at least 15 entries; until then, reaching
	 * the end of the list never requests more.
	 */
	private boolean over_1_page_flag;

	/**
	 * Zero-based index of the next page to fetch; getRequestParams reads this field, and it
	 * advances only after a non-empty page arrives.
	 */
	int page_no = 0;

	/**
	 * Footer state codes stored as loadMoreView's tag: LOADABLE allows an end-of-list fetch, while
	 * LOADING and LOADED block it.
	 */
	private int LOADABLE = 1;

	private int LOADING = 2;

	private int LOADED = -1;

	private TeamAdapter adapter;

	RequestParams requestParams;

	/**
	 * Entries shown by the adapter; a page-0 response replaces it and later pages are appended to
	 * it.
	 */
	private ArrayList<TemeContent> list = new ArrayList<TemeContent>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_team);
		initView();
	}

	private void initView() {
		super.iniView();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		teamListView = mPullRefreshListView.getRefreshableView();

		// The footer stays hidden until the first non-empty page arrives, so an empty team never
		// shows a load-more row.
		loadMoreView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.view_load_more, null);
		textView1 = (TextView) loadMoreView.findViewById(R.id.textView1);
		moreProgressBar = (ProgressBar) loadMoreView
				.findViewById(R.id.progressBar1);
		teamListView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);
		String label = DateUtils.formatDateTime(Activity_MyTeam.this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullRefreshListView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Going back to page 0 makes the success handler replace list rather than
						// append, so a refresh never duplicates entries.
						page_no = 0;
						String label = DateUtils.formatDateTime(Activity_MyTeam.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						requestForTeamList(page_no, "https://api.example:83/hoss-society/app4/account/my/group.do", false);
					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (over_1_page_flag) {
							// The Integer casts cannot meet a null tag here: over_1_page_flag only
							// becomes true in the same branch that calls setLoadable, which sets
							// the tag.
							if ((Integer) loadMoreView.getTag() != LOADING
									&& (Integer) loadMoreView.getTag() != LOADED) {
								setLoading();
								requestForTeamList(page_no, "https://api.example:83/hoss-society/app4/account/my/group.do", true);
							}
						}
					}
				});

		btn_add = (Button) findViewById(R.id.btn_add);

		tv_hint = (TextView) findViewById(R.id.tv_hint2);

		SpannableString msp = new SpannableString("您可获得团购费2%的团队返现。");
		
		// Tints the characters from offset 7 up to, but not including, offset 15 in orange (RGB
		// 255,102,0).
		msp.setSpan(new ForegroundColorSpan(Color.rgb(255, 102, 0)), 7, 15,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_hint.setText(msp);
		tv_hint.setMovementMethod(LinkMovementMethod.getInstance());

		tv_addmyteam = (TextView) findViewById(R.id.tv_addmyteam);

		tv_addmyteam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_MyTeam.this,
						Activity_Development_MyTeam.class);
				startActivity(intent);
			}
		});

		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_MyTeam.this,
						Activity_Development_MyTeam.class);
				startActivity(intent);
			}
		});

		teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// positions start at 1 because of the pull-to-refresh header
				if (position <= list.size()) {
					Intent intent = new Intent(Activity_MyTeam.this,
							Activity_MyTeam_detail.class);
					// The footer comes after the last entry at position list.size()+1, so the <=
					// check skips it; position 1 maps to list.get(0).
					TemeContent teamcontent = list.get(position - 1);
					intent.putExtra("broker_id", teamcontent.getBroker_id());
					intent.putExtra("broker_name", teamcontent.getBroker_name());
					intent.putExtra("broker_phone",
							teamcontent.getBroker_phone());
					intent.putExtra("create_time",
							teamcontent.getCreate_time());
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Posts key and the page_no field, not page_No; page_No only decides whether the result
	 * replaces or extends list. A loading dialog is open from onStart to onFinish.
	 */
	private void requestForTeamList(final int page_No, String url,
			boolean isLoadingMore) {
		requestParams = getRequestParams();
		HttpUtil.post(Activity_MyTeam.this, "https://api.example:83/hoss-society/app4/account/my/group.do",
				requestParams, new HttpHandler() {
					Dialog dialog;

					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(
								Activity_MyTeam.this,
								getString(R.string.loading_data));
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);

						try {
							JSONObject jsonObject = new JSONObject(
									responseString);

							int status = jsonObject.getInt("status");
							switch (status) {
							// A status-0 response carries an error text in "detail"; the footer is
							// set back to LOADABLE so a later scroll can retry.
							case 0:
								String detail = jsonObject.getString("detail");
								textView1.setText("");
								moreProgressBar.setVisibility(View.INVISIBLE);
								loadMoreView.setTag(LOADABLE);
								showFailView3(detail);
								break;
							case 1:
								String listStr = jsonObject.getString("data");
								TeamBean teamBean = CommonUtil
										.strToBean(listStr, TeamBean.class);
								ArrayList<TemeContent> content = teamBean.getContent();
								// Example: page 0 with 15 items sets list to those 15, and page 1
								// with 7 items appends them for 22.
								if (page_No == 0) {
									list = content;
								} else {
									list.addAll(content);
								}
								// An empty first page shows the no-data view, while an empty later
								// page just marks the footer LOADED.
								if (content.isEmpty()) {
									if (page_No == 0) {
										showFailView2("暂无数据");

									} else {
										setLoadComplete();
									}
								}

								else {
									// Exactly 15 items counts as a full page and keeps loading
									// open; 14 or fewer marks the list complete.
									over_1_page_flag = content.size() >= 15;
									if (content.size() < 15) {
										setLoadComplete();
									} else {
										setLoadable();
									}
									// A new adapter is built over the whole accumulated list on
									// every non-empty page.
									adapter = new TeamAdapter(
											Activity_MyTeam.this, list);
									teamListView.setAdapter(adapter);
									adapter.refresh(list);
									showNormalView2();
									loadMoreView.setVisibility(View.VISIBLE);
									// Incremented only here, so a failed or empty response repeats
									// the same page on the next request.
									page_no++;
								}

								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Parse errors show a toast when entries are already on screen, and
							// the no-data view when nothing has been loaded.
							if (list != null && list.size() != 0) {
								UIHelper.launchPrimaryToast(
										Activity_MyTeam.this,
										"服务器错误");
							} else {
								showFailView2("暂无数据");
							}
						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						textView1.setText("");
						moreProgressBar.setVisibility(View.INVISIBLE);
						loadMoreView.setTag(LOADABLE);
						// A network failure leaves the current entries visible and only shows a
						// toast; with nothing loaded it shows a full failure view.
						if (list != null && list.size() != 0) {
							UIHelper.launchPrimaryToast(Activity_MyTeam.this,
									"网络连接不可用");
						} else {
							showFailView3("网络连接不可用");
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the pull-to-refresh animation and closes the dialog opened in
						// onStart, whether the request succeeded or failed.
						mPullRefreshListView.onRefreshComplete();
						dialog.dismiss();
					}
				});
	}

	/**
	 * Marks a fetch as in flight so repeated last-item callbacks don't start duplicate requests.
	 */
	private void setLoading() {
		textView1.setText(getString(R.string.loadedmore));
		moreProgressBar.setVisibility(View.VISIBLE);
		loadMoreView.setTag(LOADING);
	}

	private void setLoadable() {
		textView1.setText("");
		moreProgressBar.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADABLE);
	}

	/**
	 * page_no is sent as a decimal string, e.g. "0" for the first page.
	 */
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		params.put("key", key);
		params.put("page_no", page_no + "");
		return params;
	}

	@Override
	public void reRequest() {
		super.reRequest();
		requestForTeamList(page_no, "https://api.example:83/hoss-society/app4/account/my/group.do", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen reloads from page 0, so changes made on the detail screen
		// show up.
		page_no = 0;
		requestForTeamList(page_no, "https://api.example:83/hoss-society/app4/account/my/group.do", true);
	}

	/**
	 * LOADED blocks any further end-of-list fetch until a refresh or resume resets page_no.
	 */
	private void setLoadComplete() {
		textView1.setText("");
		moreProgressBar.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADED);
		if (list.size() == 0 && Activity_MyTeam.this.page_no == 1) {
			textView1.setText("");
		}
	}

}
