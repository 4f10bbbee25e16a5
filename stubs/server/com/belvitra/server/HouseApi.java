/*
 * Part of the stand-in backend (stubs/server): the houses of data/houses.json (domestic groupType
 * "0", travel "2", overseas "3", each with its details), the house list with its filters and paging,
 * the house details and each broker's favourite houses.
 */
package com.belvitra.server;

import com.belvitra.server.Accounts.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.belvitra.server.StubServer.json;
import static com.belvitra.server.StubServer.route;

class HouseApi {
    private static final Map<String, JsonObject> HOUSES = new LinkedHashMap<>();
    /** 各经纪人收藏的房源 id，最新的在前；键为账号 id */
    private static final Map<String, List<String>> FAVOURITES = new HashMap<>();
    private static final String[] LIST_FIELDS = {"houseId", "houseName", "houseRegion", "housePrice", "houseMoney",
            "groupType", "houseType", "pic", "houseAddress"};

    static {
        for (JsonElement h : StubServer.data("houses.json").getAsJsonArray())
            HOUSES.put(h.getAsJsonObject().get("houseId").getAsString(), h.getAsJsonObject());
    }

    /** The name of a house, or null when there is no such house. */
    public static String houseName(String id) {
        JsonObject house = HOUSES.get(id);
        return house == null ? null : house.get("houseName").getAsString();
    }

    private static String field(JsonObject house, String name) {
        return house.get(name).getAsString();
    }

    /** A filter param matches when it is absent, "0" (all) or equal to the house's field. */
    private static boolean matches(Request r, String param, JsonObject house) {
        String value = r.param(param);
        return value == null || value.equals("0") || value.equals(field(house, param));
    }

    private static Map<String, Object> listItem(JsonObject house) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String name : LIST_FIELDS) item.put(name, field(house, name));
        return item;
    }

    private static List<String> favourites(Account a) {
        return FAVOURITES.computeIfAbsent(a.id, id -> new ArrayList<>());
    }

    /** One page of items: page (0-based) and size (15 when absent) as the app sends them. */
    static <T> List<T> page(Request r, List<T> all) {
        int size = r.param("size") == null ? 15 : Integer.parseInt(r.param("size"));
        int from = r.param("page") == null ? 0 : Integer.parseInt(r.param("page")) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    static void register() {
        // 房源列表：海外（countryId）、全国旅游（provinceId）或城市（cityId、regionId、plateId），
        // 再按房源类型和关键字筛选；"0" 表示不限
        route("account/getNewHouses.do", r -> {
            String group = r.param("countryId") != null ? "3" : r.param("provinceId") != null ? "2" : null;
            String keyword = r.param("searchVal");
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonObject house : HOUSES.values()) {
                if (group != null ? !group.equals(field(house, "groupType")) || !matches(r, "countryId", house) || !matches(r, "provinceId", house)
                        : !matches(r, "cityId", house) || !matches(r, "regionId", house) || !matches(r, "plateId", house)) continue;
                if (!matches(r, "houseType", house)) continue;
                if (keyword != null && !(field(house, "houseName") + field(house, "houseAddress") + field(house, "houseRegion"))
                        .toLowerCase().contains(keyword.toLowerCase())) continue;
                found.add(listItem(house));
            }
            return json("status", 1, "data", json("totalNum", found.size(), "houseList", page(r, found)));
        });
        route("account/getNewHousesDetail.do", r -> {
            JsonObject house = HOUSES.get(String.valueOf(r.param("houseId")));
            if (house == null) return AccountApi.fail("该房源不存在");
            Account a = Accounts.byKey(r.param("key"));
            JsonObject detail = house.deepCopy();
            detail.addProperty("collectState", a != null && favourites(a).contains(field(house, "houseId")) ? "1" : "2");
            // 猜你喜欢：同类（同城或同国）的其他房源，最多三个
            JsonArray like = new JsonArray();
            String place = field(house, "groupType").equals("3") ? "countryId" : "cityId";
            for (JsonObject other : HOUSES.values()) {
                if (other == house || like.size() == 3 || !field(other, "groupType").equals(field(house, "groupType"))
                        || !field(other, place).equals(field(house, place))) continue;
                JsonObject item = new JsonObject();
                for (String name : new String[]{"houseId", "houseName", "houseArea", "houseMoney", "housePrice"})
                    item.addProperty(name, field(other, name));
                item.addProperty("housePic", field(other, "pic"));
                like.add(item);
            }
            detail.add("likeHouse", like);
            return json("status", 1, "data", detail);
        });

        // 收藏：sc.do 未登录回 2；scdel.do 未登录回 0、未收藏回 2（与客户端的读法一致）
        route("agent/sc.do", r -> {
            if (r.param("key") == null) return json("status", 2, "detail", "请先登录");
            Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            String id = String.valueOf(r.param("house_id"));
            if (!HOUSES.containsKey(id)) return AccountApi.fail("该房源不存在");
            if (favourites(a).contains(id)) return AccountApi.fail("您已收藏过该房源");
            favourites(a).add(0, id);
            return json("status", 1);
        });
        route("agent/scdel.do", r -> {
            if (r.param("key") == null) return json("status", 0, "detail", "请先登录");
            Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            if (!favourites(a).remove(String.valueOf(r.param("house_id")))) return json("status", 2, "detail", "您未收藏该房源");
            return json("status", 1);
        });
        route("account/queryCollectHouses.do", r -> {
            Account a = Accounts.byKey(r.param("key"));
            if (a == null) return Accounts.loggedOut();
            List<Map<String, Object>> all = new ArrayList<>();
            for (String id : favourites(a)) all.add(listItem(HOUSES.get(id)));
            return json("status", 1, "data", json("totalNum", all.size(), "dataList", page(r, all)));
        });
    }
}
