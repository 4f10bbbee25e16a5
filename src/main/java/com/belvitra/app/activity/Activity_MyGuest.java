/*
 * Shows the user's client list page by page, with pull-to-refresh, a "load more" footer and
 * loading when the end of the list is reached. Each load path calls requestForMGuestList, which
 * posts a request built from the shared page_no field. Responses for page 0 replace the list;
 * later pages add only clients not already in it, then page_no moves forward. The footer's tag
 * holds one of LOADABLE, LOADING or LOADED and controls whether another page may be requested. The
 * list reloads from page 0 on every onResume and when a child activity returns a refresh result
 * code.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.app.R;
import com.belvitra.app.adapter.My_Guest_Listview_Adapter;
import com.belvitra.app.common.statics.HttpStatic;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.MyGuestDetailBean;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的客户好友列表
 */
public class Activity_MyGuest extends Activity_Base implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Page to request next, counted from 0; getRequestParams reads it, so it must be set before a
	 * request is built.
	 */
	int page_no=0;
	/**
	 * Last visible list position, updated in onScroll and checked by onScrollStateChanged.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引

	/**
	 * Accumulates clients across pages and is the same object handed to the adapter.
	 */
	private ArrayList<MyGuestDetailBean> list = new ArrayList<MyGuestDetailBean>();

	private TextView tuijian;
	private ListView myguestListView;

	private My_Guest_Listview_Adapter adapter;

	private int visibleItemCount; // 当前窗口可见项总数

	private PullToRefreshListView mPullRefreshListView;

	private RelativeLayout loadMoreView;
	private TextView textView1;
	private ProgressBar moreProgressBar;

	/**
	 * Values stored as the footer view's tag, not as a field of their own.
	 */
	private int LOADABLE = 1;
	private int LOADING = 2;
	private int LOADED = -1;

	/**
	 * Used as the request code when opening Activity_RecommendBuyHouse, and checked as a result
	 * code in onActivityResult.
	 */
	public static final int NEED_REFRESH = 10;


	/**
	 * True once the list holds at least GUEST_LIST_SIZE rows; until then reaching the last item
	 * loads nothing.
	 */
	private boolean over_1_page_flag;
	/**
	 * The loading dialog is shown only while this is true; pull-to-refresh and load-more set it
	 * false, and no shown code sets it back to true.
	 */
	private boolean dialogFlag = true;
	/**
	 * Page count reported by the last successful response; page_no is kept below it.
	 */
	private int totalPages = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_for_success_guest);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means the first load also happens through onResume, right after onCreate.
		onRefreshData();
	}
	public void onRefreshData(){
		page_no=0;
		String url = "https://service.shop.example:83/hoss-society/app4/account/myClient.do";
		requestForMGuestList(page_no,url,false);
	}
	
	
	
	private void initView() {
		super.iniView();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		myguestListView = mPullRefreshListView.getRefreshableView();
		tuijian = (TextView) findViewById(R.id.tuijian);

		// Footer row added under the list; it stays hidden until a page of data has been shown.
		loadMoreView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.view_load_more, null);
		textView1 = (TextView) loadMoreView.findViewById(R.id.textView1);
		moreProgressBar = (ProgressBar) loadMoreView
				.findViewById(R.id.progressBar1);

		myguestListView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 刷新
				String myClient = "https://service.shop.example:83/hoss-society/app4/account/myClient.do";
				// Requests the current page_no again, so a page that failed to load can be
				// retried.
				requestForMGuestList(page_no,myClient,false);
			}
		});

		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-to-refresh starts over at page 0 and uses the pull header instead
						// of a dialog.
						page_no = 0;
						String label = DateUtils.formatDateTime(
								Activity_MyGuest.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						dialogFlag = false;
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						String myClient = "https://service.shop.example:83/hoss-society/app4/account/myClient.do";
						requestForMGuestList(page_no,myClient,false);
					}
				});

		mPullRefreshListView.setOnScrollListener(this);
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {

						// Another page is requested only if the list has filled a page and the
						// footer is neither loading nor finished.
						if(over_1_page_flag&&(Integer)loadMoreView.getTag()!=LOADING&&(Integer)loadMoreView.getTag()!=LOADED){
							// 刷新视图
							setLoading();
							// 请求并保存数据
							dialogFlag = false;

							requestParams.put("page", page_no+"");

							String myClient = "https://service.shop.example:83/hoss-society/app4/account/myClient.do";
							requestForMGuestList(page_no,myClient,true);
						}
					}
				});
		setListener();
	}

	private void setListener() {
		mPullRefreshListView.setOnItemClickListener(this);
		tuijian.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tuijian:
			MobclickAgent.onEvent(this, "recommend_from_customer");// 统计-访问-客户列表推荐按钮
			TCAgent.onEvent(this,"recommend_from_customer");
			startActivityForResult(new Intent().setClass(this, Activity_RecommendBuyHouse.class)
					.putExtra("flag", "flag"), NEED_REFRESH);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code, so any child activity can trigger a
		// reload by returning 10 or 200.
		switch (resultCode) {
		case NEED_REFRESH:
			if (list != null) {
				list.clear();
			}
			onRefreshData();
			break;
		case 200:
			reRequest();
			break;
		}
	}

	@Override
	public void reRequest() {
		page_no=0;
		String url = "https://service.shop.example:83/hoss-society/app4/account/myClient.do";
		requestForMGuestList(page_no,url,false);
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(this, "click_customer");// 统计-访问-点击客户
		TCAgent.onEvent(this,"click_customer");
		// List positions are offset by one, so position 0 is ignored and position 1 opens list
		// element 0.
		if (position > 0 && position <= list.size()) {
			Intent intent = new Intent(this, Activity_MyGuest_detail.class);
			MyGuestDetailBean myGuestDetailBean = list.get(position - 1);
			intent.putExtra("myGuestDetailBean", myGuestDetailBean);
			startActivityForResult(intent, 100);
		}
	}

	RequestParams requestParams;
	/**
	 * 请求客户列表
	 */
	private void requestForMGuestList(int page_No,String url,boolean isLoadingMore) {
		requestParams = getRequestParams();
		HttpUtil.post(this, url, requestParams, new HttpHandler() {

			private Dialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				if (dialogFlag) {
					dialog = DialogManager.showLoadingDialog(
							Activity_MyGuest.this, "正在加载...");
				}
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject succObject = new JSONObject(responseString);
					int status = succObject.getInt("status");
					// Status 0 shows the server's message, status 1 carries a page of data, and
					// status 2 means no data.
					switch (status) {
					case 0:
						String detail = succObject.getString("detail");
						showFailView(detail);
						setLoadable();
						break;
					case 1:
						// The first page replaces the old rows, so a reload does not duplicate
						// them.
						if(page_No == 0&&list!=null){
							list.clear();
						}
						JSONObject jsonObject = succObject.getJSONObject("data");
						String dataStr = jsonObject.getString("content");
						// totalPages comes as a string inside "data" and is parsed with
						// Integer.parseInt; a value that is not a number lands in the catch below.
						totalPages=Integer.parseInt(jsonObject.getString("totalPages"));
						Type type = new TypeToken<ArrayList<MyGuestDetailBean>>() {
						}.getType();
						ArrayList<MyGuestDetailBean> arrayList = CommonUtil
								.strToList(dataStr, type);
						if (arrayList != null&&arrayList.size()!=0) {
							if (list == null) {
								list = new ArrayList<MyGuestDetailBean>();
							}
							// Clients already in the list are skipped, judged by
							// MyGuestDetailBean's equals.
							for (MyGuestDetailBean e:arrayList) {
								if (list.contains(e)==false) {
									list.add(e);
								}
							}
							// Compares the size of the whole accumulated list, not just this page,
							// with the page size.
							if(list.size()<HttpStatic.GUEST_LIST_SIZE){
								setLoadComplete();
							}else{
								setLoadable();
							}
							if (adapter == null) {
								adapter = new My_Guest_Listview_Adapter(list,
										Activity_MyGuest.this);
								myguestListView.setAdapter(adapter);
							} else {
								adapter.setAdapterList(list);
							}

							adapter.notifyDataSetChanged();
							showNormalView();
							loadMoreView.setVisibility(View.VISIBLE);
							// With 3 total pages and page_no at 2, this success raises it to 3;
							// that reaches totalPages, so it goes back to 2 and the footer is
							// marked finished.
							page_no++;
							if (page_no >= totalPages) {
								page_no=totalPages-1;
								setLoadComplete();
							}
						} else {
							// An empty first page shows the no-data view, while an empty later
							// page only marks loading as finished.
							if(page_No == 0){
								showFailView("暂无数据");
							}else{
								setLoadComplete();
							}
						}
						break;
					case 2:
						showFailView("暂无数据");
						break;
					}
				} catch (Exception e) {
					if (list != null && list.size() != 0) {
						UIHelper.launchPrimaryToast(Activity_MyGuest.this, "服务器错误");
					} else {
						showFailView("服务器错误");
					}
				}

			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);

				// A failed request puts the footer back to the loadable state with a "view more"
				// prompt so the user can retry.
				textView1.setText("查看更多");
				moreProgressBar.setVisibility(View.INVISIBLE);
				loadMoreView.setTag(LOADABLE);
				
				
				if (list != null && list.size() != 0) {
					UIHelper.launchPrimaryToast(Activity_MyGuest.this, "网络连接不可用");
				} else {
					showFailView("网络连接不可用");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends any running pull-to-refresh animation, whichever load path started the
				// request.
				mPullRefreshListView.onRefreshComplete();
				if (dialogFlag) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Builds page, size and user key from the current fields, so page_no at call time decides
	 * which page is fetched.
	 */
	private RequestParams getRequestParams() {
		String key = appContext.getCurrentUser().getKey();
		RequestParams requestParams = new RequestParams();
		requestParams.put("page", page_no);
		requestParams.put("size", HttpStatic.GUEST_LIST_SIZE);
		requestParams.put("key", key);
		return requestParams;
	}

	/**
	 * LOADED stops the last-item listener from requesting any more pages.
	 */
	private void setLoadComplete() {
		textView1.setText("");
		moreProgressBar.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADED);
	}

	private void setLoading() {
		textView1.setText("加载更多数据中...");
		moreProgressBar.setVisibility(View.VISIBLE);
		loadMoreView.setTag(LOADING);
	}
	/**
	 * LOADABLE lets the next time the last item is reached, or a footer tap, fetch page_no.
	 */
	private void setLoadable() {
		textView1.setText("");
		moreProgressBar.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADABLE);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 列表数据尚未加载
		if (adapter == null) {
			return;
		}
		// For example, with 10 adapter items lastIndex is 10, and a stop with visibleLastIndex 10
		// loads more only if page_no is below totalPages - 1.
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			if (totalPages-1>page_no) {
				String url = "https://service.shop.example:83/hoss-society/app4/account/myClient.do";
				requestForMGuestList(page_no,url,false);
				setLoading();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, with visible rows starting at position 5 and 6 of them showing,
		// visibleLastIndex becomes 10.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		over_1_page_flag = totalItemCount>=HttpStatic.GUEST_LIST_SIZE;
	}


}
