/*
 * Checks the favourites screen against the served data. A fresh account collects fifteen domestic
 * houses through agent/sc.do and one overseas house through its detail button, so the screen
 * counts sixteen, shows the first fifteen and loads the sixteenth once dragged to the end. Rows
 * come newest first, and each row opens the detail screen that matches its house. A long press
 * brings up a delete popup, whose button removes the house from the list, from the count and from
 * a newly opened favourites screen.
 */
package com.belvitra.app.house;

import static com.belvitra.app.TestSupport.idleUntil;
import static com.belvitra.app.house.Houses.names;
import static com.belvitra.app.house.Houses.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_House_Detail_China;
import com.belvitra.app.activity.Activity_House_Detail_Haiwai;
import com.belvitra.app.activity.Activity_My_Favorites;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My favourites (我的收藏): the list with its count and pages, opening a house, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Test
	public void listsTheFavouritesInPagesOpensTheirDetailAndALongPressDeletesOne() {
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		String[] ids = {"2001", "2002", "2003", "2004", "2005", "2006", "2007", "2008", "2009", "2013", "2014", "2015", "2016", "2017", "2018"};
		for (String id : ids) {
			// Each post adds one favourite for the logged-in account, whose key Houses.key reads
			// from the stored user info.
			TestSupport.post("agent/sc.do", "key=" + Houses.key() + "&house_id=" + id);
		}
		Activity_House_Detail_Haiwai overseas = HouseDetailTest.detail(Activity_House_Detail_Haiwai.class, "4001");
		overseas.findViewById(R.id.collectBtnLL).performClick();
		idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		Activity_My_Favorites screen = Houses.open(Activity_My_Favorites.class, new Intent());
		// The 15 houses posted above plus 4001 collected through its detail give 16.
		shows(screen, R.id.tv_count, "共收藏16个房源");
		ListView list = Houses.list(screen);
		assertEquals(15, names(list).size());
		// Newest first: 4001 was collected last, so it leads, and 2001, posted first, lands at
		// index 15 once the second page loads.
		assertEquals("悉尼海港公寓", names(list).get(0));
		Houses.scrollToEnd((PullToRefreshListView) screen.findViewById(R.id.listView1));
		idleUntil(() -> Houses.count(list) == 16);
		assertEquals("滨江花园", names(list).get(15));

		Houses.row(list, 0).performClick();
		Houses.assertOpens(screen, Activity_House_Detail_Haiwai.class, "4001");
		Houses.row(list, 1).performClick();
		// Row 1 is 2018, the last id posted, and it opens the domestic detail, while the overseas
		// house in row 0 opens the overseas one.
		Houses.assertOpens(screen, Activity_House_Detail_China.class, "2018");

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With the list back at the top the first visible position is 0, so the child at the
		// header count is adapter row 0, the overseas house.
		View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		shadowOf(screen).clearNextStartedActivities();// the city list that the login opened
		long t = SystemClock.uptimeMillis();
		// The touches go straight to the row view with the looper idled between them, so the press
		// lasts long enough to count as a long press rather than a tap.
		first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// held past the long-press time
		first.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Houses.next(screen));// the delete popup only, no detail over it
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.deleteBtn).performClick();
		idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		shows(screen, R.id.tv_count, "共收藏15个房源");
		assertFalse(names(list).contains("悉尼海港公寓"));
		Houses.open(Activity_My_Favorites.class, new Intent());
		// Reads the count through the activity's static favoritesInstance field rather than
		// through the screen that open returned.
		shows(Activity_My_Favorites.favoritesInstance, R.id.tv_count, "共收藏15个房源");
	}
}
