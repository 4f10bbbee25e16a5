/*
 * Part of the stand-in backend (stubs/server): a broker's wallet (balance and ledger), withdraw
 * password and withdrawals, bank cards, and red envelopes, plus the bank, province and city lists.
 * State lives in memory, per account id, seeded from data/wallet.json, banks.json and provinces.json.
 * Money credited from envelopes and shares is less the service fee (AccountApi.serviceChargeScale()).
 */
package com.belvitra.server;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class WalletApi {
    /** The ledger filter's `type` codes and the entry types they select. */
    static final Map<String, String> TYPES = Map.of("1", "分享返现", "2", "推荐返现", "4", "提现", "5", "红包返现", "6", "邀请返现");

    static class Wallet {
        BigDecimal balance = BigDecimal.ZERO;
        String withdrawPasswd, lastWithdraw;
        List<Entry> ledger = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Red> reds = new ArrayList<>();
    }

    /** A ledger entry; `time` is yyyy-MM-dd HH:mm:ss. */
    static class Entry {
        String recordId, type, description, money, direct, time, status, houseId, customer, dealopt;
    }

    static class Card {
        String brokerBankId, owerName, bankName, bankId, cardNo, bankUrl, isDefaut, provinceId, cityId;
    }

    /** A red envelope, kind "share", "fork" or "appointment"; an appointment one expires validMillis after seeding. */
    static class Red {
        String id, redId, kind, activityName, rewardTime, rewardMoney, minReward, status;
        long validMillis, expireAt;

        String state() {
            return System.currentTimeMillis() >= expireAt ? "-1" : status;
        }
    }

    private static Map<String, Wallet> wallets;
    private static List<Map<String, String>> banks;
    private static List<Map<String, Object>> provinces;
    private static int nextId = 9000;

    static void register() {
        wallets = StubServer.GSON.fromJson(StubServer.data("wallet.json"), new TypeToken<Map<String, Wallet>>() {}.getType());
        for (Wallet w : wallets.values()) {
            for (Red red : w.reds) red.expireAt = System.currentTimeMillis() + red.validMillis;
        }
        banks = StubServer.GSON.fromJson(StubServer.data("banks.json"), new TypeToken<List<Map<String, String>>>() {}.getType());
        provinces = StubServer.GSON.fromJson(StubServer.data("provinces.json"), new TypeToken<List<Map<String, Object>>>() {}.getType());

        StubServer.route("wallets/cashBackList.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Wallet w = wallet(a.id);
            String type = r.param("type") == null || "0".equals(r.param("type")) ? null : TYPES.getOrDefault(r.param("type"), "");
            List<Entry> list = new ArrayList<>();
            for (int i = w.ledger.size() - 1; i >= 0; i--) {
                if (type == null || type.equals(w.ledger.get(i).type)) list.add(w.ledger.get(i));
            }
            list.sort(Comparator.comparing((Entry e) -> e.time).reversed());
            List<Object> rows = new ArrayList<>();
            for (Entry e : HouseApi.page(r, list)) {
                rows.add(StubServer.json("recordId", e.recordId, "type", e.type, "description", e.description,
                        "money", e.money, "direct", e.direct, "date", e.time.substring(0, 4), "time", e.time.substring(5)));
            }
            return StubServer.json("status", 1, "balance", w.balance, "redPackageNum", w.reds.size(),
                    "data", StubServer.json("content", rows));
        });
        StubServer.route("wallets/recordDetails.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Entry e = wallet(a.id).ledger.stream().filter(x -> x.recordId.equals(r.param("recordId"))).findFirst().orElse(null);
            if (e == null) return StubServer.json("status", 2, "detail", "暂无数据");
            String project = e.houseId == null ? null : HouseApi.houseName(e.houseId);
            return StubServer.json("status", 1, "data", StubServer.json("type", "【" + e.type + "】", "id", e.recordId,
                    "status", e.status, "projectName", project == null ? "-" : project, "customer", e.customer,
                    "dealopt", e.dealopt, "dealtime", e.time.substring(0, 16)));
        });
        StubServer.route("wallets/getLastApplayTime.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Wallet w = wallet(a.id);
            Card c = w.cards.stream().filter(x -> "on".equals(x.isDefaut)).findFirst().orElse(null);
            return StubServer.json("status", 1, "data", StubServer.json("time", w.lastWithdraw == null ? "" : w.lastWithdraw,
                    "bankCardBean", StubServer.json("bankId", c == null ? "" : c.brokerBankId,
                            "bankName", c == null ? "" : c.bankName, "cardNo", c == null ? "" : c.cardNo)));
        });

        StubServer.route("account/hasWithdrawPasswd.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            return wallet(a.id).withdrawPasswd == null ? AccountApi.fail("您还未设置提现密码") : StubServer.json("status", 1);
        });
        StubServer.route("account/setWithdrawPasswd.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            if (r.param("passwd") == null) return AccountApi.fail("提现密码不能为空");
            wallet(a.id).withdrawPasswd = r.param("passwd");
            return StubServer.json("status", 1, "detail", "提现密码设置成功");
        });
        StubServer.route("account/validateWithdrawPasswd.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            String error = checkPasswd(wallet(a.id), r.param("passwd"));
            return error == null ? StubServer.json("status", 1) : AccountApi.fail(error);
        });
        StubServer.route("agent/client/tiyong.do", WalletApi::withdraw);

        StubServer.route("bank/bindCreditCardValidate.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Wallet w = wallet(a.id);
            if (w.withdrawPasswd == null) return StubServer.json("status", 1, "data", StubServer.json("state", "101"));
            if (w.cards.isEmpty()) return StubServer.json("status", 1, "data", StubServer.json("state", "103"));
            return StubServer.json("status", 1, "data", "");
        });
        StubServer.route("bank/getCreditCardList.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            List<Card> list = new ArrayList<>(wallet(a.id).cards);
            list.sort(Comparator.comparing((Card c) -> !"on".equals(c.isDefaut)));
            return StubServer.json("status", 1, "data", StubServer.json("content", list));
        });
        StubServer.route("bank/addCreditCard.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Wallet w = wallet(a.id);
            if (r.param("cardNo") == null || r.param("name") == null) return AccountApi.fail("请填写持卡人和卡号");
            if (w.cards.stream().anyMatch(c -> c.cardNo.equals(r.param("cardNo")))) return StubServer.json("status", 1, "data", 0);
            Map<String, String> bank = banks.stream().filter(b -> b.get("bankId").equals(r.param("bankId"))).findFirst().orElse(Map.of());
            Card c = new Card();
            c.brokerBankId = String.valueOf(nextId++);
            c.owerName = r.param("name");
            c.bankId = r.param("bankId");
            c.bankName = bank.getOrDefault("name", r.param("bankName"));
            c.bankUrl = bank.getOrDefault("bankUrl", "");
            c.cardNo = r.param("cardNo");
            c.provinceId = r.param("provinceId");
            c.cityId = r.param("cityId");
            c.isDefaut = "off";
            w.cards.add(c);
            if ("on".equals(r.param("isDefault")) || w.cards.size() == 1) makeDefault(w, c);
            return StubServer.json("status", 1, "data", 1);
        });
        StubServer.route("bank/unBindCreditCard.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Wallet w = wallet(a.id);
            Card c = w.cards.stream().filter(x -> x.brokerBankId.equals(r.param("brokerBankId"))).findFirst().orElse(null);
            if (c == null) return AccountApi.fail("银行卡不存在");
            w.cards.remove(c);
            if ("on".equals(c.isDefaut) && !w.cards.isEmpty()) makeDefault(w, w.cards.get(0));
            return StubServer.json("status", 1);
        });
        StubServer.route("bank/setDefaultCreditCard.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Wallet w = wallet(a.id);
            Card c = w.cards.stream().filter(x -> x.cardNo.equals(r.param("bankCardNo"))).findFirst().orElse(null);
            if (c == null) return AccountApi.fail("银行卡不存在");
            makeDefault(w, c);
            return StubServer.json("status", 1);
        });
        StubServer.route("bank/getBankList.do", r -> StubServer.json("status", 1, "data", StubServer.json("content", banks)));
        StubServer.route("account/province.do", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : provinces) rows.add(StubServer.json("id", p.get("id"), "provinceName", p.get("provinceName")));
            return StubServer.json("status", 1, "data", StubServer.json("content", rows));
        });
        StubServer.route("account/citybyprovince.do", r -> {
            Map<String, Object> p = provinces.stream().filter(x -> x.get("id").equals(r.param("province_id"))).findFirst().orElse(null);
            if (p == null) return AccountApi.fail("省份不存在");
            return StubServer.json("status", 1, "data", StubServer.json("content", p.get("cities")));
        });

        StubServer.route("activity/newRedNum.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            return StubServer.json("status", 1, "data", StubServer.json("newRedNum", wallet(a.id).reds.size()));
        });
        StubServer.route("activity/myRedPackage.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            List<Object> share = new ArrayList<>(), fork = new ArrayList<>(), appointment = new ArrayList<>();
            for (Red red : wallet(a.id).reds) {
                if (!"appointment".equals(red.kind)) {
                    ("fork".equals(red.kind) ? fork : share).add(StubServer.json("id", red.id, "redId", red.redId, "activityName", red.activityName,
                            "rewardTime", red.rewardTime, "rewardMoney", red.rewardMoney));
                } else {
                    appointment.add(StubServer.json("id", red.id, "redId", red.redId, "activityName", red.activityName,
                            "minReward", red.minReward, "rewardMoney", red.rewardMoney, "status", red.state(),
                            "effectiveTimeMills", Math.max(0, red.expireAt - System.currentTimeMillis())));
                }
            }
            return StubServer.json("status", 1, "data", StubServer.json("share", share, "fork", fork, "appointment", appointment));
        });
        StubServer.route("activity/delRedPackage.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            String kind = "2".equals(r.param("type")) ? "appointment" : "share";
            if (!wallet(a.id).reds.removeIf(x -> x.id.equals(r.param("id")) && x.kind.equals(kind))) return AccountApi.fail("红包不存在");
            return StubServer.json("status", 1);
        });
        StubServer.route("activity/openRedPackage.do", r -> {
            Accounts.Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            Wallet w = wallet(a.id);
            Red red = w.reds.stream().filter(x -> x.redId.equals(r.param("redId"))).findFirst().orElse(null);
            if (red == null) return AccountApi.fail("红包不存在或已领取");
            if ("appointment".equals(red.kind) && "0".equals(red.state())) return AccountApi.fail("红包尚未解锁");
            if ("appointment".equals(red.kind) && "-1".equals(red.state())) return AccountApi.fail("红包已过期");
            w.reds.remove(red);
            String[] feeNet = credit(a.id, new BigDecimal(red.rewardMoney), "红包返现", red.activityName + "红包", null);
            return StubServer.json("status", 1, "data", StubServer.json("recordStatus", "4", "serviceMoney", feeNet[0], "money", feeNet[1]));
        });
    }

    /** agent/client/tiyong.do: pays `amount` (a positive multiple of 100, not above the balance) out to a bound card. */
    private static Object withdraw(Request r) {
        Accounts.Account a = Accounts.byKey(r.param("key"));
        if (a == null) return Accounts.loggedOut();
        Wallet w = wallet(a.id);
        if (w.withdrawPasswd == null) return AccountApi.fail("您还未设置提现密码");
        Card c = w.cards.stream().filter(x -> x.brokerBankId.equals(r.param("bankcard_id"))).findFirst().orElse(null);
        if (c == null) return AccountApi.fail("请选择提现银行卡");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount").trim());
        } catch (RuntimeException e) {
            return AccountApi.fail("请输入提现金额");
        }
        if (amount.signum() <= 0 || amount.remainder(BigDecimal.valueOf(100)).signum() != 0) return AccountApi.fail("请输入100整数倍的金额");
        if (amount.compareTo(w.balance) > 0) return AccountApi.fail("余额不足");
        w.balance = w.balance.subtract(amount);
        Entry e = entry(w, "提现", "提现至" + c.bankName + "(尾号" + c.cardNo.substring(c.cardNo.length() - 4) + ")", amount, "out");
        e.status = "处理中";
        e.customer = a.name;
        e.dealopt = c.bankName;
        w.lastWithdraw = e.time.substring(0, 16);
        return StubServer.json("status", 1, "data", StubServer.json("recordId", e.recordId, "balance", money(w.balance), "amount", money(amount)));
    }

    /** Null if `passwd` is the account's withdraw password, else why not. */
    private static String checkPasswd(Wallet w, String passwd) {
        if (w.withdrawPasswd == null) return "您还未设置提现密码";
        return w.withdrawPasswd.equals(passwd) ? null : "提现密码错误";
    }

    /** Credits `gross` less the service fee and records it; returns {fee, net} as money text. */
    static String[] credit(String accountId, BigDecimal gross, String type, String description, String houseId) {
        Wallet w = wallet(accountId);
        BigDecimal scale = new BigDecimal(AccountApi.serviceChargeScale().replace("%", "").trim());
        BigDecimal fee = gross.multiply(scale).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal net = gross.subtract(fee);
        w.balance = w.balance.add(net);
        Entry e = entry(w, type, description, net, "in");
        e.houseId = houseId;
        e.status = "已到账";
        e.customer = "-";
        e.dealopt = "钱包";
        return new String[] {money(fee), money(net)};
    }

    /** Adds an open-able share envelope worth `money`; returns its redId. */
    static String addShareRed(String accountId, String activityName, String money) {
        Red red = new Red();
        red.id = String.valueOf(nextId++);
        red.redId = "R" + red.id;
        red.kind = "share";
        red.activityName = activityName;
        red.rewardTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        red.rewardMoney = money;
        wallet(accountId).reds.add(red);
        return red.redId;
    }

    /** The account's appointment envelopes still locked. */
    static int lockedAppointments(String accountId) {
        return (int) wallet(accountId).reds.stream().filter(x -> "appointment".equals(x.kind) && "0".equals(x.state())).count();
    }

    private static Entry entry(Wallet w, String type, String description, BigDecimal amount, String direct) {
        Entry e = new Entry();
        e.recordId = String.valueOf(nextId++);
        e.type = type;
        e.description = description;
        e.money = money(amount);
        e.direct = direct;
        e.time = LocalDateTime.now().format(ClientApi.TIME);
        w.ledger.add(e);
        return e;
    }

    private static void makeDefault(Wallet w, Card card) {
        for (Card c : w.cards) c.isDefaut = c == card ? "on" : "off";
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Wallet wallet(String accountId) {
        return wallets.computeIfAbsent(accountId, k -> new Wallet());
    }
}
