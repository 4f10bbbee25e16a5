/*
 * Checks the city choice for a logged-out and a logged-in user, using AppStart to fake the located
 * position and launch the app, then building each started screen from its Intent. choose() waits
 * until the located city shows on the list, taps its row and optionally confirms the dialog.
 * next() polls until a screen has started another, because the server replies asynchronously.
 * Logged in, the test follows a fixed order: bind after login, make the one allowed change from
 * the switching screen, then be refused from the city list.
 */
package com.belvitra.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppStart;
import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.scene.Locateor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing the city: logged out it becomes the current one; logged in the server binds or changes it. */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

	@Test
	public void loggedOutTheChosenCityBecomesCurrentAndMainOpens() {
		// The first launch in one city stores it as the former city; the second launch from
		// another position is expected to open the city list, as the cast shows.
		AppStart.locate("上海市", 31.23, 121.47);
		AppStart.launch();
		AppStart.locate("北京市", 39.90, 116.40);
		Activity_CityList cities = (Activity_CityList) AppStart.launch();
		// Logged out, tapping the located city asks for confirmation, so the dialog is confirmed.
		choose(cities, "北京市", true);
		Intent main = AppStart.started(cities).intent;
		assertEquals(Activity_Main.class.getName(), main.getComponent().getClassName());
		assertEquals("北京市", StoreUtil.getFormerCityName(cities));
		// home now lists 北京市's activities
		Activity home = IndexTest.home(Robolectric.buildActivity(Activity_Main.class, main).setup().get()).get();
		assertEquals(2, IndexTest.rows((Activity_Index) home).getCount());
	}

	@Test
	public void loggedInTheCityIsBoundThenChangedOnceThenRefused() {
		Application app = RuntimeEnvironment.getApplication();
		// A brand-new account has no bound city, which is why login leads to the city list below.
		String phone = TestSupport.newAccount();
		AppStart.locate("北京市", 39.90, 116.40);
		Activity main = AppStart.launch();
		TestSupport.login(phone, TestSupport.PASSWORD);
		// The city list Intent carries formStr "login", which the two builds below reuse.
		Intent bind = AppStart.started(main).intent; // no bound city yet
		assertEquals("login", bind.getStringExtra("formStr"));
		// leaving it opens Main, once
		Activity_CityList cities = Robolectric.buildActivity(Activity_CityList.class, bind).setup().get();
		// Backing out of the bind screen opens Main exactly once; the second started() returning
		// null proves no further screen was queued.
		cities.onBackPressed();
		assertMain(AppStart.started(main).intent);
		assertNull(AppStart.started(main));
		// from login without a city: bound at once
		cities = Robolectric.buildActivity(Activity_CityList.class, bind).setup().get();
		// Coming from login, choosing binds without a confirmation dialog, and the bound id and
		// former city name are stored.
		choose(cities, "北京市", false);
		assertMain(next(cities));
		assertEquals("110100", StoreUtil.getUserInfo(app).getCityId());
		assertEquals("北京市", StoreUtil.getFormerCityName(app));

		// the one change, where the device now is
		AppStart.locate("上海市", 31.23, 121.47);
		// Locating again is needed so the app's located city becomes the new one before the
		// switching screen reads it.
		new Locateor().locate(app);
		TestSupport.idleUntil(() -> "上海市".equals(((AppContext) app).iLocateBO.getCity()));
		Activity_Switching_City switching = switching();
		switching.findViewById(R.id.btn_city).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertMain(next(switching));
		assertEquals("310100", StoreUtil.getUserInfo(app).getCityId());
		assertEquals("上海市", StoreUtil.getFormerCityName(app));
		// indexRefresh set means home will reload for the new city.
		assertTrue(((AppContext) app).indexRefresh);
		// the server allows no second one
		assertFalse(switching().findViewById(R.id.btn_city).isEnabled());

		// a change from the city list is refused: back to the bound city
		AppStart.locate("杭州市", 30.27, 120.15);
		// Built without an Intent, so this city list does not take the login path.
		cities = Robolectric.buildActivity(Activity_CityList.class).setup().get();
		choose(cities, "杭州市", true);
		assertMain(next(cities));
		// The refused change shows a toast and the stored former city stays the bound one.
		assertEquals("切换城市的机会已用完,已回到您绑定的城市", ShadowToast.getTextOfLatestToast());
		assertEquals("上海市", StoreUtil.getFormerCityName(app));
	}

	/**
	 * Returns once rl_switching is visible, which the test treats as the switching screen having
	 * loaded.
	 */
	private static Activity_Switching_City switching() {
		Activity_Switching_City switching = Robolectric.buildActivity(Activity_Switching_City.class).setup().get();
		TestSupport.idleUntil(() -> switching.findViewById(R.id.rl_switching).getVisibility() == View.VISIBLE);
		return switching;
	}

	/** Waits for the located city on the list, taps it and confirms when asked. */
	private static void choose(Activity_CityList cities, String city, boolean confirm) {
		// The located city name fills in asynchronously, so it is polled before the row is tapped.
		TextView name = (TextView) cities.findViewById(R.id.name);
		TestSupport.idleUntil(() -> city.equals(name.getText().toString()));
		cities.findViewById(R.id.gpsRl).performClick();
		if (confirm) {
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		}
	}

	private static Intent next(Activity activity) {
		// The lambda cannot assign a local variable, so a one-element array carries the started
		// Intent out of the poll.
		ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		TestSupport.idleUntil(() -> (next[0] = AppStart.started(activity)) != null);
		return next[0].intent;
	}

	/**
	 * Compares class names, so any screen other than Activity_Main fails with both names shown.
	 */
	private static void assertMain(Intent intent) {
		assertEquals(Activity_Main.class.getName(), intent.getComponent().getClassName());
	}
}
