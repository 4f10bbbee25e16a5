/*
 * Builds a request signature from a set of parameter strings. The strings sit in a TreeSet, so
 * they are joined in natural string order with duplicates dropped. The native getSecret value is
 * appended, and the result goes through Md5Encrypt.MD5 and is upper-cased. It is then
 * Base64-encoded, case-swapped with digits raised by exChange, and rotated left five places.
 */
package com.belvitra.app.common.util.encrypt;

import com.belvitra.app.common.ui.L;

import java.util.Set;
import java.util.TreeSet;

public class Encrypt {

	
	private Encrypt() {
	}

	private TreeSet<String> strings = new TreeSet<String>();

	public Encrypt(Set<String> paramsSet) {
		if (paramsSet != null) {
			strings = new TreeSet<String>(paramsSet);
		}
	}

	public Encrypt(String... params) {
		for (String param : params) {
			strings.add(param);
		}
	}

	public String getSignature() {
		String tmp = "";
		for (String tree : strings) {
			tmp += tree;
		}
		L.d("params++++===>", tmp);
		tmp += getSecret();

		tmp = Md5Encrypt.MD5(tmp).toUpperCase();
		L.d("md5++++===>", tmp);
		tmp = exChange(Base64Encoder.Base64(tmp));
		tmp = moveLeft(tmp, 5);
		L.d("Signature++++===>", tmp);
		return tmp;
	}

	static String reverStr(String str) {
		char[] arrayStr = new char[str.length()];

		int i = 0;
		int j = str.length() - 1;

		while (i <= j) {
			arrayStr[i] = str.charAt(j);
			arrayStr[j] = str.charAt(i);
			i++;
			j--;
		}

		return String.valueOf(arrayStr);
	}

	/**
	 * Rotates left by n using three reversals: for "abcdefg" with n=2, "ba"+"gfedc" reversed gives
	 * "cdefgab"; a negative n rotates right instead.
	 */
	static String moveLeft(String sortStr, int n) {
		if (n == 0) {}  
		else if (n > 0){
			n %= sortStr.length();
			sortStr = reverStr(sortStr.substring(0, n))
					+ reverStr(sortStr.substring(n));
			sortStr = reverStr(sortStr);
		} 
		else {
			n = -n;
			n %= sortStr.length();
			sortStr = moveLeft(sortStr, sortStr.length() - n);
		}
		return sortStr;
	}

	// 字母大小写互换，数字加1
	public static String exChange(String originalStr) {
		StringBuffer sbf = new StringBuffer();
		if (originalStr != null) {
			for (int i = 0; i < originalStr.length(); i++) {
				char ch = originalStr.charAt(i);
				if (Character.isUpperCase(ch)) {
					sbf.append(Character.toLowerCase(ch));
				} else if (Character.isLowerCase(ch)) {
					sbf.append(Character.toUpperCase(ch));
				} else {
					try {
						int integer = Integer.parseInt(new StringBuilder()
								.append(ch).toString());
						// A 9 becomes "10", so the output can grow: "aB9" gives "Ab10".
						sbf.append((++integer));
		
					} catch (Exception e) {
						sbf.append(ch);
					}
				}
			}
		}
		return sbf.toString();
	}

	static {
		// The native library must load before getSecret can be called.
		System.loadLibrary("encrypt_string");
	}

	public native String getSecret();
	
 
	
}
