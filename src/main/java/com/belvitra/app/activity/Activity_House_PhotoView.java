/*
 * Full-screen gallery for a HouseDetailBean passed in as "data". Five tab buttons each swap the
 * pager's adapter to one of the bean's picture arrays. It opens on housePic at the "currentItem"
 * position, or on the pichx array when "isHuxing" is set, and hides tabs whose array is empty. The
 * bean is saved to instance state so it survives recreation, while currentItem and isHuxing are
 * read from the intent on each create.
 */
package com.belvitra.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.adapter.House_Gallery_Pager_Adapter;
import com.belvitra.app.entity.bean.HouseDetailBean;
import com.belvitra.app.view.HackyViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 项目逻辑 ：
 * 1. 默认显示效果图
 */
public class Activity_House_PhotoView extends Activity_Base {
	/**
	 * Bundle key under which the bean is saved and restored.
	 */
	String	DETAIL_BEAN_KEY	= "detail_bean_key";
	int		currentItem		= 0;							//外部传递
	boolean	isHuxing		= false;						//外部传递

	private HackyViewPager	viewPager;
	private ProgressBar		loading;
	private Button			count_btn;
	private Button			button1;
	private Button			button2;
	private Button			button3;
	private Button			button4;
	private Button			button5;

	private HouseDetailBean	detailBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_photoview);
		if (null != savedInstanceState) {
			// After recreation, the saved bean is used instead of the intent extra.
			detailBean = (HouseDetailBean) savedInstanceState.getSerializable(DETAIL_BEAN_KEY);
		} else {
			detailBean = (HouseDetailBean) getIntent().getSerializableExtra("data");
		}
		currentItem = getIntent().getIntExtra("currentItem", 0);
		isHuxing = getIntent().getBooleanExtra("isHuxing", false);

		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(DETAIL_BEAN_KEY, detailBean);
	}

	private void initView() {
		super.iniView();
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(detailBean.getHouseName());
		viewPager = (HackyViewPager) findViewById(R.id.viewPager);
		loading = (ProgressBar) findViewById(R.id.loading);

		String[] urls = detailBean.getHousePic();
		List<String> pagerUrls = new ArrayList<String>();
		// An empty array is replaced by a single placeholder name so the pager still has one page.
		// The counter below still reports the real count of 0.
		if (urls.length == 0) {
			pagerUrls.add("fail_001.jpg");
		} else {
			Collections.addAll(pagerUrls, urls);
		}
		House_Gallery_Pager_Adapter pagerAdapter = new House_Gallery_Pager_Adapter(this, pagerUrls);
		// Keeps one page on each side of the visible page loaded.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);

		// 设置其实浏览
		viewPager.setCurrentItem(currentItem);

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		button5 = (Button) findViewById(R.id.button5);

		// A tab whose array is empty is removed from the layout and gets no click listener.
		if (detailBean.getPichxArray().length > 0) {
			button1.setOnClickListener(this);
		} else {
			button1.setVisibility(View.GONE);
		}
		if (detailBean.getHousePic().length > 0) {
			button2.setOnClickListener(this);
		} else {
			button2.setVisibility(View.GONE);
		}
		if (detailBean.getPicJt().length > 0) {
			button3.setOnClickListener(this);
		} else {
			button3.setVisibility(View.GONE);
		}
		if (detailBean.getPicSj().length > 0) {
			button4.setOnClickListener(this);
		} else {
			button4.setVisibility(View.GONE);
		}
		if (detailBean.getPicYb().length > 0) {
			button5.setOnClickListener(this);
		} else {
			button5.setVisibility(View.GONE);
		}

		//底部标尺
		count_btn = (Button) findViewById(R.id.count_btn);
		count_btn.setText("共" + urls.length + "张");

		// Switches to the pichx array. Setting a new adapter starts again at page 0, so
		// currentItem is applied again afterwards.
		if (isHuxing) {
			resetSegmentBtn();
			button1.setTextColor(getResources().getColor(R.color.orange));
			button1.setBackgroundResource(R.drawable.house_photoview_tab_bg_x);
			setViewPagerAdapter(detailBean.getPichxArray());
			viewPager.setCurrentItem(currentItem);
		}
	}

	/**
	 * Returns every tab to the unselected look, so the caller can then highlight exactly one.
	 */
	private void resetSegmentBtn() {
		button1.setBackgroundResource(R.drawable.house_photoview_tab_bg);
		button2.setBackgroundResource(R.drawable.house_photoview_tab_bg);
		button3.setBackgroundResource(R.drawable.house_photoview_tab_bg);
		button4.setBackgroundResource(R.drawable.house_photoview_tab_bg);
		button5.setBackgroundResource(R.drawable.house_photoview_tab_bg);
		button1.setTextColor(getResources().getColor(R.color.text_common));
		button2.setTextColor(getResources().getColor(R.color.text_common));
		button3.setTextColor(getResources().getColor(R.color.text_common));
		button4.setTextColor(getResources().getColor(R.color.text_common));
		button5.setTextColor(getResources().getColor(R.color.text_common));
	}

	private void setViewPagerAdapter(String[] urls) {
		// The old adapter is detached before the new one is set.
		viewPager.setAdapter(null);
		viewPager.setOffscreenPageLimit(1);
		// Counts the real pictures, so the placeholder page added for an empty array is not
		// counted.
		count_btn.setText("共" + (urls == null ? 0 : urls.length) + "张");

		List<String> pagerUrls = new ArrayList<String>();
		if (urls.length == 0) {
			pagerUrls.add("fail_001.jpg");
		} else {
			Collections.addAll(pagerUrls, urls);
		}
		if (null != urls) {
			House_Gallery_Pager_Adapter pagerAdapter = new House_Gallery_Pager_Adapter(this, pagerUrls);
			viewPager.setAdapter(pagerAdapter);
		} else {
			viewPager.setAdapter(null);
		}

	}

	@Override
	public void onClick(View v) {
		// Each tab resets all five buttons, highlights itself and swaps in its own array. After
		// each switch the gallery starts from the first picture.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button1: {// 户型图

			resetSegmentBtn();

			button1.setTextColor(getResources().getColor(R.color.orange));
			button1.setBackgroundResource(R.drawable.house_photoview_tab_bg_x);
			setViewPagerAdapter(detailBean.getPichxArray());
			break;
		}
		case R.id.button2: { // 效果图
			resetSegmentBtn();
			button2.setTextColor(getResources().getColor(R.color.orange));
			button2.setBackgroundResource(R.drawable.house_photoview_tab_bg_x);
			setViewPagerAdapter(detailBean.getHousePic());
			break;
		}
		case R.id.button3: {// 交通图
			resetSegmentBtn();
			button3.setTextColor(getResources().getColor(R.color.orange));
			button3.setBackgroundResource(R.drawable.house_photoview_tab_bg_x);
			setViewPagerAdapter(detailBean.getPicJt());
			break;
		}
		case R.id.button4: {// 实景图
			resetSegmentBtn();
			button4.setTextColor(getResources().getColor(R.color.orange));
			button4.setBackgroundResource(R.drawable.house_photoview_tab_bg_x);
			setViewPagerAdapter(detailBean.getPicSj());
			break;
		}
		case R.id.button5: {// 样板图
			resetSegmentBtn();
			button5.setTextColor(getResources().getColor(R.color.orange));
			button5.setBackgroundResource(R.drawable.house_photoview_tab_bg_x);
			setViewPagerAdapter(detailBean.getPicYb());
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity through AppManager by class and returns true to consume the
		// key. Every other key gets the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		AppManager appManager = AppManager.getAppManager();
		appManager.finishActivity(Activity_House_PhotoView.class);
		return true;
	}
}
