/*
 * Drives the settings screen under Robolectric. Each check opens a fresh Activity_Setting through
 * open(), clicks a switch or row, then reads back stored preferences, the push service's log
 * lines, the shared image loader's engine, dialogs, toasts and the intents the screen starts. A
 * value one opened screen stores is read by the next open(), so the push switch's state carries
 * across reopenings. Asynchronous work such as cache sizing and the version check is awaited with
 * TestSupport.idleUntil on what the views show, not asserted at once.
 */
package com.belvitra.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvitra.app.AppStart;
import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.scene.ImageDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings: push and image switches, cache size and clearing, version check, feedback, about, service phone. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/** Opens the screen once what was sent before (the push service's bind answers) has arrived. */
	private static Activity_Setting open() {
		// Without this idle, messages posted earlier would run after setup and could change the
		// state the caller reads right after open().
		shadowOf(Looper.getMainLooper()).idle();
		// setup() takes the activity through create, start, resume and visible, so views and
		// listeners are in place before any click.
		return Robolectric.buildActivity(Activity_Setting.class).setup().get();
	}

	private static boolean pushLogged(String call) {
		// Matches on a message prefix, so a line that starts with the call name and goes on with
		// arguments still counts; earlier lines stay in ShadowLog until cleared.
		return ShadowLog.getLogsForTag("PushManager").stream().anyMatch(l -> l.msg.startsWith(call));
	}

	/** Whether the image loader the screens share refuses network downloads. */
	private static boolean imagesDenied() {
		// The denial flag is read from the private engine field of the process-wide loader, so a
		// renamed field or method makes this fail rather than quietly return false.
		Object engine = ReflectionHelpers.getField(ImageLoader.getInstance(), "engine");
		return ReflectionHelpers.callInstanceMethod(engine, "isNetworkDenied");
	}

	private static boolean shows(View view, String text) {
		// A TextView matches only on its whole text; the search is depth first through ViewGroups
		// and stops at the first match, and any other view gives false.
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		// The instanceof test in the loop condition lets a plain View skip the loop and fall
		// through to false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void switchesCacheVersionAboutAndPhone() throws IOException {
		Activity_Setting setting = open(); // push started with the app (on unless turned off)
		CompoundButton push = (CompoundButton) setting.findViewById(R.id.pushOnoff);
		assertTrue(push.isChecked());
		// Turning push off stores the string "false" and stops the push service.
		push.performClick();
		assertEquals("false", StoreUtil.getValueInDataPreferences(setting, "PUSH_ON_OFF"));
		assertTrue(pushLogged("stopWork"));
		// Reopening shows that the switch takes its state from the stored value, not from the
		// first screen instance.
		setting = open();
		push = (CompoundButton) setting.findViewById(R.id.pushOnoff);
		assertFalse(push.isChecked());
		// Clearing drops the startWork logged when the app started, so the check below can only
		// pass from this click.
		ShadowLog.clear();
		push.performClick();
		assertEquals("true", StoreUtil.getValueInDataPreferences(setting, "PUSH_ON_OFF"));
		assertTrue(pushLogged("startWork"));

		// no images (the device is on mobile data)
		new ImageDisplayer().getImageLoader(setting);
		// The loader is obtained through ImageDisplayer first so the shared ImageLoader is in
		// place when imagesDenied reads its engine.
		CompoundButton images = (CompoundButton) setting.findViewById(R.id.pictureOnoff);
		images.performClick();
		// The image flag lives in the import data preferences, a different store from the push
		// flag.
		assertEquals("true", StoreUtil.getValueInImportDataPreferences(setting, "DENY_LOADING_IMG"));
		assertTrue(imagesDenied());
		// A second click lifts the denial on the live engine; the stored flag is not checked here.
		images.performClick();
		assertFalse(imagesDenied());

		// cache size shown, then cleared
		try (FileOutputStream out = new FileOutputStream(new File(setting.getCacheDir(), "cached.jpg"))) {
			// 2048 zero bytes in the cache directory make the computed cache size nonzero before
			// the screen opens.
			out.write(new byte[2048]);
		}
		Activity_Setting shown = open();
		View cache = shown.findViewById(R.id.tableView1);
		// The size row first shows a single space and then a formatted size; showing neither the
		// space nor the zero size means the nonzero total has been computed.
		TestSupport.idleUntil(() -> !shows(cache, " ") && !shows(cache, Formatter.formatFileSize(shown, 0)));
		((ViewGroup) cache).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		TestSupport.idleUntil(() -> shows(cache, Formatter.formatFileSize(shown, 0)));

		// version check, about, service phone (rows, between divider lines)
		ViewGroup rows = (ViewGroup) shown.findViewById(R.id.tableView2);
		// Even indices are rows and odd ones dividers: 0 version check, 2 feedback, 4 about, 6
		// service phone.
		rows.getChildAt(0).performClick();
		TestSupport.idleUntil(() -> "已是最新版!".equals(ShadowToast.getTextOfLatestToast()));
		rows.getChildAt(4).performClick();
		// getShortClassName keeps the leading dot for a class under the app's own package.
		assertEquals(".activity.Activity_About_Us", AppStart.started(shown).intent.getComponent().getShortClassName());
		rows.getChildAt(6).performClick();
		Intent dial = AppStart.started(shown).intent;
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void feedbackOpensTheFeedbackServicesScreen() {
		Activity_Setting setting = open();
		((ViewGroup) setting.findViewById(R.id.tableView2)).getChildAt(2).performClick();
		// The full class name is compared because the feedback screen lies outside the app's
		// package.
		assertEquals("com.umeng.fb.ConversationActivity", AppStart.started(setting).intent.getComponent().getClassName());
	}
}
