/*
 * Tests the red-envelope screen and the scratch card against seeded and freshly posted shares.
 * envelopes() opens the screen from the wallet and waits until it has either loaded or shown its
 * reload layout, and shares() returns its pull-to-refresh list. rowWith() polls the visible rows
 * for a text and returns the first match, while scratch() drags touches across the card in a
 * zigzag. The tests cover locked and expired envelopes, scratching one open with its fee, and
 * deleting one by long press.
 */
package com.belvitra.app.activity;

import static com.belvitra.app.TestSupport.idleUntil;
import static com.belvitra.app.activity.Wallets.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvitra.app.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvitra.app.TestSupport;
import com.belvitra.app.view.WScratchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Red envelopes and the scratch card. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {

	static Activity_Red_Envelope envelopes(Activity_Wallet_Main w) {
		click(w, R.id.rl_red_wallet);
		Activity_Red_Envelope r = follow(w, Activity_Red_Envelope.class);
		// Loading can end either way: a filled share count on success, or the reload layout shown
		// on failure.
		idleUntil(() -> !text(r, R.id.tv_share_sum).isEmpty() || r.findViewById(R.id.reloadLayoutRed).isShown());
		return r;
	}

	static ListView shares(Activity_Red_Envelope r) {
		return ((PullToRefreshListView) r.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The list row (a child of `list`) that shows this text. */
	static View rowWith(ViewGroup list, String text) {
		// Only rows currently laid out are children, so the poll repeats until one of them shows
		// the text.
		idleUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (find(list.getChildAt(i), text, false) != null) {
					return true;
				}
			}
			return false;
		});
		// The scan has no upper bound and relies on the poll above having found a matching child.
		for (int i = 0;; i++) {
			if (find(list.getChildAt(i), text, false) != null) {
				return list.getChildAt(i);
			}
		}
	}

	/** Drags a finger across the card in rows, top to bottom. */
	static void scratch(WScratchView card) {
		// All events share one down time and event time t.
		long t = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		for (int y = 0; y <= card.getHeight(); y += 10) {
			// x alternates between the right and left edges every 10 px in y, for example with
			// height 35: y 0 at width, 10 at 0, 20 at width, 30 at 0.
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (y / 10) % 2 == 0 ? card.getWidth() : 0, y, 0));
		}
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, card.getHeight(), 0));
	}

	@Test
	public void seedShowsShareAndAppointmentEnvelopesLockedAndExpiredDoNotScratch() {
		TestSupport.login();
		Activity_Red_Envelope r = envelopes(wallet());
		assertTrue(text(r, R.id.tv_share_sum).matches("分享红包\\d+个"));
		rowWith(shares(r), "阳光分享季");
		assertEquals("预约红包3个", text(r, R.id.tv_appointment_sum));
		ViewGroup appointments = r.findViewById(R.id.lv_appointment_red_wallet);
		// The three appointment rows are taken by position: open, locked, expired.
		View open = appointments.getChildAt(0), locked = appointments.getChildAt(1), expired = appointments.getChildAt(2);
		// The open envelope's remaining time is shown to the minute; the locked card below also
		// shows seconds.
		assertTrue(((android.widget.TextView) open.findViewById(R.id.tv_effectiveTimeMills)).getText().toString().matches("1天23小时\\d+分钟"));
		assertEquals(View.GONE, open.findViewById(R.id.img_lock).getVisibility());
		assertEquals(View.VISIBLE, locked.findViewById(R.id.img_lock).getVisibility());
		assertNotNull(find(expired, "已过期", true));
		ListView list = shares(r);
		// Selecting the last row scrolls it into view, because rowWith only searches laid-out
		// children.
		list.setSelection(list.getCount() - 1);
		rowWith(list, "关注红包1个");

		locked.performClick();
		Activity_Image_Overlay_Bitmap card = follow(r, Activity_Image_Overlay_Bitmap.class);
		assertEquals("朋友买房预约成功", text(card, R.id.tv_concul_hint_1));
		assertTrue(text(card, R.id.tv_day).matches("2天23小时\\d+分钟\\d+秒"));
		// Neither the locked nor the expired card can be scratched.
		assertFalse(((WScratchView) card.findViewById(R.id.scratch_view)).isScratchable());
		expired.performClick();
		card = follow(r, Activity_Image_Overlay_Bitmap.class);
		assertEquals("该红包已过期", text(card, R.id.tv_concul_hint_1));
		assertEquals("已过期", text(card, R.id.tv_day));
		assertFalse(((WScratchView) card.findViewById(R.id.scratch_view)).isScratchable());
	}

	@Test
	public void scratchingOpensItCreditsTheNetAmountAndLowersTheBadge() {
		String key = newBroker();
		// Posting one successful share gives the new broker exactly one envelope, so the wallet
		// count reads 1.
		post("activity/sucessShare.do", "key", key, "activityId", "103", "shareStatus", "1");
		// A separate Main is built only to observe its number field, which must go from 1 to 0.
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		Activity_Wallet_Main w = wallet();
		assertEquals("1", text(w, R.id.tv_redpackagenum));
		Activity_Red_Envelope r = envelopes(w);
		idleUntil(() -> main.number == 1);
		rowWith(shares(r), "分享刮红包").performClick();
		Activity_Image_Overlay_Bitmap card = follow(r, Activity_Image_Overlay_Bitmap.class);
		assertEquals("12.00元", text(card, R.id.tv_money));

		scratch(card.findViewById(R.id.scratch_view));
		// The fee is 2.40, 20% of 12.00, leaving 12.00 - 2.40 = 9.60, which later appears as the
		// wallet balance.
		press(dialog("本次收取平台服务费2.40元,您实际获取的奖励金额为9.60元"), "确定");
		assertTrue(card.isFinishing());
		assertEquals(0, main.number);
		Activity_Wallet_Main after = wallet();
		assertEquals("9.60", text(after, R.id.moneyall));
		assertEquals("0", text(after, R.id.tv_redpackagenum));
	}

	@Test
	public void longPressDeletesAnEnvelope() {
		String key = newBroker();
		// Two shares with different activity ids give two envelopes, so the count reads 2.
		post("activity/sucessShare.do", "key", key, "activityId", "103", "shareStatus", "1");
		post("activity/sucessShare.do", "key", key, "activityId", "108", "shareStatus", "1");
		Activity_Red_Envelope r = envelopes(wallet());
		assertEquals("分享红包2个", text(r, R.id.tv_share_sum));
		rowWith(shares(r), "家装礼包分享").performLongClick();
		shadowOf(r.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.deleteBtn).performClick();
		// The confirm button label includes its leading space, as the dialog's button is matched
		// by exact text.
		press(dialog("红包一旦删除，不可恢复"), " 确定");
		awaitToast("删除成功");
		// After deletion the count drops to 1 and the other envelope's row is still there.
		idleUntil(() -> "分享红包1个".equals(text(r, R.id.tv_share_sum)));
		rowWith(shares(r), "分享刮红包");
	}
}
