package com.belvitra.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belvitra.app.AppStart;
import com.belvitra.app.TestSupport;
import com.belvitra.app.common.util.StoreUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first launch shows the guide; later ones go to Main only in the former (or bound) city. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void firstRunShowsTheGuideThenMainLaterOnlyInTheFormerCity() {
		AppStart.locate("上海市", 31.23, 121.47);
		Activity first = AppStart.launch();
		assertEquals(Arrays.asList("Activity_Welcome", "GuideActivity", "Activity_Main"), AppStart.screens);
		// the located city became the current one; the city list from lists.do is stored
		assertEquals("上海市", StoreUtil.getFormerCityName(first));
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
}
