/*
 * Reacts to connectivity-change broadcasts by retrying push tag changes that were saved as failed
 * and by reapplying the image-loading setting. When Wi-Fi or mobile reports CONNECTED, it reads
 * four fail_* preference keys and collects the trimmed non-empty ones into a delete list and a set
 * list. It passes both lists to the application's pusher, then clears all four keys. Finally, a
 * new ImageDisplayer is told whether network images are denied, based on the DENY_LOADING_IMG
 * preference.
 */
package com.belvitra.app.BIZ.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvitra.app.AppContext;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.scene.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

 /**
  * 广播接收者：监控网络状态
  */ 
public class NetConnectedBroadcast extends BroadcastReceiver {
	private final static String netACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(netACTION)) {
			NetworkInfo.State wifiState = null;
			NetworkInfo.State mobileState = null;
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			try {
				// getNetworkInfo may return null on devices without that radio, so each radio
				// is read on its own.
				wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			try {
				mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// && binds tighter than ||, so this reads as wifi connected or mobile connected; a
			// null state from a radio counts as not connected.
			if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState || mobileState != null
					&& NetworkInfo.State.CONNECTED == mobileState) {
				// 网络已连接
				// 重新提交push设置请求
				String fail_set_city_key = StoreUtil.getValueInDataPreferences(context, "fail_set_city_key");
				String fail_set_user_key = StoreUtil.getValueInDataPreferences(context, "fail_set_user_key");
				String fail_delete_city_key = StoreUtil.getValueInDataPreferences(context, "fail_delete_city_key");
				String fail_delete_user_key = StoreUtil.getValueInDataPreferences(context, "fail_delete_user_key");
				List<String> deleteTagList = new ArrayList<String>();
				// Each value is trimmed before the empty check and added trimmed, so
				// whitespace-only entries are dropped.
				if(!CheckUtil.isEmpty(CheckUtil.trim(fail_delete_city_key)))
					deleteTagList.add(CheckUtil.trim(fail_delete_city_key));
				if(!CheckUtil.isEmpty(CheckUtil.trim(fail_delete_user_key)))
					deleteTagList.add(CheckUtil.trim(fail_delete_user_key));
				// The delete list is sent to the pusher before this set list, and the pusher skips
				// either one if it is empty.
				List<String> tagList = new ArrayList<String>();
				if(!CheckUtil.isEmpty(CheckUtil.trim(fail_set_city_key)))
					tagList.add(CheckUtil.trim(fail_set_city_key));
				if(!CheckUtil.isEmpty(CheckUtil.trim(fail_set_user_key)))
					tagList.add(CheckUtil.trim(fail_set_user_key));
				((AppContext) context.getApplicationContext()).pusher.deleteTag(deleteTagList);
				((AppContext) context.getApplicationContext()).pusher.setTags(tagList);
				
				//清空fail_set_city_key&&fail_set_user_key&&fail_delete_city_key&&fail_delete_user_key
				StoreUtil.storeDataSharedPreferences(context, "fail_delete_city_key", "");
				// All four keys are cleared as soon as the calls are issued, so they are retried
				// on a later connection only if stored again.
				StoreUtil.storeDataSharedPreferences(context, "fail_set_city_key", "");
				StoreUtil.storeDataSharedPreferences(context, "fail_delete_user_key", "");
				StoreUtil.storeDataSharedPreferences(context, "fail_set_user_key", "");
				
				String hasDenyImg = StoreUtil.getValueInImportDataPreferences(context.getApplicationContext(), "DENY_LOADING_IMG");
				ImageDisplayer imageDisplayer = new ImageDisplayer();
				// Only the exact string true denies network images; any other value, including
				// empty, allows them.
				if(hasDenyImg.equals("true")){
					imageDisplayer.setDenyNetwork(context.getApplicationContext() , true);
				}else{
					imageDisplayer.setDenyNetwork(context.getApplicationContext() , false);
				}
			} 
			
		}
	}
}
