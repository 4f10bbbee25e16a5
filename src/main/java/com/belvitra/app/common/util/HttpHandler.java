/*
 * A base response handler for the shared HTTP client. It collapses the library callbacks into
 * onSuccess(String) and onFailure(String), which subclasses override. Every successful body is
 * parsed as JSON; a status of -99 clears the login state, opens the login screen unless it is
 * already in front, and asks the main activity to refresh.
 */
package com.belvitra.app.common.util;

import android.content.Intent;
import android.util.Log;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.activity.Activity_Login;
import com.belvitra.app.activity.Activity_Main;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpHandler extends TextHttpResponseHandler {

    @Override
    public void onStart() {
        super.onStart();
        Log.e("debug=====>onStart","onStart");
    }

	/**
	 * The status code and headers are dropped. Subclasses see only the body.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		onSuccess(responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
		onFailure(responseString);
	}
	
	public void onSuccess(String responseString) {
		Log.e("debug=====>onSuccess",responseString+"");
        try {
        	// Subclasses that override this method keep the -99 handling only if they call
        	// super.onSuccess.
        	JSONObject bodyPart = new JSONObject(responseString);
        	// getInt throws JSONException when "status" is missing or not numeric. That is caught
        	// below and ignored, as are bodies that are not JSON.
        	int recode = bodyPart.getInt("status");
        	switch(recode){
        	case -99:
        		//用户未登录或者登录超时
        		StoreUtil.logout(AppContext.getInstance());
        		//如果当前活动不是登录活动，才跳往登录，否则无子效果
        		if(!(AppContext.getInstance().mLastActivity instanceof Activity_Login)){
        			// The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
        			// required to start an activity from it.
        			Intent intent = new Intent(AppContext.getInstance(), Activity_Login.class);
        			//由于是在其他Activity中启动Activity，而不是在Activity中启动的Activity,所以需要添加该flag  
        			//否则在intent中这种不是由activity启动另一个Activity时，系统会找不到任务栈，所以要加上该flag
        			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
        			AppContext.getInstance().startActivity(intent);
        			AppManager appManager = AppManager.getAppManager();  
        			// getActivityByClass can return null when the main activity is not open, so
        			// the refresh is skipped in that case.
        			Activity_Main main = (Activity_Main) appManager.getActivityByClass(Activity_Main.class);
        			
        			if (main != null) {
        				main.onRefresh("01");

        			}
        		}
        		break;
        	}
		} catch (JSONException e) {
		}
	}
	/**
	 * Concatenating with "" turns a null body into the text "null" before it is logged.
	 */
	public void onFailure(String responseString) {
		Log.e("debug=====>onFailure",responseString+"");
	}
	
	
	
}
