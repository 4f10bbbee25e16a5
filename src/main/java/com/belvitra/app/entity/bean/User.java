/*
 * Holds the signed-in user's profile and session values as a serializable bean. Most String
 * getters hand back an empty string in place of a missing value, through CheckUtil.isEmpty or
 * CommonUtil.replaceEmptyString with an empty default, so callers can read them without a null
 * check. The avatar path getter ignores whatever was stored and rebuilds the path from the current
 * user held by AppContext.
 */
package com.belvitra.app.entity.bean;

import com.belvitra.app.AppContext;
import com.belvitra.app.common.statics.Constants;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;

public class User extends BaseBean {

	private static final long serialVersionUID = -380876057356376296L;


	/**
	 * 经纪人电话城市ID
	 */
	private String brokerPhoneCityId;

	public String getBrokerPhoneCityId() {
		return CheckUtil.isEmpty(brokerPhoneCityId) ? "" : brokerPhoneCityId;
	}

	public void setBrokerPhoneCityId(String brokerPhoneCityId) {
		this.brokerPhoneCityId = brokerPhoneCityId;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private String canChangeCity;

	public String getCanChangeCity() {
		return CommonUtil.replaceEmptyString(canChangeCity, "");
	}

	public void setCanChangeCity(String canChangeCity) {
		this.canChangeCity = canChangeCity;
	}

	private String user_name;

	public String getUser_name() {
		return CommonUtil.replaceEmptyString(user_name, "");
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	private String key;

	public String getKey() {
		return CommonUtil.replaceEmptyString(key, "");
	}

	public void setKey(String key) {
		this.key = key;
	}

	// true:表示已登录 false：表示未登陆
	private boolean loginFlag;
	
	public boolean getLoginFlag() {
		return CheckUtil.isEmpty(loginFlag + "")?false:loginFlag;
	}

	public void setLoginFlag(boolean loginFlag) {
		this.loginFlag = loginFlag;
	}

	private String agent_name;

	public String getAgent_name() {
		return CommonUtil.replaceEmptyString(agent_name, "");
	}

	public void setAgent_name(String agent_name) {
		this.agent_name = agent_name;
	}

	private String agent_pic;

	public String getAgent_pic() {

		// Reads the user name from AppContext's current user, not from this object, so every User
		// instance yields the same path.
		if (AppContext.getInstance().getCurrentUser().getUser_name() == null) {
			return "";
		}
		// Example: a current user name of abc gives Constants.FILE_SAVEPATH followed by
		// crop_abc.jpg; the result is also written into agent_pic, replacing any value given to
		// the setter.
		String fileName = "crop_"
				+ AppContext.getInstance().getCurrentUser().getUser_name()
				+ ".jpg";
		agent_pic = Constants.FILE_SAVEPATH + fileName;
		return agent_pic;
	}

	public void setAgent_pic(String agent_pic) {
		this.agent_pic = agent_pic;
	}

	private String cityId;

	public String getCityId() {
		// Unlike the other String getters, cityId is returned as stored and may be null.
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

}
