/*
 * Shows a paged list of news items fetched by POST. Pulling down restarts from page 0, and
 * reaching the last visible row asks for the next page. The footer view's tag holds the paging
 * state: the scroll listener sets it first, and each response or failure updates it before
 * onLastItemVisible checks it. page_no advances only after a full page arrives. Any page-0 request
 * shows a loading dialog and makes a successful response replace the accumulated rows. Tapping a
 * row opens the detail screen with that item's URL.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.app.R;
import com.belvitra.app.adapter.NewsListAdapter;
import com.belvitra.app.common.statics.HttpStatic;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.NewsListBean;
import com.belvitra.app.scene.ImageDisplayer;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_News_List extends Activity_Base {

	/**
	 * The pull-to-refresh wrapper; actualListView is the ListView inside it, which receives the
	 * footer, the click listener and the adapter.
	 */
	private PullToRefreshListView mPullRefreshListView;

	LinearLayout contentLL;
	TextView failText;
	ImageView hand;
	ProgressBar progressBar;
	LinearLayout reloadLayout;
	NewsListAdapter listView_Adapter;
	private RelativeLayout loadMoreView;
	private TextView textView1;
	private ProgressBar progressBar1;
	/**
	 * Recomputed on every scroll callback; load-more requests are only made while it is true.
	 */
	private boolean over_1_page_flag;
	private ListView actualListView;

	/**
	 * Page number sent with the next request; set to 0 by refresh, reRequest and the first load,
	 * and incremented only after a full page arrives.
	 */
	int page_no = 0;
	/**
	 * These values are stored as loadMoreView's tag, which serves as the paging state; a null tag
	 * means the scroll listener has not yet classified the list.
	 */
	private int LOADABLE = 1;// 可加载
	private int LOADING = 2;// 1可加载 2正在加载LOADING
	private int LOADED = -1; // 数据加载完毕

	RequestParams requestParams = new RequestParams();
	View failView = null;
	int i = 0;

	/**
	 * Rows accumulated across pages; it is passed to NewsListAdapter when the adapter is first
	 * created, and each response then calls notifyDataSetChanged.
	 */
	private ArrayList<NewsListBean> newsList = new ArrayList<NewsListBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		initView();
	}

	private void initView() {
		super.iniView();

		contentLL = (LinearLayout) findViewById(R.id.contentLL);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView1);

		actualListView = mPullRefreshListView.getRefreshableView();

		// The footer is hidden until the first status-1 response makes it visible.
		loadMoreView = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_load_more, null);

		textView1 = (TextView) loadMoreView.findViewById(R.id.textView1);
		progressBar1 = (ProgressBar) loadMoreView.findViewById(R.id.progressBar1);

		// The footer is added before any adapter is set, which older ListView versions require.
		actualListView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);

		findViewById(R.id.backBtn).setOnClickListener(this);

		initRequestParam();

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is taken by a header row, so item k sits at position k+1; for
				// example, position 3 opens newsList.get(2). Positions above newsList.size()
				// belong to the footer and are ignored.
				if (position > 0 && position <= newsList.size()) {
					String news_url = newsList.get(position - 1).getNewsDetailUrl();
					Intent intent = new Intent(Activity_News_List.this, Activity_News_Detail.class);
					intent.putExtra("data", news_url);
					startActivity(intent);
				}
			}
		});

		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarting at page 0 also makes the response handler clear the old rows and show
				// the loading dialog.
				page_no = 0;

				String label = DateUtils.formatDateTime(Activity_News_List.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				requestForNewsList(page_no, "https://service.example:83/hoss-society/app4/news/getNewsList.do");
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Only a LOADABLE tag lets a request start; setting LOADING right after means
				// further callbacks are ignored while the last row stays visible, until the
				// response or failure changes the tag.
				if (over_1_page_flag && ((Integer) loadMoreView.getTag() == LOADABLE)) {
					textView1.setText("加载更多数据中...");
					progressBar1.setVisibility(View.VISIBLE);
					loadMoreView.setTag(LOADING);
					// 请求的是第几页
					requestForNewsList(page_no, "https://service.example:83/hoss-society/app4/news/getNewsList.do");
				}
			}
		});

		// 滚动时暂停加载
		PauseOnScrollListener listener = new PauseOnScrollListener(new ImageDisplayer().getImageLoader(this), true, true,
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

						// totalItemCount comes from the list's adapter at the moment of the
						// callback, so this flag follows the current list size.
						over_1_page_flag = totalItemCount >= HttpStatic.NEWS_LIST_SIZE;

						if (loadMoreView.getTag() == null)// 开始设置为空
						{
							// 移动是避免重复设置，增加if判断
							if (over_1_page_flag) {
								textView1.setText("");
								progressBar1.setVisibility(View.INVISIBLE);
								loadMoreView.setTag(LOADABLE);
							} else {
								// 数据填充不致满屏,不用设置"查看更多"
								textView1.setText("");
								progressBar1.setVisibility(View.INVISIBLE);
								loadMoreView.setTag(LOADED);
							}
						}

					}
				});

		// PauseOnScrollListener pauses image loading while the list scrolls and while it flings
		// (the two true arguments), and it forwards scroll events to the inner listener above.
		mPullRefreshListView.setOnScrollListener(listener);

		// 第一次自动刷新
		page_no = 0;
		// Requests page 0 directly: pulltorefresh 2.1.1's setState is package-private and fires no
		// OnRefreshListener.
		requestForNewsList(page_no, "https://service.example:83/hoss-society/app4/news/getNewsList.do");
	}

	/**
	 * Called once, before any request; later requests overwrite only the "page" entry, so size and
	 * cityId stay as set here.
	 */
	private void initRequestParam() {
		requestParams = new RequestParams();
		requestParams.put("page", page_no);
		requestParams.put("size", HttpStatic.NEWS_LIST_SIZE);

		String cityId = StoreUtil.getFormerCityCode(this);// 获取默认address
		requestParams.put("cityId", cityId);
	}

	/**
	 * page_No is captured by the handler to decide whether to show the dialog; page_no, the field,
	 * is what advances after a response.
	 */
	private void requestForNewsList(final int page_No, String url) {

		// put replaces the previous page value on the shared params object.
		requestParams.put("page", page_No);
		HttpUtil.post(Activity_News_List.this, url, requestParams, new HttpHandler() {
			Dialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				// Only page-0 loads get the modal dialog; load-more shows progress in the footer
				// instead.
				if (page_No == 0) {
					// 显示加载图标
					dialog = DialogManager.showLoadingDialog(Activity_News_List.this, "正在加载...");
				}
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				// 在这里解析数据JsonObject
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// A status of 0 shows the failure detail and a status of 1 appends rows; any
					// other value changes nothing except the final notify.
					switch (status) {
					/*
					 * response := { "status" : 0/1, "detail": "detailMsg",
					 * "data": { "content" : "realData"
					 * 
					 * } } ;
					 */

						// 失败
					case 0:
						// Returning the footer to LOADABLE lets a later last-row event retry the
						// same page.
						final String detail = jsonObject.getString("detail");
						textView1.setText(getStringFromId(R.string.search_for_more));
						loadMoreView.setTag(LOADABLE);
						showFailView(detail);
						break;
					// 成功
					case 1:

						// 服务器返回data部分
						String dataStr = (jsonObject.getJSONObject("data")).getString("content");

						// 解析JSON数据并将其存入到一个ArrayList中
						Type type = new TypeToken<ArrayList<NewsListBean>>() {
						}.getType();

						ArrayList<NewsListBean> news_Beans = CommonUtil.strToList(dataStr, type);

						// 若是新的查询，则清空原数据
						if (page_no == 0) {
							// 清空原数据
							if (listView_Adapter != null)
								listView_Adapter.clearAdapterList();
							// On page 0 the old rows are dropped before appending, so a refresh
							// replaces the list rather than extending it.
							newsList.clear();
						}

						// Trace: if page 0 returns a full page, the tag becomes LOADABLE and
						// page_no moves to 1, so the next load-more asks for page 1. If a page
						// returns a short one, the tag becomes LOADED and page_no stays put.
						if (news_Beans.size() > 0) {

							newsList.addAll(news_Beans);
							// Fewer than a page (25, as requested) is the last page, so paging
							// stops; otherwise page_no advances for the next request.
							if (news_Beans.size() < HttpStatic.NEWS_LIST_SIZE) {
								setLoadComplete();
							} else {
								setLoadable();
								page_no++;// 自增
							}

							showNormalView();
						} else {
							// An empty first page replaces the content with the fail view, while
							// an empty later page only toasts; both stop paging.
							if (page_no == 0) {
								showFailView("暂无数据");
							} else {
								UIHelper.launchPrimaryToast(Activity_News_List.this, "暂无数据");
							}
							setLoadComplete();
						}

						// The adapter is created only on the first status-1 response; later
						// responses rely on notifyDataSetChanged below.
						if (listView_Adapter == null) {
							listView_Adapter = new NewsListAdapter(Activity_News_List.this, newsList);
							actualListView.setAdapter(listView_Adapter);
						}

						// The footer becomes visible only after a status-1 response.
						loadMoreView.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				} catch (JSONException e) {

					// A parse error keeps existing rows and only toasts; with no rows it shows the
					// fail view.
					if (newsList != null && newsList.size() != 0) {
						UIHelper.launchPrimaryToast(Activity_News_List.this, "网络不给力。");
					} else {
						showFailView("网络不给力");
					}
				}

				// This runs after every success callback, including status 0 and parse errors.
				if (listView_Adapter != null) {
					listView_Adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				// Resetting the tag to LOADABLE lets the next last-row event retry the same
				// page_no.
				textView1.setText("查看更多");
				progressBar1.setVisibility(View.INVISIBLE);
				// put the status
				loadMoreView.setTag(LOADABLE);

				if (newsList != null && newsList.size() != 0) {
					UIHelper.launchPrimaryToast(Activity_News_List.this, "网络连接不可用");
				} else {
					showFailView("网络连接不可用");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish(); // 下拉刷新列表完毕之后执行
				// Stops the pull-to-refresh animation after each request; dialog is non-null only
				// when onStart created it for a page-0 request.
				mPullRefreshListView.onRefreshComplete();
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		});
	}

	/**
	 * LOADED blocks onLastItemVisible until a later response sets LOADABLE again, such as a full
	 * first page after a refresh.
	 */
	private void setLoadComplete() {
		textView1.setText("");
		progressBar1.setVisibility(View.INVISIBLE);

		// put the status
		loadMoreView.setTag(LOADED);

		if (newsList.size() == 0 && page_no == 0) {
			textView1.setText("");
		}

	}

	private void setLoading() {
		textView1.setText("");
		progressBar1.setVisibility(View.VISIBLE);

		// put the status
		loadMoreView.setTag(LOADING);
	}

	/**
	 * The tag is set to LOADABLE after a full page, so the next last-row event requests page_no.
	 */
	private void setLoadable() {
		textView1.setText("");
		progressBar1.setVisibility(View.INVISIBLE);

		// put the status
		loadMoreView.setTag(LOADABLE);
	}

	@Override
	public void reRequest() {
		// Starts over from page 0, so the dialog is shown and a successful response replaces the
		// list.
		page_no = 0;
		requestForNewsList(page_no, "https://service.example:83/hoss-society/app4/news/getNewsList.do");
	}

}
