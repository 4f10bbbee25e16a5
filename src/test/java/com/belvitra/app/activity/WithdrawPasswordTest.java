/*
 * Walks new broker accounts through setting, changing and resetting the withdraw password, and
 * through the withdraw path that needs a password and then a bank card. Each step opens the screen
 * the previous one started with follow, types into its fields, clicks nextBtn, then checks or
 * waits for a toast or dialog text. Server state carries across the steps of a test, so later
 * checks rely on the password an earlier step set, while newBroker gives each test its own
 * account. Set-up that is not under test is posted straight to the server.
 */
package com.belvitra.app.activity;

import static com.belvitra.app.activity.Wallets.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The withdraw password (new accounts). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawPasswordTest {

	/**
	 * Sets both fields before the single click; callers pass a password and its confirmation.
	 */
	static void enter(android.app.Activity a, int id1, String p1, int id2, String p2) {
		type(a, id1, p1);
		type(a, id2, p2);
		click(a, R.id.nextBtn);
	}

	@Test
	public void setFromTheWalletSheetAfterTheLoginPassword() {
		newBroker();
		Activity_Wallet_Main w = wallet();
		sheet(w, R.id.btn_extract_password);
		Activity_WithdrawCash_Password_Setting1 s1 = follow(w, Activity_WithdrawCash_Password_Setting1.class);
		type(s1, R.id.et_withdrawcash_pwd, "abc99999");
		// A wrong login password keeps the flow on Setting1 with a toast; only the account's real
		// password moves on.
		click(s1, R.id.nextBtn);
		awaitToast("登录密码错误");
		type(s1, R.id.et_withdrawcash_pwd, TestSupport.PASSWORD);
		click(s1, R.id.nextBtn);
		Activity_WithdrawCash_Password_Setting2 s2 = follow(s1, Activity_WithdrawCash_Password_Setting2.class);
		// Setting1 finishes once it starts Setting2, so going back does not return to the login
		// password step.
		assertTrue(s1.isFinishing());

		// These two refusals are read from the toast at once, not awaited, so they come without
		// waiting on the server.
		enter(s2, R.id.password02, "abc123", R.id.repassword02, "abc124");
		assertEquals("两次输入密码不一样", toast());
		// Matching but all-digit entries are refused as too simple.
		enter(s2, R.id.password02, "123456", R.id.repassword02, "123456");
		assertEquals("密码过于简单，请重新输入", toast());
		// Letters with digits pass; the success toast is asynchronous, so it is awaited.
		enter(s2, R.id.password02, "abc123", R.id.repassword02, "abc123");
		awaitToast("提现密码设置成功。");
		assertTrue(s2.isFinishing());

		// now the sheet's button opens the password menu
		Activity_Wallet_Main back = wallet();
		// With a password now set, the same sheet button leads to the password menu instead of
		// Setting1.
		sheet(back, R.id.btn_extract_password);
		follow(back, Activity_WithdrawCash_Password.class);
	}

	@Test
	public void changeOrForgetItFromTheMenuRefusingWrongPasswords() {
		String key = newBroker();
		// Posting the password directly skips the set-up screens; abc123 is the current password
		// from here.
		post("account/setWithdrawPasswd.do", "key", key, "passwd", "abc123");
		Activity_Wallet_Main w = wallet();
		sheet(w, R.id.btn_extract_password);
		Activity_WithdrawCash_Password menu = follow(w, Activity_WithdrawCash_Password.class);
		ViewGroup table = menu.findViewById(R.id.tableView1);

		// row counts clickable children only, so dividers are skipped: 0 is change, 1 is forget.
		row(table, 0).performClick();
		Activity_WithdrawCash_Password_Update1 update = follow(menu, Activity_WithdrawCash_Password_Update1.class);
		type(update, R.id.password01, "abc999");
		// The new fields keep their text after the refusal, so only the old password is retyped
		// before nextBtn.
		enter(update, R.id.password02, "abc456", R.id.repassword02, "abc456");
		press(dialog("提现密码错误"), "重新输入");
		type(update, R.id.password01, "abc123");
		click(update, R.id.nextBtn);
		awaitToast("提现密码设置成功。");
		assertTrue(update.isFinishing());

		// After the change the current password is abc456.
		row(table, 1).performClick();
		Activity_WithdrawCash_Password_Forget1 forget = follow(menu, Activity_WithdrawCash_Password_Forget1.class);
		type(forget, R.id.et_withdrawcash_pwd, "abc99999");
		click(forget, R.id.nextBtn);
		awaitToast("登录密码错误");
		type(forget, R.id.et_withdrawcash_pwd, TestSupport.PASSWORD);
		click(forget, R.id.nextBtn);
		Activity_WithdrawCash_Password_Forget2 forget2 = follow(forget, Activity_WithdrawCash_Password_Forget2.class);
		// Forget2 sets abc789 without asking for the old withdraw password.
		enter(forget2, R.id.password02, "abc789", R.id.repassword02, "abc789");
		awaitToast("提现密码设置成功。");
		assertTrue(forget2.isFinishing());

		// the server now takes abc789 only; a wrong one offers "forgot"
		Activity_WithdrawCash_Password_Proving proving = open(Activity_WithdrawCash_Password_Proving.class, new Intent());
		// abc456 has been replaced, so it is now refused, and choosing 忘记密码 starts Forget1.
		type(proving, R.id.et_withdrawcash_pwd, "abc456");
		click(proving, R.id.nextBtn);
		press(dialog("提现密码错误"), "忘记密码");
		started(proving, Activity_WithdrawCash_Password_Forget1.class);
		// A fresh Proving screen is opened because the first one has moved on.
		proving = open(Activity_WithdrawCash_Password_Proving.class, new Intent());
		type(proving, R.id.et_withdrawcash_pwd, "abc789");
		click(proving, R.id.nextBtn);
		// With the right password and no bound card, Proving goes on to the add-card screen.
		started(proving, Activity_MyBankCard_add.class);
	}

	@Test
	public void withdrawAsksForAPasswordThenACard() {
		newBroker();
		Activity_Wallet_Main w = wallet();
		sheet(w, R.id.btn_extract);
		// Without a password, withdrawing first asks to set one; 现在设置 starts Setting1.
		press(dialog("您需要设置提现密码才能提现"), "现在设置");
		Activity_WithdrawCash_Password_Setting1 s1 = follow(w, Activity_WithdrawCash_Password_Setting1.class);
		type(s1, R.id.et_withdrawcash_pwd, TestSupport.PASSWORD);
		click(s1, R.id.nextBtn);
		Activity_WithdrawCash_Password_Setting2 s2 = follow(s1, Activity_WithdrawCash_Password_Setting2.class);
		enter(s2, R.id.password02, "abc123", R.id.repassword02, "abc123");
		// Since the flow began from withdrawing, Setting2 passes on to the card screen with extra
		// tixian set to "tixian".
		assertEquals("tixian", started(s2, Activity_MyBankCard_add.class).getStringExtra("tixian"));

		// password set, no card: offered to bind one, through the password, then on to withdraw
		Activity_Wallet_Main again = wallet();
		sheet(again, R.id.btn_extract);
		// Password set but no card: the bank_content dialog offers binding, which goes through
		// Proving first.
		press(dialog(again.getString(R.string.bank_content)), again.getString(R.string.now_binding));
		Activity_WithdrawCash_Password_Proving proving = follow(again, Activity_WithdrawCash_Password_Proving.class);
		type(proving, R.id.et_withdrawcash_pwd, "abc123");
		click(proving, R.id.nextBtn);
		Activity_MyBankCard_add add = follow(proving, Activity_MyBankCard_add.class);
		type(add, R.id.add_bankcard_name, "张三");
		type(add, R.id.add_bankcard_cardNo, "6222020000001111");
		// Each pick opens a picker for result, takes its first row and hands the answer back: card
		// type, then province, then city.
		pick(add, R.id.add_bankcard_select_type, R.id.bankcard_type_listview, 0);
		pick(add, R.id.add_bankcard_province, R.id.list_province, 0);
		pick(add, R.id.add_bankcard_city, R.id.list_city, 0);
		click(add, R.id.add_bankcard_submit);
		awaitToast("绑定成功");
		// After binding succeeds the card screen goes on to the withdraw screen.
		started(add, Activity_Wallet_Extract.class);
	}
}
