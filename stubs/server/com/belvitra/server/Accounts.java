/*
 * Part of the stand-in backend (stubs/server): the broker accounts and their sessions, seeded from
 * data/accounts.json. Each login opens a new session key; several sessions of one account may coexist.
 */
package com.belvitra.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Accounts {
    public static class Account {
        public String id, phone, password, name, key, cityId;
        /** 手机号归属地城市；canChangeCity "0" = 切换城市的机会已用掉 */
        public String brokerPhoneCityId, canChangeCity = "1";
        /** 本人的邀请码，注册时填写的邀请人 */
        public String inviteCode, inviterId;
        /** 实名认证资料（addidcard.do），未提交为 null */
        public Map<String, Object> idCard;
        /** 登录密码已验证（mycheck.do），可以更换手机号 */
        boolean passwordChecked;
    }

    static final Map<String, Account> BY_ID = new LinkedHashMap<>();
    private static final Map<String, Account> SESSIONS = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();

    static {
        for (Account a : StubServer.GSON.fromJson(StubServer.data("accounts.json"), Account[].class)) BY_ID.put(a.id, a);
    }

    /** The account whose session key this is, or null (the caller then answers LOGGED_OUT). */
    public static Account byKey(String key) {
        return key == null ? null : SESSIONS.get(key);
    }

    /** The answer to a request whose key is unknown or missing. */
    public static Object loggedOut() {
        return StubServer.json("status", -99, "detail", "登录已失效，请重新登录");
    }

    static Account byPhone(String phone) {
        for (Account a : BY_ID.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    static Account byInviteCode(String code) {
        for (Account a : BY_ID.values()) if (code.equalsIgnoreCase(a.inviteCode)) return a;
        return null;
    }

    static Account create(String phone, String password, String name, String inviterId) {
        Account a = new Account();
        int max = 0;
        for (String id : BY_ID.keySet()) max = Math.max(max, Integer.parseInt(id));
        a.id = String.valueOf(max + 1);
        a.phone = phone;
        a.password = password;
        a.name = name;
        a.inviterId = inviterId;
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder code = new StringBuilder();
            while (code.length() < 6) code.append(letters.charAt(RANDOM.nextInt(letters.length())));
            a.inviteCode = code.toString();
        } while (byInviteCode(a.inviteCode) != null);
        BY_ID.put(a.id, a);
        return a;
    }

    /** Opens a new session: the login answer (top-level key, data as the app's User). */
    static Object login(Account a) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) key.append(String.format("%02x", b));
        a.key = key.toString();
        SESSIONS.put(a.key, a);
        return StubServer.json("status", 1, "key", a.key, "data", StubServer.json("user_name", a.phone,
                "agent_name", a.name, "cityId", a.cityId == null ? "" : a.cityId,
                "brokerPhoneCityId", a.brokerPhoneCityId == null ? "" : a.brokerPhoneCityId,
                "canChangeCity", a.canChangeCity));
    }
}
