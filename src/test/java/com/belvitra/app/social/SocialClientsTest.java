/*
 * Covers the My clients list and a client's detail against the test server, through the Social
 * helpers. The first test moves the system clock and reopens the list from the Me tab to check
 * each row's time label against the seed clients' change times, then opens a detail and checks its
 * stage card. The second recommends a buyer for a fresh account, stores a house limit of two, and
 * adds a second house from the detail until the add button greys. The third seeds sixteen clients
 * to check paging by fifteen and a pull refresh. The fourth feeds one adapter the houses of two
 * seed clients and reuses a single row view across them.
 */
package com.belvitra.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_MyGuest;
import com.belvitra.app.activity.Activity_MyGuest_detail;
import com.belvitra.app.activity.Activity_RecommendBuyHouse;
import com.belvitra.app.adapter.Guest_Fy_Intent_Adapter;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.Guest_Fy_Intent_Bean;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** My clients: the list's time labels, a client's detail with its stages, adding a house up to the limit. */
@RunWith(RobolectricTestRunner.class)
public class SocialClientsTest {

	@Test
	public void timeLabelsAreRightAcrossMonthsAndARowOpensTheStages() {
		TestSupport.login();
		// the seed clients' last changes: 张三 03-15 10:20, 欧阳明月 03-14, 李小梅 03-11, 郑十 02-28, 冯十一 2025-12-31
		// (the same year shows "3-11", another year "2026-3-11": the year is the wall clock's, the day the device's)
		ListView list = openAt("2026-01-01T09:00");
		// The last change was on the last day of the year before, so at 09:00 on January 1 it
		// reads as yesterday, across the year boundary.
		shows(list, "冯十一", "昨天");
		list = openAt("2026-03-01T09:00");
		shows(list, "郑十", "昨天");
		// Two months on, a change from another year shows its full date.
		shows(list, "冯十一", "2025-12-31");
		list = openAt("2026-03-15T12:00");
		// On the same day only the time shows. Social.texts puts a bar after each text, so the
		// bars make sure the label is exactly the time.
		shows(list, "张三", "|10:20|");
		shows(list, "欧阳明月", "昨天");
		// Older changes within the same year show month-day with no leading zeros; the trailing
		// bar stops a longer label from matching.
		shows(list, "李小梅", "3-11|");
		shows(list, "郑十", "2-28|");

		Social.tapRow(list, "张三");
		// The detail is built from the intent the list started, taken from the list's own
		// activity.
		Activity_MyGuest_detail detail = Robolectric.buildActivity(Activity_MyGuest_detail.class,
				shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity()).setup().get();
		LinearLayout houses = detail.findViewById(R.id.houseLL);
		// The house cards load after the screen opens, so the test waits for this client's single
		// card.
		TestSupport.idleUntil(() -> houses.getChildCount() == 1);
		String card = Social.texts(houses);
		// The stage names with the dates of the stages reached, each checked with its trailing bar
		// so that the whole text must match.
		for (String stage : new String[] { "报备|", "3/01|", "到访|", "3/05|", "认购|", "签约|", "结佣|", "3/15|" }) {
			assertTrue(card, card.contains(stage));
		}
		// One house is below the limit, so adding another is allowed.
		assertTrue(detail.findViewById(R.id.tv_gd_addfy).isEnabled());
	}

	@Test
	public void addingAHouseReloadsTheDetailAndTheButtonGreysAtTheLimit() {
		Social.shanghai();
		// A fresh account, so the client made here is not one of the seed clients.
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		Activity_RecommendBuyHouse rec = Robolectric.buildActivity(Activity_RecommendBuyHouse.class).setup().get();
		Social.fill(rec, "陈一", "13912340011");
		Social.chooseHouse(rec);
		rec.findViewById(R.id.submit).performClick();
		TestSupport.idleUntil(() -> Social.dialog("提交成功") != null);
		// With a limit of two, the detail's one house leaves the add button enabled, and a second
		// house disables it.
		StoreUtil.storeDataSharedPreferences(rec, "COUNT_CONFIG", "2");// the server's limit, as Activity_Main keeps it

		ListView list = Social.list(Robolectric.buildActivity(Activity_MyGuest.class).setup().get());
		TestSupport.idleUntil(() -> Social.position(list, "陈一") >= 0);
		Social.tapRow(list, "陈一");
		Activity_MyGuest_detail detail = Robolectric.buildActivity(Activity_MyGuest_detail.class,
				shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity()).setup().get();
		LinearLayout houses = detail.findViewById(R.id.houseLL);
		TestSupport.idleUntil(() -> houses.getChildCount() == 1);
		assertTrue(detail.findViewById(R.id.tv_gd_addfy).isEnabled());

		// chooseHouse clicks the detail's add button, runs Choose houses and hands its result
		// back; the detail then reloads its cards.
		String added = Social.chooseHouse(detail);// Choose houses posts the new house itself (flag mode)
		// The reloaded detail shows two cards, one of them the newly chosen house.
		TestSupport.idleUntil(() -> houses.getChildCount() == 2);
		assertTrue(Social.texts(houses).contains(added));
		assertFalse(detail.findViewById(R.id.tv_gd_addfy).isEnabled());
	}

	@Test
	public void theListPagesOnAndAPullRefreshesIt() {
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		// Sixteen clients numbered 10 to 25, each phone eleven digits, one more than the fifteen
		// rows of a first page.
		for (int i = 10; i < 26; i++) {
			Social.client("客户" + i, "139000001" + i, "2001");
		}
		Activity_MyGuest guests = Robolectric.buildActivity(Activity_MyGuest.class).setup().get();
		ListView list = Social.list(guests);
		// The first page holds fifteen rows; scrolling to the end loads the sixteenth.
		TestSupport.idleUntil(() -> Social.rows(list) == 15);
		Social.scrollToEnd(guests);
		TestSupport.idleUntil(() -> Social.rows(list) == 16);

		// A client added on the server after the list loaded appears only after a pull refresh.
		Social.client("客户26", "13900000126", "2001");
		Social.pull(guests);
		TestSupport.idleUntil(() -> Social.position(list, "客户26") >= 0);
	}

	@Test
	public void aRecycledHouseRowShowsOnlyItsOwnStages() throws Exception {
		TestSupport.login();
		String key = StoreUtil.getUserInfo(Social.app()).getKey();
		ArrayList<Guest_Fy_Intent_Bean> houses = new ArrayList<Guest_Fy_Intent_Bean>();
		// c2's two houses come first, then c1's. Positions 0 and 1 are c2's first-stage and
		// second-stage houses, and position 2 is c1's house.
		for (String client : new String[] { "c2", "c1" }) {// 李小梅: 报备 / 报备+到访; 张三: all five stages
			houses.addAll(CommonUtil.<ArrayList<Guest_Fy_Intent_Bean>>strToList(new JSONObject(TestSupport.post("account/clientDetail.do",
					"key=" + key + "&clientId=" + client)).getJSONObject("data").getString("clientHouseList"),
					new TypeToken<ArrayList<Guest_Fy_Intent_Bean>>() {
					}.getType()));
		}
		// The adapter is driven directly, outside any activity, so the test controls which view is
		// recycled.
		Guest_Fy_Intent_Adapter adapter = new Guest_Fy_Intent_Adapter(Social.app(), houses);
		ListView parent = new ListView(Social.app());
		// Row 1 reached the second stage, so the freshly inflated view shows both stages.
		View row = adapter.getView(1, null, parent);
		assertTrue(Social.texts(row), Social.texts(row).contains("报备|") && Social.texts(row).contains("到访|"));
		// Reusing that view for row 0, which only reached the first stage, must drop the second
		// stage and turn its slot grey, so nothing carries over from the recycled row.
		row = adapter.getView(0, row, parent);
		assertFalse(Social.texts(row), Social.texts(row).contains("到访"));
		assertEquals(Social.app().getResources().getColor(R.color.textgrey), ((TextView) row.findViewById(R.id.tv_status2)).getCurrentTextColor());
		row = adapter.getView(2, row, parent);// the fifth stage has no slot and no stage image
		assertNull(row.findViewById(R.id.iv_status).getBackground());
	}

	/**
	 * Fails with the row's text as message when the row holding name lacks label; an absent row
	 * gives an empty string.
	 */
	private static void shows(ListView list, String name, String label) {
		String row = Social.row(list, name);
		assertTrue(row, row.contains(label));
	}

	/** Sets the clock to this local time and opens My clients from the Me tab. */
	private static ListView openAt(String time) {
		// Parsed as local time in the default zone, so the day boundaries the labels depend on
		// follow the test machine's zone.
		SystemClock.setCurrentTimeMillis(LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		Activity_MyGuest guests = Robolectric.buildActivity(Activity_MyGuest.class, Social.fromMe(R.id.tableView1, 0))
				.setup().get();
		ListView list = Social.list(guests);
		// Waits for the client with the oldest change, which every clock setting here shows.
		TestSupport.idleUntil(() -> Social.position(list, "冯十一") >= 0);
		return list;
	}
}
