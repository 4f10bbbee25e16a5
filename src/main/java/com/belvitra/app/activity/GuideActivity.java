/*
 * Shows the strings from screens_guide_pages in a ViewPager, one coloured text page per string,
 * and shows startBtn only on the last page. The result is set to RESULT_OK before anything else,
 * so both the back key and the start button return OK to the caller.
 */
package com.belvitra.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvitra.app.R;

/**
 * 首次启动的引导页；无论看完还是返回，都以RESULT_OK回到欢迎页
 */
public class GuideActivity extends Activity_Base {
	/**
	 * Backgrounds cycle by position modulo 3, so the fourth page (index 3) reuses the first
	 * colour.
	 */
	private static final int[] PAGE_COLORS = { 0xffff6600, 0xff3399cc, 0xff66aa33 };
	private String[] pages;
	private View startBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		setResult(RESULT_OK);
		iniView();
	}

	@Override
	public void iniView() {
		pages = getResources().getStringArray(R.array.screens_guide_pages);
		startBtn = findViewById(R.id.startBtn);
		startBtn.setOnClickListener(this);
		ViewPager pager = (ViewPager) findViewById(R.id.guidePager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so comparing by identity is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(GuideActivity.this);
				page.setText(pages[position]);
				page.setTextColor(Color.WHITE);
				page.setTextSize(24);
				page.setGravity(Gravity.CENTER);
				page.setBackgroundColor(PAGE_COLORS[position % PAGE_COLORS.length]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// ViewPager does not call onPageSelected for the first page shown, so the button
				// keeps the visibility set in the layout until the user swipes.
				startBtn.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.startBtn) {
			finish();
		}
	}
}
