/*
 * Drives the recommend-a-buyer form against the test server. From the home tab, a logged-out user
 * who submits is sent to the login screen for a result. Once that result is handed back, the form
 * submits, and its success dialog's positive button opens My clients with the new row. My clients
 * starts the form with a flag extra; closed through the negative button, the form returns code
 * 200, which the list answers by reloading. The last test walks through the field checks, paste
 * cutting, the empty-house check and the server's refusal of a repeat.
 */
package com.belvitra.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_Index;
import com.belvitra.app.activity.Activity_Login;
import com.belvitra.app.activity.Activity_MyGuest;
import com.belvitra.app.activity.Activity_RecommendBuyHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Recommending a buyer: from the home tab through the login, from My clients, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class SocialRecommendTest {

	@Test
	public void recommendFromHomeAsksLoginThenSubmitsAndShowsInMyClients() {
		// Locates the device in Shanghai without logging in, so submitting must ask for a login
		// first.
		Social.locateShanghai();
		Activity_Index home = Social.home();
		home.findViewById(R.id.index_tuijian).performClick();
		Activity_RecommendBuyHouse rec = Robolectric.buildActivity(Activity_RecommendBuyHouse.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		Social.fill(rec, "周小东", "13912340001");
		String house = Social.chooseHouse(rec);
		rec.findViewById(R.id.submit).performClick();

		// Submit starts login for a result instead of posting. Robolectric delivers no results by
		// itself, so the login's code and intent are passed back with receiveResult.
		ShadowActivity.IntentForResult login = shadowOf(rec).getNextStartedActivityForResult();
		assertEquals(Activity_Login.class.getName(), login.intent.getComponent().getClassName());
		Activity_Login screen = Robolectric.buildActivity(Activity_Login.class, login.intent).setup().get();
		((EditText) screen.findViewById(R.id.name)).setText(TestSupport.PHONE);
		((EditText) screen.findViewById(R.id.pwd)).setText(TestSupport.PASSWORD);
		screen.findViewById(R.id.loginBtn).performClick();
		TestSupport.idleUntil(screen::isFinishing);
		shadowOf(rec).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

		// After the login result the form submits on its own, with no second tap.
		TestSupport.idleUntil(() -> Social.dialog("提交成功") != null);
		Social.press("提交成功", R.id.positiveButton);// 我的客户
		// The positive button starts My clients and finishes the form.
		Intent mine = shadowOf(rec).getNextStartedActivity();
		assertEquals(Activity_MyGuest.class.getName(), mine.getComponent().getClassName());
		assertTrue(rec.isFinishing());
		ListView list = Social.list(Robolectric.buildActivity(Activity_MyGuest.class, mine).setup().get());
		TestSupport.idleUntil(() -> Social.position(list, "13912340001") >= 0);
		String row = Social.row(list, "13912340001");
		// The row may shorten a long house name, so only its first seven characters are looked
		// for, along with the reported status.
		assertTrue(row, row.contains("周小东") && row.contains(house.length() > 7 ? house.substring(0, 7) : house)
				&& row.contains("已报备"));
	}

	@Test
	public void recommendFromMyClientsReturnsToARefreshedList() {
		Social.shanghai();
		TestSupport.login();
		Activity_MyGuest guests = Robolectric.buildActivity(Activity_MyGuest.class, Social.fromMe(R.id.tableView1, 0))
				.setup().get();
		guests.findViewById(R.id.tuijian).performClick();
		ShadowActivity.IntentForResult started = shadowOf(guests).getNextStartedActivityForResult();
		// My clients marks the form it starts with a flag extra.
		assertEquals("flag", started.intent.getStringExtra("flag"));
		Activity_RecommendBuyHouse rec = Robolectric.buildActivity(Activity_RecommendBuyHouse.class, started.intent)
				.setup().get();
		Social.fill(rec, "钱多多", "13912340002");
		Social.chooseHouse(rec);
		rec.findViewById(R.id.submit).performClick();
		TestSupport.idleUntil(() -> Social.dialog("提交成功") != null);
		Social.press("提交成功", R.id.negativeButton);// 关闭
		assertTrue(rec.isFinishing());
		// Closing the dialog after a flagged recommendation sets result code 200, which is handed
		// to My clients to reload it.
		assertEquals(200, shadowOf(rec).getResultCode());

		shadowOf(guests).receiveResult(started.intent, 200, shadowOf(rec).getResultIntent());
		TestSupport.idleUntil(() -> Social.position(Social.list(guests), "钱多多") >= 0);
	}

	@Test
	public void theFormChecksNamePhoneHousesAndRepeats() {
		Social.shanghai();
		TestSupport.login();
		Activity_RecommendBuyHouse rec = Robolectric.buildActivity(Activity_RecommendBuyHouse.class).setup().get();
		EditText person = rec.findViewById(R.id.person);
		EditText number = rec.findViewById(R.id.number);
		rec.findViewById(R.id.submit).performClick();
		// With both fields empty, the error shows on the name field first.
		assertEquals("被推荐人姓名不能为空", String.valueOf(person.getError()));
		// pasted text longer than a field takes is cut, and the cursor stays after it
		paste(person, "孙悟空孙悟空孙悟空孙悟空");
		// The name field keeps ten characters and the phone field eleven; the cursor lands right
		// after the kept text.
		assertEquals("孙悟空孙悟空孙悟空孙", person.getText().toString());
		assertEquals(10, person.getSelectionStart());
		paste(number, "1391234000399");
		assertEquals("13912340003", number.getText().toString());
		assertEquals(11, number.getSelectionStart());
		// An empty phone, a number starting with 12, and a valid number with no house each fail
		// with their own message.
		Social.fill(rec, "孙悟空", "");
		rec.findViewById(R.id.submit).performClick();
		assertEquals("被推荐人手机号码不能为空", String.valueOf(number.getError()));
		Social.fill(rec, "孙悟空", "12912340003");
		rec.findViewById(R.id.submit).performClick();
		assertEquals("请输入正确的手机号格式", String.valueOf(number.getError()));
		Social.fill(rec, "孙悟空", "13912340003");
		rec.findViewById(R.id.submit).performClick();
		assertEquals("推荐楼盘不能为空", ShadowToast.getTextOfLatestToast());

		// a chosen house removed again is no house
		Social.chooseHouse(rec);
		LinearLayout houses = rec.findViewById(R.id.houseLL);
		houses.getChildAt(0).findViewById(R.id.delete).performClick();
		assertEquals(0, houses.getChildCount());
		// The toast is reset so this check cannot pass on the earlier no-house toast.
		ShadowToast.reset();
		rec.findViewById(R.id.submit).performClick();
		assertEquals("推荐楼盘不能为空", ShadowToast.getTextOfLatestToast());

		String house = Social.chooseHouse(rec);
		rec.findViewById(R.id.submit).performClick();
		TestSupport.idleUntil(() -> Social.dialog("提交成功") != null);
		Social.press("提交成功", R.id.negativeButton);

		// the same buyer and house a second time: the server refuses, the app says why
		Activity_RecommendBuyHouse again = Robolectric.buildActivity(Activity_RecommendBuyHouse.class).setup().get();
		Social.fill(again, "孙悟空", "13912340003");
		// Choose houses ticks the first house every time, so this is the same house as before.
		assertEquals(house, Social.chooseHouse(again));
		again.findViewById(R.id.submit).performClick();
		// The server refuses the same buyer and house again, and the app shows the reason in a
		// dialog.
		TestSupport.idleUntil(() -> Social.dialog("请勿重复推荐") != null);
	}

	/**
	 * Puts the text on the clipboard and pastes it into the focused field through the text context
	 * menu, the way a user's paste arrives.
	 */
	private static void paste(EditText field, String text) {
		field.getContext().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, text));
		field.requestFocus();
		field.onTextContextMenuItem(android.R.id.paste);
	}
}
