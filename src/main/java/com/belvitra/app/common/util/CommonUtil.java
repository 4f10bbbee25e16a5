/*
 * General helpers covering null-safe string defaults, Gson parsing, device identifiers, rounding,
 * a password check, camera, gallery and crop intents, and sharing to many platforms. The image
 * helpers start activities for result with request codes from Constants, so the calling Activity's
 * onActivityResult tells the results apart by those codes. Sharing takes one of two paths. SMS,
 * email and the generic chooser go straight to system apps and return at once. The remaining
 * platforms go through the Umeng social service, whose completion callback either reports failure
 * or opens the share-success page.
 */
package com.belvitra.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belvitra.app.activity.Activity_ShareSuccess;
import com.belvitra.app.common.statics.Constants;
import com.belvitra.app.common.ui.UIHelper;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/** 通用工具：字符串、json、设备信息、拍照裁剪、分享 */
public class CommonUtil {

	/** 分享平台 */
	public enum SHARE_METHOD {
		/**
		 * more is handled by the default branch of shareToEachPlatform, which opens the system
		 * share chooser.
		 */
		weixin, weixin_circle, qzone, sina_weibo, tecent_weibo, sms, email, more
	}

	/**
	 * 为null或空白时返回默认值
	 */
	public static String replaceEmptyString(String value, String defaultValue) {
		return CheckUtil.isEmpty(value) ? defaultValue : value;
	}

	public static <T> T strToBean(String json, Class<T> clazz) {
		// Gson's fromJson returns null for null or empty input, so callers must handle a null
		// bean.
		return new Gson().fromJson(json, clazz);
	}

	/**
	 * json数组转列表（type 为 ArrayList 类型），没有内容时返回空列表
	 */
	@SuppressWarnings("unchecked")
	public static <T> T strToList(String json, Type type) {
		T list = new Gson().fromJson(json, type);
		// Gson returns null for null or empty JSON. Returning a new ArrayList spares callers a
		// null check, and it fits the declared T only when type is an ArrayList type.
		return list == null ? (T) new ArrayList<Object>() : list;
	}

	public static String trim(String s) {
		return CheckUtil.trim(s);
	}

	public static int getVersionCode(Context context) {
		try {
			return UIHelper.getVersionCode(context);
		} catch (Exception e) {
			// Any failure, including an unknown package, gives 0.
			return 0;
		}
	}

	public static String getAndroidId(Context context) {
		return replaceEmptyString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "");
	}

	/**
	 * 设备IMEI；系统不给（无权限、新系统）时返回 ""
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException without the phone-state permission. That case
			// and a null or empty ID both give "".
			return replaceEmptyString(tm.getDeviceId(), "");
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 保留 digits 位小数（四舍五入）
	 */
	public static String saveDouleLength(int digits, double value) {
		// Going through String.valueOf rounds the shortest decimal form rather than the exact
		// binary double. For example, 2.675 becomes "2.68", whereas new BigDecimal(2.675) would
		// give "2.67". toPlainString avoids exponent notation.
		return new BigDecimal(String.valueOf(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 密码是否过于简单：须同时含有字母和数字（提示文字为"6位以上数字字母密码"）
	 * @return true 表示过于简单
	 */
	public static boolean verifyPwdFormat(String password) {
		// Only the presence of letters and digits is tested. "abc123" gives false, while "123456"
		// or "abcdef" give true; length is not checked here.
		return !(password.matches(".*[a-zA-Z].*") && password.matches(".*[0-9].*"));
	}

	/**
	 * 拍照，照片存到 output
	 */
	public static void startActionCamera(Activity activity, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// The result returns to onActivityResult with REQUEST_CODE_GETIMAGE_BYCAMERA. Because
		// EXTRA_OUTPUT is set, the photo is written to output rather than returned in the result
		// data.
		activity.startActivityForResult(intent, Constants.REQUEST_CODE_GETIMAGE_BYCAMERA);
	}

	/**
	 * 裁剪 data 中的照片，结果存到 output
	 */
	public static void startActionCrop(Activity activity, Uri data, Uri output, int aspectX, int aspectY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		// The crop extras are shared with the gallery path, so both paths ask for the same output
		// size and aspect ratio.
		putCropExtras(intent, output, aspectX, aspectY);
		activity.startActivityForResult(intent, Constants.REQUEST_CODE_GETIMAGE_BYCROP);
	}

	/**
	 * 从相册选图并裁剪，结果存到 output
	 */
	public static void startActionPickCrop(Activity activity, Uri output, int aspectX, int aspectY) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropExtras(intent, output, aspectX, aspectY);
		// Wrapping the intent in a chooser lets the user pick the image source each time; the crop
		// extras travel with it for pickers that honour them.
		activity.startActivityForResult(Intent.createChooser(intent, "选择图片"),
				Constants.REQUEST_CODE_GETIMAGE_BYSDCARD);
	}

	private static void putCropExtras(Intent intent, Uri output, int aspectX, int aspectY) {
		intent.putExtra("output", output);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", Constants.CROPX);
		// The height follows the aspect ratio using integer division. For example, with a CROPX of
		// 600 and a 4:3 ratio, outputY is 600 * 3 / 4 = 450. aspectX must not be 0.
		intent.putExtra("outputY", Constants.CROPX * aspectY / aspectX);
	}

	public static Bitmap getBitmapByPath(String path) {
		return ImageUtil.getBitmapByPath(path);
	}

	/**
	 * 删除身份证拍照留下的临时照片（orig_/crop_ 加 yyyyMMddHHmmss 命名），头像 crop_用户名.jpg 保留
	 */
	public static void clearCropPhoto() {
		// listFiles returns null when the folder does not exist or cannot be read, and in that
		// case nothing is deleted.
		File[] files = new File(Constants.FILE_SAVEPATH).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only names made of orig_ or crop_, then exactly 14 digits, then .jpg match;
				// every other file in the folder is left alone.
				if (file.getName().matches("(orig|crop)_\\d{14}\\.jpg")) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 分享到各平台。
	 * 短信、邮件、更多交给系统应用；其他平台通过友盟分享，完成后：
	 * 活动返现分享（朋友圈分享带 isIndex=true，链接加 way=1；QQ空间分享链接加 way=5）打开分享成功页领取返利
	 */
	public static void shareToEachPlatform(final Context context, final SHARE_METHOD method, boolean withImage,
			String title, String content, String picUrl, String url, final String activityId,
			final int shareStatus, final String houseId, final boolean isIndex) {
		// Title, content and URL are joined with spaces, with null parts treated as empty. trim
		// removes only the outer spaces, so title "A", content null and url "u" give "A  u" with
		// two spaces inside.
		String text = (replaceEmptyString(title, "") + " " + replaceEmptyString(content, "") + " "
				+ replaceEmptyString(url, "")).trim();
		SHARE_MEDIA media;
		switch (method) {
		case weixin:
			media = SHARE_MEDIA.WEIXIN;
			break;
		case weixin_circle:
			media = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case qzone:
			media = SHARE_MEDIA.QZONE;
			break;
		case sina_weibo:
			media = SHARE_MEDIA.SINA;
			break;
		case tecent_weibo:
			media = SHARE_MEDIA.TENCENT;
			break;
		case sms:
			// SMS, email and the chooser return right away, so only the social platforms reach the
			// service and the success page below.
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			sms.putExtra("sms_body", text);
			context.startActivity(sms);
			return;
		case email:
			Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			email.putExtra(Intent.EXTRA_SUBJECT, title);
			// Email puts the title in the subject line and leaves it out of the body.
			email.putExtra(Intent.EXTRA_TEXT, (replaceEmptyString(content, "") + " " + replaceEmptyString(url, "")).trim());
			context.startActivity(email);
			return;
		default:
			Intent more = new Intent(Intent.ACTION_SEND);
			more.setType("text/plain");
			more.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(Intent.createChooser(more, "分享"));
			return;
		}

		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		service.setShareTitle(title);
		// 微博没有链接卡片，链接放在正文里
		service.setShareContent(media == SHARE_MEDIA.SINA || media == SHARE_MEDIA.TENCENT ? text : content);
		service.setTargetUrl(url);
		// The image is set only when withImage is true, so text-only shares pass no picture to the
		// service.
		if (withImage) {
			service.setShareImage(picUrl);
		}
		service.directShare(context, media, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
				// Any status other than 200 counts as a failure and shows a toast.
				if (status != 200) {
					UIHelper.launchPrimaryToast(context, "分享失败");
				} else if (isIndex || method == SHARE_METHOD.qzone) {
					Intent intent = new Intent(context, Activity_ShareSuccess.class);
					intent.putExtra("activityId", activityId);
					// shareStatus is sent as a String, like way, so the success page reads both
					// with getStringExtra.
					intent.putExtra("shareStatus", String.valueOf(shareStatus));
					intent.putExtra("way", method == SHARE_METHOD.qzone ? "5" : "1");
					intent.putExtra("houseId", houseId);
					context.startActivity(intent);
				}
			}
		});
	}
}
