/*
 * Displays a paged list of houses loaded by HTTP POST and filtered by country, province, city,
 * region, plate, house type and a search keyword. The filter fields are changed by the tab panels
 * (ViewMiddle for area, ViewRight for type), which post messages to changeLocationHandlr, and by
 * the search callback updateHouseData; each change resets to page 0 and calls
 * requestForHousetList. Pull-to-refresh reloads page 0, and reaching the last row loads the next
 * page. The footer view's tag holds the paging state (LOADABLE, LOADING or LOADED) that those two
 * paths read and write. onCreate must build views before initListener, because the listeners
 * attach to panels created in initVaule.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.adapter.HouseListAdapter;
import com.belvitra.app.common.statics.HttpStatic;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.HouseListBean;
import com.belvitra.app.entity.bean.city.AreaVo;
import com.belvitra.app.entity.bean.city.CityVo;
import com.belvitra.app.entity.bean.city.ForeignCountryVo;
import com.belvitra.app.entity.bean.city.ProvinceVo;
import com.belvitra.app.entity.bean.city.WorldVo;
import com.belvitra.app.scene.ImageDisplayer;
import com.belvitra.app.view.ExpandTabView;
import com.belvitra.app.view.ViewMiddle;
import com.belvitra.app.view.ViewRight;
import com.belvitra.custom.CityInformation;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 房源列表
 */
public class Activity_House_Source extends Activity_Base implements
		AdapterView.OnItemClickListener, View.OnClickListener, Actvity_search.IUpdateHouse {
	
	/**
	 * Set in onCreate; clearAllData and OnRefresh post their work through this static reference.
	 */
	public static Activity_House_Source instance = null;

	private HouseListAdapter adapter;

	/**
	 * 属性定义
	 */
	int page_no = 0;
	/**
	 * Only houseType gets the "0" initializer; the other filter ids start as null, and iniView
	 * assigns all of them again.
	 */
	String countryId, provinceId, cityId, regionId, plantId, houseType = "0";

	private ExpandTabView expandTabView;
	private ViewRight viewRight;

	private Spinner city, province;

	List<AreaVo> currentAreas;

	private PullToRefreshListView mPullRefreshListView;
	private ListView houseListView;
	Dialog dialog;
	private RelativeLayout loadMoreView;
	private ProgressBar moreProgressBar;
	private TextView textView1;
	/**
	 * True once the list's total item count reaches one page size; onLastItemVisible only loads
	 * more while it is true.
	 */
	private boolean over_1_page_flag;
	/**
	 * Values stored as the footer's tag. The tag stays null until the first onScroll or the first
	 * call to a footer setter.
	 */
	private int LOADABLE = 1, LOADING = 2, LOADED = -1;
	private RelativeLayout contentRL;
	RequestParams requestParams;

	/**
	 * Holds every row loaded so far across pages; page 0 replaces it, and onItemClick indexes into
	 * it.
	 */
	private ArrayList<HouseListBean> list = new ArrayList<HouseListBean>();
	ImageView hand;

	LinearLayout reloadLayout;
	RelativeLayout head;

	Dialog failProgressBar;
	LinearLayout ll_failview;
	View failView = null;
	TextView failText;
	private TextView et_key_search;
	private ImageView img_remove;
	/**
	 * 这是个数组用于存放主框架，包含头部的view和对应的listview
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Shows totalNum from a page-0 response.
	 */
	TextView tv_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_source);
		// The order matters: initVaule needs expandTabView from initView, and initListener needs
		// viewMiddle and viewRight from initVaule.
		iniView();
		initView();
		initVaule();
		initListener();
	
		instance = this; 
		// Clearing the flag here stops onResume from reloading straight after the first request
		// made in iniView.
		appContext.houseListRefresh = false;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Another screen can set this flag to ask for a reload on return; it is reset afterwards
		// so the reload happens only once.
		if(appContext.houseListRefresh){
			OnRefresh();
			appContext.houseListRefresh = false;
			
		}
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		// Opens the search screen; the chosen keyword comes back through updateHouseData.
		case R.id.lly_hander:
			Intent intent = new Intent();
			intent.setClass(this, Actvity_search.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void iniView() {
		super.iniView();
		Actvity_search search = new Actvity_search();
		search.setUpdateHouseListener(this);
		// The list starts out filtered only by the stored former city code and house type "0".
		countryId = null;
		provinceId = null;
		cityId =  StoreUtil.getFormerCityCode(this);
		regionId = null;
		plantId = null;
		houseType = "0";
		requestParams = new RequestParams();
		head = (RelativeLayout) findViewById(R.id.head);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		houseListView = mPullRefreshListView.getRefreshableView();
		houseListView.setSelector(R.color.full_transparent);// 去除背景色
		View lly_hander  = this.findViewById(R.id.lly_hander);
		lly_hander.setOnClickListener(this);
		// 添加更多布局
		loadMoreView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.view_load_more, null);
		textView1 = (TextView) loadMoreView.findViewById(R.id.textView1);
		tv_count = (TextView)findViewById(R.id.tv_count);
		moreProgressBar = (ProgressBar) loadMoreView
				.findViewById(R.id.progressBar1);
		// The footer is added before any adapter exists, since the adapter is only set in
		// onSuccess. It stays hidden until the first successful response makes it visible.
		houseListView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);
		// 下拉刷新
		// 下拉刷新显示文字设置
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// 下拉刷新上次更新时间的labelUpdate label
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		mPullRefreshListView
				.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							final com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
						// A pull always restarts at page 0, and a successful page-0 response
						// replaces the accumulated list.
						page_no = 0;
						String label = DateUtils.formatDateTime(
								Activity_House_Source.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						requestForHousetList(
								page_no,
								"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
								false, countryId, provinceId, cityId, regionId,
								plantId, houseType);
					}
				});

		boolean pauseOnScroll = true;
		boolean pauseOnFling = true;
		PauseOnScrollListener listener = new PauseOnScrollListener(
				new ImageDisplayer().getImageLoader(this), pauseOnScroll, pauseOnFling,
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// totalItemCount includes the list's header and footer rows, so the flag
						// is a threshold check against the page size and not an exact row count.
						over_1_page_flag = totalItemCount >= HttpStatic.COMMON_LIST_PAGE_SIZE;
						// The tag is set here only once, the first time it is null; after that,
						// the footer setters alone change it.
						if (loadMoreView.getTag() != null) {
						} else {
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
					}
				});
		mPullRefreshListView.setOnScrollListener(listener);

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// A next page is requested only after a full page was seen and when no load is
				// running or finished. page_no was already advanced by the last full page.
				if (over_1_page_flag
						&& ((Integer) loadMoreView.getTag()) != LOADING
						&& ((Integer) loadMoreView.getTag()) != LOADED) {
					setLoading();
					requestForHousetList(
							page_no,
							"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
							true, countryId, provinceId, cityId, regionId,
							plantId, houseType);
				}
			}
		});
		// 第一次加载：setState 在 pulltorefresh 2.1.1 中不可见，也不会触发 OnRefreshListener，直接请求第一页
		requestForHousetList(page_no,
				"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
				false, countryId, provinceId, cityId, regionId, plantId, houseType);
		
		
		
		et_key_search = (TextView) findViewById(R.id.et_key_search);
		img_remove = (ImageView) findViewById(R.id.img_remove);
		img_remove.setVisibility(View.GONE);
		// Clears the keyword so getRequestParams sends an empty searchVal, then reloads from page
		// 0 with the current filters.
		img_remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//还原搜索条件
				searchVal = "";
				img_remove.setVisibility(View.GONE);
				et_key_search.setText(searchVal);
				page_no = 0;
				requestForHousetList(
						page_no,
						"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
						false, countryId, provinceId, cityId, regionId,
						plantId, houseType);
			} 
		});
		
	}

	/**
	 * Offline on page 0, the fail view is shown and the pull spinner is stopped. Offline on a
	 * later page, the footer is briefly set to LOADING and then back to LOADABLE, so scrolling to
	 * the end can retry. Online, the parameters are built from the arguments plus the searchVal
	 * field and the page number, and the response is handled by the callbacks below.
	 */
	public void requestForHousetList(final int page_No, final String url,
			final boolean isLoadingMore,final String countryId,final String provinceId,
			final String cityId,final String regionId,final String plateId,final String houseType) {
		if (page_No == 0 && !CheckUtil.isNetworkAvailable(mContext, false)) {
			showFailView("网络连接不可用");
			mPullRefreshListView.onRefreshComplete();
		} else if (!CheckUtil.isNetworkAvailable(mContext, false)) {
			setLoading();
			setLoadable();
		} else {
			requestParams = getRequestParams(countryId, provinceId, cityId, regionId, plateId, houseType);
			requestParams.put("page", page_No);
			HttpUtil.post(this, "https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
					requestParams, new HttpHandler() {
				String dataStr = "";

				@Override
				public void onStart() {
					super.onStart();
					// A modal loading dialog appears only for page 0; later pages show progress in
					// the footer instead.
					if (page_No == 0) {
						dialog = DialogManager
								.showLoadingDialog(
										Activity_House_Source.this,
										getStringFromId(R.string.loading_data));
						
						dialog.setCancelable(true);
					}

				}

				@Override
				public void onSuccess(String responseString) {
					super.onSuccess(responseString);
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						// Status 0 carries an error message in "detail", and status 1 carries
						// data. Any other status changes nothing, apart from the cleanup in
						// onFinish.
						switch (jsonObject.getInt("status")) {
						case 0:
							String detail = jsonObject.getString("detail");
							textView1
									.setText(getStringFromId(R.string.search_for_more));
							moreProgressBar.setVisibility(View.INVISIBLE);
							loadMoreView.setTag(LOADABLE);
							showFailView(detail);
							break;
						case 1:
							JSONObject dataObject = jsonObject
									.getJSONObject("data");
							// The total count is only read on page 0, when the header text is
							// refreshed.
							if(page_No==0){
								int count = (dataObject.getInt("totalNum"));
								tv_count.setText(getStringFromId(R.string.title_house_count,count));
							}
							String listStr = dataObject.getString("houseList");
							Type type = new TypeToken<ArrayList<HouseListBean>>() {

							}.getType();
							System.out.println("房源数据" + listStr);
							ArrayList<HouseListBean> hList = CommonUtil
									.strToList(listStr, type);
							// Page 0 starts a fresh result, so earlier rows are dropped from both
							// the adapter and list before the new rows are appended.
							if (page_No == 0) {
								if (adapter != null) {
									adapter.clearAdapterList();
								}
								list.clear();
							}
							if (hList.size() > 0) {
								list.addAll(hList);
								// A short page means there is no more data. For example, with a
								// page size of 20, a response of 20 rows for page 0 sets page_no
								// to 1, and a response of 7 rows for page 1 sets the footer to
								// LOADED, which ends further requests.
								if (hList.size() < HttpStatic.COMMON_LIST_PAGE_SIZE) {
									setLoadComplete();
								} else {
									setLoadable();
									page_no = page_No + 1;
								}
								showNormalView();
							} else {
								// An empty first page replaces the list with the fail view; an
								// empty later page only shows a toast, so the rows already shown
								// stay visible.
								if (page_No == 0) {
									showFailView("暂无数据");
								} else {
									UIHelper.launchPrimaryToast(
											Activity_House_Source.this, "暂无数据");
								}
								setLoadComplete();
							}

							// The adapter is created on the first successful response and reused
							// afterwards through setAdapterList.
							if(adapter==null){
								adapter = new HouseListAdapter(hList,Activity_House_Source.this);
								houseListView.setAdapter(adapter);
							}else{
								adapter.setAdapterList(hList);
							}
							adapter.notifyDataSetChanged();
							loadMoreView.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}

					} catch (Exception e) {
						// Any parse or JSON error is reported as a timeout: as a toast if rows are
						// already shown, otherwise in the fail view.
						if (list != null && list.size() != 0) {
							UIHelper.launchPrimaryToast(
									Activity_House_Source.this, "请求超时");
						} else {
							showFailView("请求超时");
						}
					}
				}

				@Override
				public void onFailure(String responseString) {
					super.onFailure(responseString);
					// Resetting the footer to LOADABLE after a failure lets the next scroll to the
					// end retry the same page.
					textView1.setText("查看更多");
					moreProgressBar.setVisibility(View.INVISIBLE);
					loadMoreView.setTag(LOADABLE);
					if (list != null && list.size() != 0) {
						UIHelper.launchPrimaryToast(
								Activity_House_Source.this, "服务器错误");
					} else {
						showFailView("服务器错误");
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish runs after success or failure, so the pull spinner and the
					// first-page dialog are always cleared here.
					mPullRefreshListView.onRefreshComplete();
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}

			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing the dialog before the activity goes away prevents a leaked-window error.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	public void clearAllData() {
		// Posting through runOnUiThread lets the handler or other callers clear the adapter from
		// any thread.
		instance.runOnUiThread(new Runnable() {
			public void run() {
				if (adapter!=null) {
					adapter.clearAdapterList();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * The user key comes from the current user in appContext, the page size is the shared
	 * constant, and searchVal is read from the field rather than passed in.
	 */
	private RequestParams getRequestParams(String countryId,String provinceId,String cityId,String regionId,String plateId,String houseType) {
		RequestParams params = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		params.put("key", key);
		params.put("countryId", countryId);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("regionId", regionId);
		params.put("plateId", plateId);
		params.put("houseType", houseType);
		params.put("size", HttpStatic.COMMON_LIST_PAGE_SIZE);
		params.put("searchVal", searchVal);
		return params;
	}

	@Override
	public void reRequest() {
		super.reRequest();
		// A retry always restarts from page 0 with the current filter fields.
		requestForHousetList(0,
				"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
				true, countryId, provinceId, cityId, regionId,
				plantId, houseType);
	}

	/** 定位上啦的结果并刷新 */
	public void OnRefresh() {
		// Filters are reset, and initVaule refreshes the area panel and restores the default tab
		// titles; since viewMiddle already exists, it takes the else branch. The request then
		// sends only the stored city code.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 在这便不清除adapter的内容
				countryId = null;
				provinceId = null;
				regionId = null;
				plantId = null;
				page_no = 0;
				houseType = "0";
				initVaule();
				cityId = StoreUtil.getFormerCityCode(Activity_House_Source.this);
				
				requestForHousetList(
						page_no,
						"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
						true, null, null, cityId,
						null, null,null);
			}
		});
	}

	/**
	 * LOADED makes onLastItemVisible ignore further scrolls until a page-0 load sets the state
	 * again.
	 */
	private void setLoadComplete() {
		textView1.setText("");
		moreProgressBar.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADED);
		if (list.size() == 0 && page_no == 0) {
			textView1.setText("");
		}
	}

	/**
	 * LOADING blocks repeated last-item callbacks from sending the same page twice while a request
	 * is running.
	 */
	private void setLoading() {
		textView1.setText(getStringFromId(R.string.loading_more_data));
		moreProgressBar.setVisibility(View.VISIBLE);
		loadMoreView.setTag(LOADING);
	}

	private void setLoadable() {
		textView1.setText("");
		moreProgressBar.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADABLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header, and positions past list.size() are the footer. For example,
		// with 3 rows, positions 1 to 3 map to list indices 0 to 2, and position 4 is ignored.
		if (position > 0 && position <= list.size()) {
			Intent intent = new Intent();
			// position 0 is the pull-to-refresh header
			HouseListBean houseListBean = list.get(position - 1);
			// A group type ending in "3" opens Activity_House_Detail_Haiwai; any other group type
			// opens Activity_House_Detail_China.
			intent.setClass(this, houseListBean.getGroupType().endsWith("3") ? Activity_House_Detail_Haiwai.class : Activity_House_Detail_China.class);
			intent.putExtra("houseId", houseListBean.getHouseId());
			startActivity(intent);
		}

	}

	/**
	 * 屏幕初始化
	 */
	private void initView() {
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
	}

	/**
	 * 数据初始化
	 */
	private void initVaule() {
		 // Finds the stored city's areas by matching the province id and then the city id as
		 // strings. If nothing matches, currentAreas keeps its previous value.
		 CityInformation mCityInformation =
		 StoreUtil.getFormerCityInfor(this);
		 String cityId = mCityInformation.getCityId().toString();
		 String provinceId = mCityInformation.getProvinceId().toString();
		 StoreUtil.getFormerCityCode(this);
		 WorldVo worldvo = StoreUtil.getCityList(this);
		 //获取省份集合
		 List<ProvinceVo> provinceVos = worldvo.getChina().getProvinces();
		 //获取外国集合
		 List<ForeignCountryVo> foreignVo = worldvo.getForeignCountryVos();
		 for(ProvinceVo provinceVo:provinceVos){
			 String idStr = provinceVo.getId().toString();
			 if(idStr.equals(provinceId)){
				//获取城市集合
				 List<CityVo> cityslist = provinceVo.getCitys();
				 for(CityVo cityVo:cityslist){
					 if(cityVo.getId().toString().equals(cityId)){
						 //获取地区集合
						 currentAreas = cityVo.getAreas();
					 }
				 }
			 }
		 }

		// On the first call, the two panels are built with area at index 0 and house type at index
		// 1; getPositon relies on this order. Later calls only reload the area data and reset both
		// titles to their defaults.
		if (viewMiddle == null) {
			 mViewArray.clear();
			 viewMiddle = new ViewMiddle(this, currentAreas, provinceVos,
					 foreignVo, changeLocationHandlr);
			 viewRight = new ViewRight(this, changeLocationHandlr);
			 mViewArray.add(viewMiddle);
			 mViewArray.add(viewRight);
			 ArrayList<String> mTextArray = new ArrayList<String>();
			 mTextArray.add(getStringFromId(R.string.zone));
			 mTextArray.add(getStringFromId(R.string.house_type));
			 expandTabView.removeAllViews();
			 expandTabView.setValue(mTextArray, mViewArray);
			 expandTabView.setTitle(viewMiddle.getShowText(),
			 0);
			 expandTabView.setTitle(viewRight.getShowText(), 1);
			 expandTabView.setViews(viewRight, viewMiddle);
		} else {
			// 地区刷新
			viewMiddle.setData(currentAreas, provinceVos, foreignVo);

			// 恢复默认
			 expandTabView.setTitle(viewMiddle.getDefaultShowText(), 0);

			//类型刷新
			expandTabView.setTitle(viewRight.getDefaultShowText(), 1);
		}

	}

	private ViewMiddle viewMiddle;
	/**
	 * 控件监听器
	 */
	private void initListener() {
		// A selection only closes the panel and updates the tab title; the data is reloaded by the
		// message the panel posts to changeLocationHandlr.
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				onRefresh(viewMiddle, showText);
			}
		});

		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
			@Override
			public void getValue(String itemId, String showText) {
				onRefresh(viewRight, showText);
			}
		});

		// Returning false clears the tab animation without consuming the touch, so the header's
		// other touch handling still runs.
		head.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				expandTabView.clearAnimation();
				return false;
			}
		});
	}

	/**
	 * 把我们的ViewMiddle监听传递过去，得到选择的ViewMiddle并更改它的头部文字
	 * 
	 * @param view
	 * @param showText
	 */
	public void onRefresh(View view, String showText) {
		// Closes any open panel first. A view not in mViewArray gives -1, and its title is left
		// alone.
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}



	/**
	 * Compares by identity, so only the exact panel instances added in initVaule are found.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Closes an open tab panel if there is one; the activity finishes only when no panel was open.
	 */
	public void onbackPressed() {
		if (!expandTabView.onPressBack()) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		expandTabView.clearAnimation();
	}

	/**
	 * 消息传递
	*/
	private Handler changeLocationHandlr = new Handler() {
		// Each message first clears the shown rows and resets to page 0. The branch then sets the
		// filter fields it needs and nulls the rest, so leftover ids from an earlier choice are
		// not sent.
		@Override
		public void handleMessage(Message msg) {
			Bundle data ;
			instance.clearAllData();
			page_no = 0;
			switch (msg.what) {
			//全国
			case ViewMiddle.T_BUXIAN:
				data = msg.getData();
				if (data != null) {
					countryId = null;
					provinceId =null;
					regionId = null;
					// Choosing the whole country here falls back to the stored city code, not to
					// an unfiltered list.
					cityId = StoreUtil.getFormerCityCode(Activity_House_Source.this);
					plantId = null;
					requestForHousetList(
							page_no,
							"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
							true, countryId, provinceId, cityId, regionId,
							plantId, houseType);
				}

				break;
			//区域
			case ViewMiddle.T_BENSHI:
				data = msg.getData();
				if (data != null) {
					regionId = data.getString("areavoid");
					plantId = data.getString("streetid");
					cityId = StoreUtil.getFormerCityCode(Activity_House_Source.this);
					countryId = null;
					provinceId = null;
					requestForHousetList(
							page_no,
							"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
							true, countryId, provinceId, cityId, regionId,
							plantId, houseType);
				}
				break;
			//省份
			case ViewMiddle.T_QUANGUO:
				data = msg.getData();
				if (data != null) {
					// For a province choice, the panel sends the province id under the "streetid"
					// key.
					provinceId = data.getString("streetid");
					countryId = null;
					cityId = null;
					regionId = null;
					plantId = null;
					requestForHousetList(
							page_no,
							"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
							true, countryId, provinceId, cityId, regionId,
							plantId, houseType);
				}
				break;
			//外国
			case ViewMiddle.T_HAIWAI:
				data = msg.getData();
				if (data != null) {
					// For a foreign choice, the country id also arrives under "streetid", and all
					// domestic ids are cleared.
					countryId = data.getString("streetid");
					provinceId =null;
					cityId = null;
					regionId = null;
					plantId = null;
					requestForHousetList(
							page_no,
							"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
							true, countryId, provinceId, cityId, regionId,
							plantId, houseType);
				}
				break;
			//房源类型
			case ViewRight.MSG_HOUSE_TYPE:
				data = msg.getData();
				if (data != null) {
					instance.clearAllData();
					// A type choice keeps the current area filters and only replaces houseType.
					houseType = data.getString("itemId");
					requestForHousetList(
							page_no,
							"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
							true, countryId, provinceId, cityId, regionId,
							plantId, houseType);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	/** 返回键交给主界面刷新，主界面不存在时按默认处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When Activity_Main is open, Back refreshes it with "01" and consumes the key; otherwise
		// Back falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//KeyEvent.KEYCODE_BACK   === 4
			Activity activity=AppManager.getAppManager().getActivityByClass(Activity_Main.class);
			if(activity!=null&&activity instanceof Activity_Main){
				((Activity_Main)activity).onRefresh("01");
			}else{
				super.onKeyDown(keyCode, event);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	
	/** 搜索条件填写后执行的回掉方法用于刷数据*/
	private String searchVal = "";
	/**
	 * searchVal must be set before the request, because getRequestParams reads it from the field.
	 * The clear button is shown so the keyword can be removed again.
	 */
	@Override
	public void updateHouseData(String keyWord) {
		searchVal = keyWord;
		page_no = 0;
		img_remove.setVisibility(View.VISIBLE);
		et_key_search.setText(searchVal);
		requestForHousetList(
				page_no,
				"https://service.listing-api.example:83/hoss-society/app4/account/getNewHouses.do",
				false, countryId, provinceId, cityId, regionId,
				plantId, houseType);
	
	}
}
