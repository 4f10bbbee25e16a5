/*
 * Shows a paged list of houses loaded from the server, filtered by area, house type and a search
 * keyword, and lets the user pick houses to confirm. Every filter change, pull-to-refresh, keyword
 * update or scroll to the bottom calls requestForHousetList with the current filter fields; its
 * callback fills the adapter and moves the footer's state tag between LOADABLE, LOADING and
 * LOADED. Houses passed in as already selected are hidden from the list and left out of the
 * recommendation sent on confirm. onCreate must read the selected list before iniView starts the
 * first request, and initView must run before initVaule, which must run before initListener.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.app.R;
import com.belvitra.app.adapter.HouseTuiJianAdapter;
import com.belvitra.app.common.statics.HttpStatic;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.HouseListBean;
import com.belvitra.app.entity.bean.RecommendBean;
import com.belvitra.app.entity.bean.RecommendInnerBean;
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
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChooseHouse extends Activity_Base implements Actvity_search.IUpdateSelectHouse
{
	/**
	 * Set in onCreate and used by the handler and clearAllData, so it points at the most recently
	 * created instance of this screen.
	 */
	public static Activity_ChooseHouse chooseHouseInstance = null;
	int page_no = 0;
	private PullToRefreshListView mPullRefreshListView;
	private ListView houseListView;
	private RelativeLayout loadMoreView;
	private ProgressBar moreProgressBar;
	private TextView textView1;
	/**
	 * Values stored as the footer view's tag. The scroll and last-item listeners read the tag to
	 * decide whether another page may be requested.
	 */
	private int LOADABLE = 1;
	private int LOADING = 2;
	private int LOADED = -1;
	/**
	 * Recomputed on every scroll callback. It is true once the list holds at least one page's
	 * worth of items, and only then can reaching the last item trigger a load.
	 */
	private boolean over_1_page_flag;
	/**
	 * Rows gathered across pages. It is cleared when a first-page reply arrives, and its size
	 * decides whether an error shows the full fail view or only a toast.
	 */
	private ArrayList<HouseListBean> list = new ArrayList<HouseListBean>();
	private HouseTuiJianAdapter adapter;
	Dialog dialog;
	ImageView hand;
	private ImageView img_remove;
	private TextView et_key_search;
	RelativeLayout head;
	LinearLayout ll_failview;
	View failView = null;
	LinearLayout reloadLayout;
	TextView textView;
	private RelativeLayout contentRL;
	Dialog failProgressBar;
	/**
	 * Houses the caller passed in as already chosen. The same list is handed to the adapter, so
	 * picks made on this screen are kept in it.
	 */
	private ArrayList<HouseListBean> selecteList;
	/**
	 * Snapshot of selecteList taken at creation. It holds the houses chosen before this screen
	 * opened, which are hidden from results and skipped when a recommendation is sent.
	 */
	private ArrayList<HouseListBean> needRemoveList;
	/**
	 * Static so that changeCount can update the confirm button without holding an instance.
	 */
	private static TextView tv_queren;
	private ExpandTabView expandTabView;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	/**
	 * Order matches the tab index: index 0 is the area panel and index 1 is the house type panel,
	 * as set up in initVaule.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();;
	List<AreaVo> currentAreas;
	/**
	 * Current area filter. The handler sets at most one level's ids and resets the rest to null
	 * before each reload.
	 */
	String countryId = null;
	String provinceId = null;
	String cityId = null;
	String regionId = null;
	String plantId = null;
	String houseType = "0";
	RequestParams requestParams;
	/**
	 * Keyword sent as searchVal. An empty string means the list is not narrowed by name.
	 */
	private String searchVal = "";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_house);
		
		// Missing extra becomes an empty list so later size and loop calls never see null.
		selecteList = (ArrayList<HouseListBean>) getIntent().getSerializableExtra("selectedList");
		if(selecteList == null)
			selecteList = new ArrayList<HouseListBean>();
		initNeedRemoveList();
		// Assigned before iniView, because iniView already starts a request and the handler
		// reaches the list through this reference.
		chooseHouseInstance = this;
		iniView();

		// expandTabView is looked up here, initVaule then fills it, and initListener attaches to
		// the viewMiddle and viewRight created in initVaule.
		initView();
		initVaule();
		initListener();
	}
	
	
	
	/**
	 * 初始化需要去除数据的集合
	 * */
	private void initNeedRemoveList()
	{
		// Separate copy, so houses added to selecteList later do not change which houses count as
		// already chosen.
		needRemoveList = new ArrayList<HouseListBean>();
		if(selecteList!=null)
		{
			for (int i = 0; i < selecteList.size(); i++)
			{
				needRemoveList.add(selecteList.get(i));
			}
		}
	}

	public void iniView()
	{
		super.iniView();
		
		Actvity_search actvity_search = new Actvity_search();
		actvity_search.setUpdateSelectHouseListener(this);
		
		countryId = null;
		provinceId = null;
		// The area filter starts at the city stored in preferences, with no country, province,
		// region or plate set.
		cityId = StoreUtil.getFormerCityCode(this);
		regionId = null;
		plantId = null;
		houseType = "0";
		
		head = (RelativeLayout) findViewById(R.id.head);
		tv_queren = (TextView) findViewById(R.id.tv_queren);
		View lly_hander = findViewById(R.id.lly_hander);
		lly_hander.setOnClickListener(this);
		img_remove = (ImageView) findViewById(R.id.img_remove);
		img_remove.setVisibility(View.GONE);
		img_remove.setOnClickListener(this);
		et_key_search = (TextView) findViewById(R.id.et_key_search);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		houseListView = mPullRefreshListView.getRefreshableView();
		houseListView.setSelector(R.color.full_transparent);
		loadMoreView = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_load_more, null);
		textView1 = (TextView) loadMoreView.findViewById(R.id.textView1);
		moreProgressBar = (ProgressBar) loadMoreView.findViewById(R.id.progressBar1);
		// Footer stays hidden until the first successful reply makes it visible.
		houseListView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);
		// 设置刷新时持续显示日期时间
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-to-refresh always reloads from the first page with the current filters. The
				// success path then clears the old rows because page_no is 0.
				page_no = 0;
				String label = DateUtils.formatDateTime(Activity_ChooseHouse.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				requestForHousetList(page_no, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", false, countryId, provinceId, cityId, regionId, plantId, houseType);
			}
		});
		/**
		 * 添加滑动停止时处理图片加载优先级的监听器
		 */
		boolean pauseOnScroll = true;
		boolean pauseOnFling = true;
		PauseOnScrollListener listener = new PauseOnScrollListener(new ImageDisplayer().getImageLoader(this), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				over_1_page_flag = totalItemCount >= HttpStatic.COMMON_LIST_PAGE_SIZE;
				// loadMoreView状态初始化
				if (loadMoreView.getTag() == null)
				{
					// Runs only while the tag is still null, so the footer is put into its first
					// state once. For example, a first screen holding fewer items than a page size
					// starts the footer as LOADED.
					if (over_1_page_flag)
					{
						textView1.setText("");
						moreProgressBar.setVisibility(View.INVISIBLE);
						loadMoreView.setTag(LOADABLE);
					} else
					{
						textView1.setText("");
						moreProgressBar.setVisibility(View.INVISIBLE);
						loadMoreView.setTag(LOADED);
					}

				}

			}

		});
		mPullRefreshListView.setOnScrollListener(listener);
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{

			@Override
			public void onLastItemVisible()
			{
				// Requests the next page only when the list holds at least a page and the footer
				// is neither loading nor done. The footer is set to LOADING first so repeated
				// callbacks do not start duplicate requests.
				if (over_1_page_flag)
				{
					if (!((Integer) loadMoreView.getTag() == LOADING) && !((Integer) loadMoreView.getTag() == LOADED))
					{
						setLoading();
						requestForHousetList(page_no, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", true, countryId, provinceId, cityId, regionId, plantId, houseType);// 获取数据
					}
				}

			}
		});
		head.setOnTouchListener(new View.OnTouchListener()
		{

			public boolean onTouch(View v, MotionEvent event)
			{
				expandTabView.clearAnimation();
				return false;
			}
		});
		setListener();
		// First load uses only the stored city and sends no area or house type filter.
		requestForHousetList(0, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", false, null, null, cityId, null, null, null);
	}

	private void setListener()
	{
		tv_queren.setOnClickListener(this);
	}

	private void requestForHousetList(final int page_No, String url, boolean isLoadingMore, String countryId, String provinceId, String cityId, String regionId, String plateId, String houseType)
	{
		// getRequestParams already put the field page_no under "page". The put on the next line
		// replaces it with the page_No argument.
		requestParams = getRequestParams(countryId, provinceId, cityId, regionId, plateId, houseType);
		requestParams.put("page", page_No);
		// With no network, a first-page request shows the fail view. A later-page request flips
		// the footer through LOADING back to LOADABLE, so the next scroll to the bottom can retry.
		if (page_No == 0 && !CheckUtil.isNetworkAvailable(mContext, false))
		{
			showFailView("网络连接不可用");
		} else if (!CheckUtil.isNetworkAvailable(mContext, false))
		{
			setLoading();
			setLoadable();
		} else
		{
			// Each list request posts to this one endpoint.
			HttpUtil.post(this, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", requestParams, new HttpHandler()
			{

				@Override
				public void onStart()
				{
					super.onStart();
					// The blocking loading dialog appears only for first-page loads. Later pages
					// rely on the footer's progress bar.
					if (page_No == 0)
					{
						dialog = DialogManager.showLoadingDialog(Activity_ChooseHouse.this, getStringFromId(R.string.loading_data));
						dialog.setCancelable(true);
					}
				}

				@Override
				public void onSuccess(String responseString)
				{
					super.onSuccess(responseString);
					try
					{
						JSONObject jsonObject = new JSONObject(responseString);
						int status = jsonObject.getInt("status");
						switch (status)
						{
							// Status 0 means the server refused. Its "detail" text is shown in the
							// fail view, and the footer is left LOADABLE so loading can be
							// retried.
							case 0:
								String detail = jsonObject.getString("detail");
								textView1.setText(getStringFromId(R.string.search_for_more));
								moreProgressBar.setVisibility(View.INVISIBLE);
								loadMoreView.setTag(LOADABLE);
								showFailView(detail);
								break;
							case 1:
								// Status 1 carries the page under data.houseList. Gson parses it
								// into HouseListBean objects using the TypeToken's generic type.
								String listStr = jsonObject.getJSONObject("data").getString("houseList");
								Type type = new TypeToken<ArrayList<HouseListBean>>()
								{
								}.getType();
								ArrayList<HouseListBean> hList = CommonUtil.strToList(listStr, type);
								// Checks the field page_no rather than the page_No argument. While
								// it is 0, adapter rows and gathered rows are dropped before the
								// new page is added.
								if (page_no == 0)
								{
									if (adapter != null)
										adapter.clearAdapterList();
									list.clear();
								}
								if (hList.size() > 0)
								{
									list.addAll(hList);
									// A short page marks the end. For example, with a page size of
									// 15, a reply of 9 houses sets LOADED, while 15 houses sets
									// LOADABLE and moves page_no on to ask for the next page.
									if (hList.size() < HttpStatic.COMMON_LIST_PAGE_SIZE)
									{
										setLoadComplete();
									} else
									{
										setLoadable();
										page_no++;
									}
									showNormalView();
								} else
								{
									// An empty reply on the first page shows the fail view. On
									// later pages it only shows a toast, and both paths mark
									// loading complete.
									if (page_no == 0)
									{
										showFailView("暂无数据");
									} else
									{
										UIHelper.launchPrimaryToast(Activity_ChooseHouse.this, "暂无数据");
									}
									setLoadComplete();
								}

								// The adapter is built once with the first page and the shared
								// selecteList. Later replies pass only the new page's list to
								// setAdapterList.
								if (adapter == null)
								{
									adapter = new HouseTuiJianAdapter(hList,Activity_ChooseHouse.this,selecteList);
									houseListView.setAdapter(adapter);
								} else
								{
									adapter.setAdapterList(hList);
								}
								
								//移除已经存在的楼盘数据
								adapter.removeAdapterList(needRemoveList);
								adapter.notifyDataSetChanged();
								// Checked after already-chosen houses are removed, so a page
								// holding only those houses still shows the "no data" view.
								if (adapter.getCount() == 0)
								{
									showFailView("暂无数据");
								}
								// The footer first becomes visible here, after the first
								// successful reply.
								loadMoreView.setVisibility(View.VISIBLE);
								break;
							default:
								break;
						}

					} catch (Exception e)
					{
						// Any parse or processing error shows the fail view when nothing is listed
						// yet, and only a toast when rows are already on screen.
						if (list == null || list.size() == 0)
						{
							showFailView("服务器错误");
						} else
						{
							UIHelper.launchPrimaryToast(Activity_ChooseHouse.this, "服务器错误");
						}
					}
				}

				@Override
				public void onFailure(String responseString)
				{
					super.onFailure(responseString);
					// A failed request returns the footer to LOADABLE, so scrolling to the bottom
					// can try the same page again.
					textView1.setText(getStringFromId(R.string.search_for_more));
					moreProgressBar.setVisibility(View.INVISIBLE);
					loadMoreView.setTag(LOADABLE);
					if (list == null || list.size() == 0)
					{
						showFailView("网络连接不可用");
					} else
					{
						UIHelper.launchPrimaryToast(Activity_ChooseHouse.this, "网络连接不可用");
					}
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					// Runs after success or failure. It always ends the pull-to-refresh animation
					// and dismisses the first-page dialog if it is showing.
					mPullRefreshListView.onRefreshComplete();
					if (dialog != null && dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
			});
		}
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Dismisses the list loading dialog so it is not left attached to a finished activity.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	/**
	 * 获取请求参数
	 * 
	 * @return RequestParams
	 */
	private RequestParams getRequestParams(String countryId, String provinceId, String cityId, String regionId, String plateId, String houseType)
	{
		RequestParams params = new RequestParams();
		// Every request carries the current user's key, read from appContext at call time.
		String key = appContext.getCurrentUser().getKey();
		params.put("key", key);// key
		params.put("countryId", countryId);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("regionId", regionId);
		params.put("plateId", plateId);
		params.put("houseType", houseType);
		params.put("page", page_no);// 传入的页号
		params.put("size", HttpStatic.COMMON_LIST_PAGE_SIZE);// 15代表返回15条数据
		params.put("searchVal", searchVal);// 传入搜索的楼盘名称
		
		return params;
	}

	@Override
	public void reRequest()
	{
		super.reRequest();
		// Retry from the fail view starts again at page 0 with the current filters.
		requestForHousetList(0, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", true, countryId, provinceId, cityId, regionId, plantId, houseType);
	}

	/**
	 * LOADED stops further page requests until a reload triggered by a filter, refresh or keyword
	 * change finishes with a full page.
	 */
	private void setLoadComplete()
	{
		textView1.setText("");
		moreProgressBar.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADED);
		if (list.size() == 0 && page_no == 0)
		{
			textView1.setText("");
		}
	}

	/**
	 * Shows the footer spinner and sets LOADING, which the last-item listener treats as busy.
	 */
	private void setLoading()
	{
		textView1.setText(getStringFromId(R.string.loading_more_data));
		moreProgressBar.setVisibility(View.VISIBLE);
		loadMoreView.setTag(LOADING);
	}

	/**
	 * Hides the spinner and allows the next scroll to the bottom to request a page.
	 */
	private void setLoadable()
	{
		textView1.setText("");
		moreProgressBar.setVisibility(View.INVISIBLE);
		loadMoreView.setTag(LOADABLE);
	}

	private void initView()
	{
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
	}

	private void initVaule()
	{
		// Finds the area list of the stored city by matching the stored province id, then the city
		// id, as strings. currentAreas stays null when nothing matches.
		CityInformation mCityInformation = StoreUtil.getFormerCityInfor(this);
		String cityId = mCityInformation.getCityId().toString();
		String provinceId = mCityInformation.getProvinceId().toString();

		StoreUtil.getFormerCityCode(this);

		WorldVo worldvo = StoreUtil.getCityList(this);
		// 得到当前城市的地区数据
		List<ProvinceVo> pvs = worldvo.getChina().getProvinces();

		List<ForeignCountryVo> foreignVo = worldvo.getForeignCountryVos();
		// 用provinceId得到省容器
		for (ProvinceVo pv : pvs)
		{
			String idStr = pv.getId().toString();
			if (idStr.equals(provinceId))
			{
				// 用cityid得到市容器
				List<CityVo> cityList = pv.getCitys();
				for (CityVo cv : cityList)
				{
					if (cv.getId().toString().equals(cityId))
					{
						// 拿到正确的市容器，获取区的数据
						currentAreas = cv.getAreas();

					}
				}

			}
		}

		// Both panels send their choices as messages to changeLocationHandlr, and the handler
		// updates the filter fields and reloads.
		viewMiddle = new ViewMiddle(this, currentAreas, pvs, foreignVo, changeLocationHandlr);
		viewRight = new ViewRight(this, changeLocationHandlr);

		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add(getStringFromId(R.string.zone));
		mTextArray.add(getStringFromId(R.string.house_type));

		// Tab titles come from the string resources in the same order as mViewArray. Each title is
		// then set to the panel's current display text.
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle(viewMiddle.getShowText(), 0);
		expandTabView.setTitle(viewRight.getShowText(), 1);

		expandTabView.setViews(viewRight, viewMiddle);

	}

	private void initListener()
	{
		// A selection in either panel only updates the tab title here. The reload is started by
		// the message the panel sends to the handler.
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener()
		{

			@Override
			public void getValue(String showText)
			{
				onRefresh(viewMiddle, showText);
			}
		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener()
		{

			@Override
			public void getValue(String itemId, String showText)
			{
				onRefresh(viewRight, showText);
			}
		});
	}

	public void onRefresh(View view, String showText)
	{
		// Closes the open panel first, then renames the matching tab only when the chosen text
		// differs from its current title.
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
		{
			expandTabView.setTitle(showText, position);
		}
	}

	private int getPositon(View tView)
	{
		// Matches by reference, not equals, and returns -1 for a view that is not a tab panel,
		// which onRefresh then ignores.
		for (int i = 0; i < mViewArray.size(); i++)
		{
			if (mViewArray.get(i) == tView)
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed()
	{
		// The activity finishes only when onPressBack returns false. Otherwise the back press is
		// used by the tab view.
		if (!expandTabView.onPressBack())
		{
			this.finish();
		}

	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			// Logs the search click to both analytics services, then opens the search screen with
			// this activity's name as the intent action.
			case R.id.lly_hander:
				MobclickAgent.onEvent(this, "click_search");
				TCAgent.onEvent( this, "click_search");
				Intent intent = new Intent();
				intent.setClass(this, Actvity_search.class);
				intent.setAction("Activity_ChooseHouse");
				startActivity(intent);
				break;
			case R.id.img_remove:

				// Clearing the keyword hides the clear icon and reloads page 0 with the other
				// filters unchanged.
				searchVal = "";
				img_remove.setVisibility(View.GONE);
				et_key_search.setText(searchVal);
				page_no = 0;
				requestForHousetList(page_no, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", false, countryId, provinceId, cityId, regionId, plantId, houseType);
				break;
			case R.id.tv_queren:
				// When the caller passed the extra "flag" with the value "flag", confirming posts
				// a recommendation. Otherwise the selection is submitted through the adapter.
				if("flag".equals(getIntent().getStringExtra("flag")))
				{
					httpForRecommend();
				}else
				{
					if (adapter != null)
						adapter.submit();
				
				}
				
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void clearAllData()
	{
		// Posted to the UI thread through the shared instance, so it can be called from any
		// thread. It only empties the adapter and leaves list and page_no unchanged.
		chooseHouseInstance.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (adapter != null)
				{
					adapter.clearAdapterList();
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	public static void changeCount(int count)
	{
		// Writes the count into the confirm button's text through the string resource that takes a
		// count argument.
		tv_queren.setText(getStringFromId(R.string.left_house_count, count));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		expandTabView.clearAnimation();
	}

	/**
	 * 逻辑处理的的handler对象
	 */
	private Handler changeLocationHandlr = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			Bundle bundle;

			// Every message empties the adapter first, whatever its what value is, so the old rows
			// vanish before the reload.
			chooseHouseInstance.clearAllData();
			switch (msg.what)
			{

				// 地区哪块分页传过来的数据,市的id
				case ViewMiddle.T_BUXIAN:

					// "No limit" choice: drops every area filter except the stored city and
					// reloads page 0.
					bundle = msg.getData();

					if (bundle != null)
					{
						countryId = null;
						provinceId = null;
						regionId = null;
						plantId = null;
						page_no = 0;
						cityId = StoreUtil.getFormerCityCode(Activity_ChooseHouse.this);
						requestForHousetList(0, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", true, countryId, provinceId, cityId, regionId, plantId, houseType);
					}
					break;
				// 地区哪块分页传过来的数据,区的id
				case ViewMiddle.T_BENSHI:

					// Choice inside the stored city: the region id comes from "areavoid" and the
					// plate id from "streetid".
					bundle = msg.getData();
					if (bundle != null)
					{
						countryId = null;
						provinceId = null;
						regionId = bundle.getString("areavoid");
						plantId = bundle.getString("streetid");
						cityId = StoreUtil.getFormerCityCode(Activity_ChooseHouse.this);

						page_no = 0;
						requestForHousetList(0, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", true, countryId, provinceId, cityId, regionId, plantId, houseType);

					}

					break;

				// 地区哪块分页传过来的数据,省的id
				case ViewMiddle.T_QUANGUO:

					// Nationwide choice: only the province id is sent, taken from "streetid", with
					// the city cleared.
					bundle = msg.getData();
					if (bundle != null)
					{
						cityId = null;
						countryId = null;
						provinceId = bundle.getString("streetid");
						regionId = null;
						page_no = 0;
						plantId = null;
						requestForHousetList(0, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", true, countryId, provinceId, cityId, regionId, plantId, houseType);

					}

					break;
				// 地区哪块分页传过来的数据,国家的id
				case ViewMiddle.T_HAIWAI:

					// Overseas choice: only the country id is sent, also read from "streetid".
					bundle = msg.getData();
					if (bundle != null)
					{
						provinceId = null;
						countryId = bundle.getString("streetid");
						cityId = null;
						regionId = null;
						page_no = 0;
						plantId = null;
						requestForHousetList(0, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", true, countryId, provinceId, cityId, regionId, plantId, houseType);

					}

					break;
				// 楼盘类型
				case ViewRight.MSG_HOUSE_TYPE:
					// A house type change keeps the current area filters and replaces houseType
					// with the chosen "itemId".
					bundle = msg.getData();
					if (bundle != null)
					{
						chooseHouseInstance.clearAllData();
						houseType = bundle.getString("itemId");
						page_no = 0;
						requestForHousetList(0, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", true, countryId, provinceId, cityId, regionId, plantId, houseType);
					}
					break;

			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * 发送推荐楼盘数据
	 * **/
	private RequestParams getRequest()
	{
		// Builds the recommendation body as JSON. It holds the newly picked houses plus the name
		// and phone taken from the intent extras, each sent as "" when missing.
		List< RecommendInnerBean> list = new ArrayList<RecommendInnerBean>();
		
		Gson gson = new Gson();
		
		//推荐楼盘实体
		RecommendBean recommendBean = new RecommendBean();
		
		RecommendInnerBean recommendInnerBean = null;
		
		if(selecteList.size()!=0)
			recommendInnerBean = new RecommendInnerBean();
		
		
		for (int i = 0; i < selecteList.size(); i++)
		{
			// Houses that were already chosen when this screen opened are left out, so only the
			// new picks are sent.
			if (needRemoveList != null  && needRemoveList.contains(selecteList.get(i)))
			{
				//如果数据已经重复，舍弃
			}else
			{
				recommendInnerBean = new RecommendInnerBean();
				recommendInnerBean.setHouses_id(selecteList.get(i).getHouseId());
				recommendInnerBean.setHouses_name(selecteList.get(i).getHouseName());
				recommendInnerBean.setType(selecteList.get(i).getHouseType());
				list.add(recommendInnerBean);
			}
			
		}
		recommendBean.setData_houses(list);
		
		recommendBean.setName(getIntent().getStringExtra("name") == null ? "" : getIntent().getStringExtra("name"));
		
		String number =  getIntent().getStringExtra("number");
		
		if(number == null)
			number = "";
		
		recommendBean.setPhone(number);
		
		String jsonString = gson.toJson(recommendBean);
		
		RequestParams params = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		// The server receives the whole bean as one Gson string in "data_json", next to the user
		// key.
		params.put("data_json", jsonString);// data_json
		params.put("key", key);// key
		
		return params;
	}
	private void httpForRecommend()
	{
		// Without a network, only a toast is shown and nothing is sent.
		if (!CheckUtil.isNetworkAvailable(mContext, false))
		{
			UIHelper.launchPrimaryToast(this, "请求超时");
			return;
		} else
		{
			HttpUtil.post(this, "https://service.example:83/hoss-society/app4/agent/client.do", getRequest(), new HttpHandler()
			{
				Dialog dialog;
				String dataStr;
				@Override
				public void onStart()
				{
					super.onStart();
					dialog = DialogManager.showLoadingDialog(Activity_ChooseHouse.this, "正在加载...");
					dialog.setCancelable(false);
				}
				@Override
				public void onSuccess(String responseString)
				{
					super.onSuccess(responseString);
					try
					{
						JSONObject jsonObject = new JSONObject(responseString);
						int status = jsonObject.getInt("status");
						switch (status)
						{
							case 0:// FAIL
								String detail = jsonObject.getString("detail");
								UIHelper.launchPrimaryToast(Activity_ChooseHouse.this, detail);

								break;

							case 1:// SUCCESS
								// On success, returns result code 200 with an empty intent and
								// closes this screen.
								Intent intent = new Intent();
								setResult(200, intent);
								finish();
								break;
							default:
								break;
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String responseString)
				{
					super.onFailure(responseString);
					UIHelper.launchPrimaryToast(Activity_ChooseHouse.this, "网络连接不可用");
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					// onFinish dismisses the non-cancelable dialog that onStart opened, whether
					// the post succeeded or failed.
					dialog.dismiss();
				}
			});
		}
	}



	@Override
	public void updateSelectHouseData(String keyWord)
	{
		// Callback from the search screen: stores the keyword, shows the clear icon and reloads
		// page 0 with the current area and type filters.
		searchVal = keyWord;
		page_no = 0;
		img_remove.setVisibility(View.VISIBLE);
		et_key_search.setText(searchVal);
		requestForHousetList(page_no, "https://service.example:83/hoss-society/app4/account/getNewHouses.do", false, countryId, provinceId, cityId, regionId, plantId, houseType);
	
		
	}
}
