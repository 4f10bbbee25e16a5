/*
 * Tests the map screen reached from a domestic house's location button. The map helper opens the
 * house's detail, captures the intent the button starts and builds the map from it, so each map
 * carries that house's data. The markers helper gathers the titles of all item overlays and sorts
 * them, so results can be compared as fixed strings. Category buttons search near the house, a
 * second tap on the same category clears its markers, and navigation runs through a chain of
 * dialogs that ends in either an install prompt or an intent for the Baidu Maps app.
 */
package com.belvitra.app.house;

import static com.belvitra.app.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_BaiDuMap;
import com.belvitra.app.activity.Activity_House_Detail_China;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The house's map: its marker, the places near it, navigation. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/**
	 * Going through the detail's own button keeps the intent extras identical to those the detail
	 * sends.
	 */
	private static Activity_BaiDuMap map(String houseId) {
		Activity_House_Detail_China d = HouseDetailTest.detail(Activity_House_Detail_China.class, houseId);
		d.findViewById(R.id.houseLocationRL).performClick();
		Activity_BaiDuMap map = Houses.open(Activity_BaiDuMap.class, Houses.next(d));
		idleUntil(() -> true); // the reverse geocode's answer sets the search centre
		return map;
	}

	/**
	 * Titles are sorted so the assertions don't depend on the order in which overlays or items
	 * come back.
	 */
	private static List<String> markers(MapView view) {
		List<String> titles = new ArrayList<String>();
		for (Overlay overlay : view.getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				for (OverlayItem item : ((ItemizedOverlay<?>) overlay).getAllItem()) {
					titles.add(item.getTitle());
				}
			}
		}
		Collections.sort(titles);
		return titles;
	}

	@Test
	public void showsTheHouseAndTheSchoolsNearItOrSaysNoneWereFound() {
		Activity_BaiDuMap map = map("2001");
		MapView view = map.findViewById(R.id.bmapView);
		// The house's bubble is the last child of the MapView and shows the house name.
		Button bubble = (Button) view.getChildAt(view.getChildCount() - 1);
		assertEquals("滨江花园", bubble.getText().toString());
		map.findViewById(R.id.school).performClick();
		idleUntil(() -> !markers(view).isEmpty());
		assertEquals("[上海市第八中学, 格致中学, 静安区第一中心小学]", markers(view).toString());
		map.findViewById(R.id.shop).performClick();
		idleUntil(() -> markers(view).contains("来福士广场"));
		// The shop search leaves three markers, not the schools' three plus its own, so it does
		// not simply add to the school markers.
		assertEquals(3, markers(view).size());
		map.findViewById(R.id.shop).performClick();
		// A second tap on the active category clears its markers at once, with no wait for a
		// reply.
		assertEquals(0, markers(view).size());

		Activity_BaiDuMap far = map("2002");
		// Nothing in the hospital category is found near house 2002, so the map answers with a
		// toast.
		far.findViewById(R.id.hospital).performClick();
		idleUntil(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCategoryTappedBeforeTheReverseGeocodeAnswersSearchesAroundTheHouse() {
		Activity_House_Detail_China d = HouseDetailTest.detail(Activity_House_Detail_China.class, "2001");
		d.findViewById(R.id.houseLocationRL).performClick();
		// resumed, with the reverse geocode asked but not yet answered
		Activity_BaiDuMap map = Robolectric.buildActivity(Activity_BaiDuMap.class, Houses.next(d)).create().start().resume().get();
		MapView view = map.findViewById(R.id.bmapView);
		// The tap comes before the search centre is set, yet it finds the same three schools as
		// the test above, so the search runs around the house itself.
		map.findViewById(R.id.school).performClick();
		idleUntil(() -> !markers(view).isEmpty());
		assertEquals("[上海市第八中学, 格致中学, 静安区第一中心小学]", markers(view).toString());
	}

	@Test
	public void withoutTheHouseTheMapSaysSoAndCloses() {
		ActivityController<Activity_BaiDuMap> map = Robolectric.buildActivity(Activity_BaiDuMap.class, new Intent()).create();
		// finished in onCreate, so Android goes straight to onDestroy
		assertEquals("楼盘信息不完整，无法查看地图信息", ShadowToast.getTextOfLatestToast());
		// The toast and the finishing flag are both set by onCreate alone; destroy then ends the
		// controller's life cycle.
		assertTrue(map.get().isFinishing());
		map.destroy();
	}

	@Test
	public void navigationLocatesFirstAndWithoutTheBaiduMapsAppOffersToInstallIt() {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager locations = app.getSystemService(LocationManager.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The GPS provider is enabled with a known last position, and the geocoder is given an
		// address for it.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setLocality("上海市");
		address.setAddressLine(0, "上海市黄浦区人民大道");
		List<Address> found = new ArrayList<Address>();
		found.add(address);
		shadowOf(LocationClient.geocoder(app)).setFromLocation(found);

		Activity_BaiDuMap map = map("2001");
		map.findViewById(R.id.naviBtn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The first tap still reports no position, so the position set above is used only after
		// the positive button asks for a new one.
		assertEquals("未能获取当前位置，点击重新获取", ((TextView) ask.findViewById(R.id.content)).getText().toString());
		ask.findViewById(R.id.positiveButton).performClick();
		// The chooser dialog appears once the new position arrives, so the test waits for its
		// Baidu button.
		idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.baiduBtn) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.baiduBtn).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("你确定要使用百度地图进行导航吗？", ((TextView) sure.findViewById(R.id.content)).getText().toString());
		sure.findViewById(R.id.positiveButton).performClick();
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Without the package installed, confirming shows the install prompt, and the navigation
		// button stays visible for another try.
		assertEquals(View.VISIBLE, map.findViewById(R.id.naviBtn).getVisibility());

		// with the app installed, it navigates from the device's own position
		PackageInfo baiduMaps = new PackageInfo();
		baiduMaps.packageName = "com.baidu.BaiduMap";
		// With a package of this name installed, the same three taps go past the install prompt
		// and start an intent.
		shadowOf(app.getPackageManager()).installPackage(baiduMaps);
		map.findViewById(R.id.naviBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.baiduBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent navi = shadowOf(map).getNextStartedActivity();
		// The origin carries the latitude and longitude set on the GPS location above, 31.2304 and
		// 121.4737, labelled 从这里开始.
		assertEquals("latlng:31.2304,121.4737|name:从这里开始", navi.getData().getQueryParameter("origin"));
	}
}
