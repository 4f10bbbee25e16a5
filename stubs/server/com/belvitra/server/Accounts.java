/*
 * Part of the stand-in backend (stubs/server): the broker accounts and their sessions.
 */
package com.belvitra.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Accounts {
    public static class Account {
        public String id, phone, password, name, key, cityId;
    }

    static final Map<String, Account> BY_ID = new LinkedHashMap<>();

    /** The account whose session key this is, or null (the caller then answers LOGGED_OUT). */
    public static Account byKey(String key) {
        if (key == null || key.isEmpty()) return null;
        for (Account a : BY_ID.values()) if (key.equals(a.key)) return a;
        return null;
    }

    /** The answer to a request whose key is unknown or missing. */
    public static Object loggedOut() {
        return StubServer.json("status", -99, "detail", "登录已失效，请重新登录");
    }
}
