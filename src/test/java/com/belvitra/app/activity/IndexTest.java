/*
 * Tests the home tab, built as a child of Main through home(), since the tab host does not start
 * tab screens itself. rows() unwraps the pull-to-refresh list's header adapter and waits for data,
 * and started() reduces the next started Intent to its short class name. The single test checks
 * the current city's rows, the share Intent a row builds and the entries' target screens. It then
 * covers invite: logged out it asks for login, and after login plus a pause and resume it opens
 * the red-envelope request screen.
 */
package com.belvitra.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.AppStart;
import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Home: the current city's activities, a row opening its share page, the entries, the red envelopes. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

	/** The home tab as Main hosts it (Robolectric's TabHost does not start tab screens). */
	static ActivityController<Activity_Index> home(Activity main) {
		ActivityController<Activity_Index> home = Robolectric.buildActivity(Activity_Index.class,
				new Intent(main, Activity_Index.class));
		// The parent is set before setup() so it is already in place while the lifecycle runs, as
		// when Main hosts the tab.
		shadowOf(home.get()).setParent(main);
		return home.setup();
	}

	/** The home list's rows once they are there. */
	static Adapter rows(Activity_Index home) {
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.index_listview)).getRefreshableView();
		// The refreshable ListView wraps the real adapter in a HeaderViewListAdapter, so rows are
		// read from the wrapped one to leave header positions out of counts.
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TestSupport.idleUntil(() -> rows.getCount() > 0);
		return rows;
	}

	static String started(Activity activity) {
		// Short names are package-relative, for example ".activity.Activity_BackRule".
		return AppStart.started(activity).intent.getComponent().getShortClassName();
	}

	@Test
	public void homeListsTheCityActivitiesAndItsEntriesOpenTheirScreens() {
		AppStart.locate("上海市", 31.23, 121.47);
		Activity_Main main = (Activity_Main) AppStart.launch();
		ActivityController<Activity_Index> controller = home(main);
		Activity_Index home = controller.get();
		Adapter rows = rows(home);
		// Eight rows for the located city; the other seeded city would show two.
		assertEquals(8, rows.getCount()); // 上海市's; 北京市 has 2
		View row = rows.getView(0, null, null);
		assertEquals("推荐有礼 分享得返现", ((TextView) row.findViewById(R.id.tv_activity_title)).getText().toString());
		// Tapping the first row starts the share screen with that activity's id, house id, share
		// URL and started flag as extras.
		row.performClick();
		Intent share = AppStart.started(home).intent;
		assertEquals(Activity_SharingActivites.class.getName(), share.getComponent().getClassName());
		assertEquals("101", share.getStringExtra("asctivityId"));
		assertEquals("2001", share.getStringExtra("houseId"));
		assertEquals("http://m.example/s?id=101", share.getStringExtra("shareUrl"));
		assertTrue(share.getBooleanExtra("isStarted", false));

		home.findViewById(R.id.index_tuijian).performClick();
		assertEquals(".activity.Activity_RecommendBuyHouse", started(home));
		home.findViewById(R.id.backruleEntrance).performClick();
		assertEquals(".activity.Activity_BackRule", started(home));

		// invite: login first; back on home after it, the red envelopes reach the wallet tab
		home.findViewById(R.id.iv_invite).performClick();
		ShadowActivity.IntentForResult login = AppStart.started(home);
		assertEquals(0, login.requestCode);
		Activity_Login screen = Robolectric.buildActivity(Activity_Login.class, login.intent).setup().get();
		((EditText) screen.findViewById(R.id.name)).setText(TestSupport.PHONE);
		((EditText) screen.findViewById(R.id.pwd)).setText(TestSupport.PASSWORD);
		screen.findViewById(R.id.loginBtn).performClick();
		TestSupport.idleUntil(screen::isFinishing);
		// The login screen's start of Main is consumed here so the next started() call sees only
		// what home starts.
		AppStart.started(home); // Main again
		// Pausing and resuming makes home reload, which brings Main's red-envelope count above
		// zero.
		controller.pause().resume();
		TestSupport.idleUntil(() -> main.number > 0);
		// With the count above zero and a user logged in, invite now opens the request screen.
		home.findViewById(R.id.iv_invite).performClick();
		assertEquals(".activity.Activity_Money_Request", started(home));
	}
}
