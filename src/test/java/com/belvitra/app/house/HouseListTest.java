/*
 * Tests the house list screen with 上海市 stored as the city, the way Houses.inShanghai leaves it.
 * The served city holds sixteen houses, shown fifteen to a page: a drag to the end loads the
 * sixteenth, and a pull from the top reloads the first page alone. Rows are checked by building
 * views straight from the list's adapter. The filter panels are driven through the popup window
 * each tab opens, and after every pick the test waits until the list and its count label agree.
 */
package com.belvitra.app.house;

import static com.belvitra.app.TestSupport.idleUntil;
import static com.belvitra.app.house.Houses.names;
import static com.belvitra.app.house.Houses.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_House_Detail_China;
import com.belvitra.app.activity.Activity_House_Detail_Haiwai;
import com.belvitra.app.activity.Activity_House_Source;
import com.belvitra.app.activity.Activity_RecommendBuyHouse;
import com.belvitra.app.adapter.HouseListAdapter;
import com.belvitra.app.entity.bean.HouseListBean;
import com.belvitra.app.view.ExpandTabView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The house list tab (房源): the city's houses, paging, refresh, the filters and the rows' buttons. */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {

	@Test
	public void opensWithTheCityHousesPagesOnAtTheEndAndRefreshesOnPull() {
		Houses.inShanghai();
		Activity_House_Source screen = Houses.open(Activity_House_Source.class, new Intent());
		shows(screen, R.id.tv_count, "共16个房源");
		ListView list = Houses.list(screen);
		assertEquals(15, names(list).size());
		View first = Houses.row(list, 0);
		assertEquals("滨江花园", ((TextView) first.findViewById(R.id.tv_house_name)).getText().toString());
		assertEquals("8.5万元/㎡", ((TextView) first.findViewById(R.id.tv_house_price)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.tui).getVisibility());

		PullToRefreshListView view = screen.findViewById(R.id.listView1);
		Houses.scrollToEnd(view);
		idleUntil(() -> Houses.count(list) == 16);
		assertEquals("崇明生态度假村", names(list).get(15));
		Houses.pull(view);
		// After the pull the list is back to one page of 15, so the refresh drops the page loaded
		// at the end.
		idleUntil(() -> Houses.count(list) == 15);

		// first was built from the adapter before the scroll and the pull, and its click still
		// opens house 2001, the row it was bound to.
		first.performClick();
		Houses.assertOpens(screen, Activity_House_Detail_China.class, "2001");
		first.findViewById(R.id.tjBtn).performClick();
		Intent recommend = Houses.next(screen);
		assertEquals(Activity_RecommendBuyHouse.class.getName(), recommend.getComponent().getClassName());
		// A row's recommend button passes that row's bean, carrying its house id, to the recommend
		// page.
		assertEquals("2001", ((HouseListBean) recommend.getSerializableExtra("data")).getHouseId());
		assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
	}

	@Test
	public void aRowWithTheOverseasBadgeOpensTheOverseasDetail() {
		Houses.inShanghai();
		Activity_House_Source screen = Houses.open(Activity_House_Source.class, new Intent());
		HouseListBean house = new HouseListBean();
		house.setHouseId("4001");
		house.setGroupType("13"); // the badge reads the last digit
		// An adapter made here over a single bean means the row depends on this one bean alone, so
		// the badge and the click follow from its groupType.
		View row = new HouseListAdapter(new ArrayList<HouseListBean>(Arrays.asList(house)), screen).getView(0, null, Houses.list(screen));
		assertEquals(View.VISIBLE, row.findViewById(R.id.haiwai).getVisibility());
		row.performClick();
		Houses.assertOpens(screen, Activity_House_Detail_Haiwai.class, "4001");
	}

	@Test
	public void filtersByAreaAndPlateTravelProvinceOverseasCountryAndType() {
		Houses.inShanghai();
		Activity_House_Source screen = Houses.open(Activity_House_Source.class, new Intent());
		shows(screen, R.id.tv_count, "共16个房源");
		ExpandTabView tabs = screen.findViewById(R.id.expandtab_view);
		ListView list = Houses.list(screen);

		// Tab 0 opens the area panel: a left list of areas and a right list that fills once an
		// area is picked, with 4 plates for 浦东新区.
		View area = openPanel(tabs, 0);
		Houses.pick(area, R.id.listView, "浦东新区");
		ListView plates = area.findViewById(R.id.listView2);
		idleUntil(() -> plates.getAdapter().getCount() == 4);
		Houses.pick(area, R.id.listView2, "张江");
		showsHouses(screen, "张江润园");
		// Picking a plate puts its name on tab 0 and closes the popup.
		assertEquals("张江", tabs.getTitle(0));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		Houses.pick(openPanel(tabs, 0), R.id.listView, "全国旅游");
		// area is reused from the first opening, which relies on tab 0 bringing back the same
		// panel view; here the right list holds provinces, and for 海外地产 it holds countries.
		Houses.pick(area, R.id.listView2, "浙江");
		showsHouses(screen, "千岛湖度假公寓");

		Houses.pick(openPanel(tabs, 0), R.id.listView, "海外地产");
		Houses.pick(area, R.id.listView2, "澳大利亚");
		showsHouses(screen, "悉尼海港公寓", "墨尔本花园别墅");

		// Tab 1 holds the house types, and 别墅 narrows the two Australian houses to the one villa
		// while the country filter stays.
		Houses.pick(openPanel(tabs, 1), R.id.typeListView, "别墅");
		showsHouses(screen, "墨尔本花园别墅");
		assertEquals("别墅", tabs.getTitle(1));
		View row = Houses.row(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.haiwai).getVisibility());
		row.performClick();
		Houses.assertOpens(screen, Activity_House_Detail_Haiwai.class, "4002");

		// 不限 clears the type alone, so the country's two houses return; 所有 in the area list then
		// clears the rest.
		Houses.pick(openPanel(tabs, 1), R.id.typeListView, "不限");
		showsHouses(screen, "悉尼海港公寓", "墨尔本花园别墅");
		Houses.pick(openPanel(tabs, 0), R.id.listView, "所有");
		shows(screen, R.id.tv_count, "共16个房源");
	}

	/**
	 * The count is checked first, so names() only binds the rows once the size matches; then the
	 * label must read "共N个房源" for the same N.
	 */
	private static void showsHouses(Activity_House_Source screen, String... houses) {
		ListView list = Houses.list(screen);
		idleUntil(() -> Houses.count(list) == houses.length && names(list).equals(Arrays.asList(houses)));
		assertEquals("共" + houses.length + "个房源", Houses.text(screen, R.id.tv_count));
	}

	/**
	 * Clicks the tab's own view and returns the content of the latest popup window, which is the
	 * panel that tab opened.
	 */
	private static View openPanel(ExpandTabView tabs, int tab) {
		tabs.getChildAt(tab).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
