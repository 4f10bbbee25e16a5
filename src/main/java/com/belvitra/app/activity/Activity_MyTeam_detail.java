/*
 * Shows one team member's name, join time and phone number, all passed in as intent extras, and
 * lists that member's contributions from the server. Tapping a contribution opens its house
 * detail. The delete button asks for confirmation and then calls deleteTeamMember. Both requests
 * send the user key together with the member's broker_id extra. The contribution request runs once
 * from initView. Its response decides whether the contribution section is shown and sets the
 * footer's state.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.adapter.TeamConAdapter;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.TeamContributionBean;
import com.belvitra.app.entity.bean.TeamContributionContent;
import com.belvitra.app.view.CustomDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_MyTeam_detail extends Activity_Base {

	private Button delete;
	private TextView tv_name, tv_time, tv_number;
	private TeamConAdapter adapter;
	private ListView contributionListView;
	private RelativeLayout loadMoreView;
	private ProgressBar progressBar1;
	private TextView textView1;
	RequestParams requestParams;
	/**
	 * One-based page counter, incremented after each response that contains data; getRequestParams
	 * does not send it.
	 */
	int page_no = 1;
	private int LOADABLE = 1;
	private int LOADED = -1;
	/**
	 * A response with fewer entries than this marks the footer LOADED; 10 or more leaves it
	 * LOADABLE.
	 */
	private int PAGE_SIZE = 10;
	/**
	 * Starts empty in initView and is replaced wholesale by each parsed response rather than
	 * appended to.
	 */
	private ArrayList<TeamContributionContent> contributionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
		initView();
	}

	private void initView() {
		super.iniView();
		delete = (Button) findViewById(R.id.delete);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_number = (TextView) findViewById(R.id.tv_number);

		// Deletion runs only from the dialog's positive button; the negative button just closes
		// the dialog.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						Activity_MyTeam_detail.this);
				builder.setMessage(R.string.promptContent);
				builder.setTitle(R.string.prompt);
				builder.setPositiveButton(R.string.decisiveDelete,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								deleteTeamMember();
							}
						});
				builder.setNegativeButton(R.string.noDelete,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		requestParams = getRequestParams();
		contributionList = new ArrayList<TeamContributionContent>();

		requestForContributionList(page_no,
				"https://api.example:83/hoss-society/app4/account/my/groupinfo.do", false);
		contributionListView = (ListView) findViewById(R.id.walletlist);

		loadMoreView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.view_load_more, null);
		textView1 = (TextView) loadMoreView.findViewById(R.id.textView1);
		progressBar1 = (ProgressBar) loadMoreView
				.findViewById(R.id.progressBar1);

		contributionListView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);

		contributionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This ListView has no header, so positions match list indexes; with 10 entries
				// the footer sits at position 10 and the < check excludes it.
				if (position < contributionList.size()) {

					TeamContributionContent contribution = contributionList
							.get(position);
					Intent intent = new Intent(Activity_MyTeam_detail.this,
							Activity_House_Detail_China.class);
					intent.putExtra("houseId",
							contribution.getHouses_id());
					startActivity(intent);

				}

			}
		});
		tv_name.setText(getIntent().getStringExtra("broker_name"));
		tv_time.setText(getIntent().getStringExtra("create_time"));
		tv_number.setText(getIntent().getStringExtra("broker_phone"));

	}

	/**
	 * Sends the member's broker_id extra as child_broker_id. Status 1 closes this screen with a
	 * success toast, status 0 shows a failure toast, and any other status does nothing.
	 */
	private void deleteTeamMember() {
		requestParams = getRequestParams();
		requestParams.put("child_broker_id", getIntent()
				.getStringExtra("broker_id"));
		HttpUtil.post(Activity_MyTeam_detail.this,
				"https://api.example:83/hoss-society/app4/account/my/deletegroup.do", requestParams, new HttpHandler() {

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);

						try {
							JSONObject jsonObject = new JSONObject(
									responseString);

							int status = jsonObject.getInt("status");

							switch (status) {
							case 1:
								UIHelper.launchPrimaryToast(
										Activity_MyTeam_detail.this,
										getString(R.string.deleteSuccess));
								finish();

								break;
							case 0:
								UIHelper.launchPrimaryToast(
										Activity_MyTeam_detail.this,
										getString(R.string.deleteFailure));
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
						// The footer is reset to LOADABLE here as well before the timeout view is
						// shown.
						textView1
								.setText(getString(R.string.search_for_more));
						progressBar1.setVisibility(View.INVISIBLE);
						loadMoreView.setTag(LOADABLE);
						showFailView("请求超时");
					}
				});
	}

	/**
	 * Adds broker_id to the key parameter; concatenating with "" turns a missing extra into the
	 * string "null".
	 */
	private void requestForContributionList(final int page_No, String url, boolean isLoadingMore) {
		requestParams = getRequestParams();
		requestParams.put("broker_id", getIntent()
				.getStringExtra("broker_id") + "");
		HttpUtil.post(Activity_MyTeam_detail.this,
				"https://api.example:83/hoss-society/app4/account/my/groupinfo.do", requestParams,
				new HttpHandler() {
					Dialog dialog;

					@Override
					public void onStart() {
						super.onStart();
						dialog = DialogManager.showLoadingDialog(
								Activity_MyTeam_detail.this,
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
							case 1:
								String dataStr = jsonObject.getString("data");
								// A "data" value of the literal text "null" means no
								// contributions: the section is hidden and a message is shown
								// instead.
								if (!dataStr.equals("null")) {
									findViewById(R.id.teamContributionLL)
											.setVisibility(View.VISIBLE);
									TeamContributionBean tBean = CommonUtil
											.strToBean(dataStr,
													TeamContributionBean.class);
									if (tBean != null) {
										// If parsing yields no bean, contributionList keeps its
										// previous value.
										contributionList = tBean.getContent();
									}
									if (contributionList == null
											|| contributionList.size() <= 0) {
										showFailView("暂无数据");
									} else {
										adapter = new TeamConAdapter(Activity_MyTeam_detail.this, contributionList);
										contributionListView.setAdapter(adapter);
										adapter.refresh(contributionList);
										showNormalView();
									}
									// Example: 4 entries marks the footer LOADED with empty text,
									// while 10 entries shows the search-for-more text and leaves
									// it LOADABLE.
									if (contributionList.size() < PAGE_SIZE) {
										textView1.setText("");
										progressBar1
												.setVisibility(View.INVISIBLE);
										loadMoreView.setTag(LOADED);
										if (contributionList.size() == 0
												&& page_No == 1) {
											textView1
													.setText("");
										}
									} else {
										textView1
												.setText(getString(R.string.search_for_more));
										progressBar1
												.setVisibility(View.INVISIBLE);
										loadMoreView.setTag(LOADABLE);
									}
									loadMoreView.setVisibility(View.VISIBLE);
									// Advances even when the parsed list is empty, because this
									// path is taken whenever "data" is not "null".
									page_no++;

								} else {
									showFailView(getString(R.string.noContribution));
									findViewById(R.id.teamContributionLL)
											.setVisibility(View.GONE);
								}

								break;

							// Status 0 shows the server's "detail" text and resets the footer to
							// LOADABLE.
							case 0:
								String detail = jsonObject.getString("detail");
								textView1
										.setText(getString(R.string.search_for_more));
								progressBar1.setVisibility(View.INVISIBLE);
								loadMoreView.setTag(LOADABLE);
								showFailView(detail);

								break;
							// Status 2 shows the no-data view without changing the footer; any
							// other status changes nothing.
							case 2:
								showFailView("暂无数据");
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
						textView1
								.setText(getString(R.string.search_for_more));
						progressBar1.setVisibility(View.INVISIBLE);
						loadMoreView.setTag(LOADABLE);
						showFailView("请求超时");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the loading dialog opened in onStart after either outcome.
						dialog.dismiss();

					}
				});
	}

	@Override
	public void reRequest() {
		// Calls the base onRestart and then repeats the contribution request for the current
		// page_no.
		super.onRestart();
		requestForContributionList(page_no, "https://api.example:83/hoss-society/app4/account/my/groupinfo.do", false);
	}

	/**
	 * Holds only the current user's key; each caller adds its own broker parameter.
	 */
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		params.put("key", key);
		return params;
	}
}
