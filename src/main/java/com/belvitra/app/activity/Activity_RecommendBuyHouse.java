/*
 * Collects a referred person's name and phone plus one or more chosen properties, then posts them
 * to the server as one JSON request. The form is prefilled from a property passed in by the
 * launching screen, or from a contact picked in the address book. selectedList is the shared
 * state: it drives the rows shown in houseLL, is handed to Activity_ChooseHouse and replaced by
 * its result, and is serialized by getRequestParams. Submit validates the fields and checks login,
 * deferring the post until the login result arrives in onActivityResult. It then rejects identical
 * id and name pairs and calls httpForRecommend, which shows a blocking loading dialog and branches
 * on the returned status.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.statics.Constants;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.HouseListBean;
import com.belvitra.app.entity.bean.RecommendBean;
import com.belvitra.app.entity.bean.RecommendInnerBean;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.belvitra.app.view.CustomSlidingDrawer;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐购房
 */
public class Activity_RecommendBuyHouse extends Activity_Base implements View.OnClickListener, android.view.View.OnTouchListener{

	private Button addPerson, submit;
	private EditText person,number;
	
	private LinearLayout houseLL,chooseHouse;
	
	/**
	 * Properties chosen so far, where each entry has a matching row in houseLL and the row's
	 * delete icon removes its entries here too.
	 */
	private ArrayList<HouseListBean> selectedList = new ArrayList<HouseListBean>();
	/**
	 * Buffer for request entries, cleared and refilled on every getRequestParams call.
	 */
	List<RecommendInnerBean> list = new ArrayList<RecommendInnerBean>();
	
	/**
	 * Property passed in by the launching screen, if any, which becomes the first item of
	 * selectedList.
	 */
	private HouseListBean listBean;
	
	private ImageView iv_recommend_arrow;
	private CustomSlidingDrawer mMultiDirectionSlidingDrawer;
	private ImageView remove_person,remove_num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		iniView();
	}
	
	@Override
	public void iniView() {
		super.iniView();
		
		iv_recommend_arrow=(ImageView) findViewById(R.id.iv_recommend_arrow);
		mMultiDirectionSlidingDrawer=(CustomSlidingDrawer) findViewById(R.id.drawer);
		houseLL = (LinearLayout)findViewById(R.id.houseLL);
		addPerson = (Button)findViewById(R.id.addPerson);
		person = (EditText)findViewById(R.id.person);
		number = (EditText)findViewById(R.id.number);
		remove_person = (ImageView)findViewById(R.id.remove_person);
		chooseHouse = (LinearLayout)findViewById(R.id.ll3);
		remove_num = (ImageView)findViewById(R.id.remove_number);
		submit = (Button)findViewById(R.id.submit);
		
		// A serialized bean under "data" is read first, but a "house_name" extra replaces it with
		// a bean built from the separate string extras.
		if(getIntent().getSerializableExtra("data") != null){
			listBean = (HouseListBean)getIntent().getSerializableExtra("data");
		}
		if(getIntent().getStringExtra("house_name") != null){
			listBean = new HouseListBean();
			listBean.setHouseName(getIntent().getStringExtra("house_name"));
			if(getIntent().getStringExtra("house_id") != null){
				listBean.setHouseId(getIntent().getStringExtra("house_id"));
			}
			if(getIntent().getStringExtra("house_type") != null){
				listBean.setHouseType(getIntent().getStringExtra("house_type"));
			}
		}
		// With no incoming property the list starts empty, and submit stays blocked until the user
		// picks one.
		if(listBean != null){
			selectedList.add(listBean);
			addHouseView(listBean);
		}
		setListener();

	}
	
	private void setListener() {
		addPerson.setOnClickListener(this);
		submit.setOnClickListener(this);
		chooseHouse.setOnClickListener(this);
		// The 10 and 11 passed here match the lengths getContactPhone treats as too long for a
		// name and a phone number.
		CheckUtil.addlistenerForEditTextPinyin(person, remove_person, 10, false);
		CheckUtil.addlistenerForEditText(number,remove_num, 11, false);
		
		
		// The arrow icon mirrors the drawer state, pointing down when closed and up when open.
		mMultiDirectionSlidingDrawer.setOnDrawerCloseListener(new CustomSlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				iv_recommend_arrow.setImageResource(R.drawable.icon_recommend_down);
			}
		});
		mMultiDirectionSlidingDrawer.setOnDrawerOpenListener(new CustomSlidingDrawer.OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				iv_recommend_arrow.setImageResource(R.drawable.icon_recommend_up);

			}
		});

		
	}

	/**
	 * Inflates one row per property into houseLL, and the row's delete icon removes that view plus
	 * every selectedList entry equal to the bean by equals. Matches are collected first and
	 * removed afterwards, because removing inside the for-each loop would throw
	 * ConcurrentModificationException.
	 */
	private void addHouseView(final HouseListBean listBean) {
		if(listBean != null){
			final View view = getLayoutInflater().inflate(R.layout.item_tuijian_houselist, null);
			TextView housename = (TextView)view.findViewById(R.id.housename);
			ImageView delete = (ImageView)view.findViewById(R.id.delete);
			delete.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					houseLL.removeView(view);
					ArrayList<HouseListBean> tmpArrayList = new ArrayList<HouseListBean>();
					for(HouseListBean bean : selectedList){
						if(listBean.equals(bean)){
							tmpArrayList.add(bean);
						}
					}
					for(HouseListBean tmpBean : tmpArrayList){
						selectedList.remove(tmpBean);
					}
				}
			});
			housename.setText(listBean.getHouseName());
			houseLL.addView(view);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Opens the system contact picker, whose result returns with request code 1 in
		// onActivityResult.
		case R.id.addPerson:
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 1);
			break;
		case R.id.ll3:
			Intent intent2 = new Intent(this,Activity_ChooseHouse.class);
			// The current selection is passed so the chooser can start from it, and the returned
			// list later replaces selectedList wholesale.
			intent2.putExtra("selectedList", selectedList);
			startActivityForResult(intent2, Constants.REQUEST_CODE_PICK_HOUSE_01);
			break;
		case R.id.submit:
			// Each failed field check hides the matching clear icon and ends the click without
			// sending anything.
			if(CheckUtil.checkEditTextEmpty(this, person, "被推荐人姓名不能为空")){
				remove_person.setVisibility(View.GONE);
				return;
			}
			if(CheckUtil.checkEditTextEmpty(this, number, "被推荐人手机号码不能为空")){
				remove_num.setVisibility(View.GONE);
				return;
			}
			if(!CheckUtil.checkPhoneStyle(this, number)){
				remove_num.setVisibility(View.GONE);
				return;
			}
			if(selectedList.size() == 0){
				UIHelper.launchPrimaryToast(this, "推荐楼盘不能为空");
			}else if(!appContext.getCurrentUser().getLoginFlag()){
				UIHelper.showLogin(this,Constants.REQUEST_CODE_TUIJIAN_LOGIN);
			}
			else {
				// Two entries count as duplicates only when both their id and their name match.
				// With three entries, a match in any of the pairs (0,1), (1,2) or (0,2) stops the
				// submit, and the break leaves the switch so httpForRecommend is skipped.
				if(selectedList.size() == 2){
					 if(selectedList.get(0).getHouseId().equals(selectedList.get(1).getHouseId())&&
							 selectedList.get(0).getHouseName().equals(selectedList.get(1).getHouseName())){
						 UIHelper.launchPrimaryToast(this, "不能推荐重复的楼盘");
						 break;
					 }
				}else if(selectedList.size() == 3){
					if(selectedList.get(1).getHouseId().equals(selectedList.get(2).getHouseId())&&
							 selectedList.get(1).getHouseName().equals(selectedList.get(2).getHouseName())||
							 selectedList.get(1).getHouseId().equals(selectedList.get(0).getHouseId())&&
							 selectedList.get(1).getHouseName().equals(selectedList.get(0).getHouseName())||
							 selectedList.get(2).getHouseId().equals(selectedList.get(0).getHouseId())&&
							 selectedList.get(2).getHouseName().equals(selectedList.get(0).getHouseName())
							 ){
						 UIHelper.launchPrimaryToast(this, "不能推荐重复的楼盘");
						 break;
					}
				}
				httpForRecommend();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and logins return other result codes, so they leave the form
		// untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The picked contact row is moved to its first record before getContactPhone reads
				// its columns.
				Uri contactData = data.getData();
				Cursor c = managedQuery(contactData, null, null, null,
						null);
				c.moveToFirst();
				getContactPhone(c);
				break;
			case Constants.REQUEST_CODE_PICK_HOUSE_01:
				// The returned list replaces selectedList and all rows are rebuilt from it, so
				// removals made in the chooser show up here.
				selectedList = (ArrayList<HouseListBean>) data.getSerializableExtra("data");
				houseLL.removeAllViews();
				for(HouseListBean bean : selectedList){
					addHouseView(bean);
				}
				break;
			case Constants.REQUEST_CODE_TUIJIAN_LOGIN:
				httpForRecommend();
				break;
			default:
				break;
			}
		}
	}
	
	private String phoneNumber;
	
	private String phoneName;
	
	/**
	 * Fills the name and phone fields from the picked contact cursor. A null or empty cursor shows
	 * a permission toast and returns null. Otherwise, if HAS_PHONE_NUMBER is positive, it queries
	 * every phone row with that contact id and writes each row into the fields, so the last
	 * readable row decides what is shown. The returned list is always empty.
	 */
	private List<String> getContactPhone(Cursor cursor) {

		List<String> arr = new ArrayList<String>();
		if (cursor != null) {
			  if (cursor.getCount() != 0) {
			  } else {// 如果返回的cursor的条数为空；
			   Toast.makeText(mContext, R.string.you_limit_the_function_of_get_concact, Toast.LENGTH_SHORT).show();
			   return null;
			  }
		 } else { //如果cursor为空
		  Toast.makeText(mContext, R.string.you_limit_the_function_of_get_concact, Toast.LENGTH_SHORT).show();
		  return null;
		    }
		 int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);  
		 int phoneNum = cursor.getInt(phoneColumn);  
		 if (phoneNum > 0) { 
			 // 获得联系人的ID号  
			 int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);  
			 String contactId = cursor.getString(idColumn);  
			 // 获得联系人电话的cursor  
			 Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
	         null,  
	         ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,  
	         null, null);  
	       if (phone.moveToFirst()) {  
	         for (; !phone.isAfterLast(); phone.moveToNext()) {  
		       int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);    
		       try{
		    	phoneNumber = phone.getString(index);  
		       	int nameColumn = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);  
				phoneName = phone.getString(nameColumn);    
		      
			  // Spaces and a +86 prefix are stripped, for example "+86 138 0000 0000" becomes
			  // "13800000000", which at 11 characters passes the length check.
			  String pNumber = phoneNumber.replace(" ", "");
			  pNumber = pNumber.replace("+86", "");
			  String pName = phoneName.replace(" ", "");
			  if (pName.length() > 10 || pNumber.length() > 11) {
				  // A number over 11 characters shows a toast, clears the phone field and keeps
				  // the name.
				  if (pNumber.length()> 11) {
					  UIHelper.launchPrimaryToast(this, "手机号码格式过长,请手动输入");
					  person.setText(pName);
					  number.setText("");
				  }if (pName.length()> 10) {
					  UIHelper.launchPrimaryToast(this, "推荐人姓名格式过长,请手动输入");
					  person.setText("");
					  number.setText(pNumber);
				  }
			  } else {
					  // A display name identical to the raw number is treated as no name, so only
					  // the phone field is filled.
					  if(phoneNumber.equals(phoneName)){
							person.setText("");
							number.setText(pNumber);
						}else{
							person.setText(pName);
							number.setText(pNumber);
						}
			  }
			   }catch(Exception e){
				  continue;
			   }
			 
		   }
		}  
		// The phone cursor is opened here, so it is closed here once all its rows are read.
		if(!phone.isClosed()){
			phone.close();
		}
	}  
	return arr;
	}
	
	/**
	 * Posts the form and branches on the server's status. 1 shows a success dialog, 0 toasts the
	 * detail text, and -101 shows the detail in a one-button dialog. Any other status, or a JSON
	 * error, only ends the loading dialog.
	 */
	private void httpForRecommend() {
		HttpUtil.post(this, "https://service.example:83/hoss-society/app4/agent/client.do",
				getRequestParams(), new HttpHandler() {
					String dataStr;

					Dialog dialog;

					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog cannot be cancelled and is dismissed in onFinish,
						// which relies on onStart having created it.
						dialog = DialogManager.showLoadingDialog(
								Activity_RecommendBuyHouse.this, "正在加载...");
						dialog.setCancelable(false);
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						// 获得返回的信息
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int status = jsonObject.getInt("status");
							switch (status) {
							case 1:

								dataStr = jsonObject.getString("data");
								// When the caller passed the extra "flag" with value "flag",
								// result code 200 is set for that caller before the success dialog
								// appears.
								if ("flag".equals(getIntent().getStringExtra("flag"))) {
									Intent intent = new Intent();
									setResult(200, intent);
								}
								DialogManager.showCustomDialog(
										Activity_RecommendBuyHouse.this, "提示",
										"提交成功，您可以在我-我的客户中查看客户状态信息", "我的客户", "关闭",
										new IDialogClickCallback() {

											@Override
											public void onPositiveClick(Dialog dialog) {
												// Opens the guest list and closes this screen. If
												// AppManager still tracks an Activity_MyGuest
												// instance, that instance is asked to reload its
												// data.
												Intent intent = new Intent(
														Activity_RecommendBuyHouse.this,
														Activity_MyGuest.class);
												startActivity(intent);
												AppManager appManager = AppManager
														.getAppManager();
												appManager.finishActivity(Activity_RecommendBuyHouse.this);
												Activity_MyGuest activity_MyGuest = (Activity_MyGuest) appManager.getActivityByClass(Activity_MyGuest.class);
												if (activity_MyGuest != null) {
													activity_MyGuest.onRefreshData();
												}
												dialog.dismiss();
											}

											@Override
											public void onNegativeClick(
													Dialog dialog) {
												// Closing the dialog also finishes this screen,
												// because the recommendation has already been
												// submitted.
												AppManager.getAppManager().finishActivity(Activity_RecommendBuyHouse.this);
												dialog.dismiss();
											}
										});

								break;
							case 0:
								String detail = jsonObject.getString("detail");
								UIHelper.launchPrimaryToast(Activity_RecommendBuyHouse.this, detail);
								break;
							case -101:
								String details = jsonObject.getString("detail");
								
								DialogManager.showCustomDialog(
										Activity_RecommendBuyHouse.this, "提示",
										details, "确定", "",
										new IDialogClickCallback() {

											@Override
											public void onPositiveClick(
													Dialog dialog) {
												dialog.dismiss();

											}

											@Override
											public void onNegativeClick(
													Dialog dialog) {
											}
										});
								break;

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String responseString) {
						super.onFailure(responseString);
						// Every request failure is reported with the same timeout toast, and the
						// form stays filled so the user can retry.
						UIHelper.launchPrimaryToast(
								Activity_RecommendBuyHouse.this, "请求超时");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	/**
	 * Builds a RecommendBean with one inner entry (id, name, type) per selected property, plus the
	 * trimmed name and phone. It serializes the bean with Gson into data_json and adds the user's
	 * key and the app version code. For example, two selected properties give a data_houses array
	 * of two entries.
	 */
	private RequestParams getRequestParams() {
		Gson gson = new Gson();
		RecommendBean recommendBean = new RecommendBean();
		RecommendInnerBean recommendInnerBean = null;
		if (selectedList.size() != 0) {
				recommendInnerBean = new RecommendInnerBean();
		} 
		// list is a field, so it is cleared first to keep entries from an earlier submit out of
		// this request.
		list.clear();
		for (int i = 0; i < selectedList.size(); i++) {
			recommendInnerBean = new RecommendInnerBean();
			recommendInnerBean.setHouses_id(selectedList.get(i).getHouseId());
			recommendInnerBean.setHouses_name(selectedList.get(i).getHouseName());
			recommendInnerBean.setType(selectedList.get(i).getHouseType());
				list.add(recommendInnerBean);
		}
		recommendBean.setData_houses(list);
		recommendBean.setName(person.getText().toString().trim());
		recommendBean.setPhone(number.getText().toString().trim());
		
		String jsonString = gson.toJson(recommendBean);
		RequestParams params = new RequestParams();
		// The key is read from the current user, which the login check in onClick or the login
		// result is expected to have set.
		String key = appContext.getCurrentUser().getKey();
		params.put("data_json", jsonString);
		params.put("key", key);
		params.put("versionCode", CommonUtil.getVersionCode(this));
		return params;
	}
	
	/**
	 * Re-sends the recommendation when the base class requests a retry, then runs the base class's
	 * own handling.
	 */
	@Override
	public void reRequest() {
		httpForRecommend();
		super.reRequest();
	}

	/**
	 * Any touch-down on a view using this listener opens the recommendation flow page. Returning
	 * false lets the view's own touch handling continue.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			Intent intent = new Intent(Activity_RecommendBuyHouse.this,Activity_RecommendBuyFlowPath.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return false;
	}
}
