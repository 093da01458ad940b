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

    /** resultcode of a phone or card number that is already a member's. */
    static final int VIP_EXISTS = 10002;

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
        s.on("EntVip_EntTagGet_Get", c -> tables(s.ent("EntTag", c)));
        s.on("EntVip_EntVipSubmit_V2_Add", c -> addVip(s, c));
        s.on("EntVip_EntVipSubmit_V1_Update", c -> {
            JsonObject vip = vip(s, c);
            for (Map.Entry<String, JsonElement> e : c.row.entrySet()) {
                if (!SALT.contains(e.getKey())) {
                    vip.add(e.getKey(), e.getValue().deepCopy());
                }
            }
            return tables(list(vip));
        });
        s.on("EntVip_EntTagSubmit_Update", c -> tables(setTags(s, vip(s, c), c)));
        // levels
        s.on("EntVip_EntVipClassListByPage_Get", c -> tables(page(filter(s.ent("VipClass", c),
                r -> str(r, "VipClassName").contains(c.p("VipClassName"))), c)));
    }

    /** Fields the app adds to every request, not the record's own. */
    private static final Set<String> SALT = Set.of("Secret", "AppID", "BSN", "UserID", "UserName", "EntID");

    /** The request's member (VipID); refused when the enterprise has none such. */
    private static JsonObject vip(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        return StubStore.require(first(s.ent("EntVip", c), "VipID", c.p("VipID")), "会员不存在");
    }

    /** The first row whose field holds value, or null. */
    static JsonObject first(List<JsonObject> rows, String field, String value) {
        List<JsonObject> found = filter(rows, r -> str(r, field).equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A new member with the tags of Item1; refused when the phone or the card number is taken.
     */
    private static JsonElement addVip(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        for (JsonObject r : s.ent("EntVip", c)) {
            if (str(r, "Phone").equals(c.p("Phone"))) {
                throw new StubStore.Refusal(VIP_EXISTS, "该手机号已是会员");
            }
            if (!c.p("VipCode").isEmpty() && str(r, "VipCode").equals(c.p("VipCode"))) {
                throw new StubStore.Refusal(VIP_EXISTS, "会员卡号已存在");
            }
        }
        JsonObject vip = c.row.deepCopy();
        for (String f : SALT) {
            vip.remove(f);
        }
        vip.addProperty("EntID", c.p("EntID"));
        vip.addProperty("VipID", s.serial("VIP"));
        if (c.p("VipCode").isEmpty()) {
            vip.addProperty("VipCode", str(vip, "Phone"));
        }
        for (String f : new String[]{"Score", "TotalScore", "SalAmo", "SalCount", "BalAmo", "TotalBalAmo"}) {
            vip.addProperty(f, "0");
        }
        vip.addProperty("CreatedName", c.p("UserName"));
        vip.addProperty("CreatedDate", StubStore.now());
        s.table("EntVip").add(vip);
        setTags(s, vip, c);
        return tables(list(vip));
    }

    /** Replaces the member's tags by those of Item1 (names from the enterprise's tags). */
    private static List<JsonObject> setTags(StubStore s, JsonObject vip, StubStore.Call c) {
        String vipID = str(vip, "VipID");
        s.table("VipTag").removeIf(r -> str(r, "VipID").equals(vipID));
        for (JsonElement e : array(c.body, "Item1")) {
            JsonObject tag = StubStore.copy(e.getAsJsonObject(), "TagID", "TagName");
            tag.addProperty("EntID", c.p("EntID"));
            tag.addProperty("VipID", vipID);
            s.table("VipTag").add(tag);
        }
        return s.rows("VipTag", "VipID", vipID);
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
