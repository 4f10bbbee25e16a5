package com.belvitra.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.belvitra.app.activity.Activity_Login;
import com.belvitra.app.common.util.StoreUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share: waiting for the stand-in server's answers, logging in, the SMS outbox. */
public final class TestSupport {
	/** The seed broker account of the stand-in server. */
	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "abc12345";

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds; answers arrive on loopj's threads and post back. */
	public static void idleUntil(BooleanSupplier done) {
		// Gives up after 20 seconds. The sleep lets loopj's threads finish before the next idle.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle flushes callbacks posted alongside the one that met the condition.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the login screen as a user does, and waits until the app holds the session. */
	public static void login(String phone, String password) {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) login.findViewById(R.id.name)).setText(phone);
		((EditText) login.findViewById(R.id.pwd)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		idleUntil(() -> StoreUtil.getUserInfo(login).getLoginFlag());
	}

	public static void login() {
		login(PHONE, PASSWORD);
	}

	/**
	 * Registers a new broker on the stand-in server (straight over HTTPS, as test set-up) and returns
	 * its phone; its password is PASSWORD. Tests that change an account's password, phone, name or
	 * city use such an account, so the seed account stays as other tests expect it.
	 */
	public static String newAccount() {
		// "139" plus 8 digits from the microsecond clock. E.g. nanoTime 123456789012345 gives
		// "13956789012", so each run gets a fresh 11-digit phone.
		String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
		// The order matters: request the SMS, confirm its code, then register.
		post("account/reg/verify.do", "account_phone=" + phone);
		post("account/reg/yz.do", "account_phone=" + phone + "&verify=" + lastSmsCode(phone));
		post("account/reg.do", "account_phone=" + phone + "&account_name=%E6%B5%8B%E8%AF%95&account_password=" + PASSWORD);
		return phone;
	}

	/** Test set-up straight over HTTPS to the stand-in server; the answer must be status 1. */
	public static String post(String path, String form) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
					"https://api.example:83/hoss-society/app4/" + path).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// Any "status":1 in the body counts as success. Anything else fails the test with the
			// body.
			if (!body.contains("\"status\":1")) {
				throw new AssertionError(path + " refused: " + body);
			}
			return body;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The code of the last SMS that the server's stand-in gateway sent to this phone. */
	public static String lastSmsCode(String phone) {
		// The outbox path can be set with the stub.sms.outbox property. Lines are tab-separated,
		// phone then code.
		Path outbox = Paths.get(System.getProperty("stub.sms.outbox", "target/sms-outbox.txt"));
		try {
			List<String> lines = Files.readAllLines(outbox, StandardCharsets.UTF_8);
			// Scans from the end, so the newest code for the phone wins.
			for (int i = lines.size() - 1; i >= 0; i--) {
				String[] parts = lines.get(i).split("\t");
				if (parts[0].equals(phone)) {
					return parts[1];
				}
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no SMS sent to " + phone);
	}
}
