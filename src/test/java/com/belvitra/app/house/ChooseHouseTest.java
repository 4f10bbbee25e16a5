/*
 * Covers Activity_ChooseHouse in its two uses: choosing houses for a recommendation, where the
 * screen answers with the chosen list, and choosing for a client (extra flag), where it posts new
 * houses to the server and answers 200. A third test drives its house-type filter tab and the
 * search screen. Rows are found by shown name through Houses helpers, and house builds beans
 * holding only an id and a name. Every test sets the city with Houses.inShanghai before any screen
 * opens.
 */
package com.belvitra.app.house;

import static com.belvitra.app.TestSupport.idleUntil;
import static com.belvitra.app.house.Houses.names;
import static com.belvitra.app.house.Houses.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_ChooseHouse;
import com.belvitra.app.activity.Activity_RecommendBuyHouse;
import com.belvitra.app.activity.Actvity_search;
import com.belvitra.app.entity.bean.HouseListBean;
import com.belvitra.app.view.ExpandTabView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Choosing houses for a recommendation or for a client (选择意向房源). */
@RunWith(RobolectricTestRunner.class)
public class ChooseHouseTest {

	/**
	 * Only id and name are set; the screens use these to leave out and show houses already chosen.
	 */
	private static HouseListBean house(String id, String name) {
		HouseListBean bean = new HouseListBean();
		bean.setHouseId(id);
		bean.setHouseName(name);
		return bean;
	}

	private static void tap(ListView list, String name) {
		// The row is looked up by name each time because positions change as the list loads or
		// filters.
		Houses.row(list, names(list).indexOf(name)).performClick();
	}

	@Test
	public void forARecommendationTheChosenAreLeftOutAtMostTheLimitIsTickedAndTheResultHandsThemBack() {
		Houses.inShanghai();
		Activity_RecommendBuyHouse recommend = Houses.open(Activity_RecommendBuyHouse.class,
				new Intent().putExtra("data", house("2001", "滨江花园")));
		// ll3 starts the chooser for result with request code 6, passing the house given in data
		// as already chosen.
		recommend.findViewById(R.id.ll3).performClick();
		ShadowActivity.IntentForResult started = shadowOf(recommend).getNextStartedActivityForResult();
		assertEquals(6, started.requestCode);
		Activity_ChooseHouse choose = Houses.open(Activity_ChooseHouse.class, started.intent);
		ListView list = Houses.list(choose);
		// 14 houses show, since the one already chosen is left out of the 15.
		idleUntil(() -> Houses.count(list) == 14);
		assertFalse(names(list).contains("滨江花园"));
		// The house passed in counts as chosen, so the button starts at 1.
		assertEquals("确定(已选1个)", text(choose, R.id.tv_queren));

		tap(list, "张江润园");
		tap(list, "世纪公馆");
		assertEquals("确定(已选3个)", text(choose, R.id.tv_queren));
		// A fourth house is refused with a toast; the limit of 3 includes the house passed in.
		tap(list, "徐汇名邸");
		assertEquals("最多可选3个意向房源", ShadowToast.getTextOfLatestToast());
		// Tapping a ticked house unticks it, which frees the slot 徐汇名邸 then takes.
		tap(list, "张江润园");
		tap(list, "徐汇名邸");
		assertEquals("确定(已选3个)", text(choose, R.id.tv_queren));
		assertEquals(View.VISIBLE, Houses.row(list, names(list).indexOf("徐汇名邸")).findViewById(R.id.iv_checkBtn).getVisibility());

		choose.findViewById(R.id.tv_queren).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		// Robolectric does not deliver the result by itself, so it is handed over; houseLL then
		// lists the passed-in house first and the two picks after it.
		shadowOf(recommend).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		LinearLayout chosen = recommend.findViewById(R.id.houseLL);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < chosen.getChildCount(); i++) {
			shown.add(((TextView) chosen.getChildAt(i).findViewById(R.id.housename)).getText().toString());
		}
		assertEquals(Arrays.asList("滨江花园", "世纪公馆", "徐汇名邸"), shown);
	}

	@Test
	public void forAClientTheNewHousesArePostedAndTheAnswerIs200() {
		Houses.inShanghai();
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		// The flag extra puts the screen in client mode; name and number go with the post.
		Intent forClient = new Intent().putExtra("flag", "flag").putExtra("name", "王小二").putExtra("number", "13912345678");
		Activity_ChooseHouse first = Houses.open(Activity_ChooseHouse.class,
				new Intent(forClient).putExtra("selectedList", new ArrayList<HouseListBean>()));
		// With an empty selectedList all 15 houses show.
		idleUntil(() -> Houses.count(Houses.list(first)) == 15);
		tap(Houses.list(first), "张江润园");
		first.findViewById(R.id.tv_queren).performClick();
		// In client mode the screen posts and finishes by itself, so the test waits for finishing
		// before reading the result code.
		idleUntil(first::isFinishing);
		assertEquals(200, shadowOf(first).getResultCode());

		// the client now has 张江润园 on the server: posting it again would be refused
		Activity_ChooseHouse second = Houses.open(Activity_ChooseHouse.class,
				new Intent(forClient).putExtra("selectedList", new ArrayList<HouseListBean>(Arrays.asList(house("2002", "张江润园")))));
		ListView list = Houses.list(second);
		// The earlier pick comes back in selectedList, so it is left out and only 世纪公馆 is new; 200
		// means the server took the post.
		idleUntil(() -> Houses.count(list) == 14);
		tap(list, "世纪公馆");
		second.findViewById(R.id.tv_queren).performClick();
		idleUntil(second::isFinishing);
		assertEquals(200, shadowOf(second).getResultCode());
	}

	@Test
	public void filtersAndSearchWorkAsOnTheList() {
		Houses.inShanghai();
		Activity_ChooseHouse choose = Houses.open(Activity_ChooseHouse.class,
				new Intent().putExtra("selectedList", new ArrayList<HouseListBean>(Arrays.asList(house("2003", "世纪公馆")))));
		ListView list = Houses.list(choose);
		idleUntil(() -> Houses.count(list) == 14);
		ExpandTabView tabs = choose.findViewById(R.id.expandtab_view);
		tabs.getChildAt(1).performClick();
		// Back while the filter popup shows closes the popup and leaves the screen open.
		choose.onBackPressed();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertFalse(choose.isFinishing());
		tabs.getChildAt(1).performClick();
		Houses.pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.typeListView, "别墅");
		// Picking 别墅 in tab 1's type list reloads the list with that type, and one house matches.
		idleUntil(() -> Houses.count(list) == 1);
		assertEquals(Arrays.asList("古北壹号"), names(list));
		// The tab's title becomes the chosen type.
		assertEquals("别墅", tabs.getTitle(1));

		choose.findViewById(R.id.lly_hander).performClick();
		Intent toSearch = Houses.next(choose);
		assertEquals("Activity_ChooseHouse", toSearch.getAction());
		Actvity_search search = Houses.open(Actvity_search.class, toSearch);
		EditText query = search.findViewById(R.id.search_query);
		query.setText("滨江");
		// The search action finishes the search screen and hands the text back to the chooser's
		// key field.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(search.isFinishing());
		// The 别墅 filter still applies and no 别墅 matches 滨江, so the list shows the failure text.
		Houses.shows(choose, R.id.failText, "暂无数据，点击重试");
		assertEquals("滨江", text(choose, R.id.et_key_search));
		tabs.getChildAt(1).performClick();
		Houses.pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.typeListView, "不限");
		// Setting the type back to 不限 keeps the 滨江 keyword, so the two houses whose names hold it
		// show.
		idleUntil(() -> Houses.count(list) == 2);
		assertEquals(Arrays.asList("滨江花园", "徐汇滨江苑"), names(list));
	}
}
