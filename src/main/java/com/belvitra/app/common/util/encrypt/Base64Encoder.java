/*
 * Encodes a string's UTF-8 bytes as Base64 on one line, returning an empty string if UTF-8 is
 * unsupported.
 */
package com.belvitra.app.common.util.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 将字符串转换为base64字符串
 */
public class Base64Encoder {
    /**
     * 传入字符串，按UTF-8取字节后进行Base64编码，去掉换行后返回
     */
	public static String Base64(String dataStr){
		String result ="";
		try {
			result = Base64.encodeToString(dataStr.getBytes("UTF-8"), Base64.DEFAULT);
			
			// DEFAULT mode wraps the output into lines, so the newlines are removed here.
			result=  result.replaceAll("\n","");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
