/*
 * Sends signed POST requests through one shared asynchronous client. Before each post, old signing
 * fields are removed, a fresh timestamp, app key and nonce are added, and entries with a blank or
 * "null" key or value are dropped. The remaining keys and values go into a set that Encrypt signs,
 * and the result is added as "digest". The parameter map is read by reflection through
 * stringEntrySet.
 */
package com.belvitra.app.common.util;

import android.app.Dialog;
import android.content.Context;

import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.util.encrypt.Encrypt;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Http请求帮助类 */
public class HttpUtil {
    /**
     * A single static client is shared by every caller, so the timeout, retry and cookie settings
     * applied in post affect all requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * 发起http请求
     * @param context 当前活动（可以是Activity，可以是Fragment所依赖的Activity）
     * @param url 请求地址
     * @param params 请求参数
     * @param responseHandler 返回处理
     */
    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	
        // Each post sets the timeout, retry policy and a new PersistentCookieStore again before
        // sending.
        client.setTimeout(12 * 1000);
        //设置最多重试两次，重试间隔为2000毫秒
        client.setMaxRetriesAndTimeout(2, 2000);
		
		// 将Cookies保存在本地，每次请求的时候，会自动把本地的Cookie加入到请求的Header中
		PersistentCookieStore myCookieStore=new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
		
		
		
		//在签名之前，移除签名、时间戳、随机数和appKey
		if (params.has("digest")) {
			// Earlier signing fields are removed so that a reused RequestParams is never signed
			// with its old digest, timestamp or nonce.
			params.remove("digest");
		}
		if (params.has("timestamp")) {
			params.remove("timestamp");
		}
		if (params.has("nonce")) {
			params.remove("nonce");
		}
		if (params.has("appKey")) {
			params.remove("appKey");
		}
		
		//加入appKey、时间戳和随机数
		params.put("timestamp", System.currentTimeMillis()+"");
		// The nonce from CheckUtil.getRandom is six random digits, which makes two requests with
		// the same timestamp differ.
		params.put("appKey", "APP_KEY_PLACEHOLDER");
		params.put("nonce", CheckUtil.getRandom());
		
		//获取参数名-值列表
		Set<Map.Entry<String, String>> entries = stringEntrySet(params);
		//遍历参数名-值列表，如果key或者value为空，则将当前key-value移除掉
		for (Map.Entry<String, String> entry : entries) {
			// The loop iterates over a copy of the entries, so removing from params inside it does
			// not disturb the iteration. For example, a "memo" entry of "null" is removed here.
			String key = entry.getKey();
			String value = entry.getValue();
			
			boolean canAddKey = false;
			boolean canAddValue = false;
			//过滤key为空或者无效内容
			if (!CheckUtil.isEmpty(key) && !"null".equals(CheckUtil.trim(key))) {
				canAddKey = true;
			}
			//过滤value为空或者无效内容
			if (!CheckUtil.isEmpty(value) && !"null".equals(CheckUtil.trim(value))) {
				canAddValue = true;
			}
			
			// A pair is dropped if either its key or its value is blank or "null".
			if (!canAddKey || !canAddValue ) {
				params.remove(key);
			}
		}
		//收集所有参数名和参数值
		Set<String> sortSet = new HashSet<String>();
		// Keys and values are put into one HashSet, so order is lost and equal strings collapse
		// into one. For example, a key and a value that are both "1" contribute a single "1" to
		// the signature input.
		Set<Map.Entry<String, String>> filteredEntries = stringEntrySet(params);
		for (Map.Entry<String, String> entry : filteredEntries) {
			sortSet.add(entry.getKey());
			sortSet.add(entry.getValue());
		}
		//对参数进行签名，返回签名结果
		Encrypt encrypt = new Encrypt(sortSet);
		// The digest is added after signing, so it is never part of its own signature input.
		String signatrue = encrypt.getSignature();
		
		
		//最终的特征字
		params.put("digest", signatrue);
		
		// The request is asynchronous: this call returns at once, and the result arrives through
		// responseHandler.
		client.post(url, params, responseHandler);
    }
    
    /**
     * 参数名-值列表的副本（loopj 1.4.6 的 RequestParams 没有 stringEntrySet()，参数在 protected 的 urlParams 中）
     */
    @SuppressWarnings("unchecked")
    private static Set<Map.Entry<String, String>> stringEntrySet(RequestParams params) {
    	// Only the entries in the urlParams map are returned, copied into a new HashMap so callers
    	// can change params while iterating. If the field cannot be read, an IllegalStateException
    	// is thrown and the post fails before sending.
    	try {
    		Field field = RequestParams.class.getDeclaredField("urlParams");
    		field.setAccessible(true);
    		return new HashMap<String, String>((Map<String, String>) field.get(params)).entrySet();
    	} catch (Exception e) {
    		throw new IllegalStateException(e);
    	}
    }
    
    /**
     * 取消请求
     * @param context
     */
    public static void cancelRequest(Context context) {
    	// Passes true so requests that are already running may be interrupted.
    	client.cancelRequests(context, true);
	}
	
	
	/**
	 * 展示提示框
	 * @param hint
	 */
    public static void showDialog(Context context, String hint) {
		// Both buttons only dismiss the dialog. The negative button's label is passed as null.
		DialogManager.showCustomDialog(context, "提示", hint, "确定", null, new IDialogClickCallback() {
			@Override
			public void onPositiveClick(Dialog dialog) {
				dialog.dismiss();
			}
			@Override
			public void onNegativeClick(Dialog dialog) {
				dialog.dismiss();
			}
		});
	}
}
