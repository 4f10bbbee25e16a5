/*
 * Stand-in for the Umeng update SDK's UpdateResponse: the new version an update check found.
 */
package com.umeng.update;

public class UpdateResponse {
	/** 安装包大小（字节） */
	public String target_size;
}
