package com.belvitra.app.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.common.util.StoreUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the house tests share: the city as Welcome and the city list leave it, list rows, gestures. */
final class Houses {
	private Houses() {
	}

	/** The served city list as Welcome stores it from city/lists.do, with 上海市 picked as the city. */
	static void inShanghai() {
		try {
			// A malformed answer fails the test as an AssertionError instead of a checked
			// exception.
			String data = new JSONObject(TestSupport.post("city/lists.do", "")).getString("data");
			StoreUtil.storeJsonSharedPreferences(RuntimeEnvironment.getApplication(), "city_list", data);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		StoreUtil.storeImportantDataSharedPreferences(RuntimeEnvironment.getApplication(), "former_city_name", "上海市");
	}

	/**
	 * Needs a login first, since the key comes from the stored user info.
	 */
	static String key() {
		return StoreUtil.getUserInfo(RuntimeEnvironment.getApplication()).getKey();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Once a list has headers or footers, its adapter is a HeaderViewListAdapter. Unwrapping
		// it makes the indexes data rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** How many rows the list's adapter holds (cheaper than binding them). */
	static int count(ListView list) {
		// Before the first load, the list has no adapter. That counts as 0 rows.
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	static View row(ListView list, int i) {
		// A newly bound view, not the attached child, so rows scrolled off screen can be read too.
		return rows(list).getView(i, null, list);
	}

	/** The house names the list's rows show, in order. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter a = rows(list);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(R.id.tv_house_name)).getText().toString());
		}
		return names;
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listView1)).getRefreshableView();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the view with this id shows the text. */
	static void shows(Activity a, int id, String text) {
		TestSupport.idleUntil(() -> text.equals(text(a, id)));
	}

	/** Taps the row with this text in a filter panel's list (ViewMiddle / ViewRight). */
	static void pick(View panel, int listId, String text) {
		ListView list = panel.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getItem must return the label string itself. Other item types never match.
			if (text.equals(list.getAdapter().getItem(i))) {
				list.getAdapter().getView(i, null, list).performClick();
				return;
			}
		}
		// The list id prints as a plain int.
		throw new AssertionError(text + " not in " + listId);
	}

	/** A finger pulls the list down from its top and lets go. */
	static void pull(PullToRefreshListView view) {
		view.getRefreshableView().setSelection(0); // back at the top, where a pull refreshes
		settle();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// Thirty moves in 20px steps, from y=30 to 590, all stamped at time t. Then it lets go at
		// 600.
		for (int y = 30; y <= 600; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
		settle();
	}

	/** A finger drags the list up until its last row shows, then lets go. */
	static void scrollToEnd(PullToRefreshListView view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 240, 0));
		for (int i = 1; i <= 100; i++) {
			// A hundred moves of 40px, 100 ms apart: 4000px up in 10 s, from y=240 to -3760, where
			// the finger lets go.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, 240 - i * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10100, MotionEvent.ACTION_UP, 50, -3760, 0));
		settle();
	}

	/** Time passes until the list's fling or spring-back animation ends, as it does after a finger lets go. */
	private static void settle() {
		// Two seconds on the main looper, whatever is still animating.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static void assertOpens(Activity from, Class<?> screen, String houseId) {
		Intent next = next(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(houseId, next.getStringExtra("houseId"));
	}
}
