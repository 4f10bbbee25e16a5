/*
 * Drives registration from the login screen through three steps: phone and agreement, then SMS
 * code or invitation route, then name and password. Each step starts the next one for result with
 * request code 5. nextForResult waits for that request, checks its code and starts the target
 * screen with its intent. waitForToast is shared with the other account tests and waits until the
 * latest toast has the given text. The last test recreates each step while its request is pending
 * and still expects registration to finish.
 */
package com.belvitra.app.account;

import static com.belvitra.app.account.Ui.app;
import static com.belvitra.app.account.Ui.click;
import static com.belvitra.app.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_CityList;
import com.belvitra.app.activity.Activity_Login;
import com.belvitra.app.activity.Activity_Register_01;
import com.belvitra.app.activity.Activity_Register_02;
import com.belvitra.app.activity.Activity_Register_03;
import com.belvitra.app.activity.Activity_Register_Agreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** The next screen `from` started for result, started as Android would. */
	static <T extends Activity> T nextForResult(Activity from, Class<T> screen, int requestCode) {
		// The next step may be started only after a server answer, so this waits until the
		// expected class is at the head of the queue. peek leaves the request there for the get
		// below.
		TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null && screen.getName()
				.equals(shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(requestCode, next.requestCode);
		return Ui.start(screen, next.intent);
	}

	static void waitForToast(String text) {
		// String.valueOf turns a missing toast into the text "null", so the comparison never
		// throws before any toast exists.
		TestSupport.idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** Register step 1 as opened from the login screen; the phone typed and the agreement ticked. */
	static Activity_Register_01 stepOne(Activity_Login login, String phone) {
		click(login, R.id.registerBtn);
		Activity_Register_01 r1 = nextForResult(login, Activity_Register_01.class, 5);
		CheckBox agree = r1.findViewById(R.id.user_agreement_checkbox);
		// Before a phone is typed the agreement box is disabled; with a phone but no tick, the
		// next button is still disabled.
		assertFalse(agree.isEnabled());
		type(r1, R.id.number, phone);
		assertFalse(r1.findViewById(R.id.nextBtn).isEnabled());
		agree.performClick();
		return r1;
	}

	@Test
	public void registeringWithTheSmsCodeLogsInAndOpensTheCityChoice() {
		Activity_Login login = Ui.start(Activity_Login.class, new Intent().putExtra("request_code", 5));
		String phone = Ui.freshPhone();
		Activity_Register_01 r1 = stepOne(login, phone);
		// Opening the agreement text leaves step 1 open, so next can be tapped on it afterwards.
		click(r1, R.id.textview04);
		Activity_Register_Agreement agreement = Ui.next(r1, Activity_Register_Agreement.class);
		assertTrue(((TextView) agreement.findViewById(R.id.tv_agreement)).getText().toString().contains("注册协议"));
		click(r1, R.id.nextBtn);

		Activity_Register_02 r2 = nextForResult(r1, Activity_Register_02.class, 5);
		// Without an invite code, the inviter hint stays hidden.
		assertEquals(View.GONE, r2.findViewById(R.id.ll_tishi).getVisibility());
		String code = TestSupport.lastSmsCode(phone);
		// The real code plus one, wrapped at 1000000 and padded to six digits, is always a wrong
		// six-digit code.
		type(r2, R.id.code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		click(r2, R.id.nextBtn);
		waitForToast("验证码错误");
		type(r2, R.id.code, code);
		click(r2, R.id.nextBtn);

		Activity_Register_03 r3 = nextForResult(r2, Activity_Register_03.class, 5);
		type(r3, R.id.name, "新经纪");
		// A letters-only password is refused at once; one with letters and digits is accepted.
		type(r3, R.id.pwd, "abcdefg");
		click(r3, R.id.finishBtn);
		assertEquals("密码过于简单，请重新输入", ShadowToast.getTextOfLatestToast());
		type(r3, R.id.pwd, "abc12345");
		click(r3, R.id.finishBtn);
		waitForToast("注册成功");
		assertTrue(app().getCurrentUser().getLoginFlag());
		assertEquals("新经纪", app().getCurrentUser().getAgent_name());
		assertEquals(phone, app().getCurrentUser().getUser_name());
		Intent next = shadowOf(r3).getNextStartedActivity();
		assertEquals(Activity_CityList.class.getName(), next.getComponent().getClassName());
		assertEquals("login", next.getStringExtra("formStr"));
		// Success finishes all three steps and the login screen, and starts the city list marked
		// as coming from login.
		assertTrue(r1.isFinishing() && r2.isFinishing() && r3.isFinishing() && login.isFinishing());
		// Main, which opened the login screen for its tab 03/04, gets RESULT_OK
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void anInviteCodeShowsTheInviterAndGoesIntoTheSmsRoute() {
		Activity_Login login = Ui.start(Activity_Login.class, new Intent().putExtra("request_code", 5));
		Activity_Register_01 r1 = stepOne(login, Ui.freshPhone());
		// Expanding the invite section shows the code field; an unknown code is refused by the
		// server.
		click(r1, R.id.ll_showorhide);
		assertEquals(View.VISIBLE, r1.findViewById(R.id.viewsContainer1).getVisibility());
		type(r1, R.id.yq_code, "NOSUCH");
		click(r1, R.id.nextBtn);
		waitForToast("邀请码不存在");
		type(r1, R.id.yq_code, "WJJ888");
		click(r1, R.id.nextBtn);

		Activity_Register_02 r2 = nextForResult(r1, Activity_Register_02.class, 5);
		assertEquals(View.VISIBLE, r2.findViewById(R.id.ll_tishi).getVisibility());
		assertEquals("邀请人：王经纪", ((TextView) r2.findViewById(R.id.tishi)).getText().toString());
		// With an invite code, step 2 offers to send the code by SMS. Confirming the dialog starts
		// a SENDTO intent whose body is zc#, six digits, # and the invite code, and it finishes
		// steps 1 and 2.
		click(r2, R.id.textview01);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("10690000"));
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent sms = shadowOf(r2).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("mms:10690000", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").matches("zc#\\d{6}#WJJ888"));
		assertTrue(r1.isFinishing() && r2.isFinishing());

		// "直接完成" on step 1 closes registration with RESULT_OK
		Activity_Register_01 skipped = Ui.start(Activity_Register_01.class, new Intent().putExtra("request_code", 5));
		// Started on its own with request_code 5, step 1's skip button finishes it with RESULT_OK.
		click(skipped, R.id.enterBtn);
		assertTrue(skipped.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(skipped).getResultCode());
	}

	@Test
	public void turningThePhoneWhileEachStepWaitsForTheServerStillRegisters() {
		String phone = Ui.freshPhone();
		Activity_Register_01 r1 = Ui.start(Activity_Register_01.class, new Intent().putExtra("request_code", 5));
		type(r1, R.id.number, phone);
		click(r1, R.id.user_agreement_checkbox);
		click(r1, R.id.nextBtn);
		r1.recreate(); // the phone is turned before the answer arrives
		// The pending request is still read from the shadow of the r1 object the test holds.
		Activity_Register_02 r2 = nextForResult(r1, Activity_Register_02.class, 5);
		type(r2, R.id.code, TestSupport.lastSmsCode(phone));
		click(r2, R.id.nextBtn);
		r2.recreate();
		Activity_Register_03 r3 = nextForResult(r2, Activity_Register_03.class, 5);
		type(r3, R.id.name, "新经纪");
		type(r3, R.id.pwd, "abc12345");
		click(r3, R.id.finishBtn);
		r3.recreate();
		waitForToast("注册成功");
		assertTrue(app().getCurrentUser().getLoginFlag());
		assertEquals(phone, app().getCurrentUser().getUser_name());
		// The city list start is checked on the r3 object the test still holds.
		assertEquals(Activity_CityList.class.getName(), shadowOf(r3).getNextStartedActivity().getComponent().getClassName());
	}
}
