/*
 * Stand-in for the Umeng social SDK's UMSocialService, a sign-in and share service. Signing in
 * to a platform always succeeds; which platforms are signed in (with a made-up uid) is kept in
 * the SharedPreferences file "umeng_socialize", as the SDK keeps its tokens. Asking a platform's
 * sign-in state fails (QUERY_FAILED) while the device has no network. A share is logged and
 * reported done (200). Answers come on the main thread.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
	private static final int OK = 200;
	/** 未授权 */
	private static final int NOT_AUTHORISED = -101;
	/** 查询失败（无网络） */
	private static final int QUERY_FAILED = -102;

	private SocializeEntity entity;
	private Handler handler = new Handler(Looper.getMainLooper());
	private String shareContent, shareImage, shareTitle, targetUrl;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	private static SharedPreferences auth(Context context) {
		return context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		// A new random uid is stored on every sign-in, so signing in to the same platform again
		// changes it; the SDK gives the user's own uid, which stays the same.
		final String uid = UUID.randomUUID().toString();
		auth(context).edit().putString(platform.name(), uid).commit();
		handler.post(new Runnable() {
			@Override
			public void run() {
				Bundle value = new Bundle();
				value.putString("uid", uid);
				listener.onComplete(value, platform);
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		auth(context).edit().remove(platform.name()).commit();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(OK, entity);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		String uid = auth(context).getString(platform.name(), null);
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		final Map<String, Object> info;
		if (uid == null || !online) {
			info = null;
		} else {
			info = new HashMap<String, Object>();
			info.put("uid", uid);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(!online ? QUERY_FAILED : info == null ? NOT_AUTHORISED : OK, info);
			}
		});
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(String imageUrl) {
		shareImage = imageUrl;
	}

	public void setShareTitle(String title) {
		shareTitle = title;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public void directShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		Log.d("UMSocialService", "share to " + platform + ": " + shareTitle + " / " + shareContent + " / " + shareImage + " / " + targetUrl);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, OK, entity);
			}
		});
	}
}
