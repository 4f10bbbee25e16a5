package com.belvitra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.belvitra.app.activity.Activity_CityList;
import com.belvitra.app.activity.Activity_Main;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (README "Start the app"): puts the device in Shanghai, starts the launcher
 * activity from the manifest as a first run, follows the screens it opens (leaving the guide with
 * back) and prints "screen: <class>" for each. Its name keeps it out of the suite's default
 * includes: WelcomeTest runs the same first launch there.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void firstRunShowsTheGuideThenMainInShanghai() {
		// The Geocoder names Shanghai for this fix, so the app settles on it without asking.
		locate("上海市", 31.23, 121.47);
		launch();
		assertEquals(Arrays.asList("Activity_Welcome", "GuideActivity", "Activity_Main"), screens);
	}

	/** Puts the device at this place, its Geocoder naming the city (null city: no fix at all). */
	public static void locate(String city, double lat, double lon) {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = app.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A null city leaves no last known location, and the Geocoder finds no address.
		Location fix = null;
		if (city != null) {
			fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(lon);
			fix.setTime(System.currentTimeMillis());
		}
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		address.setAddressLine(0, city + "人民路1号");
		shadowOf(LocationClient.geocoder(app)).setFromLocation(
				city == null ? Collections.<Address>emptyList() : Collections.singletonList(address));
	}

	/** The screens the last launch() reached. */
	public static List<String> screens;

	/**
	 * Starts the launcher activity and follows the screens it opens until Main or the city list,
	 * printing each; a screen opened for a result (the guide) is left with back. Returns the last.
	 */
	public static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Reset on every launch, so screens only describes the latest one.
		screens = new ArrayList<String>();
		Activity current = show(launcher);
		// Stops after 30 seconds, idling the main looper 100ms at a time so timers and posts can
		// run.
		long end = System.currentTimeMillis() + 30000;
		while (!(current instanceof Activity_Main || current instanceof Activity_CityList)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("stuck on " + screens);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			ShadowActivity.IntentForResult forResult = started(current);
			if (forResult == null) {
				continue;
			}
			// A plain startActivity is recorded with a negative request code, so the app moves on
			// to it.
			if (forResult.requestCode < 0) {
				current = show(forResult.intent);
				continue;
			}
			Activity child = show(forResult.intent);
			// A screen opened for a result is left with back. Its result code and data go back to
			// the opener, which then continues.
			child.onBackPressed();
			shadowOf(current).receiveResult(forResult.intent, shadowOf(child).getResultCode(),
					shadowOf(child).getResultIntent());
		}
		return current;
	}

	/**
	 * The screen last started (from any activity), or null; Robolectric keeps each start in two
	 * lists, both are taken.
	 */
	public static ShadowActivity.IntentForResult started(Activity any) {
		// Both lists are drained, so a start already seen is not found again on the next pass.
		shadowOf(any).getNextStartedActivity();
		return shadowOf(any).getNextStartedActivityForResult();
	}

	private static Activity show(Intent intent) {
		Activity activity;
		try {
			// The class is taken from the intent's component. setup() runs it through create,
			// start and resume.
			activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		screens.add(activity.getClass().getSimpleName());
		System.out.println("screen: " + activity.getClass().getSimpleName());
		return activity;
	}
}
