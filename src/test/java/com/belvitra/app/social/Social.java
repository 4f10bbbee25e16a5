package com.belvitra.app.social;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_ChooseHouse;
import com.belvitra.app.activity.Activity_Index;
import com.belvitra.app.activity.Activity_RecommendBuyHouse;
import com.belvitra.app.activity.Activity_Me;
import com.belvitra.app.common.util.CityListStr;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.scene.Locateor;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the clients/team/share tests share: the city, the home tab, list rows and dialogs. */
final class Social {
	private Social() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The city list the app keeps and 上海市 as the chosen city (what Welcome/CityList leave behind). */
	static void shanghai() {
		// Both keys must be set before any screen opens, as screens read the city on creation.
		StoreUtil.storeJsonSharedPreferences(app(), "city_list", new CityListStr().getStaticCityList());
		StoreUtil.storeImportantDataSharedPreferences(app(), "former_city_name", "上海市");
	}

	/** The device is in 上海市, located as the app locates (so a login of the seed broker returns RESULT_OK). */
	static void locateShanghai() {
		shanghai();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality("上海市");
		address.setAddressLine(0, "上海市黄浦区");
		// The reverse lookup answers 上海市, the same city as the chosen one.
		shadowOf(LocationClient.geocoder(app())).setFromLocation(Collections.singletonList(address));
		new Locateor().locate(app());
		// Login must not start before the app has stored its own located result.
		TestSupport.idleUntil(() -> AppContext.getInstance().iLocateBO != null);
	}

	/**
	 * The home tab. Robolectric runs no TabHost children, so the tab gets a plain parent activity here,
	 * as Activity_Main's tab host gives it (the tab shows its loading dialog on its parent).
	 */
	static Activity_Index home() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityController<Activity_Index> tab = Robolectric.buildActivity(Activity_Index.class);
		// The parent must be set before setup, since the tab's onCreate already shows its dialog
		// on it.
		shadowOf(tab.get()).setParent(host);
		return tab.setup().get();
	}

	/** What a tap on a row of one of the Me tab's tables starts. */
	static Intent fromMe(int table, int row) {
		Activity_Me me = Robolectric.buildActivity(Activity_Me.class).setup().get();
		((ViewGroup) me.findViewById(table)).getChildAt(row * 2).performClick();// rows and lines between them
		// Null if the tap started nothing.
		return shadowOf(me).getNextStartedActivity();
	}

	/** Scrolls the pull-to-refresh list to its end and lets it come to rest, as a fling does. */
	static void scrollToEnd(Activity screen) {
		PullToRefreshListView pull = screen.findViewById(R.id.listView1);
		ListView list = pull.getRefreshableView();
		// With the header at position 0, data rows run from 1 to n, so n is the last one.
		list.setSelection(rows(list));// the last data row (the header sits at 0)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// the next frames lay the list out
		// No fling happens under Robolectric; the idle state at the end is what makes the list
		// load its next page.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A finger pulls the list down from its top and lets go. */
	static void pull(Activity screen) {
		list(screen).setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View pull = screen.findViewById(R.id.listView1);
		long t = SystemClock.uptimeMillis();
		// Each event has its own time: a 600 px drag down from the top in 30 px steps, let go
		// after 700 ms.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 650; y += 30) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// the header slides in, then the listener runs
	}

	static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.listView1)).getRefreshableView();
	}

	/** How many data rows the list shows (headers and footers left out). */
	static int rows(ListView list) {
		// Only for lists with a header or footer, which is when ListView wraps its adapter in a
		// HeaderViewListAdapter; no adapter counts as 0 rows.
		return list.getAdapter() == null ? 0 : ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** All texts of a view and its children, one after another. */
	static String texts(View view) {
		if (view instanceof TextView) {
			// The trailing "|" marks where each text ends, so checks can match a whole text, as
			// "|10:20|" does.
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	/** The list position whose row shows this text, or -1. */
	static int position(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Rows are built fresh, without a recycled view, so no text of another row can show
			// up; positions with a null item, such as headers, are skipped.
			if (adapter.getItem(i) != null && texts(adapter.getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	static String row(ListView list, String text) {
		int p = position(list, text);
		// An empty string, not null, so the caller's contains check fails with the row as its
		// message.
		return p < 0 ? "" : texts(list.getAdapter().getView(p, null, list));
	}

	static void tapRow(ListView list, String text) {
		// The text must be on screen: -1 is handed on unchecked.
		int p = position(list, text);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	/** The showing dialog whose texts contain this text. */
	static Dialog dialog(String text) {
		Dialog found = null;
		// Dismissed dialogs stay in the shown list, hence the isShowing filter; the last match
		// wins, null if none.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
				found = d;
			}
		}
		return found;
	}

	static void press(String dialogText, int button) {
		Dialog d = dialog(dialogText);
		assertNotNull("no dialog showing " + dialogText, d);
		d.findViewById(button).performClick();
		TestSupport.idleUntil(() -> true);
	}

	/** Registers a broker with this invitation code (straight over HTTPS, as test set-up) and returns its phone. */
	static String invitee(String code) {
		// An 11-digit phone from the microsecond clock, new on each call: nanoTime 123456789012345
		// gives 123456789012, whose last 8 digits make 13756789012.
		String phone = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
		// Order matters: the code is sent, the SMS code is checked, then the broker registers with
		// the same phone.
		TestSupport.post("account/reg/verify.do", "account_phone=" + phone + "&download_code=" + code);
		TestSupport.post("account/reg/yz.do", "account_phone=" + phone + "&verify=" + TestSupport.lastSmsCode(phone));
		// The name is sent already percent-encoded and ends in the phone's last four digits.
		TestSupport.post("account/reg.do", "account_phone=" + phone + "&account_name=%E5%9B%A2%E5%91%98" + phone.substring(7)
				+ "&account_password=" + TestSupport.PASSWORD + "&download_code=" + code);
		return phone;
	}

	/** Recommends a buyer with one house for the logged-in broker (straight over HTTPS, as test set-up). */
	static void client(String name, String phone, String houseId) {
		// data_json is URL-encoded as UTF-8 because the client's name may be Chinese.
		TestSupport.post("agent/client.do", "key=" + StoreUtil.getUserInfo(app()).getKey() + "&data_json="
				+ java.net.URLEncoder.encode("{\"name\":\"" + name + "\",\"phone\":\"" + phone
						+ "\",\"data_houses\":[{\"houses_id\":\"" + houseId + "\",\"type\":\"0\"}]}", StandardCharsets.UTF_8));
	}


	static void fill(Activity rec, String name, String phone) {
		((EditText) rec.findViewById(R.id.person)).setText(name);
		((EditText) rec.findViewById(R.id.number)).setText(phone);
	}

	/** Opens Choose houses, ticks the first house, confirms, and hands the answer back; returns the house's name. */
	static String chooseHouse(Activity from) {
		// The recommend form opens the chooser from ll3, a client's detail from tv_gd_addfy.
		from.findViewById(from instanceof Activity_RecommendBuyHouse ? R.id.ll3 : R.id.tv_gd_addfy).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(from).getNextStartedActivityForResult();
		Activity_ChooseHouse chooser = Robolectric.buildActivity(Activity_ChooseHouse.class, choose.intent).setup().get();
		ListView list = Social.list(chooser);
		// Position 0 is the header; a count above 2 means at least one house is at position 1.
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		View row = list.getAdapter().getView(1, null, list);
		row.performClick();
		chooser.findViewById(R.id.tv_queren).performClick();
		TestSupport.idleUntil(chooser::isFinishing);
		// Robolectric passes no result between activities, so the chooser's answer is handed over
		// here.
		shadowOf(from).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		return ((TextView) row.findViewById(R.id.tv_house_name)).getText().toString();
	}
}
