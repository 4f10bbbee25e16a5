/*
 * Tests the app's reaction to connectivity broadcasts. It stores failed push tag changes and the
 * image-deny flag in preferences, then uses Robolectric shadows to switch the network offline,
 * then to mobile, then to wifi. After each switch it checks the PushManager log, the stored keys
 * and the image loader's network-denied state.
 */
package com.belvitra.app.BIZ.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.scene.ImageDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Back online, the push tag changes that failed are sent again and forgotten; the image choice is reapplied. */
@RunWith(RobolectricTestRunner.class)
public class NetConnectedBroadcastTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Puts the device on this network (or none) and lets the system announce the change. */
	private void network(int type) {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// Stays null when type matches neither network, as with -1, which leaves the device with
		// no active network.
		NetworkInfo active = null;
		for (int t : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(t == type ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, t == type);
			shadowOf(cm).setNetworkInfo(t, info);
			active = t == type ? info : active;
		}
		shadowOf(cm).setActiveNetworkInfo(active);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the queued broadcast so that every receiver has finished before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean pushLogged(String call) {
		// Must match the whole log message under the PushManager tag, such as "setTags [上海市]".
		return ShadowLog.getLogsForTag("PushManager").stream().anyMatch(l -> l.msg.equals(call));
	}

	private static boolean imagesDenied() {
		// Reads a non-public field and method of the image loader through reflection.
		Object engine = ReflectionHelpers.getField(ImageLoader.getInstance(), "engine");
		return ReflectionHelpers.callInstanceMethod(engine, "isNetworkDenied");
	}

	@Test
	public void onlineRetriesTheFailedTagChangesAndClearsThem() {
		StoreUtil.storeDataSharedPreferences(app, "fail_set_city_key", "上海市");
		StoreUtil.storeDataSharedPreferences(app, "fail_delete_city_key", "北京市");
		StoreUtil.storeImportantDataSharedPreferences(app, "DENY_LOADING_IMG", "true");
		// Builds the image loader before any network switch, so its engine exists when
		// imagesDenied reads it.
		new ImageDisplayer().getImageLoader(app);
		network(-1);
		// While offline, the failed change is neither retried nor removed from storage.
		assertFalse(pushLogged("setTags [上海市]"));
		assertEquals("上海市", StoreUtil.getValueInDataPreferences(app, "fail_set_city_key"));

		network(ConnectivityManager.TYPE_MOBILE);
		assertTrue(pushLogged("setTags [上海市]"));
		assertTrue(pushLogged("delTags [北京市]"));
		assertEquals("", StoreUtil.getValueInDataPreferences(app, "fail_set_city_key"));
		assertEquals("", StoreUtil.getValueInDataPreferences(app, "fail_delete_city_key"));
		assertTrue(imagesDenied()); // no images on mobile data
		// Switching to wifi is expected to lift the image block that the stored flag set on mobile
		// data.
		network(ConnectivityManager.TYPE_WIFI);
		assertFalse(imagesDenied());
	}
}
