/*
 * Exercises the bank-card screens for a newly registered broker under Robolectric, always reaching
 * the card list through the wallet's bank-card button via cards() and reading cards back from the
 * list adapter via card(). One test fills the add form step by step after a first-time withdraw
 * password setup. The other seeds two cards through the server and then moves the default and
 * unbinds one behind the password check. Screens are chained by following the Intent the previous
 * screen started, so each click must happen before the follow that expects its screen.
 */
package com.belvitra.app.activity;

import static com.belvitra.app.TestSupport.idleUntil;
import static com.belvitra.app.activity.Wallets.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.entity.bean.BankCard_List_Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My bank cards (new accounts). */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

	/**
	 * Opens the wallet main screen, triggers its bank-card entry, then builds the card list from
	 * the Intent the wallet started.
	 */
	static Activity_MyBankCard cards() {
		Activity_Wallet_Main w = wallet();
		sheet(w, R.id.btn_my_bank_card);
		return follow(w, Activity_MyBankCard.class);
	}

	/**
	 * The cast assumes the list's adapter holds BankCard_List_Bean items; any other item type
	 * throws ClassCastException here.
	 */
	static BankCard_List_Bean card(ListView list, int i) {
		return (BankCard_List_Bean) list.getAdapter().getItem(i);
	}

	/**
	 * For checks the add form reports as a toast; the empty card number is the only one the test
	 * reads as a field error instead.
	 */
	static void submitShows(Activity_MyBankCard_add add, String message) {
		click(add, R.id.add_bankcard_submit);
		assertEquals(message, toast());
	}

	@Test
	public void addWithPickersAfterSettingAPasswordCheckingNameAndNumber() {
		// A fresh broker has no withdraw password and no card, which is why adding starts on the
		// first password-setting screen and not on the add form.
		newBroker();
		Activity_MyBankCard cards = cards();
		ListView list = cards.findViewById(R.id.my_bank_listview);
		click(cards, R.id.tv_add_mybankcard);
		Activity_WithdrawCash_Password_Setting1 s1 = follow(cards, Activity_WithdrawCash_Password_Setting1.class);
		type(s1, R.id.et_withdrawcash_pwd, TestSupport.PASSWORD);
		click(s1, R.id.nextBtn);
		Activity_WithdrawCash_Password_Setting2 s2 = follow(s1, Activity_WithdrawCash_Password_Setting2.class);
		type(s2, R.id.password02, "abc123");
		type(s2, R.id.repassword02, "abc123");
		click(s2, R.id.nextBtn);
		Activity_MyBankCard_add add = follow(s2, Activity_MyBankCard_add.class);

		// The empty card number is reported on the EditText itself, so the toast helper is not
		// used for this first check.
		click(add, R.id.add_bankcard_submit);
		assertEquals("卡号不能为空", ((EditText) add.findViewById(R.id.add_bankcard_cardNo)).getError().toString());
		// An 8-digit number is kept on purpose: it passes the empty check but fails the 15-digit
		// minimum, which the form only reports once name, bank, province and city are all valid.
		type(add, R.id.add_bankcard_cardNo, "62258800");
		type(add, R.id.add_bankcard_name, "王");
		submitShows(add, "姓名为2~5个字符");
		type(add, R.id.add_bankcard_name, "Wang");
		submitShows(add, "持卡人姓名必须为汉字");
		type(add, R.id.add_bankcard_name, "王五");
		submitShows(add, "请选择开户银行");
		// Tapping city before a province is picked only shows a toast and opens no list.
		click(add, R.id.add_bankcard_city);
		assertEquals("请先选择省份", toast());
		// Picker positions are tied to the order of the shown lists: bank 2, province 2 and city 1
		// give the three expected names.
		pick(add, R.id.add_bankcard_select_type, R.id.bankcard_type_listview, 2);
		assertEquals("招商银行", text(add, R.id.add_bankcard_type));
		submitShows(add, "请选择开户银行所在省份");
		pick(add, R.id.add_bankcard_province, R.id.list_province, 2);
		assertEquals("江苏", text(add, R.id.add_bankcard_province));
		submitShows(add, "请选择开户银行所在城市");
		pick(add, R.id.add_bankcard_city, R.id.list_city, 1);
		assertEquals("苏州市", text(add, R.id.add_bankcard_city));
		submitShows(add, "银行卡号最少15位");
		// A 16-digit number clears the minimum of 15, so this submit reaches the server.
		type(add, R.id.add_bankcard_cardNo, "6225880000003333");
		click(add, R.id.add_bankcard_submit);
		awaitToast("绑定成功");
		// The list reloads asynchronously after binding, so the count is polled rather than read
		// at once.
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("招商银行", card(list, 0).getBankName());
		assertEquals("王五", card(list, 0).getOwerName());
		assertTrue(add.isFinishing());

		// with a password set, adding asks for it (once)
		click(cards, R.id.tv_add_mybankcard);
		// Now that a password exists, adding first opens the password check instead of the setting
		// screens.
		Activity_WithdrawCash_Password_Proving proving = follow(cards, Activity_WithdrawCash_Password_Proving.class);
		type(proving, R.id.et_withdrawcash_pwd, "abc123");
		click(proving, R.id.nextBtn);
		started(proving, Activity_MyBankCard_add.class);
		// A second tap on the same list screen goes straight to the add form, with no check in
		// between.
		click(cards, R.id.tv_add_mybankcard);
		started(cards, Activity_MyBankCard_add.class);
	}

	@Test
	public void defaultFirstThenSetDefaultAndUnbindThroughThePassword() {
		String key = newBroker();
		// The password and both cards are created through the server so the test starts directly
		// on the list.
		post("account/setWithdrawPasswd.do", "key", key, "passwd", "abc123");
		post("bank/addCreditCard.do", "key", key, "name", "张三", "cardNo", "6225880000001111", "bankId", "3");
		// The second card is added as default; the following asserts show the default is listed
		// first even though it was added last.
		post("bank/addCreditCard.do", "key", key, "name", "张三", "cardNo", "6222020000002222", "bankId", "1", "isDefault", "on");
		Activity_MyBankCard cards = cards();
		ListView list = cards.findViewById(R.id.my_bank_listview);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("6222020000002222", card(list, 0).getCardNo());
		// Only the default row shows its tv_default marker; each row's view is built fresh from
		// the adapter.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_default).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_default).getVisibility());

		// Position 1 is the non-default card ending in 1111.
		list.performItemClick(null, 1, 1);
		Activity_MyBankCard_detail detail = follow(cards, Activity_MyBankCard_detail.class);
		// The detail masks the number as its first four digits, two starred groups and its last
		// four.
		assertEquals("6225 **** **** 1111", text(detail, R.id.tv_detail_bankcard_no));
		click(detail, R.id.default_bankcard_submit);
		awaitToast("设置成功");
		// Setting the default reloads the list, moving the 1111 card to the top.
		idleUntil(() -> "6225880000001111".equals(card(list, 0).getCardNo()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_detail_default).getVisibility());

		// Unbinding goes through the password check; the card is removed only after the correct
		// password is entered there.
		click(detail, R.id.delete_bankcard_submit);
		Activity_WithdrawCash_Password_Proving proving = follow(detail, Activity_WithdrawCash_Password_Proving.class);
		type(proving, R.id.et_withdrawcash_pwd, "abc123");
		click(proving, R.id.nextBtn);
		awaitToast("解绑成功");
		// One card is left, the 2222 card, and the detail screen has closed.
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("6222020000002222", card(list, 0).getCardNo());
		assertTrue(detail.isFinishing());
	}
}
