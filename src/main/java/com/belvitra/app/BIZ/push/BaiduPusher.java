/*
 * Turns Baidu push on or off when constructed, based on the PUSH_ON_OFF preference, and wraps
 * adding and removing device tags.
 */
package com.belvitra.app.BIZ.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.belvitra.app.common.util.StoreUtil;

import java.util.List;

public class BaiduPusher{
	private Context context;

	public BaiduPusher(Context context) {
		this.context = context;
		
		// An empty value counts as on, so push is on by default; work starts only if not yet bound
		// and stops only if bound.
		if(StoreUtil.getValueInDataPreferences(context, "PUSH_ON_OFF").equals("true")||StoreUtil.getValueInDataPreferences(context, "PUSH_ON_OFF").equals("")){

				if(!BaiduPushUtils.hasBind(context.getApplicationContext())){
					startPush();
				}
		}else{
				if(BaiduPushUtils.hasBind(context.getApplicationContext())){
					stopPush();
				}
		}
			
		
	} 
	
	/**
	 * 启用推送
	 */
	public void startPush() {
		// The API key is read through BaiduPushUtils.getMetaValue under the name
		// baidu_push_api_key.
		PushManager.startWork(context.getApplicationContext(), 
				0, 
				BaiduPushUtils.getMetaValue(context, "baidu_push_api_key"));
	}
	
	/**
	 * 对设备设置标签
	 */
	public void setTags(List<String> tagList) {
		// Null or empty lists are skipped, so callers can pass lists built from empty preferences.
		if(tagList!=null&&tagList.size()>0){
		PushManager.setTags(context.getApplicationContext(), tagList);
		}
	}
	
	/**
	 * 对设备取消标签
	 */
	public void  deleteTag(List<String> tagList){
		if(tagList!=null&&tagList.size()>0){
			PushManager.delTags(context, tagList);
		}
	}
	
	/**
	 * 关闭推送
	 */
	public void stopPush() { 
		PushManager.stopWork(context);
	}
}
