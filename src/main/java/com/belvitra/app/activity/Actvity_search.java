/*
 * Search screen for houses: typing shows server suggestions, and choosing a keyword either reports
 * it to a registered listener or opens a house detail page. Each text change passes through
 * SearchTextWatcher, which debounces it into handler. For non-empty text, handler requests
 * suggestions through httpForHint and requestForHousetList; for empty text, it restores the stored
 * history via initHistory. saveHistory writes each chosen keyword to a JSON history list, most
 * recent first. The isSelect flag, set from the launching intent's action, decides which of the
 * two static listeners receives the keyword and whether suggestion taps do anything.
 */
package com.belvitra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.adapter.HouseSearchAdapter;
import com.belvitra.app.adapter.HouseSearchHistoryAdapter;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.HouseListBean;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Actvity_search extends Activity_Base{

	
	private AppContext appContext;
	
	private EditText search_query;
	private TextView text_history;
	private Button bt_cancle;
	private ListView iv_list,iv_history;
	private TextView tv_clear;
	private ImageView img_remove;
	//搜索提示列表
	private ArrayList<HouseListBean> houseList=new ArrayList<HouseListBean>();
	
	//历史搜索记录
	private ArrayList<HouseListBean> historyList=new ArrayList<HouseListBean>();
	private HouseSearchAdapter adapter;
	private HouseSearchHistoryAdapter historyAdapter;
	/**
	 * This field is static, so the listener set through any instance is the one every instance
	 * calls. It must be set before a keyword is submitted in normal mode, because it is called
	 * without a null check.
	 */
	static IUpdateHouse updateHouseListener;
	/**
	 * Receives the keyword in select mode. Like updateHouseListener, it is shared across instances
	 * and called without a null check.
	 */
	static IUpdateSelectHouse updateSelectHouseListener;
    /**
     * True only when the screen was launched with the action Activity_ChooseHouse. In that mode
     * suggestion taps are ignored and keywords go to updateSelectHouseListener.
     */
    private boolean isSelect=false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		Intent intent=getIntent();
		if (intent!=null) {
		    String action=intent.getAction();
		    if ("Activity_ChooseHouse".equals(action)) {
	            isSelect=true;
            }else {
                isSelect=false;
            }
		}
		initView();
		// Must run after initView, because it refreshes historyAdapter and toggles views that
		// initView looks up.
		initHistory();
		
	}

	/**
	 * 初始化历史
	 */
	private void initHistory() {
		// Both history views start hidden and are shown again only if a non-empty stored list is
		// found. A missing or empty store therefore leaves them hidden.
		iv_history.setVisibility(View.GONE);
		tv_clear.setVisibility(View.GONE);
		text_history.setText("搜索历史");
		String content_str=StoreUtil.getSearchKey(this);
		ArrayList<HouseListBean> storedList=new ArrayList<HouseListBean>();
		if (!TextUtils.isEmpty(content_str)) {	
			Gson gson = new Gson();
			storedList = gson.fromJson(content_str,
					new TypeToken<List<HouseListBean>>() {
					}.getType());
			// The in-memory list is replaced, not merged, so repeated calls do not duplicate
			// entries. When the stored list is empty, historyList keeps its previous contents but
			// stays hidden.
			if(storedList!=null&&storedList.size()>0){
				historyList.clear();
				historyList.addAll(storedList);
				//刷新history列表
				historyAdapter.notifyDataSetChanged();
				iv_history.setVisibility(View.VISIBLE);
				tv_clear.setVisibility(View.VISIBLE);
			}
		}
	}
	@SuppressWarnings("deprecation")
    private void initView() {
		appContext = (AppContext) getApplicationContext();
		img_remove=(ImageView) findViewById(R.id.img_remove);
		img_remove.setVisibility(View.GONE);
		// Clearing the query resets the screen to the history view and empties the suggestions.
		// setText("") also fires the watcher, which queues one more empty-text message that
		// repeats this reset.
		img_remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initHistory();
				if (houseList!=null&&houseList.size()>0) {
					houseList.clear();
				}
				search_query.setText("");
				adapter.setKeyWord("");
				adapter.notifyDataSetChanged();
				img_remove.setVisibility(View.GONE);
			}
		});
		search_query =  (EditText)findViewById(R.id.search_query);
		bt_cancle=(Button)findViewById(R.id.bt_cancle);
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    
				finish();
			}
		});
		text_history=(TextView)findViewById(R.id.text_history);
		iv_history=(ListView)findViewById(R.id.iv_history);
		iv_list=(ListView)findViewById(R.id.iv_list);
		tv_clear=(TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearHistory();
			}
		});
		adapter = new HouseSearchAdapter(this,houseList);
		iv_list.setAdapter(adapter);
		historyAdapter = new HouseSearchHistoryAdapter(this,historyList);		
		iv_history.setAdapter(historyAdapter);
		search_query.addTextChangedListener(new SearchTextWatcher(handler));
		search_query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);// 设置软键盘的搜索按钮
		search_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				System.out.println("监听键盘"+actionId);
				// Only the keyboard search action submits. The trimmed text is saved to history
				// and passed to the listener for the current mode, then the screen closes.
				// Returning false leaves the event unconsumed, so the editor's default handling
				// also runs.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					if(!CheckUtil.isEmpty(search_query.getText().toString().trim())){
						//保存搜索记录，并退出
						HouseListBean bean=new HouseListBean();
						bean.setHouseName(search_query.getText().toString().trim());
						saveHistory(bean);	
						if (isSelect) {
                            updateSelectHouseListener.updateSelectHouseData(search_query.getText().toString().trim());
                            finish();
                        }else {
                            updateHouseListener.updateHouseData(search_query.getText().toString().trim());
                            finish();
                        }
					}else{
						UIHelper.launchPrimaryToast(Actvity_search.this, "请输入有效的关键字");
					}
				}
				
				return false;
			}
		});
		iv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // Tapping a history entry moves it back to the front of the stored history before
                // its name is reported.
                Object object = parent.getAdapter().getItem(position);
				if (object != null) {
                    if (object instanceof HouseListBean) {
                        HouseListBean bean = (HouseListBean) object;
                        saveHistory(bean);
                        if (isSelect) {
                            updateSelectHouseListener.updateSelectHouseData(bean.getHouseName());
                            finish();
                        }else {
                            updateHouseListener.updateHouseData(bean.getHouseName());
                            finish();
                        }
                    }

				}
			}
		});
		iv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    // In select mode, suggestion taps do nothing. Otherwise a group type of "3" opens
			    // Activity_House_Detail_Haiwai and any other value opens
			    // Activity_House_Detail_China, passing houseId either way. The screen then closes
			    // even when the item is not a HouseListBean.
			    if (!isSelect) {
	                Object object = parent.getAdapter().getItem(position);
	                if (object != null) {
	                   
	                    if (object instanceof HouseListBean) {
	                        
	                        HouseListBean bean = (HouseListBean) object;
	                        //进入房源详情
	                        Intent intent=null; 
	                        if(bean.getGroupType().equals("3")){
	                            intent=new Intent(mContext, Activity_House_Detail_Haiwai.class);
	                            
	                        }else {
	                            intent=new Intent(mContext, Activity_House_Detail_China.class);
	                        }
	                        intent.putExtra("houseId", bean.getHouseId());
	                        mContext.startActivity(intent);
	                    }
	                 
	                }
	                finish();
	            }
			}
		});
	}
	/**
	 * Created as a field with no looper argument, so it runs on the main thread. It receives the
	 * debounced, trimmed text from SearchTextWatcher.
	 */
	Handler handler=new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			String tempKeyWord=(String) msg.obj;
			if(!CheckUtil.isEmpty(tempKeyWord)){
				// For a non-empty keyword, the header shows the keyword in red and suggestions are
				// requested. Empty text restores the history and clears both the suggestion list
				// and the adapter's keyword.
				String str = "搜索\"<font color=\"#ff0000\">" + tempKeyWord + "</font>\"";
				text_history.setText(Html.fromHtml(str));
				httpForHint(tempKeyWord);	
			}else{
				initHistory();
				if (houseList!=null&&houseList.size()>0) {
					houseList.clear();	
				}
				adapter.setKeyWord("");
				adapter.notifyDataSetChanged();
			}
		};
	};
	/**
	 * 搜索提示
	 */
	private void httpForHint(String keyWord){
		// 友盟统计
		MobclickAgent.onEvent(this, "click_Search_submission");
		// 云统计
		TCAgent.onEvent(this, "click_Search_submission");
		// keyWord itself is not passed on. The request reads the query field again, which holds
		// the same text unless it changed after the debounce fired.
		requestForHousetList();
	}
	@SuppressWarnings("deprecation")
    private void clearHistory() {
		// Only the stored JSON is overwritten. historyList in memory is left as it is, and the
		// history views stay hidden until a later initHistory finds stored entries.
		StoreUtil.storeImportantDataSharedPreferences(this, "search_key", "");
		iv_history.setVisibility(View.GONE);
		tv_clear.setVisibility(View.GONE);
	}
	private RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		String key = appContext.getCurrentUser().getKey();
		requestParams.put("key", key);
		// The search is scoped to the stored city code and the current user's key, so a logged-in
		// user is required.
		String cityId = StoreUtil.getFormerCityCode(this);
		requestParams.put("cityId", cityId);
		requestParams.put("searchVal", search_query.getText().toString().trim());
		return requestParams;
	}
	public void requestForHousetList() {
		RequestParams requestParams = getRequestParams();
		HttpUtil.post(this, "https://service.appserver.example:83/hoss-society/app4/account/getNewHouses.do", requestParams, new HttpHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					@SuppressLint("ShowToast")
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						try {

							JSONObject jsonObject = new JSONObject(responseString);
							int status = jsonObject.getInt("status");
							switch (status) {
							// Only status 1 updates the list. The suggestions are cleared first,
							// so an empty result empties them, but the history views are hidden
							// only when results arrive. Other statuses, and parse failures before
							// the clear, leave the screen as it was.
							case 1:
								JSONObject data = jsonObject
										.getJSONObject("data");
								String listStr = data.getString("houseList");
								Type type = new TypeToken<ArrayList<HouseListBean>>() {
								}.getType();
								ArrayList<HouseListBean> hList = CommonUtil
										.strToList(listStr, type);
								houseList.clear();
								if (hList != null && hList.size() > 0) {
									houseList.addAll(hList);
									tv_clear.setVisibility(View.GONE);
									iv_history.setVisibility(View.GONE);
								}
								adapter.setKeyWord(search_query.getText().toString().trim());
								adapter.notifyDataSetChanged();
								break;
							default:
								break;
							}
						} catch (Exception e) {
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
	private void saveHistory(HouseListBean bean){
		String content_str=StoreUtil.getSearchKey(this);
		ArrayList<HouseListBean> storedList=new ArrayList<HouseListBean>();
		// moveIndex keeps this starting value unless a stored entry has the same house name. If
		// several entries match, the last one wins.
		int moveIndex=259;
		if (!TextUtils.isEmpty(content_str)) {	
			Gson gson = new Gson();
			storedList = gson.fromJson(content_str,
					new TypeToken<List<HouseListBean>>() {
					}.getType());
			for (int i = 0; i < storedList.size(); i++) {
				HouseListBean tempBean = storedList.get(i);
			    if (bean.getHouseName().equals(tempBean.getHouseName())) {
					moveIndex=i;
				}
			}
			
		}
		// A repeated name is moved to the front and the size stays the same. A new name is put
		// first and the list is trimmed to 10 by dropping the oldest entry. For example, 10 stored
		// names plus a new one gives 11, and removing the last leaves 10.
		if (moveIndex!=259) {
			storedList.remove(moveIndex);
			storedList.add(0, bean);
		}else {
			storedList.add(0, bean);
			if (storedList.size()>10) {
				storedList.remove(storedList.size()-1);
			}
		}
		Gson gson = new Gson();
		StoreUtil.storeImportantDataSharedPreferences(this, "search_key", gson.toJson(storedList));
		
		
	}
	public interface IUpdateHouse{
		public void updateHouseData(String keyword);
	}
	/**
	 * Writes the static field, so calling this on any instance sets the listener for all
	 * instances.
	 */
	public void setUpdateHouseListener(IUpdateHouse updateHouseListener) {
		this.updateHouseListener = updateHouseListener;
	}
	public interface IUpdateSelectHouse{
        public void updateSelectHouseData(String keyword);
    }
    public void setUpdateSelectHouseListener(IUpdateSelectHouse updateSelectHouseListener) {
        this.updateSelectHouseListener = updateSelectHouseListener;
    }
	class SearchTextWatcher implements TextWatcher{

		Handler handler;
		public SearchTextWatcher(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			
			// The clear icon depends on whether the raw text is non-empty, checked before
			// trimming.
			if(s.toString().length()>0){
				img_remove.setVisibility(View.VISIBLE);	
			}else{
				img_remove.setVisibility(View.GONE);
			}
			// Dropping pending messages before queuing a new one debounces input. If a, b and c
			// are each typed within 500 ms of the previous key, only one message is sent, carrying
			// "abc", 500 ms after the last key.
			handler.removeCallbacksAndMessages(null);
			Message message = handler.obtainMessage();
			message.obj = CommonUtil.trim(s.toString());
			handler.sendMessageDelayed(message, 500);
		}
		
	}	
}
