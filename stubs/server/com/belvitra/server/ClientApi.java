/*
 * Part of the stand-in backend (stubs/server): a broker's clients (recommend, list, detail), team,
 * news, the cash-back rule, the invitation code and the share activities. State lives in memory,
 * per account id, seeded from data/clients.json, team.json, news.json, rule.json and
 * activities.json; sharing rewards go to the wallet (WalletApi).
 */
package com.belvitra.server;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ClientApi {
    /** The stages of one recommended house, in order; a house's dates hold one entry per stage reached. */
    static final String[] STAGES = {"报备", "到访", "认购", "签约", "结佣"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Client {
        String clientId, clientName, clientPhone, sourceWay, createTime;
        List<House> houses = new ArrayList<>();

        House latest() {
            return houses.stream().max(Comparator.comparing(House::last)).get();
        }
    }

    static class House {
        String houseId, houseName, houseType;
        List<String> dates = new ArrayList<>();

        String last() {
            return dates.get(dates.size() - 1);
        }

        String status() {
            return "已" + STAGES[dates.size() - 1];
        }

        String name() {
            return houseName != null && !houseName.isEmpty() ? houseName : HouseApi.houseName(houseId);
        }
    }

    static class Team {
        List<Member> members = new ArrayList<>();
        /** Ids of the brokers who registered with this account's invitation code and joined (removal keeps them out). */
        Set<String> joined = new HashSet<>();
    }

    static class Member {
        String broker_id, broker_name, broker_phone, source_way, create_time;
        List<Map<String, String>> contributions = new ArrayList<>();
    }

    static class Activity {
        String activityId, cityId, houseId, activityTitle, shareLinkTitle, shareContent, housePic, shareUrl,
                contentUrl, totalMoney, restMoney, shareMoney, shareMethod, redType, haiwaiCountry;
        boolean started;
    }

    static class Activities {
        List<Activity> activities;
        Map<String, Map<String, String>> shared;
    }

    static class Recommend {
        String name, phone;
        List<Map<String, String>> data_houses;
    }

    private static Map<String, List<Client>> clients;
    private static Map<String, Team> teams;
    private static List<Map<String, String>> news;
    private static Map<String, String> rule;
    private static List<Activity> activities;
    /** Per account: activity id -> the reward its share earned. */
    private static Map<String, Map<String, String>> shared;
    private static int nextId = 1000;

    static void register() {
        clients = StubServer.GSON.fromJson(StubServer.data("clients.json"), new TypeToken<Map<String, List<Client>>>() {}.getType());
        teams = StubServer.GSON.fromJson(StubServer.data("team.json"), new TypeToken<Map<String, Team>>() {}.getType());
        news = StubServer.GSON.fromJson(StubServer.data("news.json"), new TypeToken<List<Map<String, String>>>() {}.getType());
        rule = StubServer.GSON.fromJson(StubServer.data("rule.json"), new TypeToken<Map<String, String>>() {}.getType());
        Activities seed = StubServer.GSON.fromJson(StubServer.data("activities.json"), Activities.class);
        activities = seed.activities;
        shared = seed.shared;

        StubServer.route("agent/client.do", ClientApi::recommend);
        StubServer.route("account/myClient.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            List<Client> list = new ArrayList<>(clientsOf(a));
            Collections.reverse(list); // within one second of change times, the newest client first
            list.sort(Comparator.comparing((Client c) -> c.latest().last()).reversed());
            List<Object> rows = new ArrayList<>();
            for (Client c : HouseApi.page(r, list)) {
                House h = c.latest();
                rows.add(StubServer.json("clientId", c.clientId, "clientName", c.clientName, "clientPhone", c.clientPhone,
                        "sourceWay", c.sourceWay, "createTime", c.createTime, "latestChangeTime", h.last(),
                        "housesId", h.houseId, "houseName", h.name(), "houseStatus", h.status()));
            }
            int size = intParam(r, "size", 15);
            return StubServer.json("status", 1, "data",
                    StubServer.json("totalPages", (list.size() + size - 1) / size, "content", rows));
        });
        StubServer.route("account/clientDetail.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Client c = clientsOf(a).stream().filter(x -> x.clientId.equals(r.param("clientId"))).findFirst().orElse(null);
            if (c == null) return AccountApi.fail("客户不存在");
            List<Object> houses = new ArrayList<>();
            for (House h : c.houses) {
                List<Object> states = new ArrayList<>();
                for (int i = 0; i < h.dates.size(); i++) states.add(StubServer.json("status", STAGES[i], "date", h.dates.get(i)));
                houses.add(StubServer.json("houseId", h.houseId, "houseName", h.name(), "houseType", h.houseType,
                        "status", h.status(), "lastChangeTime", String.valueOf(millis(h.last())),
                        "currStateIndex", String.valueOf(h.dates.size() - 1), "houseState", states));
            }
            return StubServer.json("status", 1, "data", StubServer.json("clientHouseList", houses));
        });

        StubServer.route("account/my/group.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            List<Member> members = teamOf(a).members;
            int from = Math.min(members.size(), intParam(r, "page_no", 0) * 15);
            List<Object> rows = new ArrayList<>();
            for (Member m : members.subList(from, Math.min(members.size(), from + 15))) {
                rows.add(StubServer.json("broker_id", m.broker_id, "broker_name", m.broker_name, "broker_phone",
                        m.broker_phone, "source_way", m.source_way, "create_time", m.create_time));
            }
            return StubServer.json("status", 1, "data",
                    StubServer.json("totalPages", String.valueOf((members.size() + 14) / 15), "content", rows));
        });
        StubServer.route("account/my/groupinfo.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Member m = member(a, r.param("broker_id"));
            if (m == null) return AccountApi.fail("该经纪人不在您的团队中");
            if (m.contributions.isEmpty()) return StubServer.json("status", 1, "data", null);
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> c : m.contributions) {
                rows.add(StubServer.json("houses_id", c.get("houses_id"), "houses_name", HouseApi.houseName(c.get("houses_id")),
                        "amount", c.get("amount"), "time", c.get("time")));
            }
            return StubServer.json("status", 1, "data", StubServer.json("content", rows));
        });
        StubServer.route("account/my/deletegroup.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Member m = member(a, r.param("child_broker_id"));
            if (m == null) return AccountApi.fail("该经纪人不在您的团队中");
            teamOf(a).members.remove(m);
            return StubServer.json("status", 1);
        });

        StubServer.route("news/getNewsList.do", r -> {
            String city = r.param("cityId");
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> n : news) if (city == null || city.equals(n.get("cityId"))) list.add(n);
            return StubServer.json("status", 1, "data", StubServer.json("content", HouseApi.page(r, list)));
        });
        StubServer.route("brokerage/getRule.do", r -> StubServer.json("status", 1, "data", rule.get("rule")));
        StubServer.route("account/downloadCode.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            return StubServer.json("status", 1, "data", StubServer.json("downloadCodeStr", a.inviteCode,
                    "moneyOfInviterText", rule.get("moneyOfInviter"), "moneyOfDownLoaderText", rule.get("moneyOfDownLoader")));
        });

        StubServer.route("activity/getActivities.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null && r.param("key") != null) return Accounts.loggedOut();
            String city = r.param("cityId");
            List<Activity> list = new ArrayList<>();
            for (Activity x : activities) if (city == null || city.equals(x.cityId)) list.add(x);
            List<Object> rows = new ArrayList<>();
            for (Activity x : HouseApi.page(r, list)) {
                String got = a == null ? null : sharedOf(a).get(x.activityId);
                rows.add(StubServer.json("activityId", x.activityId, "activityTitle", x.activityTitle,
                        "shareLinkTitle", x.shareLinkTitle, "shareContent", x.shareContent, "houseId", x.houseId,
                        "houseName", HouseApi.houseName(x.houseId), "housePic", x.housePic, "shareUrl", x.shareUrl,
                        "activityContent", x.contentUrl, "totalMoney", x.totalMoney, "restMoney", x.restMoney,
                        "sharedMoney", got != null ? got : x.shareMoney, "shareState", got != null ? "1" : null,
                        "shareMethod", x.shareMethod, "freezeRemainMillis", "0", "started", x.started,
                        "haiwaiCountry", x.haiwaiCountry));
            }
            return StubServer.json("status", 1, "data", StubServer.json("content", rows));
        });
        StubServer.route("house/activityContent.do", r -> {
            if (Accounts.byKey(r.param("key")) == null && r.param("key") != null) return Accounts.loggedOut();
            Activity x = activity(r.param("activityId"));
            if (x == null) return AccountApi.fail("活动不存在");
            return StubServer.json("status", 1, "data", StubServer.json("activityId", x.activityId, "houseId", x.houseId,
                    "houseName", HouseApi.houseName(x.houseId), "contentUrl", x.contentUrl));
        });
        StubServer.route("activity/beforeShare.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Activity x = activity(r.param("activityId"));
            if (x == null) return AccountApi.fail("活动不存在");
            if (x.shareMethod.isEmpty()) return StubServer.json("status", 1, "data", "2", "detail", "");
            if (!rewards(a, x)) return StubServer.json("status", 1, "data", "0", "detail", "本次分享无返现,您要继续分享吗?");
            return StubServer.json("status", 1, "data", "1", "detail", "");
        });
        StubServer.route("activity/sucessShare.do", ClientApi::shareDone);
    }

    /** agent/client.do: one client per name and phone; each house is recommended to a client once. */
    private static Object recommend(Request r) {
        Accounts.Account a = Accounts.byKey(r.param("key"));
        if (a == null) return Accounts.loggedOut();
        Recommend rec = StubServer.GSON.fromJson(r.param("data_json"), Recommend.class);
        if (rec == null || blank(rec.name) || blank(rec.phone)) return AccountApi.fail("客户姓名和手机号不能为空");
        if (rec.data_houses == null || rec.data_houses.isEmpty()) return AccountApi.fail("推荐楼盘不能为空");
        List<Client> list = clientsOf(a);
        Client c = list.stream().filter(x -> x.clientName.equals(rec.name) && x.clientPhone.equals(rec.phone))
                .findFirst().orElse(null);
        List<String> ids = new ArrayList<>();
        if (c != null) for (House h : c.houses) ids.add(h.houseId);
        for (Map<String, String> h : rec.data_houses) {
            if (ids.contains(h.get("houses_id"))) {
                String name = h.get("houses_name") != null ? h.get("houses_name") : HouseApi.houseName(h.get("houses_id"));
                return StubServer.json("status", -101, "detail", "客户" + rec.name + "已推荐过" + name + "，请勿重复推荐");
            }
            ids.add(h.get("houses_id"));
        }
        String now = LocalDateTime.now().format(TIME);
        if (c == null) {
            c = new Client();
            c.clientId = "c" + nextId++;
            c.clientName = rec.name;
            c.clientPhone = rec.phone;
            c.sourceWay = "推荐";
            c.createTime = now;
            list.add(c);
        }
        for (Map<String, String> h : rec.data_houses) {
            House house = new House();
            house.houseId = h.get("houses_id");
            house.houseName = h.get("houses_name");
            house.houseType = h.get("type");
            house.dates.add(now);
            c.houses.add(house);
        }
        return StubServer.json("status", 1, "data", c.clientId);
    }

    /**
     * activity/sucessShare.do: a rewarded share (shareStatus 1) that may still earn pays the activity's share
     * money once, as a scratch-card envelope (redType 1) or as cash back less the service fee; otherwise
     * recordStatus 2 (no reward this time); a share without reward or without a session is recordStatus 0.
     */
    private static Object shareDone(Request r) {
        Accounts.Account a = Accounts.byKey(r.param("key"));
        if (a == null && r.param("key") != null) return Accounts.loggedOut();
        Activity x = activity(r.param("activityId"));
        if (x == null) return AccountApi.fail("活动不存在");
        Map<String, Object> data = StubServer.json("redId", "", "recordStatus", "0", "redType", x.redType,
                "money", "0.00", "serviceMoney", "0.00", "appointmentRedNum", "0", "visitMoney", "0", "hasForkRed", "0");
        if (a == null) return StubServer.json("status", 1, "data", data);
        data.put("appointmentRedNum", String.valueOf(WalletApi.lockedAppointments(a.id)));
        if (!"1".equals(r.param("shareStatus"))) return StubServer.json("status", 1, "data", data);
        if (!rewards(a, x)) {
            data.put("recordStatus", "2");
            return StubServer.json("status", 1, "data", data);
        }
        BigDecimal money = new BigDecimal(x.shareMoney);
        x.restMoney = new BigDecimal(x.restMoney).subtract(money).toPlainString();
        sharedOf(a).put(x.activityId, x.shareMoney);
        data.put("recordStatus", "1");
        data.put("totalMoney", x.shareMoney);
        if ("1".equals(x.redType)) {
            data.put("redId", WalletApi.addShareRed(a.id, x.activityTitle, x.shareMoney));
            data.put("money", x.shareMoney);
        } else {
            String[] feeNet = WalletApi.credit(a.id, money, "分享返现", "分享「" + x.activityTitle + "」获得返现", x.houseId);
            data.put("serviceMoney", feeNet[0]);
            data.put("money", feeNet[1]);
        }
        return StubServer.json("status", 1, "data", data);
    }

    /** Whether a share of this activity by this account still earns: not shared before, and money left. */
    private static boolean rewards(Accounts.Account a, Activity x) {
        return x.started && !x.shareMethod.isEmpty() && !sharedOf(a).containsKey(x.activityId)
                && new BigDecimal(x.restMoney).compareTo(new BigDecimal(x.shareMoney)) >= 0;
    }

    static int intParam(Request r, String name, int otherwise) {
        String v = r.param(name);
        return v == null ? otherwise : Integer.parseInt(v);
    }

    static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<Client> clientsOf(Accounts.Account a) {
        return clients.computeIfAbsent(a.id, k -> new ArrayList<>());
    }

    /** The account's team; brokers who registered with its invitation code join it the first time it is read. */
    private static Team teamOf(Accounts.Account a) {
        Team t = teams.computeIfAbsent(a.id, k -> new Team());
        for (Accounts.Account x : Accounts.BY_ID.values()) {
            if (a.id.equals(x.inviterId) && t.joined.add(x.id)) {
                Member m = new Member();
                m.broker_id = x.id;
                m.broker_name = x.name;
                m.broker_phone = x.phone;
                m.source_way = "邀请";
                m.create_time = LocalDate.now().toString();
                t.members.add(m);
            }
        }
        return t;
    }

    private static Map<String, String> sharedOf(Accounts.Account a) {
        return shared.computeIfAbsent(a.id, k -> new HashMap<>());
    }

    private static Member member(Accounts.Account a, String brokerId) {
        return teamOf(a).members.stream().filter(m -> m.broker_id.equals(brokerId)).findFirst().orElse(null);
    }

    private static Activity activity(String id) {
        return activities.stream().filter(x -> x.activityId.equals(id)).findFirst().orElse(null);
    }
}
