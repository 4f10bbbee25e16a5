/*
 * Holds string constants that label user actions, grouped by the screen or flow named in the
 * comment above each group. Every value is spelled exactly like its field name, and field names
 * are unique within the class, so no two constants share a value. Variants ending in _t sit under
 * the team management group and variants ending in _o under the my-customers group, so the same
 * kind of click can be told apart by where it happened. The class has no state and no methods and
 * is read only through its static fields.
 */
package com.belvitra.app.umeng;

/**
 * Every field is a static final String initialised with a literal, so it is a compile-time
 * constant whose value is inlined into any class that references it; changing a value here reaches
 * those classes only after they are recompiled.
 */
public class UmengBean {

	/**
	 * 点击服务
	 */
	public static final String click_Search_submission = "click_Search_submission";
	/** 搜索 */
	public static final String click_search = "click_search";
	/** 客户 */
	public static final String click_customer = "click_customer";
	/** 客服代办流程 */
	public static final String click_agent_process = "click_agent_process";
	/** 联系客服 */
	public static final String call_manager = "call_manager";
	/** 地址 */
	public static final String click_address = "click_address";
	/** 地址详情-周边楼盘 */
	public static final String click_around_house = "click_around_house";
	/** 地址详情-周边楼盘-楼盘-推荐 */
	public static final String recommend_from_home = "recommend_from_home";
	/** 地址详情-周边楼盘-楼盘-推荐-分享 */
	public static final String click_share_house = "click_share_house";
	/** 楼盘-单盘搜索 */
	public static final String click_house_tab = "click_house_tab";
	/** 我的-消息 */
	public static final String click_my_tab = "click_my_tab";
	/** 首页 */
	public static final String click_home_tab = "click_home_tab";
	/** 钱包 */
	public static final String click_wallet_tab = "click_wallet_tab";

	/**
	 * 团队管理
	 */
	public static final String click_my_team = "click_my_team";
	/** 团队管理-经纪人详情 */
	public static final String call_manager_t = "call_manager_t";
	/** 团队管理-经纪人详情-经纪人电话 */
	public static final String click_address_t = "click_address_t";
	/** 团队管理-经纪人详情-帮卖楼盘 */
	public static final String click_around_house_t = "click_around_house_t";
	/** 团队管理-经纪人详情-帮卖楼盘-楼盘-推荐 */
	public static final String recommend_from_list = "recommend_from_list";
	/** 团队管理-经纪人详情-帮卖楼盘-楼盘-推荐-分享 */
	public static final String click_share_house_t = "click_share_house_t";
	/** 团队管理-经纪人详情-帮卖楼盘-楼盘-户型 */
	public static final String click_house_type_t = "click_house_type_t";
	/** 团队管理-经纪人详情-帮卖楼盘-楼盘-户型-更多 */
	public static final String click_more_house_type_t = "click_more_house_type_t";
	/** 团队管理-经纪人详情-经纪人收藏楼盘 */
	public static final String click_collect_t = "click_collect_t";
	/** 团队管理-经纪人详情-经纪人收藏楼盘-楼盘-推荐 */
	public static final String recommend_from_customer = "recommend_from_customer";
	/** 团队管理-经纪人详情-经纪人收藏楼盘-楼盘-户型 */
	public static final String click_house_photos_t = "click_house_photos_t";

	/**
	 * 我的客户
	 */
	public static final String click_my_customer = "click_my_customer";
	/** 我的客户-客户-电话 */
	public static final String call_manager_o = "call_manager_o";
	/** 我的客户-客户-地址 */
	public static final String click_address_o = "click_address_o";
	/** 我的客户-客户-帮卖楼盘 */
	public static final String click_around_house_o = "click_around_house_o";
	/** 我的客户-客户-帮卖楼盘-楼盘-推荐-分享 */
	public static final String click_share_house_o = "click_share_house_o";
	/** 我的客户-客户-帮卖楼盘-楼盘-户型 */
	public static final String click_house_type_o = "click_house_type_o";
	/** 我的客户-客户-帮卖楼盘-楼盘-户型-更多 */
	public static final String click_more_house_type_o = "click_more_house_type_o";
	/** 我的客户-客户-收藏楼盘 */
	public static final String click_collect_o = "click_collect_o";
	/** 我的客户-客户-收藏楼盘-楼盘-户型 */
	public static final String click_house_photos_o = "click_house_photos_o";

	/**
	 * 楼盘-单盘搜索
	 */
	/** 选择城市 */
	public static final String change_city = "change_city";
	/** 楼盘搜索 */
	public static final String filter_region = "filter_region";
	/** 搜索 */
	public static final String click_house = "click_house";
	/** 楼盘详情 */
	public static final String click_project_detail = "click_project_detail";
	/** 户型详情-楼盘 */
	public static final String click_project_detail_t = "click_project_detail_t";

	/**
	 * 楼盘-多盘搜索
	 */
	/** 类型 */
	public static final String filter_sum_type = "filter_sum_type";
	/** 添加地址 */
	public static final String click_add_house = "click_add_house";
	/** 楼盘详情 */
	public static final String click_project_detail_o = "click_project_detail_o";

	/**
	 * 登录界面
	 */
	/** 登录 */
	public static final String click_login = "click_login";
	/**
	 * Sits in the login screen group next to click_login and, like every other constant here, its
	 * value matches its name.
	 */
	public static final String click_forget_password = "click_forget_password";

	/**
	 * 注册界面
	 */
	/** 获取验证码 */
	public static final String click_get_code = "click_get_code";
	/** 完成注册 */
	public static final String click_complete_register = "click_complete_register";

	/**
	 * 忘记密码界面
	 */
	/** 完成 */
	public static final String click_complete_newpassword = "click_complete_newpassword";

	/**
	 * 个人信息界面
	 */
	/** 修改信息 */
	public static final String click_personal_information = "click_personal_information";

	/**
	 * 设置界面
	 */
	/** 修改密码 */
	public static final String click_setup = "click_setup";

	/**
	 * 我的收藏界面
	 */
	/** 立即推荐 */
	public static final String click_my_collect = "click_my_collect";

	/**
	 * 我的钱包界面
	 */
	/** 提现 */
	public static final String click_finish_cash = "click_finish_cash";
	/** 查询 */
	public static final String watch_wallet = "watch_wallet";
	/** 总金额详情 */
	public static final String click_sum_detail = "click_sum_detail";
	/** 可提现金额详情 */
	public static final String cash_amount = "cash_amount";

	/**
	 * 我的名片界面
	 */
	/** 让好友更了解我 */
	public static final String click_tell_friends = "click_tell_friends";

	/**
	 * 分享成功界面
	 */
	/** 继续分享领出现金 */
	public static final String continue_share = "continue_share";

	/**
	 * 现金时段界面
	 */
	/** 活动 */
	public static final String click_activity = "click_activity";
	/** 意见建议 */
	public static final String click_cash = "click_cash";

	/**
	 * 筛选户型
	 */
	/** 户型 */
	public static final String filter_house_type = "filter_house_type";

	/**
	 * The constants from here to the end of the class carry no group comment. This one is distinct
	 * from change_city in the single-project search group, because the two values differ.
	 */
	public static final String click_city = "click_city";
	/**
	 * Unsuffixed counterpart of click_collect_t and click_collect_o, which are the team-management
	 * and my-customers versions of the same action.
	 */
	public static final String click_collect = "click_collect";
	public static final String click_belvitra_news = "click_belvitra_news";
	/**
	 * Unsuffixed counterpart of click_house_photos_t and click_house_photos_o in the
	 * team-management and my-customers groups.
	 */
	public static final String click_house_photos = "click_house_photos";
	/**
	 * Unsuffixed counterpart of click_house_type_t and click_house_type_o in the team-management
	 * and my-customers groups.
	 */
	public static final String click_house_type = "click_house_type";
	public static final String click_maibook = "click_maibook";
	/**
	 * Unsuffixed counterpart of click_more_house_type_t and click_more_house_type_o in the
	 * team-management and my-customers groups.
	 */
	public static final String click_more_house_type = "click_more_house_type";
	public static final String click_my_cards = "click_my_cards";
	public static final String click_return_rule = "click_return_rule";
	public static final String click_share_activity = "click_share_activity";

}
