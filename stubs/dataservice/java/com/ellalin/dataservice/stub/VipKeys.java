package com.ellalin.dataservice.stub;

import static com.ellalin.dataservice.stub.StubStore.array;
import static com.ellalin.dataservice.stub.StubStore.filter;
import static com.ellalin.dataservice.stub.StubStore.list;
import static com.ellalin.dataservice.stub.StubStore.page;
import static com.ellalin.dataservice.stub.StubStore.str;
import static com.ellalin.dataservice.stub.StubStore.tables;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shop's data service, the members part: members with their tags, levels and
 * list filters (seeded from dataservice-seed-vip.json), searched, filtered, added and edited.
 */
final class VipKeys {

    private VipKeys() {
    }

    static void register(StubStore s) {
        s.seed("/dataservice-seed-vip.json");
        s.on("EntVip_EntVipListByPage_V2_Get", c -> tables(page(vipList(s, c), c)));
        s.on("EntVip_EntVipFilterGet_Get", c -> tables(s.ent("VipFilter", c)));
        s.on("EntVip_EntVipDetailGet_V1_Get", c -> {
            List<JsonObject> vips = page(filter(s.ent("EntVip", c), r -> str(r, "VipID").equals(c.p("VipID"))
                    || !c.p("VipCode").isEmpty() && (str(r, "VipCode").equals(c.p("VipCode")) || str(r, "Phone").equals(c.p("VipCode")))), c);
            return tables(vips, vips.isEmpty() ? vips : s.rows("VipTag", "VipID", str(vips.get(0), "VipID")));
        });
    }

    /**
     * Members of the status asked whose name, code or phone holds SearchName and whose fields match
     * each Item1 filter (Type = field, ID = value; several values of one field: any), sorted by a
     * "SortBy" filter's field, highest first.
     */
    private static List<JsonObject> vipList(StubStore s, StubStore.Call c) {
        String key = c.p("SearchName");
        List<JsonObject> vips = filter(s.ent("EntVip", c), r -> (c.p("Status").isEmpty() || str(r, "Status").equals(c.p("Status")))
                && (str(r, "VipName").contains(key) || str(r, "VipCode").contains(key) || str(r, "Phone").contains(key)));
        String sortBy = null;
        Map<String, Set<String>> match = new HashMap<>();
        for (JsonElement e : array(c.body, "Item1")) {
            JsonObject f = e.getAsJsonObject();
            if ("SortBy".equals(str(f, "Type"))) {
                sortBy = str(f, "ID");
            } else {
                match.computeIfAbsent(str(f, "Type"), k -> new HashSet<>()).add(str(f, "ID"));
            }
        }
        vips = filter(vips, r -> match.entrySet().stream().allMatch(m -> m.getValue().contains(str(r, m.getKey()))));
        if (sortBy != null) {
            String field = sortBy;
            vips.sort((a, b) -> StubStore.num(b, field).compareTo(StubStore.num(a, field)));
        }
        return vips;
    }
}
