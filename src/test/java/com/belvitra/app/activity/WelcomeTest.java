package com.belvitra.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.belvitra.app.AppStart;
import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.common.util.StoreUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first launch shows the guide; later ones go to Main only in the former (or bound) city; an app
 * below the server's minimum version must update or exit.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void firstRunShowsTheGuideThenMainLaterOnlyInTheFormerCity() {
		AppStart.locate("上海市", 31.23, 121.47);
		Activity first = AppStart.launch();
		assertEquals(Arrays.asList("Activity_Welcome", "GuideActivity", "Activity_Main"), AppStart.screens);
		// the located city became the current one; the city list from lists.do is stored
		assertEquals("上海市", StoreUtil.getFormerCityName(first));
		// Waits until the city list is stored, so the next launch does not race that download.
		TestSupport.idleUntil(() -> !StoreUtil.getValueInDataPreferences(first, "dataVersion").isEmpty());
		AppStart.launch();
		assertEquals(Arrays.asList("Activity_Welcome", "Activity_Main"), AppStart.screens);
		AppStart.locate("北京市", 39.90, 116.40);
		AppStart.launch();
		assertEquals(Arrays.asList("Activity_Welcome", "Activity_CityList"), AppStart.screens);
	}

	@Test
	public void loggedInGoesToMainInTheBoundCityElseToTheCityList() {
		AppStart.locate("上海市", 31.23, 121.47);
		AppStart.launch();
		TestSupport.login(); // bound to 310100, 上海市
		AppStart.launch();
		assertEquals(Arrays.asList("Activity_Welcome", "Activity_Main"), AppStart.screens);
		// a fix without a city (or no fix at all)
		AppStart.locate(null, 0, 0);
		AppStart.launch();
		assertEquals(Arrays.asList("Activity_Welcome", "Activity_CityList"), AppStart.screens);
	}

	@Test
	public void anAppBelowTheServersMinimumVersionMustUpdateOrExit() {
		Context app = RuntimeEnvironment.getApplication();
		// an older app installed; the server's minimum raised above it (the update data is 50)
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 40;
		// Cleared in finally, so other tests get the default minimum even if this one fails.
		System.setProperty("stub.minVersionCode", "50");
		try {
			Activity welcome = Robolectric.buildActivity(Activity_Welcome.class,
					app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
			// Waits for a dialog that has a negative button, so an earlier dialog without one is
			// not taken.
			TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton) != null);
			Dialog force = ShadowDialog.getLatestDialog();
			assertEquals("抱歉,您必须升级才能正常使用应用", ((TextView) force.findViewById(R.id.content)).getText().toString());
			assertEquals("继续更新", ((TextView) force.findViewById(R.id.positiveButton)).getText().toString());
			force.findViewById(R.id.negativeButton).performClick(); // 退出应用
			// Exiting finishes the welcome screen.
			assertTrue(welcome.isFinishing());
		} finally {
			System.clearProperty("stub.minVersionCode");
		}
	}
}
