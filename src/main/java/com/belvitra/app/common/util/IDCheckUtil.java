/*
 * Validates a resident ID number of 15 or 18 characters through IDCardValidate, which returns an
 * IDCheckDetailResult holding the message of the first failed check, or true with an empty
 * message. Checks run in a fixed order: length, digits, birth date, province code from AREA_CODES,
 * and then the check character from WEIGHTS and CHECK_CODES, which only 18-character numbers
 * reach. A 15-character number is first widened to the 17-character body of an 18-character one.
 */
package com.belvitra.app.common.util;

import com.belvitra.custom.IDCheckDetailResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** 居民身份证号码校验（15位或18位）：地区码、出生日期、校验码 */
public class IDCheckUtil {

	/** 省级行政区代码（号码前两位） */
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
			"61", "62", "63", "64", "65", "71", "81", "82", "91");

	/** 前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和除以11的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Each failure sets only the error text and returns at once, so the caller sees the message of
	 * the first failing check. The result is set to true only after every check has passed.
	 */
	public IDCheckDetailResult IDCardValidate(String idStr) throws ParseException {
		IDCheckDetailResult result = new IDCheckDetailResult();
		if (idStr.length() != 15 && idStr.length() != 18) {
			result.setErrorInfo("身份证号码长度应该为15位或18位");
			return result;
		}
		// 15位号码补上年份的"19"，与18位的前17位对应
		String body = idStr.length() == 18 ? idStr.substring(0, 17) : idStr.substring(0, 6) + "19" + idStr.substring(6);
		// The digit check comes before parsing, so the birthday handed to parse is always eight
		// digits. The last character of an 18-character number is not part of body, so it may
		// still be X.
		if (!body.matches("\\d{17}")) {
			result.setErrorInfo(idStr.length() == 18 ? "身份证号码除最后一位外都应为数字" : "15位身份证号码都应为数字");
			return result;
		}
		String birthday = body.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date date = format.parse(birthday);
		// SimpleDateFormat is lenient, so 20230230 parses as 2 March; formatting it back and
		// comparing rejects such dates. Future dates and dates before 19000101 are also rejected.
		if (!format.format(date).equals(birthday) || date.after(new Date()) || birthday.compareTo("19000101") < 0) {
			result.setErrorInfo("身份证出生日期无效");
			return result;
		}
		if (!AREA_CODES.contains(body.substring(0, 2))) {
			result.setErrorInfo("身份证地区编码错误");
			return result;
		}
		// A 15-character number has no check character, so only 18-character numbers reach this
		// step.
		if (idStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// Example: a weighted sum of 189 gives 189 % 11 = 2, and CHECK_CODES.charAt(2) is X.
			// toUpperCase lets a lowercase x pass as well.
			if (Character.toUpperCase(idStr.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				result.setErrorInfo("身份证无效，不是合法的身份证号码");
				return result;
			}
		}
		result.setResult(true);
		result.setErrorInfo("");
		return result;
	}
}
