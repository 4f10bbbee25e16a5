package com.belvitra.app.account;

import static com.belvitra.app.account.Ui.app;
import static com.belvitra.app.account.Ui.click;
import static com.belvitra.app.account.Ui.error;
import static com.belvitra.app.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_CityList;
import com.belvitra.app.activity.Activity_Login;
import com.belvitra.app.activity.Activity_Main;
import com.belvitra.app.activity.Activity_Me;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static Activity_Login login(Intent intent, String phone, String password) {
		Activity_Login login = Ui.start(Activity_Login.class, intent);
		type(login, R.id.name, phone);
		type(login, R.id.pwd, password);
		click(login, R.id.loginBtn);
		return login;
	}

	@Test
	public void loggingInFromTheMeTabOpensMainOnTheMeTab() {
		Ui.locateIn("上海市");
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		TabHost tabs = main.getTabHost();
		tabs.setCurrentTabByTag("04");
		Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Activity_Login.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("01", tabs.getCurrentTabTag());

		Activity_Login login = login(toLogin, TestSupport.PHONE, TestSupport.PASSWORD);
		TestSupport.idleUntil(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(app().getUser_2().getLoginFlag());
		assertEquals(Activity_Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// the wallet tab's red dot shows the seed account's new red envelopes
		View badge = tabs.getTabWidget().getChildAt(2).findViewById(R.id.tv_bottombar_count);
		TestSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE);

		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		assertEquals("04", tabs.getCurrentTabTag());
		Intent meTab = ((ShadowTabHost.ShadowTabSpec) shadowOf(((ShadowTabHost) shadowOf(tabs)).getSpecByTag("04"))).getContentAsIntent();
		Activity_Me me = Ui.start(Activity_Me.class, meTab);
		assertEquals("王经纪", ((TextView) me.findViewById(R.id.textView1)).getText().toString());
		assertEquals(TestSupport.PHONE, ((TextView) me.findViewById(R.id.textView2)).getText().toString());
	}

	@Test
	public void theScreenChecksWhatIsTypedAndShowsTheServersRefusal() {
		Activity_Login login = login(new Intent(), "", "");
		assertEquals("用户名不能为空", error(login, R.id.name).toString());
		login = login(new Intent(), "1380013", "");
		assertEquals("用户名为11位手机号码", error(login, R.id.name).toString());
		login = login(new Intent(), TestSupport.PHONE, "");
		assertEquals("密码不能为空", error(login, R.id.pwd).toString());
		login = login(new Intent(), TestSupport.PHONE, "abc1");
		assertEquals("密码长度不能小于6", error(login, R.id.pwd).toString());

		login = login(new Intent(), TestSupport.PHONE, "wrong-password");
		TestSupport.idleUntil(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(app().getUser_2().getLoginFlag());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loggingInAwayFromTheBoundCityOpensTheCityChoiceAndStillAnswersTheCaller() {
		Ui.locateIn("北京市");
		Activity_Login login = login(new Intent().putExtra("request_code", 4), TestSupport.PHONE, TestSupport.PASSWORD);
		TestSupport.idleUntil(login::isFinishing);
		assertTrue(app().getUser_2().getLoginFlag());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(Activity_CityList.class.getName(), next.getComponent().getClassName());
		assertEquals("login", next.getStringExtra("formStr"));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}
}
