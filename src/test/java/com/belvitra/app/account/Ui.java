package com.belvitra.app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.belvitra.app.AppContext;
import com.belvitra.app.common.util.CityListStr;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.scene.Locateor;
import com.belvitra.app.TestSupport;

import java.util.Collections;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the account tests share: screens started by their Intents, typing, tapping, the located city. */
final class Ui {
	private static long lastPhone;

	private Ui() {
	}

	static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen `from` started (checked to be `screen`), started as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V view(Activity a, int id) {
		return (V) a.findViewById(id);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static CharSequence error(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	/** Row i of an IOS7_Like_UITableView (rows are separated by lines). */
	static View row(Activity a, int tableId, int i) {
		return ((ViewGroup) a.findViewById(tableId)).getChildAt(2 * i);
	}

	static String rowText(Activity a, int tableId, int i) {
		ViewGroup row = (ViewGroup) row(a, tableId, i);
		return ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
	}

	/** A phone number no account has yet. */
	static synchronized String freshPhone() {
		lastPhone = Math.max(lastPhone + 1, System.currentTimeMillis() % 100000000L);
		return "137" + String.format("%08d", lastPhone);
	}

	/** The device stands in this city (as Baidu location names it), the app has located it, and the built-in city list is stored. */
	static void locateIn(String city) {
		AppContext app = app();
		StoreUtil.storeJsonSharedPreferences(app, "city_list", new CityListStr().getStaticCityList());
		LocationManager lm = app.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.4);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		address.setAddressLine(0, city + "人民路1号");
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(address));
		app.iLocateBO = null;
		new Locateor().locate(app);
		TestSupport.idleUntil(() -> app.iLocateBO != null);
	}
}
