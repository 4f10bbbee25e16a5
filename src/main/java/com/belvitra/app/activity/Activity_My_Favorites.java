/*
 * Shows the signed-in user's favourites as a paged, pull-to-refresh list, fetched one page at a
 * time from the server. Every load goes through requestForMyFavorites, whose response handler
 * appends the page to list, advances page_no and moves the footer's tag between LOADABLE, LOADING
 * and LOADED. The scroll and last-item listeners read that tag and over_1_page_flag to decide
 * whether reaching the bottom asks for the next page. Pull-to-refresh, reRequest and clearAllData
 * all reset page_no to 0, so the next successful page replaces the list rather than extending it.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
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
import com.belvitra.app.adapter.My_Favorites_Listview_Adapter;
import com.belvitra.app.common.statics.HttpStatic;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.MyFavoritesListBean;
import com.belvitra.app.scene.ImageDisplayer;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_My_Favorites extends Activity_Base {
	/**
	 * Set in onCreate so other code can reach the live screen, for example to call clearAllData.
	 */
	public static Activity_My_Favorites favoritesInstance = null;
	private PullToRefreshListView mPullRefreshListView;
	private ListView myfavoritesListView;
	private My_Favorites_Listview_Adapter adapter;
	private RelativeLayout loadMoreView;
	private TextView textView1;
	private TextView tv_count;
	private ProgressBar moreProgressBar;
	LinearLayout ll_failview;
	/**
	 * Page index for the next request; it advances only after a full page arrives.
	 */
	int page_no = 0;
	/**
	 * True once the list holds at least one page size of items, which is what allows loading more.
	 */
	private boolean over_1_page_flag;// 可以加载更多
	TextView failText;
	/**
	 * LOADABLE, LOADING and LOADED are the values stored as the footer view's tag, and the
	 * listeners compare against them.
	 */
	private int LOADABLE = 1;
	private int LOADING = 2;
	private int LOADED = -1;
	/**
	 * Every item received since the last reset to page 0.
	 */
	private ArrayList<MyFavoritesListBean> list = new ArrayList<MyFavoritesListBean>();
	RequestParams requestParams;
	TextView textView;
	LinearLayout reloadLayout;
	ImageView hand;
	Dialog failProgressBar;
	RelativeLayout head;
	/**
	 * True only for the first load; refresh and load-more set it false, so they show no blocking
	 * dialog.
	 */
	private boolean dialogFlag=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up its views.
		setContentView(R.layout.activity_my_favorites);
		favoritesInstance = this;
		initView();
	}

	private void initView() {
		super.iniView();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		myfavoritesListView = mPullRefreshListView.getRefreshableView();// 获取listview
		requestForMyFavorites(0, "https://service.app.example:83/hoss-society/app4/account/queryCollectHouses.do", false);
		// 创建加载更多view
		loadMoreView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.view_load_more, null);
		textView1 = (TextView) loadMoreView.findViewById(R.id.textView1);
		tv_count = (TextView) findViewById(R.id.tv_count);
		moreProgressBar = (ProgressBar) loadMoreView
				.findViewById(R.id.progressBar1);
		// The footer is added once and stays hidden until the first successful page makes it
		// visible.
		myfavoritesListView.addFooterView(loadMoreView);// 设置全局底部加载提示
		loadMoreView.setVisibility(View.GONE);
		// 设置下拉刷新文本
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						page_no = 0;
						String label = DateUtils.formatDateTime(
								Activity_My_Favorites.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Turned off before the request so that onStart and onFinish skip the
						// loading dialog during a pull refresh.
						dialogFlag=false;
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						requestForMyFavorites(page_no,
								"https://service.app.example:83/hoss-society/app4/account/queryCollectHouses.do", false);
					}
				});

		ImageDisplayer displayer = new ImageDisplayer();
		ImageLoader loader = displayer
				.getImageLoader(Activity_My_Favorites.this);
		boolean pauseOnScroll = true;
		boolean pauseOnFling = true;
		PauseOnScrollListener listener = new PauseOnScrollListener(loader,
				pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Recomputed on every scroll. The footer tag below is set only while it is
						// still null, so later changes come from the response handler.
						over_1_page_flag = totalItemCount >= HttpStatic.COMMON_LIST_PAGE_SIZE;
						if (loadMoreView.getTag() != null) {
							return;
						}
						if (over_1_page_flag) {
							textView1.setText("");
							moreProgressBar.setVisibility(View.INVISIBLE);
							loadMoreView.setTag(LOADABLE);
						} else {
							textView1.setText("");
							moreProgressBar.setVisibility(View.INVISIBLE);
							loadMoreView.setTag(LOADED);
						}
					}
				});

		mPullRefreshListView.setOnScrollListener(listener);
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Loads the next page only when there is more than one page of items and
						// the footer is neither busy nor finished, which keeps repeated bottom
						// hits from sending duplicate requests.
						if (over_1_page_flag
								&& (Integer) loadMoreView.getTag() != LOADING
								&& (Integer) loadMoreView.getTag() != LOADED) {
							setLoading();
							dialogFlag=false;
							requestForMyFavorites(page_no,
									"https://service.app.example:83/hoss-society/app4/account/queryCollectHouses.do", false);
						}

					}
				});

	};

	/**
	 * Retry hook from the base class. It restarts from the first page.
	 */
	@Override
	public void reRequest() {
		super.reRequest();
		page_no = 0;
		requestForMyFavorites(page_no, "https://service.app.example:83/hoss-society/app4/account/queryCollectHouses.do", false);
	}

	/**
	 * The request always uses page_No together with the size and key from getRequestParams.
	 */
	public void requestForMyFavorites(int page_No, String url,
			boolean isLoadingMore) {
		requestParams = getRequestParams();
		requestParams.put("page", page_No);
		HttpUtil.post(Activity_My_Favorites.this,
				"https://service.app.example:83/hoss-society/app4/account/queryCollectHouses.do",
				requestParams, new HttpHandler() {
					// Each request gets its own handler instance, so dialog and dataStr belong to
					// that one call.
					Dialog dialog;
					String dataStr = "";
					@Override
					public void onStart() {
						super.onStart();
						// onFinish checks the same flag before dismissing, so the dialog is shown
						// and closed as a pair.
						if (dialogFlag) {
							dialog = DialogManager.showLoadingDialog(
									Activity_My_Favorites.this,
									getStringFromId(R.string.loading_data));
						}
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							// A status of 1 carries data. Statuses 2 and 0 carry a message in
							// detail. Any other status changes nothing.
							int status = jsonObject.getInt("status");
							switch (status) {
							case 1:
								JSONObject dataObject = jsonObject
										.getJSONObject("data");
								dataStr = dataObject
										.getString("dataList");
								int count = dataObject.getInt("totalNum");
								tv_count.setText(getStringFromId(R.string.title_house_favorites_count, count));
								Type type = new TypeToken<ArrayList<MyFavoritesListBean>>() {
								}.getType();
								ArrayList<MyFavoritesListBean> hList = CommonUtil
										.strToList(dataStr, type);
								// A page-0 response replaces what is on screen, so both the
								// adapter's data and the accumulated list are cleared first.
								if (page_no == 0 && adapter != null) {
									adapter.clearAdapterList();
									list.clear();
								}

								if (hList.size() > 0) {
									list.addAll(hList);
									// A short page means the server has no more. With a page size
									// of 10, a page of 7 sets LOADED and leaves page_no alone,
									// while a page of 10 sets LOADABLE and moves page_no from 0 to
									// 1.
									if (hList.size() < HttpStatic.COMMON_LIST_PAGE_SIZE) {
										setLoadComplete();
									} else {
										setLoadable();
										page_no++;
									}
									showNormalView();
								} else {
									// An empty first page shows the full-screen fail view. An
									// empty later page only shows a toast, so the items already
									// listed stay visible.
									if (page_no == 0) {
										showFailView("暂无数据");
									} else {
										UIHelper.launchPrimaryToast(
												Activity_My_Favorites.this,
												"暂无数据");
									}
									setLoadComplete();
								}
								// The adapter is created from the first page received and is given
								// each later page through setAdapterList.
								if (adapter == null) {
									adapter = new My_Favorites_Listview_Adapter(
											hList,
											Activity_My_Favorites.this);
									myfavoritesListView.setAdapter(adapter);
								} else {
									adapter.setAdapterList(hList);
								}
								adapter.notifyDataSetChanged();
								loadMoreView.setVisibility(View.VISIBLE);
								break;
							// Statuses 2 and 0 are handled the same way: the footer is reset to
							// LOADABLE and the server's detail text is shown in the fail view.
							case 2:
								String detail = jsonObject.getString("detail");
								textView1
										.setText(getStringFromId(R.string.search_for_more));
								moreProgressBar.setVisibility(View.INVISIBLE);
								loadMoreView.setTag(LOADABLE);
								showFailView(detail);
								break;

							case 0:
								String detail1 = jsonObject.getString("detail");
								textView1
										.setText(getStringFromId(R.string.search_for_more));
								moreProgressBar.setVisibility(View.INVISIBLE);
								loadMoreView.setTag(LOADABLE);
								showFailView(detail1);
								break;
							default:
								break;
							}
						} catch (Exception e) {
							// Any parsing error lands here. If nothing is listed yet, the fail
							// view is shown; otherwise a toast keeps the existing list visible.
							if (list == null || list.size() == 0) {
								showFailView("服务器错误");
							} else {
								UIHelper.launchPrimaryToast(
										Activity_My_Favorites.this, "服务器错误");
							}
						}

					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						textView1.setText("查看更多");
						moreProgressBar.setVisibility(View.INVISIBLE);
						// Setting the footer back to LOADABLE lets the user retry by reaching the
						// bottom again.
						loadMoreView.setTag(LOADABLE);
						if (list == null || list.size() == 0) {
							showFailView("网络连接不可用");
						} else {
							UIHelper.launchPrimaryToast(
									Activity_My_Favorites.this, "网络连接不可用");
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Stops the pull-to-refresh animation whether the request succeeded or
						// failed.
						mPullRefreshListView.onRefreshComplete();
						if (dialogFlag) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Builds the shared parameters, the page size and the current user's key. The caller adds
	 * page.
	 */
	private RequestParams getRequestParams() {
		String key = appContext.getCurrentUser().getKey();
		RequestParams params = new RequestParams();
		params.put("size", HttpStatic.COMMON_LIST_PAGE_SIZE);
		params.put("key", key);
		return params;
	}

	/**
	 * Marks the list as finished so onLastItemVisible stops requesting pages.
	 */
	private void setLoadComplete() {
		textView1.setText("");
		moreProgressBar.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADED);
		// The footer shows a text only when the first page came back with no items.
		if (list.size() == 0 && page_no == 0) {
			textView1.setText("没有更多数据");
		}
	}

	/**
	 * The LOADING tag blocks further load-more requests until the response changes it.
	 */
	private void setLoading() {
		textView1.setText("加载更多数据中...");
		moreProgressBar.setVisibility(View.VISIBLE);
		loadMoreView.setTag(LOADING);
	}

	/**
	 * Clears the footer's text and spinner and marks it so the next bottom hit requests another
	 * page.
	 */
	private void setLoadable() {
		textView1.setText("");
		moreProgressBar.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADABLE);
	}

	/**
	 * Posts the reset through favoritesInstance so that the page counter and the reload run on the
	 * UI thread even when called from elsewhere.
	 */
	public void clearAllData() {
		favoritesInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page_no = 0;
				requestForMyFavorites(0, "https://service.app.example:83/hoss-society/app4/account/queryCollectHouses.do",
						false);
			}
		});
	}

}
