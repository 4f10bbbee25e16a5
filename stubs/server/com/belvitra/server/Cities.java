/*
 * Part of the stand-in backend (stubs/server): the served cities with their areas and plates, the
 * provinces and the overseas countries, as data/cities.json holds them (the app's WorldVo shape).
 */
package com.belvitra.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Cities {
    static final JsonObject WORLD = StubServer.data("cities.json").getAsJsonObject();

    static void register() {
        // 城市列表：客户端的 dataVersion 已是最新时只回 status 3
        StubServer.route("city/lists.do", r -> {
            String version = WORLD.get("dataVersion").getAsString();
            if (version.equals(r.param("dataVersion"))) return StubServer.json("status", 3);
            return StubServer.json("status", 1, "data", WORLD);
        });
        // 某区域的板块
        StubServer.route("city/plate.do", r -> {
            for (JsonObject area : areas()) {
                if (!area.get("id").getAsString().equals(r.param("area_id"))) continue;
                List<Object> content = new ArrayList<>();
                for (JsonElement p : area.getAsJsonArray("plates")) {
                    JsonObject plate = p.getAsJsonObject();
                    content.add(StubServer.json("id", plate.get("id").getAsString(), "name", plate.get("name").getAsString(),
                            "area_id", area.get("id").getAsString()));
                }
                return StubServer.json("status", 1, "data", StubServer.json("content", content));
            }
            return StubServer.json("status", 0, "detail", "该区域不存在");
        });
    }

    static List<JsonObject> cities() {
        List<JsonObject> cities = new ArrayList<>();
        for (JsonElement p : WORLD.getAsJsonObject("china").getAsJsonArray("provinces"))
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) cities.add(c.getAsJsonObject());
        return cities;
    }

    static List<JsonObject> areas() {
        List<JsonObject> areas = new ArrayList<>();
        for (JsonObject city : cities())
            for (JsonElement a : city.getAsJsonArray("areas")) areas.add(a.getAsJsonObject());
        return areas;
    }

    /** True when the city id is one of the served cities. */
    static boolean served(String cityId) {
        for (JsonObject city : cities()) if (city.get("id").getAsString().equals(cityId)) return true;
        return false;
    }
}
