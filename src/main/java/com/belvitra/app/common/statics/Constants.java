/*
 * Holds app-wide static values: a debug switch, the icon folder path under external storage
 * (resolved when the class loads), the device SDK level, activity request codes, crop size and
 * three load-state markers. The request codes 1 through 7 are all distinct, so a result can be
 * matched to exactly one request.
 */
package com.belvitra.app.common.statics;

import android.os.Build;
import android.os.Environment;

/**
 * 静态变量定义
 * 
 */
public class Constants {
    /**
     * Debug 开关
     */
    public static final boolean IS_DEBUG = true;
    /**
     * SD卡文件储存目录全局变量
     */
    public static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SAMPLEHOUSE/ICON/";

    /**
     * SDK版本号全局变量
     */
    public static int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * 请求用户权限的requestCode
     */
    public static final int MAIN_REQUEST_CODE_LOGIN_03 = 4;
    /**
     * Request code 5, next after MAIN_REQUEST_CODE_LOGIN_03; a new request code must avoid 1 to 7,
     * which this class already uses.
     */
    public static final int MAIN_REQUEST_CODE_LOGIN_04 = 5;
    
    /**
     * 请求用户权限的requestCode 抽奖
     */
    public static final int REQUEST_CODE_PICK_HOUSE_01 = 6;
    
    /**
     * 请求用户权限的requestCode  HTML5推荐页面请求登录
     */
    public static final int REQUEST_CODE_TUIJIAN_LOGIN = 7;

    /**
     * The text ends in a space, so a suffix can be concatenated to it without adding a separator.
     */
    public static final String SMS_CONTENT_BASE = "好机会只告诉你，推荐买房用户到示例屋，成交即有高额佣金，我已经加入啦，相信我就一起来，轻松有钱赚 ";

    /**
     * Android选择图片常量 - 图片选取
     */
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1;

    /**
     * Android选择图片常量 - 图片裁剪
     */
    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;

    /**
     * Android选择图片常量 - 调用相机
     */
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 3;

    /**
     * Android选择图片常量 - 裁剪宽度
     */
    public static final int CROPX = 200;

    /**
     * Android选择图片常量 - 裁剪高度
     */
    public static final int CROPY = 150;
    /**
     * 未加载
     */
    public static final int LOADABLE = 1;
    /**
     * 正在加载
     */
    public static final int LOADING = 2;
    /**
     * 已加载
     */
    public static final int LOADED = -1;
}
