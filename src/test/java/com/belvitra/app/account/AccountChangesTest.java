/*
 * Tests the name, phone and password changes reached from the profile list, each on the phone
 * returned by TestSupport.newAccount. Each test types into its screen through the Ui helpers and
 * waits for the server's toast. It then logs out and back in to show the server kept the change.
 * fromProfile logs in and opens the screen behind one profile row. refusedLogin shows that the old
 * credentials now fail.
 */
package com.belvitra.app.account;

import static com.belvitra.app.account.RegisterTest.waitForToast;
import static com.belvitra.app.account.Ui.app;
import static com.belvitra.app.account.Ui.click;
import static com.belvitra.app.account.Ui.row;
import static com.belvitra.app.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_Login;
import com.belvitra.app.activity.Activity_My_Setting;
import com.belvitra.app.activity.Activity_Update_Mobile;
import com.belvitra.app.activity.Activity_Update_Mobile1;
import com.belvitra.app.activity.Activity_Update_Mobile2;
import com.belvitra.app.activity.Activity_Update_Mobile3;
import com.belvitra.app.activity.Activity_Update_Name;
import com.belvitra.app.activity.Activity_Update_Pwd;
import com.belvitra.app.common.util.StoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Name, password and phone changes, each on a new account, seen afterwards by logging in again. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangesTest {

	/** A new account, logged in, on its profile screen with row `row` tapped. */
	static <T extends android.app.Activity> T fromProfile(String phone, int rowIndex, Class<T> screen) {
		// The login has to come before the settings screen starts, because that screen's rows show
		// the logged-in user's name and phone, as ProfileTest checks.
		TestSupport.login(phone, TestSupport.PASSWORD);
		Activity_My_Setting s = Ui.start(Activity_My_Setting.class, new Intent());
		// Row indexes follow the profile table: 0 opens the name screen, 1 the phone screen and 4
		// the password screen.
		row(s, R.id.tableView1, rowIndex).performClick();
		return Ui.next(s, screen);
	}

	/**
	 * Logs out, tries the given credentials on a fresh login screen, and expects the server's
	 * wrong-credentials toast with the user still logged out.
	 */
	static void refusedLogin(String phone, String password) {
		// Without this logout, the login flag checked below could still be set from the session
		// the test began with.
		StoreUtil.logout(app());
		LoginTest.login(new Intent(), phone, password);
		waitForToast("用户名或密码错误");
		assertFalse(app().getCurrentUser().getLoginFlag());
	}

	@Test
	public void aNewNameIsKeptByTheServer() {
		String phone = TestSupport.newAccount();
		Activity_Update_Name u = fromProfile(phone, 0, Activity_Update_Name.class);
		// The screen opens already filled with the account's current name.
		assertEquals("测试", Ui.<TextView>view(u, R.id.name).getText().toString());
		// A blank name is refused with a field error on the name box rather than a toast.
		type(u, R.id.name, " ");
		click(u, R.id.nextBtn);
		assertEquals("姓名不能为空", Ui.error(u, R.id.name).toString());
		type(u, R.id.name, "改名经纪");
		click(u, R.id.nextBtn);
		// Success closes the screen and updates the in-memory current user; the relogin below
		// shows the server stored the new name too.
		waitForToast("修改成功");
		assertTrue(u.isFinishing());
		assertEquals("改名经纪", app().getCurrentUser().getAgent_name());
		StoreUtil.logout(app());
		TestSupport.login(phone, TestSupport.PASSWORD);
		assertEquals("改名经纪", app().getCurrentUser().getAgent_name());
	}

	@Test
	public void aNewPasswordIsCheckedThenReplacesTheOldOne() {
		String phone = TestSupport.newAccount();
		Activity_Update_Pwd p = fromProfile(phone, 4, Activity_Update_Pwd.class);
		// Each row holds the old password, the new one, the repeat and the expected toast. Each
		// toast is read straight after the click without waiting, so these checks happen
		// synchronously.
		String[][] refused = {
				{ TestSupport.PASSWORD, TestSupport.PASSWORD, TestSupport.PASSWORD, "新密码与原密码一样" },
				{ TestSupport.PASSWORD, "xyz98765", "xyz98760", "两次输入密码不一样" },
				{ TestSupport.PASSWORD, "abcdefgh", "abcdefgh", "密码过于简单，请重新输入" },
				{ TestSupport.PASSWORD, "xyz98", "xyz98", "新密码最少6位" } };
		for (String[] r : refused) {
			type(p, R.id.password01, r[0]);
			type(p, R.id.password02, r[1]);
			type(p, R.id.repassword02, r[2]);
			click(p, R.id.nextBtn);
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
		}
		// A wrong old password passes those checks but the server refuses it, so this toast has to
		// be waited for.
		type(p, R.id.password01, "wrong123");
		type(p, R.id.password02, "xyz98765");
		type(p, R.id.repassword02, "xyz98765");
		click(p, R.id.nextBtn);
		waitForToast("原密码错误");
		// Only the old-password field is retyped; the new and repeat fields still hold the values
		// the server just saw.
		type(p, R.id.password01, TestSupport.PASSWORD);
		click(p, R.id.nextBtn);
		waitForToast("密码修改成功。");
		assertTrue(p.isFinishing());
		refusedLogin(phone, TestSupport.PASSWORD);
		TestSupport.login(phone, "xyz98765");
	}

	@Test
	public void aNewPhoneIsBoundInThreeStepsAndThenLogsIn() {
		String phone = TestSupport.newAccount();
		Activity_Update_Mobile m0 = fromProfile(phone, 1, Activity_Update_Mobile.class);
		// The current number is shown split 3-4-4, so 13912345678 appears as 139-1234-5678.
		assertEquals(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7),
				Ui.<TextView>view(m0, R.id.tv_number).getText().toString());
		click(m0, R.id.update_mobile);
		// Step 0 finishes itself as it hands over to the password step.
		assertTrue(m0.isFinishing());

		Activity_Update_Mobile1 m1 = Ui.next(m0, Activity_Update_Mobile1.class);
		type(m1, R.id.password, "wrong123");
		click(m1, R.id.nextBtn);
		waitForToast("登录密码错误");
		type(m1, R.id.password, TestSupport.PASSWORD);
		click(m1, R.id.nextBtn);
		// The correct password moves on only after the server answers, so the test waits for the
		// step to finish instead of asserting at once.
		TestSupport.idleUntil(m1::isFinishing);

		Activity_Update_Mobile2 m2 = Ui.next(m1, Activity_Update_Mobile2.class);
		View send = m2.findViewById(R.id.resendBtn);
		// The send-code button stays disabled until a phone is typed.
		assertFalse(send.isEnabled());
		String newPhone = Ui.freshPhone();
		type(m2, R.id.name, newPhone);
		assertTrue(send.isEnabled());
		send.performClick();
		TextView hint = m2.findViewById(R.id.textview01);
		TestSupport.idleUntil(() -> hint.getVisibility() == View.VISIBLE);
		assertEquals("包含验证码的短信已发送至" + newPhone, hint.getText().toString());
		// The real code is read back from the test server. That code plus one, wrapped at 1000000
		// and padded to six digits, is always a different six-digit code: 999999 becomes 000000
		// and 012345 becomes 012346.
		String code = TestSupport.lastSmsCode(newPhone);
		type(m2, R.id.yzm, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		click(m2, R.id.submit);
		waitForToast("验证码错误");
		type(m2, R.id.yzm, code);
		click(m2, R.id.submit);
		TestSupport.idleUntil(m2::isFinishing);
		// Once the new phone is bound, the local user is logged out before step 3 is shown.
		assertFalse(app().getCurrentUser().getLoginFlag());

		Activity_Update_Mobile3 m3 = Ui.next(m2, Activity_Update_Mobile3.class);
		assertEquals(newPhone.substring(0, 3) + "-" + newPhone.substring(3, 7) + "-" + newPhone.substring(7),
				Ui.<TextView>view(m3, R.id.tv_bindnumber).getText().toString());
		click(m3, R.id.nextBtn);
		Ui.next(m3, Activity_Login.class);
		// After step 3 returns to the login screen, the old phone must be refused and the new
		// phone accepted with the same password.
		refusedLogin(phone, TestSupport.PASSWORD);
		TestSupport.login(newPhone, TestSupport.PASSWORD);
		assertEquals(newPhone, app().getCurrentUser().getUser_name());
	}
}
