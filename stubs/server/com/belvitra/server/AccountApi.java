/*
 * Part of the stand-in backend (stubs/server): accounts (register, login, forgotten password, name,
 * password and phone changes), the bound city, the app's config and release info, feedback and the
 * real-name (ID card) submission. SMS codes go out through the Sms gateway stand-in.
 */
package com.belvitra.server;

import com.belvitra.server.Accounts.Account;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.belvitra.server.StubServer.json;
import static com.belvitra.server.StubServer.route;

/**
 * Handlers exist only after register() runs. Their shared state is the two static collections
 * below plus the Account objects, which routes change in place: password, phone, city and flags.
 */
class AccountApi {
    /**
     * Loaded once, when the class is first used. The verify, getConfig and release-info routes
     * read their values from it on every request.
     */
    static final JsonObject CONFIG = StubServer.data("config.json").getAsJsonObject();
    /** 已通过短信验证的 "reg:手机号" / "forget:手机号"，下一步（注册、重设密码）用掉 */
    private static final Set<String> VERIFIED = new HashSet<>();
    /** 收到的意见反馈 */
    static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();

    /** The service fee scale as getConfig.do gives it (e.g. "20%"). */
    public static String serviceChargeScale() {
        // Returns the config string unchanged. JsonObject.get gives null for an absent key, so a
        // config.json without activityServiceChargeScale makes this method, and getConfig.do,
        // throw.
        return CONFIG.get("activityServiceChargeScale").getAsString();
    }

    static Object fail(String detail) {
        return json("status", 0, "detail", detail);
    }

    private static boolean isPhone(String phone) {
        // matches needs the whole string to be eleven digits starting with 1. So "13812345678"
        // passes, while "+8613812345678", "1381234567" and null fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    private static boolean isPassword(String password) {
        // Bounds are inclusive and only count chars: "12345" fails, while "123456" and a 20-char
        // value pass.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /** The session's account, or null: the handler then answers Accounts.loggedOut(). */
    private static Account account(Request r) {
        return Accounts.byKey(r.param("key"));
    }

    static void register() {
        route("login/agentlogin.do", r -> {
            // String.valueOf turns a missing user_name into the text "null", so the lookup finds
            // nothing instead of throwing. A missing user_pass fails the equals check.
            Account a = Accounts.byPhone(String.valueOf(r.param("user_name")));
            if (a == null || !a.password.equals(r.param("user_pass"))) return fail("用户名或密码错误");
            return Accounts.login(a);
        });

        // 注册：发验证码（可带邀请码）、校验验证码、填写姓名密码
        route("account/reg/verify.do", r -> {
            String phone = r.param("account_phone");
            // The checks run in this order, so a malformed number is reported before a taken one.
            // No code is sent unless all three pass.
            if (!isPhone(phone)) return fail("请输入正确的手机号");
            if (Accounts.byPhone(phone) != null) return fail("该手机号已注册");
            String code = r.param("download_code");
            Account inviter = code == null ? null : Accounts.byInviteCode(code);
            if (code != null && inviter == null) return fail("邀请码不存在");
            // The code is stored under the "reg" purpose, and reg/yz.do checks it against that
            // same purpose. result is 1 with the inviter's name for a valid invite code, and -1
            // otherwise.
            Sms.sendCode("reg", phone, "您的注册验证码是%s，请勿告诉他人。");
            return json("status", 1, "data", json("description", inviter == null ? "" : "邀请人：" + inviter.name,
                    "operatorNumber", CONFIG.get("operatorNumber").getAsString(), "result", inviter == null ? -1 : 1));
        });
        route("account/reg/yz.do", r -> {
            String phone = r.param("account_phone");
            if (!Sms.check("reg", phone, r.param("verify"))) return fail("验证码错误");
            // reg.do checks this mark, not the code itself. The mark stays until a registration
            // for this phone succeeds.
            VERIFIED.add("reg:" + phone);
            return json("status", 1);
        });
        route("account/reg.do", r -> {
            String phone = r.param("account_phone");
            if (!VERIFIED.contains("reg:" + phone)) return fail("请先验证手机号");
            // Checked again, because another registration for the same phone may have finished
            // after the code was verified.
            if (Accounts.byPhone(phone) != null) return fail("该手机号已注册");
            String name = r.param("account_name");
            if (name == null || name.trim().isEmpty()) return fail("请输入真实姓名");
            if (!isPassword(r.param("account_password"))) return fail("密码须为6-20位");
            String code = r.param("download_code");
            // Unlike verify.do, this route does not reject an unknown invite code. The account is
            // simply created with no inviter.
            Account inviter = code == null ? null : Accounts.byInviteCode(code);
            // The mark is dropped only after every check has passed. A rejected name or password
            // can therefore be retried without a new SMS code, but one registration uses the mark
            // up.
            VERIFIED.remove("reg:" + phone);
            return Accounts.login(Accounts.create(phone, r.param("account_password"), name.trim(), inviter == null ? null : inviter.id));
        });

        // 找回密码：发验证码、校验、设新密码
        route("account/forget/verify.do", r -> {
            String phone = r.param("account_phone");
            if (Accounts.byPhone(String.valueOf(phone)) == null) return fail("该手机号未注册");
            Sms.sendCode("forget", phone, "您正在找回密码，验证码是%s，请勿告诉他人。");
            return json("status", 1, "data", CONFIG.get("operatorNumber").getAsString());
        });
        route("account/forget/yz.do", r -> {
            String phone = r.param("account_phone");
            if (!Sms.check("forget", phone, r.param("verify"))) return fail("验证码错误");
            VERIFIED.add("forget:" + phone);
            return json("status", 1);
        });
        route("account/forget.do", r -> {
            String phone = r.param("account_phone");
            Account a = Accounts.byPhone(String.valueOf(phone));
            // Needs both an existing account and the forget mark. The mark is removed only once
            // the new password is accepted, so a too-short password can be retried.
            if (a == null || !VERIFIED.contains("forget:" + phone)) return fail("请先验证手机号");
            if (!isPassword(r.param("password"))) return fail("密码须为6-20位");
            a.password = r.param("password");
            VERIFIED.remove("forget:" + phone);
            return json("status", 1);
        });

        // 个人资料
        route("agent/board/name.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            String name = r.param("name");
            // The length limit applies after trimming: "  abc  " is stored as "abc". An empty or
            // blank name, or one over 10 chars, answers status -2 with no detail.
            if (name == null || name.trim().isEmpty() || name.trim().length() > 10) return json("status", -2);
            a.name = name.trim();
            return json("status", 1);
        });
        route("agent/board/password.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            // Passwords are stored and compared as plain strings. A missing old_password never
            // matches, because equals on null gives false.
            if (!a.password.equals(r.param("old_password"))) return fail("原密码错误");
            if (!isPassword(r.param("new_password"))) return fail("新密码须为6-20位");
            a.password = r.param("new_password");
            return json("status", 1);
        });
        route("account/validateLoginPasswd.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            return a.password.equals(r.param("passwd")) ? json("status", 1) : fail("登录密码错误");
        });

        // 更换手机号：验证登录密码、给新号码发验证码、校验并更换
        route("account/mycheck.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            // Each attempt overwrites the flag, so a wrong password also cancels an earlier
            // success. code.do and phone.do both require the flag.
            a.passwordChecked = a.password.equals(r.param("user_pwd"));
            return a.passwordChecked ? json("status", 1) : fail("登录密码错误");
        });
        route("account/mycheck/code.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            String phone = r.param("account_phone");
            if (!a.passwordChecked) return fail("请先验证登录密码");
            if (!isPhone(phone)) return fail("请输入正确的手机号");
            if (Accounts.byPhone(phone) != null) return fail("该手机号已被使用");
            // The purpose includes the account id, so a code sent for one account's phone change
            // cannot be confirmed by another account.
            Sms.sendCode("phone" + a.id, phone, "您正在更换绑定手机号，验证码是%s，请勿告诉他人。");
            return json("status", 1);
        });
        route("account/mycheck/phone.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            String phone = r.param("new_phone");
            if (!a.passwordChecked) return fail("请先验证登录密码");
            if (!Sms.check("phone" + a.id, phone, r.param("code"))) return fail("验证码错误");
            // Checked again, because the number may have been taken between sending the code and
            // this request. The flag is reset on success, so a further change needs the password
            // again.
            if (Accounts.byPhone(phone) != null) return fail("该手机号已被使用");
            a.phone = phone;
            a.passwordChecked = false;
            return json("status", 1);
        });

        // 归属城市：首次绑定，之后只能切换一次
        route("login/bindBrokerCity.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            String cityId = r.param("cityId");
            // A city is bound only once here. An account that already has one gets status 0 with
            // its current city id in data.
            if (a.cityId != null && !a.cityId.isEmpty()) return json("status", 0, "detail", "您已绑定城市", "data", a.cityId);
            if (!Cities.served(cityId)) return json("status", 0, "detail", "该城市暂未开通", "data", "");
            a.cityId = cityId;
            return json("status", 1);
        });
        route("change/changeCity.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            String cityId = r.param("newCityId");
            String bound = a.cityId == null ? "" : a.cityId;
            if (!Cities.served(cityId)) return json("status", 0, "detail", "该城市暂未开通", "data", bound);
            // Picking the city already bound succeeds without using up the change. canChangeCity
            // "0" means the change is used; any other value, null included, still allows it.
            if (cityId.equals(bound)) return json("status", 1);
            if ("0".equals(a.canChangeCity)) return json("status", 0, "detail", "切换城市的机会已用完", "data", bound);
            a.cityId = cityId;
            a.canChangeCity = "0";
            return json("status", 1);
        });
        route("change/verifyChangeCity.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            return json("status", "0".equals(a.canChangeCity) ? 0 : 1);
        });
        route("change/renovateCity.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            // Returns the city of the account's phone region without binding it. An account with
            // no such city gets a failure.
            if (a.brokerPhoneCityId == null || a.brokerPhoneCityId.isEmpty()) return fail("手机号归属地获取失败");
            return json("status", 1, "data", json("id", a.brokerPhoneCityId));
        });
        route("login/getbindBrokerCity.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            return json("status", 1, "data", a.cityId == null ? "" : a.cityId);
        });

        // Needs no session. All three values are sent as strings, whatever their JSON type in
        // config.json.
        route("account/getConfig.do", r -> json("status", 1, "data", json(
                "newHouseMaxRecommendNum", CONFIG.get("newHouseMaxRecommendNum").getAsString(),
                "activityServiceChargeScale", serviceChargeScale(),
                "moneyOfInviter", CONFIG.get("moneyOfInviter").getAsString())));
        // 新版本信息：低于最低版本号（系统属性 stub.minVersionCode 可调高）时强制更新
        route("app/update/getReleaseInfo.do", r -> {
            int latest = CONFIG.get("latestVersionCode").getAsInt();
            // A request without versionCode counts as the latest version, so it is forced only if
            // the minimum is above latest. A non-numeric value makes parseInt throw.
            int version = r.param("versionCode") == null ? latest : Integer.parseInt(r.param("versionCode"));
            // The stub.minVersionCode system property overrides the config value. With a minimum
            // of 5, versionCode 4 answers isforce Y and versionCode 5 answers N.
            int min = Integer.getInteger("stub.minVersionCode", CONFIG.get("minVersionCode").getAsInt());
            return json("status", 1, "data", json("versionCode", latest, "isforce", version < min ? "Y" : "N"));
        });
        route("app/submitOption.do", r -> {
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) return fail("请填写您的建议");
            // No login is needed: without a valid key the feedback is still stored, with a null
            // accountId.
            Account a = account(r);
            Map<String, Object> option = new HashMap<>();
            option.put("domain", r.param("domain"));
            option.put("content", content);
            option.put("phone", r.param("phone"));
            option.put("accountId", a == null ? null : a.id);
            FEEDBACK.add(option);
            return json("status", 1);
        });
        // 实名认证：姓名、身份证号、银行卡和身份证正反面照片
        route("account/addidcard.do", r -> {
            Account a = account(r);
            if (a == null) return Accounts.loggedOut();
            if (r.param("name") == null || r.param("broker_card_no") == null) return fail("请填写姓名和身份证号");
            // r.files is keyed by form field name. Both photo fields are required; the bank and
            // place fields are optional.
            if (r.files.get("card_a_file") == null || r.files.get("card_b_file") == null) return fail("请上传身份证正反面照片");
            // The record starts as a copy of every uploaded file, then gets the six text fields
            // (absent ones as null). It replaces any earlier submission.
            Map<String, Object> card = new HashMap<>(r.files);
            for (String field : new String[]{"name", "broker_card_no", "bank_id", "province_id", "city_id", "bank_card_no"})
                card.put(field, r.param(field));
            a.idCard = card;
            return json("status", 1);
        });
    }
}
