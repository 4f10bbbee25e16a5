package com.belvitra.app.common.util.encrypt;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request digest as HttpUtil builds it: sorted unique params, MD5, Base64, swap case and digits, rotate. */
@RunWith(RobolectricTestRunner.class)
public class EncryptTest {

	@Test
	public void signsSortedUniqueParamsWithTheNativeSecret() {
		// "0abckeypage" -> MD5 1E3406F8... -> Base64 -> case swapped, digits + 1 -> rotated left by 5
		String expected = "da3rJG4qtyWrtC3quq1nZa3nJiWnKi2nejcodC=muuZn";
		// A set with a duplicate "key" and the varargs form in another order give the same
		// signature: order and duplicates do not count.
		assertEquals(expected, new Encrypt(new HashSet<String>(Arrays.asList("page", "key", "0", "abc", "key"))).getSignature());
		assertEquals(expected, new Encrypt("abc", "page", "0", "key").getSignature());
	}

	@Test
	public void exChangeTurnsNineIntoTen() {
		// Case swapped and each digit raised by one, so 9 becomes "10" and the string grows:
		// "Ab9+" gives "aB10+".
		assertEquals("aB10+", Encrypt.exChange("Ab9+"));
	}
}
