/*
 * Exercises the feedback form, the two-screen real-name verification with its bank, province and
 * city pickers and ID photos, and the screen with two authorisation switches. Each activity is
 * started directly by Intent. Pickers and the camera, gallery and crop apps are never run. Instead
 * each test reads the intent the screen started for result, plays that screen or writes its output
 * file itself, and passes the answer back through receiveResult. Network state is faked on the
 * ConnectivityManager shadow. Every server answer is awaited with TestSupport.idleUntil.
 */
package com.belvitra.app.account;

import static com.belvitra.app.account.RegisterTest.waitForToast;
import static com.belvitra.app.account.Ui.click;
import static com.belvitra.app.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_Advice;
import com.belvitra.app.activity.Activity_MyBankCard_CityList;
import com.belvitra.app.activity.Activity_MyBankCard_ProvinceList;
import com.belvitra.app.activity.Activity_MyBankCard_Type;
import com.belvitra.app.activity.Activity_OAuth_List;
import com.belvitra.app.activity.Activity_ShimingRenzheng01;
import com.belvitra.app.activity.Activity_ShimingRenzheng02;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The feedback form, the real-name check and the Weibo authorisations, each started by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	@Test
	public void feedbackAsksForAPhoneOnlyWhenLoggedOutAndIsTakenByTheServer() {
		Activity_Advice advice = Ui.start(Activity_Advice.class, new Intent());
		// The phone field's parent row is what gets shown or hidden, so the row's visibility is
		// read rather than the field's.
		View phoneRow = (View) advice.findViewById(R.id.number).getParent();
		assertEquals(View.VISIBLE, phoneRow.getVisibility());
		// Submitting an empty suggestion gives a field error on the suggestion box.
		click(advice, R.id.submitBtn);
		assertEquals("您提交的建议不能为空哦", Ui.error(advice, R.id.editTextJianyi).toString());
		type(advice, R.id.editTextJianyi, "希望增加按地铁线路找房");
		type(advice, R.id.number, "13912345678");
		click(advice, R.id.submitBtn);
		waitForToast("您的建议已提交。");
		assertTrue(advice.isFinishing());

		// Once a user is logged in, a newly started form hides the phone row.
		TestSupport.login();
		advice = Ui.start(Activity_Advice.class, new Intent());
		assertEquals(View.GONE, ((View) advice.findViewById(R.id.number).getParent()).getVisibility());
	}

	/** Opens the picker `from` started for result, taps its first row and hands its answer back. */
	static void pickFirst(Activity from, Class<? extends Activity> picker, int listId) {
		// Taking the request removes it from the shadow's queue, so the next pickFirst call sees
		// the next request.
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(picker.getName(), request.intent.getComponent().getClassName());
		Activity p = Ui.start(picker, request.intent);
		ListView list = p.findViewById(listId);
		// The list is filled asynchronously, so this waits for at least one row before clicking
		// row 0.
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
		// Tapping a row has to both set a result and finish the picker, or the caller would get
		// nothing.
		assertTrue(p.isFinishing());
		// Delivers the picker's result code and data to the caller under the original request
		// intent, as Android would on return.
		shadowOf(from).receiveResult(request.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/** Takes an ID photo through the sheet: the chosen picture is written where the crop would write it. */
	static void photo(Activity_ShimingRenzheng02 s, int button, boolean camera) throws IOException {
		click(s, button);
		// In the photo sheet, button1 is the camera route and button2 the gallery route.
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.button1 : R.id.button2).performClick();
		IntentForResult request = shadowOf(s).getNextStartedActivityForResult();
		// The camera route takes two requests: the capture, answered OK with no data, and then a
		// crop started from it.
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
			shadowOf(s).receiveResult(request.intent, Activity.RESULT_OK, null);
			request = shadowOf(s).getNextStartedActivityForResult();
			assertEquals("com.android.camera.action.CROP", request.intent.getAction());
		}
		// Gallery arrives as a chooser, so the pick intent is nested in EXTRA_INTENT. Both routes
		// must carry aspectX 4 and an output Uri.
		Intent crop = camera ? request.intent : request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(4, crop.getIntExtra("aspectX", 0));
		Uri out = crop.getParcelableExtra("output");
		// The test writes the file the crop would have written, a 40 by 30 JPEG, before reporting
		// OK. This way the screen finds a real picture at the Uri it chose.
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		// Answering the same request OK makes the screen load the picture from that output file.
		shadowOf(s).receiveResult(request.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void theRealNameCheckSendsCardIdAndPhotosAndClosesTheFlow() throws Exception {
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		// Storage is marked mounted before the screen starts, ahead of any photo step.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity_ShimingRenzheng01 s1 = Ui.start(Activity_ShimingRenzheng01.class,
				new Intent().putExtra("formAddBankCard", true));
		assertEquals("只有通过实名认证才能添加银行卡", Ui.<TextView>view(s1, R.id.hint).getText().toString());
		type(s1, R.id.et_smrz_name, "测试");
		type(s1, R.id.smrz_bankcard_cardNo, "6222020200112233");
		// Submitting with a name and card number but no bank is refused at once. Tapping the city
		// before a province is chosen is refused the same way.
		click(s1, R.id.smrz_bankcard_submit);
		assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
		click(s1, R.id.smrz_bankcard_city);
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		click(s1, R.id.smrz_bankcard_type);
		// The pickers run in the order bank type, province, city, because the city list needs a
		// province first; each picks its first row.
		pickFirst(s1, Activity_MyBankCard_Type.class, R.id.bankcard_type_listview);
		click(s1, R.id.smrz_bankcard_province);
		pickFirst(s1, Activity_MyBankCard_ProvinceList.class, R.id.list_province);
		click(s1, R.id.smrz_bankcard_city);
		pickFirst(s1, Activity_MyBankCard_CityList.class, R.id.list_city);
		assertEquals("中国工商银行", Ui.<TextView>view(s1, R.id.smrz_bankcard_type).getText().toString());
		assertEquals("北京", Ui.<TextView>view(s1, R.id.smrz_bankcard_province).getText().toString());
		assertEquals("北京市", Ui.<TextView>view(s1, R.id.smrz_bankcard_city).getText().toString());
		click(s1, R.id.smrz_bankcard_submit);

		Activity_ShimingRenzheng02 s2 = Ui.next(s1, Activity_ShimingRenzheng02.class);
		// Step 2 gets step 1's choices as extras, the same set the last test passes by hand;
		// city_id is checked here as a sample.
		assertEquals("110100", s2.getIntent().getStringExtra("city_id"));
		// The first ID number is refused and the second, differing only in its last character, is
		// accepted. The next refusal is then for the missing front photo.
		type(s2, R.id.idcardNumber, "110105194912310021");
		click(s2, R.id.submitBtn);
		assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		type(s2, R.id.idcardNumber, "11010519491231002X");
		click(s2, R.id.submitBtn);
		assertEquals("请拍摄身份证正面", ShadowToast.getTextOfLatestToast());
		// The front photo goes by camera and the back by gallery, so both routes are covered.
		photo(s2, R.id.button1, true);
		Thread.sleep(1000); // the photo files are named by the second they were taken in
		photo(s2, R.id.button2, false);
		assertTrue(Ui.<ImageView>view(s2, R.id.imageView1).getDrawable() != null);
		assertTrue(Ui.<ImageView>view(s2, R.id.imageView2).getDrawable() != null);
		click(s2, R.id.submitBtn);
		// Waiting for a dialog that has a content view avoids matching an earlier dialog, such as
		// the photo sheet.
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您提交成功，我们将会在1-3个工作日进行审核。", ((TextView) done.findViewById(R.id.content)).getText().toString());
		// Confirming the result dialog has to close step 1 as well as step 2.
		done.findViewById(R.id.positiveButton).performClick();
		TestSupport.idleUntil(() -> s2.isFinishing() && s1.isFinishing());
	}

	@Test
	public void weiboSwitchesShowAndChangeTheAuthorisations() {
		Activity_OAuth_List list = Ui.start(Activity_OAuth_List.class, new Intent());
		CompoundButton sina = list.findViewById(R.id.sinaonoff);
		CompoundButton tencent = list.findViewById(R.id.tencentonoff);
		// Opening the screen shows a dialog while the authorisations load; the checks wait until
		// it is dismissed.
		TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, list.findViewById(R.id.detailView).getVisibility());
		assertFalse(sina.isChecked());
		assertFalse(tencent.isChecked());
		// Each switch change goes through the server, so its checked state is waited for rather
		// than asserted.
		sina.performClick();
		TestSupport.idleUntil(sina::isChecked);
		tencent.performClick();
		TestSupport.idleUntil(tencent::isChecked);
		// The second switch is turned back off, so only the first should stay on.
		tencent.performClick();
		TestSupport.idleUntil(() -> !tencent.isChecked());

		// A new instance loads its state afresh, showing the changes were stored rather than only
		// kept in the old views.
		Activity_OAuth_List again = Ui.start(Activity_OAuth_List.class, new Intent());
		CompoundButton sina2 = again.findViewById(R.id.sinaonoff);
		TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(sina2.isChecked());
		assertFalse(((CompoundButton) again.findViewById(R.id.tencentonoff)).isChecked());
	}

	/** Puts the device on the mobile network, or on none. */
	private static void online(boolean connected) {
		// Wi-Fi is always set to disconnected and the mobile network follows connected. The active
		// network is mobile or null, so the app sees either a mobile connection or none.
		ConnectivityManager cm = Ui.app().getSystemService(ConnectivityManager.class);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, connected);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, false));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(connected ? mobile : null);
	}

	@Test
	public void weiboListOfflineRetryFailsVisiblyThenLoadsOnline() {
		online(false);
		Activity_OAuth_List list = Ui.start(Activity_OAuth_List.class, new Intent());
		TextView fail = list.findViewById(R.id.failText);
		// While offline, the no-connection text appears as soon as the screen starts.
		assertEquals("无网络连接，点击重试", fail.getText().toString());
		// Retrying while still offline fails again. This shows as a different failure text once
		// the loading dialog goes away.
		click(list, R.id.reloadLayout);
		TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("查询授权失败，点击重试", fail.getText().toString());

		online(true);
		// Back online, the same retry shows the detail view and leaves no dialog showing.
		click(list, R.id.reloadLayout);
		TestSupport.idleUntil(() -> list.findViewById(R.id.detailView).getVisibility() == View.VISIBLE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the photo sheet, picks camera or gallery, and the user backs out of it. */
	static void cancelledPhoto(Activity_ShimingRenzheng02 s, int button, boolean camera) {
		click(s, button);
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.button1 : R.id.button2).performClick();
		// Whichever request was started, camera or gallery, is answered RESULT_CANCELED with no
		// data, and no file is written.
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void aCancelledIdPhotoIsAskedForAgainInsteadOfBeingLeftOut() throws Exception {
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Step 2 is started directly with the extras step 1 would pass.
		Activity_ShimingRenzheng02 s2 = Ui.start(Activity_ShimingRenzheng02.class, new Intent().putExtra("name", "测试")
				.putExtra("bankcardNo", "6222020200112233").putExtra("type_id", "1").putExtra("province_id", "110000")
				.putExtra("city_id", "110100"));
		type(s2, R.id.idcardNumber, "11010519491231002X");
		// A cancelled front photo must leave the front missing, so submitting still asks for it.
		cancelledPhoto(s2, R.id.button1, true);
		click(s2, R.id.submitBtn);
		assertEquals("请拍摄身份证正面", ShadowToast.getTextOfLatestToast());
		photo(s2, R.id.button1, true);
		Thread.sleep(1000); // the photo files are named by the second they were taken in
		// With the front taken and the back cancelled, submitting asks for the back.
		cancelledPhoto(s2, R.id.button2, false);
		click(s2, R.id.submitBtn);
		assertEquals("请拍摄身份证背面", ShadowToast.getTextOfLatestToast());
	}
}
