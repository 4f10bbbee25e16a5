/*
 * Reads and writes app data in SharedPreferences, spread over separate files for general and user
 * data, important data such as the chosen city, the cached city-list JSON, and cache times. The
 * generic store and get methods take a file name, and the named wrappers fix it. saveUserInfo
 * writes the user, getUserInfo reads it back and logout removes it; each of the write paths also
 * updates the AppContext user. City lookups parse the stored city-list JSON with Gson on every
 * call and search its Chinese provinces.
 */
package com.belvitra.app.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;

import com.belvitra.app.AppContext;
import com.belvitra.app.common.statics.StoreConstants;
import com.belvitra.app.entity.bean.User;
import com.belvitra.app.entity.bean.city.CityVo;
import com.belvitra.app.entity.bean.city.ProvinceVo;
import com.belvitra.app.entity.bean.city.WorldVo;
import com.belvitra.custom.CityInformation;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * SharedPreferences 存取。字符串取值没有时返回 ""，时间取值没有时返回 0
 * 文件：DATA_SHAREPREFERRENCE（一般数据、用户信息）、IMPORT_DATA_SHAREPREFERRENCE（当前城市等重要数据）、
 * JSON_SHAREPREFERRENCE（城市列表json）、TIME_SHAREPREFERRENCE（缓存时间）
 */
public class StoreUtil {

	/**
	 * Preference key for the user's key value. Only saveUserInfo, getUserInfo and logout use it.
	 */
	private static final String KEY = "key";
	private static final String CAN_CHANGE_CITY = "canChangeCity";

	/**
	 * Every access opens the named file in private mode.
	 */
	private static SharedPreferences sp(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void storeSharedPreferences(Context context, String fileName, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the file is saved.
		sp(context, fileName).edit().putString(key, value).commit();
	}

	public static void storeSharedPreferences(Context context, String fileName, String key, long value) {
		sp(context, fileName).edit().putLong(key, value).commit();
	}

	public static String getValueInSharedPreferences(Context context, String fileName, String key) {
		// A missing key reads as "", not null.
		return sp(context, fileName).getString(key, "");
	}

	public static long getValueInSharedPreferencesLong(Context context, String fileName, String key) {
		// A missing key reads as 0.
		return sp(context, fileName).getLong(key, 0);
	}

	public static void storeDataSharedPreferences(Context context, String key, String value) {
		storeSharedPreferences(context, StoreConstants.DATA_SHAREPREFERRENCE, key, value);
	}

	public static String getValueInDataPreferences(Context context, String key) {
		return getValueInSharedPreferences(context, StoreConstants.DATA_SHAREPREFERRENCE, key);
	}

	public static void storeImportantDataSharedPreferences(Context context, String key, String value) {
		storeSharedPreferences(context, StoreConstants.IMPORTANT_DATA_SHAREPREFERRENCE, key, value);
	}

	public static String getValueInImportDataPreferences(Context context, String key) {
		return getValueInSharedPreferences(context, StoreConstants.IMPORTANT_DATA_SHAREPREFERRENCE, key);
	}

	public static void storeJsonSharedPreferences(Context context, String key, String value) {
		storeSharedPreferences(context, StoreConstants.JSON_SHAREPREFERRENCE, key, value);
	}

	public static void storeTimeSharedPreferences(Context context, String key, long value) {
		storeSharedPreferences(context, StoreConstants.TIME_SHAREPREFERRENCE, key, value);
	}

	/**
	 * 保存登录用户，并更新 AppContext 中缓存的用户
	 */
	public static void saveUserInfo(Context context, User user) {
		// All fields go into one editor and one commit, so the stored user is replaced as a whole.
		// The login flag is stored as the text "true" or "false".
		sp(context, StoreConstants.DATA_SHAREPREFERRENCE).edit()
				.putString(StoreConstants.USERNAME, user.getUser_name())
				.putString(KEY, user.getKey())
				.putString(StoreConstants.LOGIN_FLAG, String.valueOf(user.getLoginFlag()))
				.putString(StoreConstants.AGENT_NAME, user.getAgent_name())
				.putString(StoreConstants.MY_CITY_ID, CommonUtil.replaceEmptyString(user.getCityId(), ""))
				.putString(StoreConstants.BROKER_CITY_ID, user.getBrokerPhoneCityId())
				.putString(CAN_CHANGE_CITY, user.getCanChangeCity())
				.commit();
		// The cached user is updated only after the commit has returned.
		AppContext.getInstance().setUser(user);
	}

	/**
	 * 读取用户，从不返回null（未登录时 loginFlag 为 false）。
	 * cityId 取自 mycityid、姓名取自 agent_name，这两项也会被单独改写。
	 * 不调用 User.getAgent_pic()：它会反过来读 AppContext 的缓存用户
	 */
	public static User getUserInfo(Context context) {
		User user = new User();
		user.setUser_name(getValueInDataPreferences(context, StoreConstants.USERNAME));
		user.setKey(getValueInDataPreferences(context, KEY));
		// Only the exact text "true" counts as logged in, which matches how saveUserInfo writes
		// the flag. A missing value reads as "" and gives false.
		user.setLoginFlag("true".equals(getValueInDataPreferences(context, StoreConstants.LOGIN_FLAG)));
		user.setAgent_name(getValueInDataPreferences(context, StoreConstants.AGENT_NAME));
		user.setCityId(getValueInDataPreferences(context, StoreConstants.MY_CITY_ID));
		user.setBrokerPhoneCityId(getValueInDataPreferences(context, StoreConstants.BROKER_CITY_ID));
		user.setCanChangeCity(getValueInDataPreferences(context, CAN_CHANGE_CITY));
		return user;
	}

	/**
	 * 退出登录：清除用户信息和退出登录时要清空的推送标签数据，并清除 AppContext 中缓存的用户
	 */
	public static void logout(Context context) {
		// The key list holds the seven user keys that saveUserInfo writes plus the four FAIL_*
		// push tag keys. A key left out here would survive logout and reappear in getUserInfo.
		SharedPreferences.Editor editor = sp(context, StoreConstants.DATA_SHAREPREFERRENCE).edit();
		for (String key : new String[] { StoreConstants.USERNAME, KEY, StoreConstants.LOGIN_FLAG,
				StoreConstants.AGENT_NAME, StoreConstants.MY_CITY_ID, StoreConstants.BROKER_CITY_ID, CAN_CHANGE_CITY,
				StoreConstants.FAIL_SET_CITY_KEY, StoreConstants.FAIL_SET_USER_KEY,
				StoreConstants.FAIL_DELETE_CITY_KEY, StoreConstants.FAIL_DELETE_USER_KEY }) {
			editor.remove(key);
		}
		// A single commit covers every removal, and only then is the cached user cleared.
		editor.commit();
		AppContext.getInstance().setUser(null);
	}

	/**
	 * 城市列表（city/lists.do 的 data），没有时返回null
	 */
	public static WorldVo getCityList(Context context) {
		String json = getValueInSharedPreferences(context, StoreConstants.JSON_SHAREPREFERRENCE, StoreConstants.CITY_LIST);
		// With no stored list the JSON is "", for which Gson returns null.
		return new Gson().fromJson(json, WorldVo.class);
	}

	/**
	 * 国内所有城市
	 */
	public static ArrayList<CityVo> getChinaCityList(Context context) {
		// Never null: with no list or no China data the result is empty. Cities appear province by
		// province, in stored order.
		ArrayList<CityVo> cities = new ArrayList<CityVo>();
		WorldVo worldVo = getCityList(context);
		if (worldVo != null && worldVo.getChina() != null) {
			for (ProvinceVo provinceVo : worldVo.getChina().getProvinces()) {
				cities.addAll(provinceVo.getCitys());
			}
		}
		return cities;
	}

	/**
	 * Returns the first city, in getChinaCityList order, whose name equals the trimmed cityName or
	 * whose id as text equals the trimmed cityId. Either argument may be null to skip that test;
	 * for example, cityId " 12 " matches a city with id 12. Returns null when nothing matches.
	 */
	private static CityVo findCity(Context context, String cityName, String cityId) {
		for (CityVo cityVo : getChinaCityList(context)) {
			if ((cityName != null && cityName.trim().equals(cityVo.getCity_name()))
					|| (cityId != null && cityVo.getId() != null && cityId.trim().equals(cityVo.getId().toString()))) {
				return cityVo;
			}
		}
		return null;
	}

	/**
	 * 城市是否在开通城市列表中（名称与百度定位的城市名相同，如"上海市"）
	 */
	public static boolean checkCityInList(Context context, String cityName) {
		return findCity(context, cityName, null) != null;
	}

	public static String getCityNameByCityId(Context context, String cityId) {
		CityVo cityVo = findCity(context, null, cityId);
		// An unknown id gives "".
		return cityVo == null ? "" : CommonUtil.replaceEmptyString(cityVo.getCity_name(), "");
	}

	public static String getCityIdByCityName(Context context, String cityName) {
		CityVo cityVo = findCity(context, cityName, null);
		// An unknown name gives "".
		return cityVo == null ? "" : cityVo.getId().toString();
	}

	/**
	 * 当前选择的城市名称
	 */
	public static String getFormerCityName(Context context) {
		return getValueInImportDataPreferences(context, StoreConstants.FORMER_CITY_NAME);
	}

	/**
	 * 当前选择的城市id
	 */
	public static String getFormerCityCode(Context context) {
		// The stored city name is turned into an id through the city list, so an empty name or a
		// city that is no longer listed gives "".
		return getCityIdByCityName(context, getFormerCityName(context));
	}

	/**
	 * 当前选择的城市id和它所在省份的id，找不到时都为 ""
	 */
	public static CityInformation getFormerCityInfor(Context context) {
		// The city list is parsed twice: once inside getFormerCityCode for the id, and again here
		// to find the province.
		String cityId = getFormerCityCode(context);
		WorldVo worldVo = getCityList(context);
		if (worldVo != null && worldVo.getChina() != null) {
			for (ProvinceVo provinceVo : worldVo.getChina().getProvinces()) {
				for (CityVo cityVo : provinceVo.getCitys()) {
					// The first province holding a city with this id supplies the province id.
					if (cityVo.getId().toString().equals(cityId)) {
						return new CityInformation(cityId, provinceVo.getId().toString());
					}
				}
			}
		}
		return new CityInformation("", "");
	}

	/**
	 * 搜索历史（HouseListBean 列表的json）
	 */
	public static String getSearchKey(Context context) {
		return getValueInImportDataPreferences(context, StoreConstants.SEARCH_KEY);
	}

	/**
	 * GPS或网络定位是否打开
	 */
	public static boolean isOpenGPS(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// True if either the GPS or the network provider is enabled.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 打开系统定位设置
	 */
	public static void openGPS(Context context) {
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
