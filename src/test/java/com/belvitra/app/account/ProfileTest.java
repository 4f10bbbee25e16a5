/*
 * Checks the broker's Me screen and the profile settings screen. It covers which screen each row
 * or button opens, the avatar taken by camera or gallery and kept as a file, logging out
 * everywhere, and that Me does not consume volume or menu keys. opens only checks the next started
 * Intent without starting the screen. Ui.next starts the screen when the test needs to look inside
 * it. choose taps a button on the latest dialog, which is how the photo and logout sheets are
 * answered.
 */
package com.belvitra.app.account;

import static com.belvitra.app.account.Ui.app;
import static com.belvitra.app.account.Ui.click;
import static com.belvitra.app.account.Ui.row;
import static com.belvitra.app.account.Ui.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_CityList;
import com.belvitra.app.activity.Activity_Main;
import com.belvitra.app.activity.Activity_Me;
import com.belvitra.app.activity.Activity_MyGuest;
import com.belvitra.app.activity.Activity_My_Favorites;
import com.belvitra.app.activity.Activity_My_Setting;
import com.belvitra.app.activity.Activity_Money_Request;
import com.belvitra.app.activity.Activity_News_List;
import com.belvitra.app.activity.Activity_QRCode;
import com.belvitra.app.activity.Activity_Recommend_True;
import com.belvitra.app.activity.Activity_Setting;
import com.belvitra.app.activity.Activity_Update_Mobile;
import com.belvitra.app.activity.Activity_Update_Name;
import com.belvitra.app.activity.Activity_Update_Pwd;
import com.belvitra.app.common.util.StoreUtil;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	static void opens(Activity from, Class<?> screen) {
		// Taking the intent removes it from the queue, so each call checks the screen started
		// after the previous check.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	static void choose(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void meShowsTheBrokerAndLeadsToTheOtherScreens() {
		TestSupport.login();
		Activity_Me me = Ui.start(Activity_Me.class, new Intent());
		assertEquals("王经纪", Ui.<TextView>view(me, R.id.textView1).getText().toString());
		assertEquals(TestSupport.PHONE, Ui.<TextView>view(me, R.id.textView2).getText().toString());
		// The first table's rows open these three screens in order.
		Class<?>[] rows1 = { Activity_MyGuest.class, Activity_My_Favorites.class, Activity_Money_Request.class };
		for (int i = 0; i < rows1.length; i++) {
			row(me, R.id.tableView1, i).performClick();
			opens(me, rows1[i]);
		}
		row(me, R.id.tableView2, 0).performClick();
		opens(me, Activity_Recommend_True.class);
		row(me, R.id.tableView2, 1).performClick();
		opens(me, Activity_News_List.class);
		// The second table's third row opens a dialog rather than a screen.
		row(me, R.id.tableView2, 2).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click(me, R.id.settingBtn);
		opens(me, Activity_Setting.class);
		click(me, R.id.viewsContainer);
		opens(me, Activity_My_Setting.class);
	}

	@Test
	public void theProfileLeadsToItsScreensAndKeepsTheAvatarAsAFile() throws IOException {
		String phone = TestSupport.newAccount();
		TestSupport.login(phone, TestSupport.PASSWORD);
		// The city row shows the stored former_city_name, so it is stored before the screen
		// starts.
		StoreUtil.storeImportantDataSharedPreferences(app(), "former_city_name", "上海市");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity_My_Setting s = Ui.start(Activity_My_Setting.class, new Intent());
		// Rows 0 to 2 show name, phone and city; rows 3 and 4 lead to the QR code and password
		// screens.
		assertEquals("测试", rowText(s, R.id.tableView1, 0));
		assertEquals(phone, rowText(s, R.id.tableView1, 1));
		assertEquals("上海市", rowText(s, R.id.tableView1, 2));
		row(s, R.id.tableView1, 0).performClick();
		opens(s, Activity_Update_Name.class);
		row(s, R.id.tableView1, 1).performClick();
		opens(s, Activity_Update_Mobile.class);
		row(s, R.id.tableView1, 4).performClick();
		opens(s, Activity_Update_Pwd.class);
		row(s, R.id.tableView1, 3).performClick();
		Activity_QRCode qr = Ui.next(s, Activity_QRCode.class);
		// The QR content is the agent name followed directly by the phone.
		assertEquals("测试" + phone, qr.getIntent().getStringExtra("QRCONTENT"));
		assertNotNull(Ui.<ImageView>view(qr, R.id.qrcodeIv).getDrawable());

		// camera: the shot is then cropped into the avatar file
		click(s, R.id.headImgLL);
		// Camera route: the capture uses request code 3, and its OK starts a crop with request
		// code 2.
		choose(R.id.button1);
		IntentForResult camera = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(3, camera.requestCode);
		shadowOf(s).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop reads the very file the camera was told to write.
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		assertEquals(2, crop.requestCode);

		// gallery: the picked picture is cropped straight into the avatar file, which Me shows too
		click(s, R.id.headImgLL);
		choose(R.id.button2);
		IntentForResult gallery = shadowOf(s).getNextStartedActivityForResult();
		// The gallery route uses request code 1 and crops straight away. Its output is the same
		// avatar file as the camera crop, named after the phone.
		assertEquals(1, gallery.requestCode);
		Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri avatar = pick.getParcelableExtra("output");
		assertEquals(crop.intent.getParcelableExtra("output"), avatar);
		assertTrue(avatar.getPath().endsWith("crop_" + phone + ".jpg"));
		// Writing a 40 by 40 JPEG there before answering OK gives the screen a real bitmap to
		// decode.
		try (FileOutputStream out = new FileOutputStream(avatar.getPath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(s).receiveResult(gallery.intent, Activity.RESULT_OK, null);
		assertTrue(Ui.<ImageView>view(s, R.id.imageView1).getDrawable() instanceof BitmapDrawable);
		// Me, started afterwards, shows the avatar from the same file, so the picture is kept on
		// disk per phone.
		Activity_Me me = Ui.start(Activity_Me.class, new Intent());
		assertTrue(Ui.<ImageView>view(me, R.id.myHeadImg).getDrawable() instanceof BitmapDrawable);

		// The city row starts the city list with the switching_city marker and closes the settings
		// screen.
		row(s, R.id.tableView1, 2).performClick();
		Intent city = shadowOf(s).getNextStartedActivity();
		assertEquals(Activity_CityList.class.getName(), city.getComponent().getClassName());
		assertEquals("switching_city", city.getStringExtra("switching_city"));
		assertTrue(s.isFinishing());
	}

	@Test
	public void loggingOutLogsOutEverywhereAndTakesMainHome() {
		// Main is built and set up before the login, so it is already running when the login and
		// logout happen.
		ActivityController<Activity_Main> mainScreen = Robolectric.buildActivity(Activity_Main.class).setup();
		Activity_Main main = mainScreen.get();
		TestSupport.login();
		// The count badge on the third tab becomes visible after login, which shows that Main
		// reacted to it.
		View badge = main.getTabHost().getTabWidget().getChildAt(2).findViewById(R.id.tv_bottombar_count);
		TestSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
		// Main is put on tab 04 so that its return to tab 01 after logout can be seen.
		main.getTabHost().setCurrentTabByTag("04");
		Activity_Me me = Ui.start(Activity_Me.class, new Intent());
		click(me, R.id.viewsContainer);
		Activity_My_Setting s = Ui.next(me, Activity_My_Setting.class);
		// button1 on the settings screen opens the logout sheet, and button1 on that sheet
		// confirms it.
		click(s, R.id.button1);
		choose(R.id.button1);
		assertFalse(app().getCurrentUser().getLoginFlag());
		// The user must be logged out both in memory and in the stored user info.
		assertFalse(StoreUtil.getUserInfo(app()).getLoginFlag());
		assertTrue(s.isFinishing());
		assertEquals(View.GONE, badge.getVisibility());
		// Main is back on tab 01 after its next resume, which this pause and resume triggers.
		mainScreen.pause().resume();
		assertEquals("01", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void meLeavesTheVolumeAndMenuKeysToTheSystem() {
		TestSupport.login();
		Activity_Me me = Ui.start(Activity_Me.class, new Intent());
		// A false result from dispatchKeyEvent means Me did not consume the key, so the system
		// gets it.
		assertFalse(me.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(me.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertFalse(me.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}
}
