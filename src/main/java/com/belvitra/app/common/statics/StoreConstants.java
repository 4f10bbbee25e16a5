/*
 * Names the preference files and keys for user, city, cache-time and setting data, plus two cache
 * durations in milliseconds. Several names identify whole preference files while the rest are
 * keys, many annotated with the value type they hold. The four FAIL_* keys are all described as
 * data cleared on logout.
 */
package com.belvitra.app.common.statics;

/**
 * Where these strings serve as stored names or keys, the value rather than the field name
 * identifies the data, so changing a value leaves entries saved under the old text unread.
 * IMPORTANT_DATA_SHAREPREFERRENCE has the value IMPORT_DATA_SHAREPREFERRENCE, and SHARINGACTIVITES
 * here differs from the field of the same name in HttpStatic.
 */
public class StoreConstants {
    /**
     * 定义SharePreference的名字
     */
    public static final String DATA_SHAREPREFERRENCE = "DATA_SHAREPREFERRENCE";
    
    /**
     * Named like HttpStatic.VIEW_MIDDLE, the central view area endpoint; the two are separate
     * strings, one a key and one an address.
     */
    public static final String VIEWMIDDLE = "VIEWMIDDLE";
    
    /**
     * 定义SharePreference的名字
     */
    public static final String JSON_SHAREPREFERRENCE = "JSON_SHAREPREFERRENCE";

    /**
     * 定义时间SharePreference的名字
     */
    public static final String TIME_SHAREPREFERRENCE = "TIME_SHAREPREFERRENCE";

    /**
     * 定义资源图片加载配置文件SharePreference的名字
     */
    public static final String IMPORTANT_DATA_SHAREPREFERRENCE = "IMPORT_DATA_SHAREPREFERRENCE";

    /**
     * 推送开关
     */
    public static final String PUSH_FLAG = "PUSH_ON_OFF";

    /**
     * 用户名,登录账号. 字符串类型
     */
    public static final String USERNAME = "username";

    /**
     * 用户姓名. 字符串类型
     */
    public static final String REAL_NAME = "realname";

    /**
     * 用户ID. 字符串类型
     */
    public static final String USER_ID = "userid";

    /**
     * mycityid. 字符串类型
     */
    public static final String MY_CITY_ID = "mycityid";
    
    /**
     * 经纪人城市ID. 字符串类型
     */
    public static final String BROKER_CITY_ID = "brokerPhoneCityId";
    /**
     * 登陆状态
     */
    public static final String LOGIN_FLAG = "login_flag";

    /**
     * 经纪人姓名. 字符串类型
     */
    public static final String AGENT_NAME = "agent_name";

    /**
     * 经纪人图片. 字符串类型
     */
    public static final String AGENT_PIC = "agent_pic";

    /**
     * 计数. 整型
     */
    public static final String COUNT_CONFIG = "COUNT_CONFIG";

    /**
     * 服务类型. 字符串类型
     */
    public static final String SERVICE_CONFIG = "SERVICE_CONFIG";

    /**
     * 是否在看房详情图不显示加载图片
     */
    public static final String DENY_LOADING_IMG = "DENY_LOADING_IMG";

    /**
     * 用于存储城市列表. 字符串类型
     */
    public static final String CITY_LIST = "city_list";

    /**
     * 定义城市列表时间存取KEY
     */
    public static final String TIME_CITY_LIST = "TIME_CITY_LIST";

    /**
     * 现城市名称. 字符串类型
     */
    public static final String FORMER_CITY_NAME = "former_city_name";

    /**
     * 退出登陆所要清空的数据
     */
    public static final String FAIL_SET_CITY_KEY = "fail_set_city_key";

    /**
     * 退出登陆所要清空的数据
     */
    public static final String FAIL_SET_USER_KEY = "fail_set_user_key";

    /**
     * 退出登陆所要清空的数据
     */
    public static final String FAIL_DELETE_CITY_KEY = "fail_delete_city_key";

    /**
     * 退出登陆所要清空的数据
     */
    public static final String FAIL_DELETE_USER_KEY = "fail_delete_user_key";

    /**
     * 忽略后台的主动切换城市. 字符串类型
     */
    public static final String IGNORE_SWITCH_CITY = "ignore_switch_city";

    /**
     * 存储搜索内容. 字符串类型
     */
    public static final String SEARCH_KEY = "search_key";

    /**
     * App即时查询启动是否已经返回过应用启动信息
     */
    public static final String HAS_HINT_SERVICE = "HAS_HINT_SERVICE";

    /**
     * 表示缓存存放时间的数值
     */
    public static final long SHORT_CAHCE_TIME = 60 * 60 * 1000;
    /**
     * 60 * 1000 = 60,000 ms, one minute, while SHORT_CAHCE_TIME above is 60 * 60 * 1000 =
     * 3,600,000 ms, one hour; both products fit in int before widening to long.
     */
    public static final long LONG_CAHCE_TIME = 60 * 1000;
    
    /**
     * 定义提佣规则SharePreference的名字
     */
    public static final String TIME_BACK_RULE = "TIME_BACK_RULE";
    
    /**
     * 提佣规则
     */
    public static final String BACK_RULE="rule";
    
    
    
    /**
     * 活动分享内容
     */
	public static final String SHARINGACTIVITES ="sharingActivites";
    

}
