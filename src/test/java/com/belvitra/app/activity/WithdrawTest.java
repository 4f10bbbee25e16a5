/*
 * Tests withdrawing from the wallet. extract opens the withdraw screen from the wallet sheet and
 * waits until it shows either a bank name or the add-card dialog. One test makes a real withdrawal
 * from the seed account and follows it through card choice, password, success screen, record
 * detail, the wallet's balance and ledger, and the once-a-week refusal. The others use new brokers
 * with password and card posted to the server, checking each amount rule, the balance passed under
 * a comma-decimal locale, and the no-card offer.
 */
package com.belvitra.app.activity;

import static com.belvitra.app.TestSupport.idleUntil;
import static com.belvitra.app.activity.Wallets.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.common.statics.WalletScreening;
import com.belvitra.app.entity.bean.WalletContent;

import java.text.DecimalFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Withdrawing from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

	static Activity_Wallet_Extract extract(Activity_Wallet_Main w) {
		sheet(w, R.id.btn_extract);
		Activity_Wallet_Extract e = follow(w, Activity_Wallet_Extract.class);
		// Either a card's name appears or the needaddbank dialog shows; either one means the
		// screen has finished loading its card.
		idleUntil(() -> !text(e, R.id.bankname).isEmpty() || showing(e.getString(R.string.needaddbank)) != null);
		return e;
	}

	/** The seed account's one withdrawal of this run (so the once-a-week rule then holds for it). */
	@Test
	public void withdrawToAnotherCardThroughPasswordLowersBalance() {
		TestSupport.login();
		Activity_Wallet_Main w = wallet();
		// The balance text is parsed as a plain decimal such as 350.00, and the balance expected
		// afterwards is computed from it.
		double before = Double.parseDouble(text(w, R.id.moneyall));
		Activity_Wallet_Extract e = extract(w);
		assertEquals("招商银行", text(e, R.id.bankname));
		// The default card's tail digits are shown in brackets after 尾号.
		assertEquals("(尾号 1234)", text(e, R.id.bankId));
		assertTrue(text(e, R.id.tv_extract_time).startsWith("上次提现时间："));

		click(e, R.id.bankcard_click);
		IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
		Activity_MyBankCard cards = open(Activity_MyBankCard.class, pick.intent);
		ListView list = cards.findViewById(R.id.my_bank_listview);
		// Waiting for exactly two cards makes position 1 the card that is not the default.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		// The card list answers with result code 200, not RESULT_OK, and that same code is handed
		// to the withdraw screen.
		assertEquals(200, shadowOf(cards).getResultCode());
		shadowOf(e).receiveResult(pick.intent, 200, shadowOf(cards).getResultIntent());
		assertEquals("中国工商银行", text(e, R.id.bankname));

		type(e, R.id.et_money, "100");
		click(e, R.id.submit);
		Activity_WithdrawCash_Password_Proving proving = follow(e, Activity_WithdrawCash_Password_Proving.class);
		// 123456 is the seed account's withdraw password; success starts the success screen and
		// finishes the withdraw screen.
		type(proving, R.id.et_withdrawcash_pwd, "123456");
		click(proving, R.id.nextBtn);
		Activity_Wallet_Extract_Success success = follow(proving, Activity_Wallet_Extract_Success.class);
		assertTrue(e.isFinishing());
		// Pattern 0.00 always gives two decimals under the default locale, e.g. 350 - 100 gives
		// 250.00, matching how the wallet shows the balance.
		String left = new DecimalFormat("0.00").format(before - 100);
		assertEquals("中国工商银行(尾号 5678)", text(success, R.id.breakno_name));
		// The amount shows as typed, without decimals, while the balance left shows two.
		assertEquals("￥100", text(success, R.id.tv_money));
		assertEquals("￥" + left, text(success, R.id.tv_customer));

		click(success, R.id.details);
		Activity_Wallet_Particulars detail = follow(success, Activity_Wallet_Particulars.class);
		idleUntil(() -> !text(detail, R.id.tv_type).isEmpty());
		assertEquals("提现", text(detail, R.id.tv_type));
		assertEquals("-100", text(detail, R.id.tv_money));
		assertEquals("中国工商银行", text(detail, R.id.tv_dealopt));

		// the wallet now shows the lower balance and today's withdrawal first
		Activity_Wallet_Main again = wallet();
		assertEquals(left, text(again, R.id.moneyall));
		ListView ledger = again.findViewById(R.id.walletlist);
		WalletContent first = (WalletContent) ledger.getAdapter().getItem(0);
		assertEquals(text(detail, R.id.tv_ID), first.getRecordId());
		// getView builds the first row so its time text can be read; a record made today starts
		// with 今日.
		TextView time = ledger.getAdapter().getView(0, null, ledger).findViewById(R.id.tv_time);
		assertTrue(time.getText().toString().startsWith("今日"));

		// once a week
		Activity_Wallet_Extract next = extract(again);
		// The last-withdrawal line now holds today's date as WalletScreening.getNowDate gives it.
		assertTrue(text(next, R.id.tv_extract_time).contains(WalletScreening.getNowDate()));
		type(next, R.id.et_money, "100");
		click(next, R.id.submit);
		// A second withdrawal in the same week gets the ts_extr dialog, and after 确定 no screen is
		// started, so the password step is never reached.
		press(dialog(next.getString(R.string.ts_extr)), "确定");
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void eachAmountRuleHasItsOwnMessage() {
		String key = newBroker();
		post("account/setWithdrawPasswd.do", "key", key, "passwd", "abc123");
		post("bank/addCreditCard.do", "key", key, "name", "张三", "cardNo", "6225880000009999", "bankId", "3");
		Activity_Wallet_Extract e = extract(wallet());
		// A broker who has never withdrawn sees 一周仅限提现一次 in place of a last-withdrawal time.
		assertEquals("一周仅限提现一次", text(e, R.id.tv_extract_time));
		EditText money = e.findViewById(R.id.et_money);

		click(e, R.id.submit);
		// An empty amount sets an error on the field itself, not a toast or dialog.
		assertEquals(e.getString(R.string.amountNotEmpty), money.getError().toString());
		type(e, R.id.et_money, "150");
		click(e, R.id.submit);
		press(dialog("请输入100整数倍的金额"), "确定");
		// "." fails the multiple-of-100 check just as 150 does and gets the same dialog.
		type(e, R.id.et_money, ".");
		click(e, R.id.submit);
		press(dialog("请输入100整数倍的金额"), "确定");
		type(e, R.id.et_money, "0");
		click(e, R.id.submit);
		// 0 gets the leasthundred toast instead of the multiple-of-100 dialog.
		assertEquals(e.getString(R.string.leasthundred), toast());
		type(e, R.id.et_money, "100");
		click(e, R.id.submit);
		// 100 passes both amount rules, but the new broker's balance is 0, so the balance toast
		// shows and nothing is started.
		assertEquals(e.getString(R.string.balanceLackOf), toast());
		assertNull(shadowOf(e).getNextStartedActivity());
	}

	@Test
	public void withdrawOpensWithTheBalanceUnderACommaDecimalLocale() {
		String key = newBroker();
		post("account/setWithdrawPasswd.do", "key", key, "passwd", "abc123");
		post("bank/addCreditCard.do", "key", key, "name", "张三", "cardNo", "6225880000008888", "bankId", "3");
		Locale locale = Locale.getDefault();
		// Under Locale.GERMANY the comma is the decimal separator; the wallet must still pass the
		// balance as the double 0.0, where the default -1 would mean the extra is missing.
		Locale.setDefault(Locale.GERMANY);
		try {
			Activity_Wallet_Main w = wallet();
			sheet(w, R.id.btn_extract);
			assertEquals(0.0d, started(w, Activity_Wallet_Extract.class).getDoubleExtra("moneyall", -1), 0);
		} finally {
			// Restoring in finally keeps the German locale from reaching later tests in the same
			// JVM.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void noBoundCardOffersToAddOne() {
		String key = newBroker();
		post("account/setWithdrawPasswd.do", "key", key, "passwd", "abc123");
		// Opened directly with the zero balance the wallet would pass.
		Intent intent = new Intent().putExtra("moneyall", 0.0d);
		Activity_Wallet_Extract e = open(Activity_Wallet_Extract.class, intent);
		// The offer dialog is kept so it can be pressed after the amount has been tried.
		android.app.Dialog offer = dialog(e.getString(R.string.needaddbank));
		type(e, R.id.et_money, "100");
		click(e, R.id.submit);
		// With no card chosen, submitting 100 is refused with the choiceBank toast.
		assertEquals(e.getString(R.string.choiceBank), toast());
		// 确定 on the offer starts the add-card screen and finishes this one.
		press(offer, "确定");
		started(e, Activity_MyBankCard_add.class);
		assertTrue(e.isFinishing());
	}
}
