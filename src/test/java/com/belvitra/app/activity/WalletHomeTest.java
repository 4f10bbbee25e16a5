/*
 * Checks the wallet tab for the seed account: it opens the tab's activity, waits for the ledger
 * list, then reads balance, envelope count, paging, the one-time withdraw prompt, a record's
 * detail and the type filter. The helpers loaded, rows and row read the ListView's adapter with
 * the load-more footer counted out. Bounds such as balance at least 100 and at least 4 envelopes
 * are checked rather than exact numbers.
 */
package com.belvitra.app.activity;

import static com.belvitra.app.TestSupport.idleUntil;
import static com.belvitra.app.activity.Wallets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.entity.bean.WalletContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** The wallet tab (seed account; read only, so assertions allow for the withdrawal test's entry). */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest {

	static ListView loaded(Activity_Wallet_Main w) {
		ListView list = w.findViewById(R.id.walletlist);
		// Waits for at least one ledger row, so a list holding only the footer does not count as
		// loaded.
		idleUntil(() -> rows(list) > 0);
		return list;
	}

	/** Ledger rows shown (the list also holds the load-more footer). */
	static int rows(ListView list) {
		// A null adapter counts as zero rows; otherwise 1 is taken off for the footer, so 16
		// adapter items mean 15 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
	}

	static WalletContent row(ListView list, int i) {
		return (WalletContent) list.getAdapter().getItem(i);
	}

	@Test
	public void tabShowsBalanceEnvelopesPagedLedgerPromptOnceAndRecordDetail() {
		TestSupport.login();
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		// Tag "03" picks the wallet tab out of the main screen; its content intent is then opened
		// as its own activity so the test can drive it directly.
		TabHost.TabSpec tab = ((ShadowTabHost) Shadow.extract(main.getTabHost())).getSpecByTag("03");
		Intent wallet = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tab)).getContentAsIntent();
		Activity_Wallet_Main w = open(Activity_Wallet_Main.class, wallet);
		ListView list = loaded(w);

		assertTrue(text(w, R.id.moneyall).matches("\\d+\\.\\d\\d"));
		assertTrue(Double.parseDouble(text(w, R.id.moneyall)) >= 100);
		assertTrue(Integer.parseInt(text(w, R.id.tv_redpackagenum)) >= 4);
		// 15 rows and the load-more footer; reaching the end loads the next page
		assertEquals(15, rows(list));
		// Position 15 is the footer after a 15-row page; selecting it is what loads the next page.
		list.setSelection(15);
		idleUntil(() -> rows(list) > 15);
		// Different record ids at 0 and 15 show that the new page appended other rows instead of
		// repeating the first.
		assertNotEquals(row(list, 0).getRecordId(), row(list, 15).getRecordId());

		// balance >= 100: asked once whether to withdraw now, not again
		press(dialog(w.getString(R.string.extract_content)), w.getString(R.string.temporary));
		loaded(open(Activity_Wallet_Main.class, wallet));
		assertNull(showing(w.getString(R.string.extract_content)));

		WalletContent first = row(list, 0);
		list.performItemClick(null, 0, 0);
		Activity_Wallet_Particulars detail = follow(w, Activity_Wallet_Particulars.class);
		idleUntil(() -> !text(detail, R.id.tv_ID).isEmpty());
		assertEquals(first.getRecordId(), text(detail, R.id.tv_ID));
		assertEquals(first.getType(), text(detail, R.id.tv_type));
		// The amount is signed from the direction, e.g. direct "in" with money 50 shows +50, any
		// other direction shows -50.
		assertEquals(("in".equals(first.getDirect()) ? "+" : "-") + first.getMoney(), text(detail, R.id.tv_money));
		assertFalse(w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
	}

	@Test
	public void typeFilterStaysAfterComingBackToTheTab() {
		TestSupport.login();
		ActivityController<Activity_Wallet_Main> tab = Robolectric.buildActivity(Activity_Wallet_Main.class).setup();
		Activity_Wallet_Main w = tab.get();
		ListView list = loaded(w);
		click(w, R.id.menuRl);
		ListView menu = (ListView) shadowOf(w.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 3, 3);
		// Position 3 of the popup's type list is the filter whose rows all have type 提现.
		idleUntil(() -> rows(list) > 0 && "提现".equals(row(list, 0).getType()));

		// Keeping the dialog seen before the pause lets the wait tell a reload, which makes a new
		// dialog and dismisses it, from the old one.
		Dialog before = w.dialog;
		// Pause then resume stands for leaving the tab and coming back, which reloads the list.
		tab.pause().resume();
		idleUntil(() -> w.dialog != before && !w.dialog.isShowing());
		assertEquals("提现", text(w, R.id.tv_wallet_screening));
		// At least 3 rows, each of type 提现, show the filter was applied again on reload rather
		// than reset.
		assertTrue(rows(list) >= 3);
		for (int i = 0; i < rows(list); i++) {
			assertEquals("提现", row(list, i).getType());
		}
	}
}
