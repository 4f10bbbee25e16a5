package com.belvitra.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppStart;
import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/**
 * The tab host: wallet and me ask for login first, then the tab opens with the wallet's badge and
 * me's name; the config is stored; an expired session logs out. (Robolectric's TabHost keeps the
 * tabs' specs only: tab screens are built as Main's children.)
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void walletAndMeAskForLoginFirstAndTheTabOpensAfterIt() {
		AppStart.locate("上海市", 31.23, 121.47);
		Activity_Main main = (Activity_Main) AppStart.launch();
		// the config: recommend limit and service fee
		TestSupport.idleUntil(() -> "20%".equals(StoreUtil.getValueInDataPreferences(main, "SERVICE_CONFIG")));
		assertEquals(3, ((AppContext) main.getApplication()).getNewHouseMaxRecommendNum());
		assertEquals("3", StoreUtil.getValueInDataPreferences(main, "COUNT_CONFIG"));

		main.getTabHost().setCurrentTabByTag("04");
		assertEquals(5, loginAsked(main).requestCode);
		main.getTabHost().setCurrentTabByTag("03");
		ShadowActivity.IntentForResult login = loginAsked(main);
		assertEquals(4, login.requestCode);

		Activity_Login screen = Robolectric.buildActivity(Activity_Login.class, login.intent).setup().get();
		((EditText) screen.findViewById(R.id.name)).setText(TestSupport.PHONE);
		((EditText) screen.findViewById(R.id.pwd)).setText(TestSupport.PASSWORD);
		screen.findViewById(R.id.loginBtn).performClick();
		TestSupport.idleUntil(screen::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		shadowOf(main).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("03", main.getTabHost().getCurrentTabTag());
		AppStart.started(main); // Main, from the login screen
		// the wallet tab's red dot shows the seed account's new red envelopes
		View badge = main.getTabHost().getTabWidget().getChildAt(2).findViewById(R.id.tv_bottombar_count);
		TestSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
		// logged in, me opens at once, with the broker's name and phone
		main.getTabHost().setCurrentTabByTag("04");
		assertEquals("04", main.getTabHost().getCurrentTabTag());
		assertNull(AppStart.started(main));
		Intent meTab = ((ShadowTabHost.ShadowTabSpec) shadowOf(((ShadowTabHost) shadowOf(main.getTabHost())).getSpecByTag("04")))
				.getContentAsIntent();
		Activity_Me me = Robolectric.buildActivity(Activity_Me.class, meTab).setup().get();
		assertEquals("王经纪", ((TextView) me.findViewById(R.id.textView1)).getText().toString());
		assertEquals(TestSupport.PHONE, ((TextView) me.findViewById(R.id.textView2)).getText().toString());
	}

	/** Login asked for, and Main back on home meanwhile. */
	private static ShadowActivity.IntentForResult loginAsked(Activity_Main main) {
		ShadowActivity.IntentForResult login = AppStart.started(main);
		assertEquals(Activity_Login.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("01", main.getTabHost().getCurrentTabTag());
		return login;
	}

	@Test
	public void anExpiredSessionLogsOutOpensLoginAndPutsMainOnHome() {
		Context app = RuntimeEnvironment.getApplication();
		User user = new User();
		user.setUser_name(TestSupport.PHONE);
		user.setKey("expired");
		user.setLoginFlag(true);
		user.setCityId("310100");
		StoreUtil.saveUserInfo(app, user);
		AppStart.locate("上海市", 31.23, 121.47);
		Activity_Main main = (Activity_Main) AppStart.launch();
		main.getTabHost().setCurrentTabByTag("04");
		assertNull(AppStart.started(main));

		IndexTest.home(main); // asks for its list with the dead key
		TestSupport.idleUntil(() -> !StoreUtil.getUserInfo(app).getLoginFlag());
		assertFalse(((AppContext) app).getCurrentUser().getLoginFlag());
		assertEquals(Activity_Login.class.getName(), AppStart.started(main).intent.getComponent().getClassName());
		assertEquals("01", main.getTabHost().getCurrentTabTag());
	}
}
