/*
 * Loads a paged list of activities into a pull-to-refresh list and reloads it on pull, on resume
 * when the shared indexRefresh flag is set, or through refresh(). initView builds the views and
 * footer, then initData makes the adapter and fires the first request. httpForIndexActivity posts
 * requestParams and, on reply, appends or replaces beans in activityList. The footer's tag
 * (loadable, loading or loaded) gates further pages, and pageNo names the next page to ask for.
 * The page also runs a one-time update check, sends a red-dot count to Activity_Main and needs two
 * back presses to exit.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.adapter.Index_Activity_Adapter;
import com.belvitra.app.common.statics.Constants;
import com.belvitra.app.common.statics.HttpStatic;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.Index_Activity_List_Bean;
import com.belvitra.app.scene.ImageDisplayer;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Index extends Activity_Base {
	
	/**
	 * Static handle set in onCreate so other code can reach this page, for example to call
	 * refresh().
	 */
	public static Activity_Index 		instance = null;
    
    private TextView 					cityTv;

    private PullToRefreshListView 		mPullRefreshListView;
    private ListView 					actualListView;
    private RelativeLayout loadMoreView;
    private TextView textView1;
    private ProgressBar progressBar1;
    /**
     * Set on every scroll: true once the list holds at least one page's worth of rows, which
     * enables load-more.
     */
    private boolean over_1_page_flag;
    private TextView backruleEntrance;
    
    Dialog dialog;
    
    RequestParams 				requestParams;
	ArrayList<Index_Activity_List_Bean> 					activityList;
	Index_Activity_Adapter 		listView_Adapter;
	/**
	 * Index of the next page to request; 0 means the next load replaces the list rather than
	 * appending to it.
	 */
	int 						pageNo = 0;
	
	private RelativeLayout		index_tuijian;
	private TextView		iv_invite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);

		instance = this;
		initView();
		update();
		
		// initView has already fired the first load, so clearing the flag stops onResume from
		// loading the same data a second time.
		appContext.indexRefresh = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// indexRefresh is set outside this class; when true, the red-dot count and the first page
		// are fetched again and the flag is cleared so later resumes skip this.
		if(appContext.indexRefresh){
			http_New_RedNum();
			refresh();
			appContext.indexRefresh = false;
		}
		
	}
	
	private void update() {
		// The flag lives on the shared AppContext and is set before the check starts, so the
		// update check runs only while that flag is false.
		if (!appContext.updateFlag) {
			appContext.updateFlag = true;
			// 检查App是否有新版本更新
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setUpdateCheckConfig(false);
			UmengUpdateAgent.update(this);
		}
	}

	private void initView() {
		super.iniView();
		cityTv=(TextView) findViewById(R.id.cityTv);
		// The city label shows only when a located city exists and is non-empty; otherwise it is
		// hidden.
		if(AppContext.getInstance().iLocateBO!=null){
			if(!CheckUtil.isEmpty(AppContext.getInstance().iLocateBO.getCity())){
				cityTv.setVisibility(View.VISIBLE);
				cityTv.setText(AppContext.getInstance().iLocateBO.getCity());
			}else{
				cityTv.setVisibility(View.GONE);
			}
		}else{
			cityTv.setVisibility(View.GONE);
		}
		
		index_tuijian = (RelativeLayout) findViewById(R.id.index_tuijian);
		index_tuijian.setOnClickListener(this);
		iv_invite = (TextView) findViewById(R.id.iv_invite);
		iv_invite.setOnClickListener(this);
		backruleEntrance = (TextView) findViewById(R.id.backruleEntrance);
		backruleEntrance.setOnClickListener(this);
		
		// 下拉刷新
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.index_listview);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(Activity_Index.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新下拉刷新上次刷新时间项
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull always restarts from page 0, because initActivityList rebuilds the params
				// before posting.
				initActivityList();
			}
		});
		actualListView = mPullRefreshListView.getRefreshableView();
		// The footer is added before initData sets the adapter, since older ListView versions
		// reject addFooterView after setAdapter.
		initLoadingMore();
		// Image loading pauses during scroll and fling, and scroll events are forwarded to
		// ListScorllListener, which drives load-more.
		PauseOnScrollListener listener = new PauseOnScrollListener(new ImageDisplayer().getImageLoader(this), true, true, new ListScorllListener());
		mPullRefreshListView.setOnScrollListener(listener);
		
		initData();
	}
	
	private void initLoadingMore(){
		loadMoreView = (RelativeLayout)getLayoutInflater().inflate(R.layout.view_load_more, null);
		textView1 = (TextView) loadMoreView.findViewById(R.id.textView1);
		progressBar1 = (ProgressBar) loadMoreView.findViewById(R.id.progressBar1);
		actualListView.addFooterView(loadMoreView);
	}
	
	private void initData(){
		activityList = new ArrayList<Index_Activity_List_Bean>();
		listView_Adapter = new Index_Activity_Adapter(this, activityList);
		actualListView.setAdapter(listView_Adapter);
		
		initRequestParams();
		httpForIndexActivity(true);
	}
	
	private void initRequestParams(){
		requestParams = new RequestParams();
		pageNo = 0;
		// Builds the params from scratch, so the key and the city are re-read on each first-page
		// load, and page goes back to 0.
		String key = appContext.getCurrentUser().getKey();
		String cityCode = StoreUtil.getFormerCityCode(this);
		System.out.println("取城市"+cityCode);
		requestParams.put("key", key);
		requestParams.put("page", pageNo);
		requestParams.put("size", HttpStatic.INDEX_LIST_SIZE);
		requestParams.put("cityId", cityCode);
		// The device id sent is the Android ID and the IMEI joined with no separator.
		requestParams.put("mac",CommonUtil.getAndroidId(this)+CommonUtil.getIMEI(this));
		requestParams.put("versionCode", "5.0");// 版本号
	}
	
	
	private void httpForIndexActivity(final boolean isFirst){
		// Without network on the first page the whole list area shows the fail view; when paging,
		// the footer just returns to loadable so a later scroll can retry.
		if (pageNo == 0 && !CheckUtil.isNetworkAvailable(mContext, false)) {
			showFailView("网络连接不可用");
			mPullRefreshListView.onRefreshComplete();
		} else if (!CheckUtil.isNetworkAvailable(mContext, false)) {
			setLoading();
			setLoadable();
		}else{
			HttpUtil.post(Activity_Index.this,"https://service.example:83/hoss-society/app4/activity/getActivities.do", requestParams, new HttpHandler() {
				@Override
				public void onStart() {
					super.onStart();
					if (isFirst) {
						// The loading dialog shows only for loads flagged isFirst, and it uses the
						// parent activity from getParent() as its context.
						dialog = DialogManager.showLoadingDialog(Activity_Index.this.getParent(), "正在加载...");
						dialog.setCancelable(true);
					}
				}
				
				@Override
				public void onSuccess(String responseString) {
					super.onSuccess(responseString);
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						switch (jsonObject.getInt("status")) {
						case 0:
							String detail = jsonObject.getString("detail");
							// Status 0 shows the server's detail as a toast only while paging; a
							// first-page failure shows the generic timeout fail view instead.
							if (pageNo != 0) {
								UIHelper.launchPrimaryToast(Activity_Index.this, detail);
							} else {
								showFailView("请求超时");
							}
							setLoadable();
							break;
						case 1:
							JSONObject data = jsonObject.getJSONObject("data");
							String content = data.getString("content");

							Type type = new TypeToken<ArrayList<Index_Activity_List_Bean>>() {
							}.getType();

							ArrayList<Index_Activity_List_Bean> list = new ArrayList<Index_Activity_List_Bean>();
							try {
								// If the parse throws ClassCastException the result is copied into
								// a new ArrayList; if that fails too, list stays empty and the
								// empty-data branch below runs.
								list = CommonUtil.strToList(content, type);
							} catch (ClassCastException e) {
								try {
									list = new ArrayList<Index_Activity_List_Bean>(CommonUtil.strToList(content, type));
								} catch (Exception e1) {
								}
							}

							// On page 0 the old rows are dropped first, so a refresh replaces the
							// list instead of appending to it.
							if (pageNo == 0) {
								activityList.clear();
							}
							if (list.size() > 0) {
								activityList.addAll(list);
								// A short page ends paging. For example, with a page size of 10, 7
								// beans mark the footer loaded and pageNo stays put, while 10
								// beans keep it loadable and advance pageNo.
								if (list.size() < HttpStatic.INDEX_LIST_SIZE) {
									setLoaded();
								} else {
									setLoadable();
									pageNo++;
								}
								showNormalView();
							} else if (pageNo == 0) {
								showFailView("暂无数据");
								setLoadable();
							} else {
								UIHelper.launchPrimaryToast(Activity_Index.this, "暂无数据");
								setLoaded();
							}
							listView_Adapter.resetAdapter();
							listView_Adapter.notifyDataSetChanged();
							break;
						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String responseString) {
					super.onFailure(responseString);
					// Same split as the status-0 case: paging failures toast, first-page failures
					// take over the view; in both cases the footer stays retryable.
					if (pageNo != 0) {
						UIHelper.launchPrimaryToast(Activity_Index.this, "请求超时");
					} else {
						showFailView("请求超时");
					}
					setLoadable();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// Runs after success or failure alike, so the dialog is closed, the footer is
					// shown and the pull animation always ends.
					loadMoreView.setVisibility(View.VISIBLE);
					mPullRefreshListView.onRefreshComplete();
				}
			});
	}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(listView_Adapter != null){
			// Lets the adapter close any dialog it opened before the page leaves the screen.
			listView_Adapter.dismissDialog();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that is still showing, so it does not outlive the destroyed
		// activity's window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	private void setLoadable() {
		textView1.setText("");
		progressBar1.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(Constants.LOADABLE);
	}

	private void setLoading() {
		textView1.setText("加载更多数据中...");
		progressBar1.setVisibility(View.VISIBLE);
		loadMoreView.setTag(Constants.LOADING);
	}

	private void setLoaded() {
		textView1.setText("");
		progressBar1.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(Constants.LOADED);
	}

	class ListScorllListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			over_1_page_flag = totalItemCount >= HttpStatic.INDEX_LIST_SIZE;
			// 加载更多状态未设置时，按是否超过一页初始化
			if(loadMoreView.getTag()==null){
				if (over_1_page_flag) {
					setLoadable();
				} else {
					setLoaded();
				}
			}
			// Load-more fires when the last row is visible. For example, first=5, visible=6,
			// total=11 gives 11 >= 11. The list must also hold at least a page, and the footer
			// must be neither loading nor already done.
			if((firstVisibleItem+visibleItemCount) >= totalItemCount && over_1_page_flag && (Integer)loadMoreView.getTag() != Constants.LOADING && (Integer)loadMoreView.getTag() != Constants.LOADED){
				setLoading();
				// The params object is reused, so the page key is updated to the current pageNo
				// before each request.
				requestParams.put("page", pageNo);
				httpForIndexActivity(false);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
	}


	@Override
	public void reRequest() {
		// Resets the page counter and reloads with the dialog, reusing the existing request
		// params.
		pageNo = 0;	//重置成0
		httpForIndexActivity(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.cityTv:
			MobclickAgent.onEvent(Activity_Index.this, "change_city");
			TCAgent.onEvent(Activity_Index.this, "change_city");
			Intent intent = new Intent(this, Activity_CityList.class);
			startActivity(intent);
			break;
		case R.id.index_tuijian:
			MobclickAgent.onEvent(Activity_Index.this, "recommend_from_home");
			TCAgent.onEvent(Activity_Index.this, "recommend_from_home");
			Intent indexIntent = new Intent(Activity_Index.this, Activity_RecommendBuyHouse.class);
			startActivity(indexIntent);
			break;
		case R.id.backruleEntrance://返现规则
		{
			Intent backRuleIntent = new Intent(this, Activity_BackRule.class);
			startActivity(backRuleIntent);
		}
			
			break;
			
		case R.id.iv_invite://邀请返现
		{
			boolean isLogined = appContext.getCurrentUser().getLoginFlag();
			if (isLogined) {
				startActivity(new Intent().setClass(this, Activity_Money_Request.class));
			} else {
				UIHelper.showLogin(this, 0);
			}
		}
			
			break;
		default:
			break;
		}
	}


	private void onChangeCity(){
		initData();//再次重新加载
	}
	/*
	 * 查询活动或返现
	 */
	private void initActivityList(){
		initRequestParams();
		httpForIndexActivity(false);
	}

	
   public void refresh(){
	   // Posts the reload to the UI thread, so refresh() can be called from any thread; it always
	   // restarts from page 0.
	   runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			initRequestParams();
			httpForIndexActivity(true);
		}
	});
   }
   
   private long exitTime = 0;
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	   boolean flags = false;
	   if (keyCode == KeyEvent.KEYCODE_BACK
			   && event.getAction() == KeyEvent.ACTION_DOWN) {

		   // A first press shows the hint and stamps the time; a second press within 2000 ms
		   // finishes all activities. For example, presses 1500 ms apart exit, while 2500 ms apart
		   // only show the hint again.
		   if ((System.currentTimeMillis() - exitTime) > 2000) {
			   UIHelper.launchPrimaryToast(this, "再按一次退出程序");
			   exitTime = System.currentTimeMillis();
		   } else {
			   AppManager.getAppManager().finishAllActivity();
		   }
		   flags = true;
	   } else {
		   flags =  super.onKeyDown(keyCode, event);
	   }
	   return flags;
   }
   
   
	/*
	 * 显示首页小红点
	 */
	private void http_New_RedNum() {
		RequestParams requestParams = new RequestParams();

		String key = ((AppContext) getApplicationContext()).getCurrentUser().getKey();

		// Without a login key no request is sent and the badge on Activity_Main is set to 0.
		if ((key == null) || ("".equals(key))) {
			// 没登陆直接显示为空
			if (Activity_Main.instance != null) {
				Activity_Main.instance.setRefreshMoney(0);
			}
			return;
		}

		requestParams.put("key", key);

		HttpUtil.post(Activity_Index.this,"https://service.example:83/hoss-society/app4/activity/newRedNum.do", requestParams, new HttpHandler() {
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
					// Only status 1 updates the badge with the server's newRedNum; other statuses
					// and parse errors leave the badge as it was.
					case 1:
						JSONObject data = jsonObject.getJSONObject("data");
						int newRedNum = data.getInt("newRedNum");
						// 显示“提成记录”小红点(赚钱)
						if (Activity_Main.instance != null) {
							Activity_Main.instance.setRefreshMoney(newRedNum);
						}
						break;
					default:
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
}
