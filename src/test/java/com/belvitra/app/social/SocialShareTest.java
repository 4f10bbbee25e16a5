/*
 * Robolectric tests that take a broker through a sharing activity opened from the home list. Each
 * test opens the page by tapping its row, then drives the share button (nextBtn2) through the 20%
 * fee consent and the WeChat-moments choice to Activity_ShareSuccess. The helpers open and
 * shareToMoments carry that path. They build each next activity from the Intent the previous
 * screen started, so a step only works after the click that starts it. Waits go through
 * TestSupport.idleUntil because the list, the web page and the reward results arrive
 * asynchronously.
 */
package com.belvitra.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_House_Detail_China;
import com.belvitra.app.activity.Activity_Index;
import com.belvitra.app.activity.Activity_Login;
import com.belvitra.app.activity.Activity_ShareSuccess;
import com.belvitra.app.activity.Activity_SharingActivites;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An activity from the home list: its page, the fee consent, the share, and what the share earned. */
@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {

	@Test
	public void sharingAnActivityEarnsCashBackOnce() {
		Social.shanghai();
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);// the reward goes into this broker's wallet
		// A fresh account is used so that this broker has no earlier reward from this activity;
		// the cash-back text below depends on that.
		ActivityController<Activity_SharingActivites> page = open("推荐有礼 分享得返现");
		WebView web = page.get().findViewById(R.id.newsWeb);
		// The page is only checked after the web view has loaded the activity's own page.
		TestSupport.idleUntil(() -> "http://act.example/101.html".equals(shadowOf(web).getLastLoadedUrl()));
		page.get().findViewById(R.id.nextBtn).performClick();// 相关楼盘
		// The related-house button starts the house detail screen directly, and the houseId extra
		// comes from the activity's data.
		Intent house = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(Activity_House_Detail_China.class.getName(), house.getComponent().getClassName());
		assertEquals("2001", house.getStringExtra("houseId"));

		Activity_ShareSuccess done = shareToMoments(page);
		View cashBack = done.findViewById(R.id.ll_success);
		// The cash-back panel is hidden until the reward answer arrives, so the text is read only
		// once it shows.
		TestSupport.idleUntil(() -> cashBack.getVisibility() == View.VISIBLE);
		// 16.00 is what remains of 20.00 after the 20% fee, since 20.00 × 0.8 = 16.00.
		assertEquals("恭喜您，扣除20%平台服务费之后获得￥16.00返现",
				((TextView) done.findViewById(R.id.tv_hint_record)).getText().toString());

		// the consent is asked once; this activity has paid this broker already
		page.get().findViewById(R.id.nextBtn2).performClick();
		// The consent was ticked as not to be asked again, so this click goes straight to the
		// no-cash-back dialog and no fee dialog appears.
		TestSupport.idleUntil(() -> Social.dialog("本次分享无返现") != null);
	}

	@Test
	public void theScratchCardOpensTheEnvelope() {
		Social.shanghai();
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		Activity_ShareSuccess done = shareToMoments(open("分享刮红包"));
		View card = done.findViewById(R.id.rl_success_red_view);
		TestSupport.idleUntil(() -> card.getVisibility() == View.VISIBLE);
		// The card shows the gross 12.00 before any fee is taken.
		assertEquals("12.00元", ((TextView) done.findViewById(R.id.tv_money)).getText().toString());

		// Advancing the main looper lets layout run, so the scratch view has a nonzero width and
		// height for the touch coordinates below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// laid out
		View scratch = done.findViewById(R.id.scratch_view);
		float w = scratch.getWidth(), h = scratch.getHeight();
		long t = SystemClock.uptimeMillis();
		scratch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// x alternates between w at odd i and 0 at even i, while y steps by h/8. For example, i=1
		// gives (w, h/8), i=2 gives (0, h/4), and i=8 ends at (0, h). Event times t+i keep each
		// move after the down.
		for (int i = 1; i <= 8; i++) {// a finger rubbing to and fro down the card
			scratch.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, i % 2 * w, i * h / 8, 0));
		}
		TestSupport.idleUntil(() -> Social.dialog("您实际获取的奖励金额为9.60元") != null);
		// 2.40 is 20% of 12.00, and 12.00 − 2.40 = 9.60 matches the amount in the dialog.
		assertTrue(Social.texts(Social.dialog("9.60").getWindow().getDecorView()).contains("本次收取平台服务费2.40元"));
		Social.press("9.60", R.id.positiveButton);
		// Accepting the reward dialog closes the result page.
		assertTrue(done.isFinishing());
	}

	@Test
	public void loggedOutTheShareButtonOffersLoginAndThePageCloses() {
		Social.shanghai();
		ActivityController<Activity_SharingActivites> page = open("推荐有礼 分享得返现");
		page.get().findViewById(R.id.nextBtn2).performClick();
		Social.press("登录才能参与返现", R.id.positiveButton);
		// The login screen is started for a result, so it shows up as a started-for-result intent
		// rather than a plain start.
		Intent login = shadowOf(page.get()).getNextStartedActivityForResult().intent;
		assertEquals(Activity_Login.class.getName(), login.getComponent().getClassName());
		page.pause();// the login screen covers the page
		assertTrue(page.get().isFinishing());

		// After logging in, a newly opened page gets past the login prompt to the fee consent.
		TestSupport.login();
		page = open("推荐有礼 分享得返现");
		page.get().findViewById(R.id.nextBtn2).performClick();
		assertTrue(Social.dialog("平台将收取20%的服务费") != null);
	}

	/** Opens the activity with this title from the home tab's list, as a tap on its row does. */
	private static ActivityController<Activity_SharingActivites> open(String title) {
		Activity_Index home = Social.home();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.index_listview)).getRefreshableView();
		// The home list fills asynchronously; the row is looked up again before clicking because
		// its position is only known once it has loaded.
		TestSupport.idleUntil(() -> Social.position(list, title) >= 0);
		// Clicking the row view built by the adapter fires that row's own click handler, which
		// starts Activity_SharingActivites from the home screen.
		list.getAdapter().getView(Social.position(list, title), null, list).performClick();
		// The page is built from the Intent home started, so it receives the extras the list row
		// put there.
		return Robolectric.buildActivity(Activity_SharingActivites.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	/** 分享 -> the fee consent (accepted, not to be asked again) -> WeChat moments; returns the result page it opens. */
	private static Activity_ShareSuccess shareToMoments(ActivityController<Activity_SharingActivites> page) {
		// The share button stays disabled for a while after the page opens, so the test waits for
		// it to become clickable.
		TestSupport.idleUntil(() -> page.get().findViewById(R.id.nextBtn2).isEnabled());
		page.get().findViewById(R.id.nextBtn2).performClick();
		((CheckBox) Social.dialog("平台将收取20%的服务费").findViewById(R.id.checkBox)).setChecked(true);
		Social.press("平台将收取20%的服务费", R.id.positiveButton);
		// After the consent closes, the latest dialog must be the share panel holding weixinLL
		// before it can be tapped.
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.weixinLL) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.weixinLL).performClick();
		TestSupport.idleUntil(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
		Intent result = shadowOf(page.get()).getNextStartedActivity();
		// shareStatus "1" is the value the result page gets after a moments share in these tests.
		assertEquals("1", result.getStringExtra("shareStatus"));
		return Robolectric.buildActivity(Activity_ShareSuccess.class, result).setup().get();
	}
}
