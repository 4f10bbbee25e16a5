/*
 * Shows the signed-in agent's personal page: name, user name and avatar at the top, plus a header
 * row and a settings button that open settings screens. Below them, two grouped tables of menu
 * rows open further screens or a share dialog. onCreate wires the views and builds the tables
 * once. onResume refreshes the profile every time, but rebuilds the tables only when the shared
 * AppContext flag mainRefreshTo04 is set, and then clears it. Rows are matched to actions by
 * position, so the add order in addItemAll must agree with the index switches in both click
 * listeners.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.IOS7_Like_UITableView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.ImageUtil;
import com.belvitra.app.entity.bean.User;
import com.belvitra.app.view.CircularImage;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 个人中心
 */
public class Activity_Me extends Activity_Base {
	private ImageView settingBtn;
	private BasicItem i1, i2, i3, i4, i5, i6, i7;
	IOS7_Like_UITableView tableView1, tableView2;
	String protraitPath;
	private CircularImage myHeadImg;
	private LinearLayout viewsContainer;
	private TextView renmingState, textView1,textView2;
	private ScrollView scrollView;
	private AppContext appContext;
	private String moneyOfInviter="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhouse_new);
		initView();
	}

	@Override
	protected void onResume() {
		// setPersonInfo runs on every resume, so the header shows the current user each time the
		// page returns to the front; appContext is set in initView from onCreate, which the
		// lifecycle runs before onResume.
		super.onResume();
		setPersonInfo();
		// Both tables are emptied and committed so the old rows are dropped, then initTableView
		// creates fresh items, adds them and commits again; the flag is reset so later resumes
		// skip the rebuild.
		if(appContext.mainRefreshTo04) {
			removeItemAll();
			commitAll();
			initTableView();
			appContext.mainRefreshTo04 = false;
		}
	}

	private void initView() {
		super.iniView();
		appContext = (AppContext) getApplicationContext();
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		settingBtn = (ImageView) findViewById(R.id.settingBtn);
		settingBtn.setOnClickListener(this);
		viewsContainer = (LinearLayout) findViewById(R.id.viewsContainer);
		viewsContainer.setOnClickListener(this);
		myHeadImg = (CircularImage) findViewById(R.id.myHeadImg);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		renmingState = (TextView) findViewById(R.id.renmingState);
		initTableView();

	}

	public void setPersonInfo() {
		// 获取登录信息bean
		User user = appContext.getCurrentUser();
		// Reads the current user from AppContext on each call, puts the agent name on the first
		// line and the user name on the second, then reloads the avatar.
		textView1.setText(user.getAgent_name());
		textView2.setText(user.getUser_name());
		initHeadIcon();
		
	}
	private void initHeadIcon() {
		String protraitPath = appContext.getCurrentUser().getAgent_pic();
		// The local avatar file is used only when the stored path is non-empty and the file
		// exists; otherwise, for example with an empty path, the bundled default head icon is
		// shown.
		File protraitFile = new File(protraitPath);
		// 如果本地已有头像
		if (!CheckUtil.isEmpty(protraitPath) && protraitFile.exists()) {
			Bitmap bitmap = ImageUtil.getBitmapByPath(protraitPath);
			myHeadImg.setImageBitmap(bitmap);
		}else {
			myHeadImg.setImageResource(R.drawable.myhouse_headicon);
		}
	}
	
	/**
	 * Called once from initView and again from onResume when a rebuild is requested; each call
	 * looks up both tables, attaches the position-based listeners and replaces the item fields
	 * with new objects before adding and committing them.
	 */
	private void initTableView() {
		tableView1 = (IOS7_Like_UITableView) findViewById(R.id.tableView1);
		tableView1.setClickListener(tab1ClickListener);
		// 我的客户
		i1 = new BasicItem("我的客户");
		i1.setDrawable(R.drawable.myhouse_01);
		i1.setCount("");

		// 我的团队
		i2 = new BasicItem("我的团队");
		i2.setDrawable(R.drawable.myhouse_02);
		i2.setCount("");

		// 我的收藏
		i3 = new BasicItem("我的收藏");
		i3.setDrawable(R.drawable.myhouse_03);
		i3.setCount("");

		// 塞钱给好友
		i4 = new BasicItem("塞钱给好友");
		i4.setDrawable(R.drawable.myhouse_04);

		tableView2 = (IOS7_Like_UITableView) findViewById(R.id.tableView2);
		tableView2.setClickListener(tab2ClickListener);

		// 经纪人流程
		i5 = new BasicItem("经纪人流程");
		i5.setDrawable(R.drawable.myhouse_05);
		i5.setCount("");

		// 好屋资讯
		i6 = new BasicItem("好屋资讯");
		i6.setDrawable(R.drawable.myhouse_06);
		i6.setCount("");

		// 告诉朋友
		i7 = new BasicItem("告诉朋友");
		i7.setDrawable(R.drawable.myhouse_07);
		i7.setCount("");
		addItemAll();
		commitAll();
	}

	/**
	 * The first table gets i1, i3 and i4, and the second gets i5, i6 and i7, so index 2 in the
	 * first table is the money request row and index 0 in the second is the agent process row.
	 */
	private void addItemAll() {
		tableView1.addBasicItem(i1);
		tableView1.addBasicItem(i3);
		tableView1.addBasicItem(i4);
		tableView2.addBasicItem(i5);
		tableView2.addBasicItem(i6);
		tableView2.addBasicItem(i7);
	}

	private void removeItemAll() {
		tableView1.removeAllItem();
		tableView2.removeAllItem();
	}

	private void commitAll() {
		tableView1.commit();
		tableView2.commit();
	}

	/**
	 * Dispatches on view id: the header container opens Activity_My_Setting and the settings
	 * button opens Activity_Setting, each after logging its event to both analytics agents; any
	 * other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewsContainer:
			MobclickAgent.onEvent(this, "click_personal_information");
			TCAgent.onEvent(this, "click_personal_information");
			Intent intent = new Intent(this, Activity_My_Setting.class);
			startActivity(intent);
			break;
		case R.id.settingBtn:
			MobclickAgent.onEvent(this, "click_setup");
			TCAgent.onEvent(this, "click_setup");
			Intent intent2 = new Intent(this, Activity_Setting.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	/**
	 * Created as a field initializer, so it exists before onCreate runs initTableView and
	 * registers it on the first table.
	 */
	TableViewClickListener tab1ClickListener = new TableViewClickListener();

	class TableViewClickListener implements IOS7_Like_UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// Indices follow the first table's add order: 0 is my customers, 1 is favorites (i3)
			// and 2 is the money request row (i4).
			switch (index) {
			case 0:
				MobclickAgent.onEvent(Activity_Me.this, "click_my_customer");
				TCAgent.onEvent(Activity_Me.this, "click_my_customer");
				// 点击我的客户，展示我的客户页面
				Intent myGuestIntent = new Intent(Activity_Me.this,
						Activity_MyGuest.class);
				startActivity(myGuestIntent);
				break;
			case 1:
				MobclickAgent.onEvent(Activity_Me.this, "click_my_collect");
				TCAgent.onEvent(Activity_Me.this, "click_my_collect");
				// 点击我的收藏
				Intent intent2 = new Intent(Activity_Me.this,
						Activity_My_Favorites.class);
				startActivity(intent2);
				break;
			// This row logs only to TCAgent, under click_my_cards, and does so after starting the
			// screen; control then falls into default, which only breaks.
			case 2:
				//塞钱给好友
				Intent moneyRequestIntent = new Intent(Activity_Me.this,
						Activity_Money_Request.class);
				startActivity(moneyRequestIntent);
				TCAgent.onEvent(Activity_Me.this, "click_my_cards");
			default:
				break;
			}
		}
	}
	
	
	

	// 经纪人流程、好屋资讯和告诉朋友
	IOS7_Like_UITableView.ClickListener tab2ClickListener = new IOS7_Like_UITableView.ClickListener() {

		@Override
		public void onClick(int index) {
			// Indices follow the second table's add order: 0 is the agent process, 1 is the news
			// list and 2 is tell friends; any other index does nothing.
			switch (index) {
			// 经纪人流程
			case 0:
				MobclickAgent.onEvent(Activity_Me.this, "click_agent_process");
				TCAgent.onEvent(Activity_Me.this, "click_agent_process");
				Intent intent0 = new Intent(Activity_Me.this,
						Activity_Recommend_True.class);
				startActivity(intent0);
				break;
			// 好屋资讯
			case 1:
				MobclickAgent.onEvent(Activity_Me.this, "click_belvitra_news");
				TCAgent.onEvent(Activity_Me.this, "click_belvitra_news");
				Intent intent = new Intent(Activity_Me.this, Activity_News_List.class);
				startActivity(intent);
				break;

			// 告诉好友
			case 2:
				MobclickAgent.onEvent(Activity_Me.this,"click_tell_friends");
				TCAgent.onEvent(Activity_Me.this,"click_tell_friends");
				DialogManager.showCustomShareAlert(Activity_Me.this, "推荐一个赚钱神器，看看呗",
		               	 "好机会只告诉你，推荐买房用户到好屋中国，成交即有高额佣金，我已经加入啦，相信我就一起来，轻松有钱赚 ", "", 
		               	 "http://www.share-site.example/app3/spread/wap", "0", 2, "",false);
				break;
			}
		}
		
	};

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// When AppManager holds an Activity_Main, back asks it to refresh with "01" and skips the
		// default handling; without one, the key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Activity mActivity = AppManager.getAppManager().getActivityByClass(Activity_Main.class);
			if(mActivity!=null && mActivity instanceof Activity_Main){
				((Activity_Main)mActivity).onRefresh("01");
			}else{
				super.onKeyDown(keyCode, event);
			}
			// Back is reported as handled here; every other key goes on to the default handling.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}

}
