/*
 * Stand-in for the Umeng update SDK's UmengUpdateListener: the answer of an update check
 * (0 new version, 1 already latest, 2 not on Wi-Fi, 3 timeout).
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
