/*
 * Builds the bundled city list as a single JSON string from two small formatters. province wraps a
 * province's fields around an already-built city array. city writes one city with an empty areas
 * array.
 */
package com.belvitra.app.common.util;

/**
 * 内置城市列表，格式同 city/lists.do 返回的 data。
 * 新版本首次启动时先存入，之后由服务器的列表更新
 */
public class CityListStr {

	public String getStaticCityList() {
		// Four provinces with one city each, given province_order 1 to 4; the foreign-country list
		// is empty.
		return "{\"dataVersion\":1420070400000,\"china\":{\"provinces\":["
				+ province(31, "上海", "shanghai", 1, city(310100, 31, "021", "上海市", "shanghai", 1))
				+ "," + province(11, "北京", "beijing", 2, city(110100, 11, "010", "北京市", "beijing", 1))
				+ "," + province(33, "浙江", "zhejiang", 3, city(330100, 33, "0571", "杭州市", "hangzhou", 1))
				+ "," + province(32, "江苏", "jiangsu", 4, city(320500, 32, "0512", "苏州市", "suzhou", 1))
				+ "]},\"foreignCountryVos\":[]}";
	}

	/**
	 * citys is inserted as is between the brackets, so it must be JSON objects separated by
	 * commas. Strings are not escaped, so names must not contain quotes or backslashes.
	 */
	private String province(int id, String name, String quanpin, int order, String citys) {
		return "{\"id\":" + id + ",\"province_name\":\"" + name + "\",\"province_quanpin\":\"" + quanpin
				+ "\",\"province_order\":" + order + ",\"citys\":[" + citys + "]}";
	}

	/**
	 * city_code is written as a quoted string, so leading zeros such as in "021" are kept.
	 */
	private String city(int id, int provinceId, String code, String name, String quanpin, int order) {
		return "{\"id\":" + id + ",\"province_id\":" + provinceId + ",\"city_code\":\"" + code + "\",\"city_name\":\""
				+ name + "\",\"city_quanpin\":\"" + quanpin + "\",\"city_order\":" + order + ",\"areas\":[]}";
	}
}
