package com.belvitra.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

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

/**
 * The tab host: wallet and me ask for login first; the config is stored; an expired session logs
 * out. (Robolectric's TabHost keeps the tabs' specs only: tab screens are built as Main's children.)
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
		shadowOf(main).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("03", main.getTabHost().getCurrentTabTag());
		AppStart.started(main); // Main, from the login screen
		// logged in, me opens at once
		main.getTabHost().setCurrentTabByTag("04");
		assertEquals("04", main.getTabHost().getCurrentTabTag());
		assertNull(AppStart.started(main));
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
		assertFalse(((AppContext) app).getUser_2().getLoginFlag());
		assertEquals(Activity_Login.class.getName(), AppStart.started(main).intent.getComponent().getClassName());
		assertEquals("01", main.getTabHost().getCurrentTabTag());
	}
}
