package com.belvitra.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.TestSupport;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the wallet tests share: following the screens the app starts, its dialogs and toasts, server set-up. */
final class Wallets {
	private Wallets() {
	}

	/** Logs in a new broker (empty wallet, no withdraw password) and returns its session key. */
	static String newBroker() {
		// A fresh account on each call, so tests never share wallet state.
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		return AppContext.getInstance().getCurrentUser().getKey();
	}

	/** Test set-up straight over HTTPS; pairs are name, value, ... */
	static String post(String path, String... pairs) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			// Only values are URL-encoded (UTF-8), not names. The first pair has no '&', e.g.
			// ("k","v w") gives "k=v+w". An odd count of arguments throws on the last name.
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
		}
		return TestSupport.post(path, form.toString());
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen `from` starts next (waits for it), checking it is a `cls`. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return open(cls, started(from, cls));
	}

	/** Waits until a `cls` is started (screens started before, e.g. by the login, are passed over). */
	static Intent started(Activity from, Class<?> cls) {
		// One-element array, so the lambda can hand the intent out.
		Intent[] next = new Intent[1];
		TestSupport.idleUntil(() -> {
			next[0] = shadowOf(from).getNextStartedActivity();
			// Intents for other classes are consumed and dropped; a later call cannot see them.
			while (next[0] != null && !next[0].getComponent().getClassName().equals(cls.getName())) {
				next[0] = shadowOf(from).getNextStartedActivity();
			}
			return next[0] != null;
		});
		return next[0];
	}

	/** The wallet tab, loaded. */
	static Activity_Wallet_Main wallet() {
		Activity_Wallet_Main w = open(Activity_Wallet_Main.class, new Intent());
		// Done when the ledger has an adapter or, if loading failed, when the reload layout shows.
		TestSupport.idleUntil(() -> w.findViewById(R.id.detailView).getVisibility() == View.VISIBLE
				? ((ListView) w.findViewById(R.id.walletlist)).getAdapter() != null
				: w.findViewById(R.id.reloadLayout).getVisibility() == View.VISIBLE);
		return w;
	}

	/** Taps 提现 on the wallet tab, then this button of its sheet. */
	static void sheet(Activity_Wallet_Main w, int button) {
		click(w, R.id.tv_withdrawals);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	static void awaitToast(String text) {
		TestSupport.idleUntil(() -> text.equals(toast()));
	}

	/** The showing dialog that holds this text (waits for it). */
	static Dialog dialog(String text) {
		TestSupport.idleUntil(() -> showing(text) != null);
		return showing(text);
	}

	static Dialog showing(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only dialogs still showing count, and the text may be part of a longer one.
			if (d.isShowing() && find(d.getWindow().getDecorView(), text, false) != null) {
				return d;
			}
		}
		return null;
	}

	/** Clicks the button of the dialog with this label. */
	static void press(Dialog d, String label) {
		find(d.getWindow().getDecorView(), label, true).performClick();
		TestSupport.idleUntil(() -> true);
	}

	/** Taps `id` on `a`, picks row `position` on the picker screen that opens, and hands its answer back. */
	@SuppressWarnings("unchecked")
	static void pick(Activity a, int id, int listId, int position) {
		click(a, id);
		IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		Activity picker;
		try {
			// Resolves the picker class from the started intent, so any picker screen works.
			picker = open((Class<Activity>) Class.forName(asked.intent.getComponent().getClassName()), asked.intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		ListView list = picker.findViewById(listId);
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(null, position, position);
		// Passes back the picker's own result code and intent, as the system would.
		shadowOf(a).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The index-th row (a clickable child) of a table view. */
	static View row(ViewGroup table, int index) {
		for (int i = 0; i < table.getChildCount(); i++) {
			// index drops only on clickable children, skipping dividers. For children [row,
			// divider, row], index 1 returns the third child.
			if (table.getChildAt(i).hasOnClickListeners() && index-- == 0) {
				return table.getChildAt(i);
			}
		}
		throw new AssertionError("no row");
	}

	static View find(View v, String text, boolean whole) {
		// Text of views not shown is ignored.
		String shown = v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "";
		// whole is for button labels (exact). Otherwise a substring, for dialog messages.
		if (whole ? shown.equals(text) : shown.contains(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = find(((ViewGroup) v).getChildAt(i), text, whole);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}
}
