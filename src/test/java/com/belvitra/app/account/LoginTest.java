/*
 * Tests the login screen: its local checks on phone and password, a refusal from the server, and a
 * login that goes on to city choice. It also tests the three-step forgotten-password flow, ending
 * in a login with the new password. The login helper starts a fresh login screen, types both
 * fields and taps the button. Other test classes in the package reuse it.
 */
package com.belvitra.app.account;

import static com.belvitra.app.account.Ui.app;
import static com.belvitra.app.account.Ui.click;
import static com.belvitra.app.account.Ui.error;
import static com.belvitra.app.account.Ui.type;
import static com.belvitra.app.account.RegisterTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_CityList;
import com.belvitra.app.activity.Activity_Findback_Pwd1;
import com.belvitra.app.activity.Activity_Findback_Pwd2;
import com.belvitra.app.activity.Activity_Findback_Pwd3;
import com.belvitra.app.activity.Activity_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Returns without waiting, so callers either read a field error at once or wait for a toast.
	 */
	static Activity_Login login(Intent intent, String phone, String password) {
		Activity_Login login = Ui.start(Activity_Login.class, intent);
		type(login, R.id.name, phone);
		type(login, R.id.pwd, password);
		click(login, R.id.loginBtn);
		return login;
	}

	@Test
	public void theScreenChecksWhatIsTypedAndShowsTheServersRefusal() {
		// Each call breaks one local rule: empty name, a name that is not 11 digits, empty
		// password, or a password under 6 characters. Each gives a field error straight away.
		Activity_Login login = login(new Intent(), "", "");
		assertEquals("用户名不能为空", error(login, R.id.name).toString());
		login = login(new Intent(), "1380013", "");
		assertEquals("用户名为11位手机号码", error(login, R.id.name).toString());
		login = login(new Intent(), TestSupport.PHONE, "");
		assertEquals("密码不能为空", error(login, R.id.pwd).toString());
		login = login(new Intent(), TestSupport.PHONE, "abc1");
		assertEquals("密码长度不能小于6", error(login, R.id.pwd).toString());

		// A well-formed but wrong password is refused only by the server, so the toast is waited
		// for. The screen stays open and the user stays logged out.
		login = login(new Intent(), TestSupport.PHONE, "wrong-password");
		TestSupport.idleUntil(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(app().getCurrentUser().getLoginFlag());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loggingInAwayFromTheBoundCityOpensTheCityChoiceAndStillAnswersTheCaller() {
		Ui.locateIn("北京市");
		// request_code 4 is passed in and a city is set through Ui.locateIn. The login must still
		// finish with RESULT_OK while also starting the city list marked as coming from login.
		Activity_Login login = login(new Intent().putExtra("request_code", 4), TestSupport.PHONE, TestSupport.PASSWORD);
		TestSupport.idleUntil(login::isFinishing);
		assertTrue(app().getCurrentUser().getLoginFlag());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(Activity_CityList.class.getName(), next.getComponent().getClassName());
		assertEquals("login", next.getStringExtra("formStr"));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void aForgottenPasswordIsReplacedAfterTheSmsCode() {
		String phone = TestSupport.newAccount();
		Activity_Login login = Ui.start(Activity_Login.class, new Intent());
		click(login, R.id.forgetPwdTv);
		Activity_Findback_Pwd1 p1 = Ui.next(login, Activity_Findback_Pwd1.class);
		// A phone with no account is refused by the server; the registered phone moves on to the
		// code step.
		type(p1, R.id.number, Ui.freshPhone());
		click(p1, R.id.nextBtn);
		waitForToast("该手机号未注册");
		type(p1, R.id.number, phone);
		click(p1, R.id.nextBtn);
		TestSupport.idleUntil(p1::isFinishing);

		Activity_Findback_Pwd2 p2 = Ui.next(p1, Activity_Findback_Pwd2.class);
		String code = TestSupport.lastSmsCode(phone);
		// The real code plus one, wrapped at 1000000 and padded to six digits, is always a wrong
		// code of the right length.
		type(p2, R.id.code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		click(p2, R.id.nextBtn);
		waitForToast("验证码错误");
		type(p2, R.id.code, code);
		click(p2, R.id.nextBtn);
		TestSupport.idleUntil(p2::isFinishing);

		Activity_Findback_Pwd3 p3 = Ui.next(p2, Activity_Findback_Pwd3.class);
		type(p3, R.id.password, "new54321");
		click(p3, R.id.successBtn);
		waitForToast("新密码设置成功。");
		assertTrue(p3.isFinishing());

		// The old password now fails and the new one logs in.
		login(new Intent(), phone, TestSupport.PASSWORD);
		waitForToast("用户名或密码错误");
		assertFalse(app().getCurrentUser().getLoginFlag());
		TestSupport.login(phone, "new54321");
	}
}
