/*
 * Stand-in for the Umeng update SDK's UmengDownloadListener: progress of a new version's download.
 */
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
