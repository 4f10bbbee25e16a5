/*
 * Collects the server base address, user-facing error texts, list page sizes, JSON field names,
 * result codes and one endpoint string per server action. Every endpoint is built by appending a
 * path to PREFIX_ALL_ADDR, so all of them follow a change to it. Some names resolve to identical
 * paths: FIND_PWD_YZ equals FIND_BACK_VERIFY_CODE_AND_PHONE, and FIND_PWD_FS equals
 * FIND_BACK_VERIFY_CODE. REQUEST_KEY_TOKEN and RESPONSE_TOKEN hold the same key text.
 */
package com.belvitra.app.common.statics;

/**
 * Every field is static final with no instance state or methods; strings built only from literals
 * and other constants are compile-time constants, so Java inlines them into the classes that read
 * them, and those classes must be recompiled after a value here changes.
 */
public class HttpStatic {
    /**
     * Holds scheme, host, port and context path with no trailing slash, because each endpoint path
     * below begins with one; adding a slash here would put a double slash into every endpoint
     * address.
     */
    public static final String PREFIX_ALL_ADDR = "https://service.app.example:83/hoss-society";
    /**
     * 请求超时
     */
    public static final String CONNECT_TIME_OUT = "请求超时";
    /**
     * 网络连接不可用
     */
    public static final String CONNECT_UNUSEABLE = "网络连接不可用";
    /**
     * 服务器错误
     */
    public static final String SERVER_ERROR = "服务器错误";
    /**
     * 暂无数据
     */
    public static final String NO_DATA = "暂无数据";

    /**
     * 默认下拉列表PageSize
     */
    public static final int COMMON_LIST_PAGE_SIZE = 15;
    /**
     * 首页-推荐默认下拉列表PageSize
     */
    public static final int INDEX_LIST_SIZE =15;
    /**
     * 消息-推荐默认下拉列表PageSize
     */
    public static final int NEWS_LIST_SIZE = 25;
    /**
     * 我的客户-推荐默认下拉列表PageSize
     */
    public static final int GUEST_LIST_SIZE = 15;
    /**
     * Token 状态Key
     */
    public static final String REQUEST_KEY_TOKEN = "key";

    /**
     * 请求 - 第x页
     */
    public static final String REQUEST_PAGENO = "page";

    /**
     * 请求 - 页面大小
     */
    public static final String REQUEST_PAGESIZE= "size";
    /**
     * 请求 - 城市ID
     */
    public static final String REQUEST_CITYCODE = "cityId";

    /**
     * 响应 - Token状态
     */
    public static final String RESPONSE_TOKEN = "key";

    /**
     * 响应 - 操作响应结果状态
     */
    public static final String RESPONSE_STATUS = "status";

    /**
     * 响应 - 错误描述
     */
    public static final String RESPONSE_DESC = "detail";

    /**
     * 响应 - JSONArray数据
     */
    public static final String RESPONSE_LIST_KEY = "content";

    /**
     * 响应 - Data数据
     */
    public static final String RESPONSE_DATA = "data";

    /**
     * 正确的返回码
     */
    public static final int RESPONSE_CODE = 200;

    /**
     * 错误的返回码
     */
    public static final int WRONG_CODE = 0;

    /**
     * 第二
     */
    public static final int SECOND_CODE = 2;

    /**
     * Sits beside WRONG_CODE 0, SECOND_CODE 2 and THIRD_CODE 3; these four small codes differ from
     * each other and from RESPONSE_CODE 200, so one returned number matches at most one of them.
     */
    public static final int RIGHT_CODE = 1;

    /**
     * 第三返回码
     */
    public static final int THIRD_CODE = 3;

    /**
     * 钱包
     */
    public static final String SPWALLET = "wallet";
    
    // 城市选择 地址
    public static final String CITY_LIST_ADDR = PREFIX_ALL_ADDR + "/app4/city/lists.do";
    // 登录 地址
    public static final String LOGIN = PREFIX_ALL_ADDR + "/app4/login/agentlogin.do";
    
    //登录密码验证
    public static final String VALIDATELOGINPWD = PREFIX_ALL_ADDR + "/app4/account/validateLoginPasswd.do";
    //重设登录密码
    public static final String FIND_PWD_SET_NEW_PWD = PREFIX_ALL_ADDR + "/app4/account/forget.do";
    
    // 发送短信获取验证码,用于注册 地址
    public static final String REGISTER_VERIFY_CODE = PREFIX_ALL_ADDR + "/app4/account/reg/verify.do";

    // 发送验证码与手机号一致性验证
    public static final String VERIFY_CODE_AND_PHONE = PREFIX_ALL_ADDR + "/app4/account/reg/yz.do";

    // 完成注册 地址
    public static final String FINISH_REGISTER = PREFIX_ALL_ADDR + "/app4/account/reg.do";

    // 版本更新地址
    public static final String IS_NEED_UPDATE = PREFIX_ALL_ADDR + "/app4/app/update/getReleaseInfo.do";

    // 获取客户列表
    public static final String MY_GUEST_LIST = PREFIX_ALL_ADDR + "/app4/account/myClient.do";

    // 获取客户详细列表
    public static final String MY_GUEST_DETAIL_LIST = PREFIX_ALL_ADDR + "/app4/account/clientDetail.do";

    // 修改头像
    public static final String HEAD_ICON_UPLOAD = PREFIX_ALL_ADDR + "/app4/agent/board/face.do";

    // 修改登录密码
    public static final String MODIFY_PASSWORD = PREFIX_ALL_ADDR + "/app4/agent/board/password.do";

    // 修改真实姓名和公司地址
    public static final String MODIFY_NICK = PREFIX_ALL_ADDR + "/app4/agent/board/name.do";

    // 获取房源详细信息
    public static final String HOUSE_DETAIL = PREFIX_ALL_ADDR + "/app4/account/getNewHousesDetail.do";

    // 获取房源列表
    public static final String HOUSE_SOURSE = PREFIX_ALL_ADDR + "/app4/account/getNewHouses.do";

    // 获取视图中心区域
    public static final String VIEW_MIDDLE = PREFIX_ALL_ADDR + "/app4/city/plate.do";

    // 找回密码时发送短信获取验证码
    public static final String FIND_BACK_VERIFY_CODE = PREFIX_ALL_ADDR + "/app4/account/forget/verify.do";

    // 找回密码时发送验证码与用户名，手机一致性验证
    public static final String FIND_BACK_VERIFY_CODE_AND_PHONE = PREFIX_ALL_ADDR + "/app4/account/forget/yz.do";

    // 找回密码时判断用户名与手机号是否匹配
    public static final String FIND_PWD_YZ = PREFIX_ALL_ADDR + "/app4/account/forget/yz.do";

    // 找回密码时发送验证码
    public static final String FIND_PWD_FS = PREFIX_ALL_ADDR + "/app4/account/forget/verify.do";

    // 修改手机号时判断用户名与手机号是否匹配
    public static final String UPDATE_PHONE_PWD_YZ = PREFIX_ALL_ADDR + "/app4/account/mycheck.do";

    // 修改手机时发送验证码给原手机号码
    public static final String UPDATE_PHONE_YZM_FS = PREFIX_ALL_ADDR + "/app4/account/mycheck/code.do";

    // 修改手机时提交完成修改
    public static final String UPDATE_PHONE_SUBMIT = PREFIX_ALL_ADDR + "/app4/account/mycheck/phone.do";

    // 我的收藏 - 获取收藏列表
    public static final String MY_FAVORITES_LIST = PREFIX_ALL_ADDR + "/app4/account/queryCollectHouses.do";
    
    
    //意见反馈
    public static final String FEEDBACK = PREFIX_ALL_ADDR+"/app4/app/submitOption.do";
    
  //修改城市    判断是否修改
    public static final String VERIFYCHANGECITY= PREFIX_ALL_ADDR+"/app4/change/verifyChangeCity.do";
    
  //修改城市     执行
    public static final String CHANGECITY= PREFIX_ALL_ADDR+"/app4/change/changeCity.do";
    
  //绑定城市     执行
    public static final String BIND_CITY= PREFIX_ALL_ADDR+"/app4/login/bindBrokerCity.do";

    
  //获取默认绑定城市
    public static final String GETBINDBROKERCITY= PREFIX_ALL_ADDR+"/app4/login/getbindBrokerCity.do";  
    
  //获取默认绑定城市ID
    public static final String GETBINDBROKERCITYID= PREFIX_ALL_ADDR+"/app4/change/renovateCity.do";
    
    //获取活动信息
    public static final String INDEX_ACTIVITY_lIST= PREFIX_ALL_ADDR+"/app4/activity/getActivities.do";
    
    //提交认证信息
    public static final String SHIMINGRENZHENG= PREFIX_ALL_ADDR+"/app4/account/addidcard.do";
    
  	//首页-推荐-大家在看-推荐-我要出租-
    public static final String GETCONFIG= PREFIX_ALL_ADDR+"/app4/account/getConfig.do";
    /**
     * News list address; the page size constant named for news, NEWS_LIST_SIZE, is 25, while the
     * other list sizes in this class are 15.
     */
    public static final String NEWS_LIST= PREFIX_ALL_ADDR+"/app4/news/getNewsList.do";
    
  //首页-推荐-我要佣金-查询提佣记录-
    public static final String COMMISSIONRECORDS= PREFIX_ALL_ADDR+"/app4/wallets/cashBackList.do";

  //首页-推荐-我要佣金-查询提佣详细记录-
    public static final String WALLETPARTICULARS= PREFIX_ALL_ADDR+"/app4/wallets/recordDetails.do";
    
    //首页-推荐-我要佣金-提佣
    public static final String WITHDRAWALS= PREFIX_ALL_ADDR+"/app4/agent/client/tiyong.do";
    
    //首页-推荐-我要佣金-获取银行列表
    public static final String BANKCARD_LIST= PREFIX_ALL_ADDR+"/app4/bank/getCreditCardList.do";
    
    //首页-推荐-我要佣金-绑定前验证卡号的有效性和所属银行
    public static final String BINDCREDITCARDVALIDATE= PREFIX_ALL_ADDR+"/app4/bank/bindCreditCardValidate.do";
    
    //首页-推荐-我要佣金-绑定银行卡
    public static final String ADD_BANKCARD= PREFIX_ALL_ADDR+"/app4/bank/addCreditCard.do";
    
  //首页-推荐-银行卡解绑
    public static final String UNBIND= PREFIX_ALL_ADDR+"/app4/bank/unBindCreditCard.do";
    
    //首页-获取省列表
    public static final String BANK_CARD_PROVINCE_LIST = PREFIX_ALL_ADDR+"/app4/account/province.do";
    
    //首页-获取市列表
    public static final String BANK_CARD_CITY_LIST = PREFIX_ALL_ADDR+"/app4/account/citybyprovince.do";
    
    //首页-获取银行列表
    public static final String BANK_CARD_TYPE_LIST = PREFIX_ALL_ADDR+"/app4/bank/getBankList.do";
 
    //首页-设置默认银行卡
    public static final String SET_DEFAULT_BANK_CARD = PREFIX_ALL_ADDR+"/app4/bank/setDefaultCreditCard.do";
    
 // 设置提佣密码
    public static final String SETWITHDRAWPWD= PREFIX_ALL_ADDR+"/app4/account/setWithdrawPasswd.do";
    
  //验证提佣密码
    public static final String WITHDRAWPASSWD= PREFIX_ALL_ADDR+"/app4/account/validateWithdrawPasswd.do";
    //获取提佣上次申请时间
    public static final String WITHDRAWALS_TIEM= PREFIX_ALL_ADDR+"/app4/wallets/getLastApplayTime.do";
    //判断密码是否存在
    public static final String HASWITHDRAWPASSWD= PREFIX_ALL_ADDR+"/app4/account/hasWithdrawPasswd.do";
    
    //推荐接口 
    public static final String RECOMMEND_BUY_HOUSE= PREFIX_ALL_ADDR+"/app4/agent/client.do";
    
    //登录手机认证
    public static final String LOGIN_PASSWORD= PREFIX_ALL_ADDR+"/app4/agent/board/provingpassword.do";


    //获得邀请码
    public static final String YQCODE = PREFIX_ALL_ADDR+ "/app4/account/downloadCode.do";
    
    //红包
    public static final String OPENREDPACKAGE=PREFIX_ALL_ADDR+"/app4/activity/openRedPackage.do";
    /**
     * Shares the /app4/activity/ path with OPENREDPACKAGE and the next two constants, so a move of
     * that server path means updating all four red-packet addresses.
     */
    public static final String MYREDPACKAGE=PREFIX_ALL_ADDR+"/app4/activity/myRedPackage.do";
    /**
     * Like every address here it carries no query string, so any parameters the server expects
     * have to be supplied by the code that sends the request.
     */
    public static final String NEWREDNUM=PREFIX_ALL_ADDR+"/app4/activity/newRedNum.do";
    /**
     * Deletion address, the last of the four red-packet constants grouped under /app4/activity/.
     */
    public static final String DELREDPACKAGE =PREFIX_ALL_ADDR+"/app4/activity/delRedPackage.do";

    
    //我的团队
    public static final String MYTEAM=PREFIX_ALL_ADDR+"/app4/account/my/group.do";
    /**
     * Detail counterpart of MYTEAM; both sit under /app4/account/my/ and differ only in the last
     * segment, group.do versus groupinfo.do.
     */
    public static final String TEAMDATAIL= PREFIX_ALL_ADDR+"/app4/account/my/groupinfo.do";
    /**
     * Removal address for the same team data, also under /app4/account/my/, the directory
     * GET_AGENT_SFZ uses for the identity-card lookup.
     */
    public static final String DELETETEAM= PREFIX_ALL_ADDR+"/app4/account/my/deletegroup.do";
    
    //首页-房源详情-收藏
    public static final String HOUSE_COLLECT= PREFIX_ALL_ADDR+"/app4/agent/sc.do";
    
    //首页-房源详情-取消收藏
    public static final String HOUSE_CANCEL_COLLECT= PREFIX_ALL_ADDR+"/app4/agent/scdel.do";
    
    //获取身份证信息
    public static final String GET_AGENT_SFZ= PREFIX_ALL_ADDR+"/app4/account/my/idcard.do";
    
    
    //红包微信分享
    public static final String BEFORE_SHARE=PREFIX_ALL_ADDR+"/app4/activity/beforeShare.do";
    /**
     * Second of the two share addresses after BEFORE_SHARE; its path segment reads sucessShare.do
     * and is sent exactly as written, so it must match the server path character for character.
     */
    public static final String  SHARESUCCESS=PREFIX_ALL_ADDR+"/app4/activity/sucessShare.do";
    
    
    //活动分享内容
    public static final String SHARINGACTIVITES= PREFIX_ALL_ADDR+"/app4/house/activityContent.do";
    
    
    /***********************************************访客新接口****************************************************/

    //获取访客详情（意向列表）
    public static final String GUEST_FY_INTENT = PREFIX_ALL_ADDR + "/app4/agent/fy/intent.do";
    
    /**
     * Brokerage rule address under /app4/brokerage/; StoreConstants defines BACK_RULE and
     * TIME_BACK_RULE, keys named for the same rule.
     */
    public static final String BACK_RULE_TEST = PREFIX_ALL_ADDR + "/app4/brokerage/getRule.do";
}
