/*
 * Seeds the marketing tables into a StubStore and registers handlers, keyed by service method
 * name, that read the request through the Call and answer from or write to those in-memory tables.
 * Coupons, coupon campaigns and promotions are each looked up by their ID with require. Answers
 * are deep copies with derived fields added: received, left and used counts for a coupon, and a
 * date state for a campaign or promotion. A change that the record's state forbids, such as
 * editing a coupon already received or deleting an enabled campaign, is refused with resultcode
 * STATE.
 */
package com.ellalin.dataservice.stub;

import static com.ellalin.dataservice.stub.StubStore.array;
import static com.ellalin.dataservice.stub.StubStore.filter;
import static com.ellalin.dataservice.stub.StubStore.list;
import static com.ellalin.dataservice.stub.StubStore.now;
import static com.ellalin.dataservice.stub.StubStore.num;
import static com.ellalin.dataservice.stub.StubStore.page;
import static com.ellalin.dataservice.stub.StubStore.require;
import static com.ellalin.dataservice.stub.StubStore.str;
import static com.ellalin.dataservice.stub.StubStore.tables;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Marketing part of the data-service stand-in: coupons (system templates SysCard, the enterprise's
 * coupons EntCard, the coupons members hold EntCardItem), coupon campaigns (EntCardPlan of the
 * types in SysCardPlanType) and promotions (PromotePlan with its PromoteGoodsItems and
 * PromoteGradient rows, of the types in PromotePlanType). Seeded from
 * dataservice-seed-marketing.json; set keys write these tables, get keys answer from them.
 */
final class MarketingKeys {

    /** resultcode of a change the record's state does not allow (received coupon, enabled campaign). */
    static final int STATE = 53001;

    private static final List<String> COUPON_FIELDS = Arrays.asList("CardName", "CardType", "CardValue", "Count",
            "PerCount", "LimitAmo", "BeginDate", "EndDate", "Status", "Remark", "BeginType", "BeginDays", "ExChangeGoods",
            "BaseList", "VipClassList", "GoodsList", "PUnit");
    private static final List<String> PLAN_FIELDS = Arrays.asList("PlanName", "PlanType", "Status", "BeginDate",
            "EndDate", "PlanBackImg", "PlanItems", "LimitAmo", "BaseList", "VipClassList", "GoodsList");
    /** Request fields that are the caller's identity, not the record's. */
    private static final List<String> SALT = Arrays.asList("AppID", "Secret", "BSN", "UserID");

    private MarketingKeys() {
    }

    static void register(StubStore s) {
        s.seed("/dataservice-seed-marketing.json");
        // coupons
        s.on("EntCard_SysCard_Get", c -> tables(s.table("SysCard")));
        s.on("EntCard_Card_V3_Add", c -> {
            JsonObject card = fields(c.row, COUPON_FIELDS);
            card.addProperty("EntID", c.p("EntID"));
            card.addProperty("CardID", s.serial("CD"));
            card.addProperty("CreatedName", c.p("UserName"));
            card.addProperty("CreatedDate", now());
            s.table("EntCard").add(card);
            return tables(list(coupon(s, card)));
        });
        s.on("EntCard_Card_V3_Update", c -> {
            JsonObject card = card(s, c);
            if (received(s, card) > 0) {
                throw new StubStore.Refusal(STATE, "该券已被领取，不能编辑");
            }
            merge(card, fields(c.row, COUPON_FIELDS));
            return tables(list(coupon(s, card)));
        });
        s.on("EntCard_Card_Delete", c -> {
            JsonObject card = card(s, c);
            if (!"1".equals(c.p("IsDelete"))) {
                card.addProperty("Status", c.p("Status"));
            } else if (received(s, card) > 0 || "1".equals(str(card, "Status"))) {
                throw new StubStore.Refusal(STATE, "已启用或已领取的券不能删除");
            } else {
                s.table("EntCard").remove(card);
            }
            return tables(list(coupon(s, card)));
        });
        s.on("EntCard_CardDetailGet_V1_Get", c -> tables(list(coupon(s, card(s, c)))));
        s.on("EntCard_CardList_V3_Get", c -> {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject card : filter(s.ent("EntCard", c), r -> is(r, "Status", c) && is(r, "CardType", c)
                    && (str(r, "CardName").contains(c.p("SearchName")) || str(r, "CardID").equals(c.p("SearchName"))))) {
                JsonObject r = coupon(s, card);
                if (!"1".equals(c.p("IsSelect")) || num(r, "Count").signum() <= 0 || num(r, "ResidueCount").signum() > 0) {
                    cards.add(r);
                }
            }
            return tables(s.table("CardType"), page(cards, c));
        });
        s.on("EntCard_EntCardListByPage_Get", c -> {
            List<JsonObject> items = filter(s.ent("EntCardItem", c), r -> is(r, "CardID", c) && is(r, "CardType", c)
                    && is(r, "Status", c) && is(r, "VipCode", c) && str(r, "CardName").contains(c.p("CardName")));
            for (JsonObject r : items) {
                r.addProperty("AllCount", items.size());
            }
            return tables(page(items, c));
        });
        s.on("EntCard_ScreenVipAailableCard_Get", c -> tables(availableCoupons(s, c)));
        // coupon campaigns
        s.on("EntCard_SysCardPlanType_Get", c -> tables(filter(s.table("SysCardPlanType"), r -> is(r, "Status", c))));
        s.on("EntCard_EntCardPlanListByPage_V2_Get", c -> {
            List<JsonObject> plans = new ArrayList<>();
            for (JsonObject p : filter(s.ent("EntCardPlan", c), r -> is(r, "PlanID", c) && is(r, "Status", c)
                    && str(r, "PlanName").contains(c.p("PlanName")) && is(r, "PlanType", c))) {
                JsonObject r = plan(s, p);
                if (is(r, "SheetStatus", c)) {
                    plans.add(r);
                }
            }
            return tables(new ArrayList<>(), page(plans, c));
        });
        s.on("EntCard_EntCardPlan_V1_Add", c -> {
            JsonObject plan = fields(c.row, PLAN_FIELDS);
            planCoupons(s, c, str(plan, "PlanItems"));
            plan.addProperty("EntID", c.p("EntID"));
            plan.addProperty("PlanID", s.serial("PL"));
            plan.addProperty("CreatedBy", c.p("UserName"));
            plan.addProperty("CreatedDate", now());
            s.table("EntCardPlan").add(plan);
            return tables(list(plan(s, plan)));
        });
        s.on("EntCard_EntCardPlan_Update", c -> {
            JsonObject plan = plan(s, c);
            planCoupons(s, c, c.p("PlanItems"));
            merge(plan, fields(c.row, PLAN_FIELDS));
            return tables(list(plan(s, plan)));
        });
        s.on("EntCard_EntCardPlanStatus_Update", c -> {
            JsonObject plan = plan(s, c);
            plan.addProperty("Status", c.p("Status"));
            return tables(list(plan(s, plan)));
        });
        s.on("EntCard_EntCardPlan_Delete", c -> {
            JsonObject plan = plan(s, c);
            if ("1".equals(str(plan, "Status"))) {
                throw new StubStore.Refusal(STATE, "启用中的活动不能删除");
            }
            s.table("EntCardPlan").remove(plan);
            return tables();
        });
        s.on("EntCard_EntCardPlanDetail_V1_Get", c -> {
            JsonObject plan = plan(s, c);
            return tables(list(plan(s, plan)), planCoupons(s, c, str(plan, "PlanItems")));
        });
        // promotions
        s.on("Promote_PromotePlanTypeGet_Get", c -> tables(filter(s.table("PromotePlanType"),
                r -> is(r, "ParentPlanType", c))));
        s.on("Promote_PromotePlanListByPage_V2_Get", c -> {
            List<String> states = Arrays.asList(c.p("PromoteStatus").split(","));
            List<JsonObject> plans = new ArrayList<>();
            for (JsonObject p : filter(s.ent("PromotePlan", c), r -> is(r, "Status", c) && is(r, "PlanType", c)
                    && (str(r, "SheetID") + str(r, "PlanName") + str(r, "UserName")).contains(c.p("SearchName")))) {
                JsonObject r = promotion(p);
                if (c.p("PromoteStatus").isEmpty() || states.contains(str(r, "PromoteStatus"))) {
                    plans.add(r);
                }
            }
            plans.sort(Comparator.comparing((JsonObject r) -> num(r, "SortBy")).reversed());
            return tables(new ArrayList<>(), page(plans, c));
        });
        s.on("Promote_PromotePlanSubmit_V2_Add", c -> {
            JsonObject plan = primitives(c.row);
            plan.addProperty("SheetID", s.serial("CX"));
            plan.addProperty("SheetDate", now());
            plan.addProperty("CreatedDate", now());
            int sort = 0;
            for (JsonObject r : s.ent("PromotePlan", c)) {
                sort = Math.max(sort, num(r, "SortBy").intValue());
            }
            plan.addProperty("SortBy", String.valueOf(sort + 1));
            s.table("PromotePlan").add(plan);
            promotionItems(s, c, plan);
            return tables(list(promotion(plan)));
        });
        s.on("Promote_PromotePlanSubmit_V2_Update", c -> {
            JsonObject plan = promotion(s, c);
            merge(plan, primitives(c.row));
            promotionItems(s, c, plan);
            return tables(list(promotion(plan)));
        });
        s.on("Promote_PromotePlanItemSubmit_Delete", c -> {
            JsonObject plan = promotion(s, c);
            for (JsonElement e : array(c.body, "Item1")) {
                String goodsID = str(e.getAsJsonObject(), "GoodsID");
                s.table("PromoteGoodsItems").removeIf(r -> str(r, "SheetID").equals(str(plan, "SheetID"))
                        && str(r, "GoodsID").equals(goodsID));
            }
            return tables();
        });
        s.on("Promote_PromotePlanDetailGet_V1_Get", c -> {
            JsonObject plan = promotion(s, c);
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject item : s.rows("PromoteGoodsItems", "SheetID", str(plan, "SheetID"))) {
                JsonObject g = item.deepCopy();
                JsonObject known = s.match("Goods", "GoodsID", str(item, "GoodsID"));
                if (known != null && !g.has("GoodsName")) {
                    merge(g, known);
                }
                goods.add(g);
            }
            return tables(list(promotionDetail(s, plan)), goods, s.rows("PromoteGradient", "SheetID", str(plan, "SheetID")));
        });
        s.on("Promote_PromotePlanStatusSubmit_Update", c -> {
            JsonObject plan = promotion(s, c);
            plan.addProperty("Status", c.p("Status"));
            return tables(list(promotion(plan)));
        });
        s.on("Promote_PromotePlanSortBySubmit_Update", c -> {
            List<JsonObject> plans = new ArrayList<>();
            for (JsonElement e : array(c.body, "Item1")) {
                JsonObject p = require(s.match("PromotePlan", "SheetID", str(e.getAsJsonObject(), "SheetID")), "促销活动不存在");
                plans.add(p);
            }
            for (int i = 0; i < plans.size(); i++) {
                plans.get(i).addProperty("SortBy", str(array(c.body, "Item1").get(i).getAsJsonObject(), "SortBy"));
            }
            return tables();
        });
    }

    // ---- coupons -----------------------------------------------------------------------------

    private static JsonObject card(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        return require(s.match("EntCard", "CardID", c.p("CardID")), "卡券不存在");
    }

    private static int received(StubStore s, JsonObject card) {
        return s.rows("EntCardItem", "CardID", str(card, "CardID")).size();
    }

    /** A copy of a coupon with how many were received, are left and were used. */
    private static JsonObject coupon(StubStore s, JsonObject card) {
        JsonObject r = card.deepCopy();
        List<JsonObject> items = s.rows("EntCardItem", "CardID", str(card, "CardID"));
        int count = num(card, "Count").intValue();
        r.addProperty("ReceivedCount", String.valueOf(items.size()));
        r.addProperty("ResidueCount", String.valueOf(Math.max(0, count - items.size())));
        r.addProperty("UsedCount", filter(items, i -> !str(i, "AccDate").isEmpty()).size());
        return r;
    }

    /**
     * The member's unused coupons (or the one CardItemID) for a sale of the Item1 goods lines, each
     * with IsAvailable "0" when it applies and "1" when not: the coupon is enabled and within its
     * dates (fixed, or from the day it was taken, or the day after, for BeginDays days), the shop's
     * base and the member's level are in its lists (when set), the lines of its goods (all goods
     * when GoodsList is empty; gifts not counted) reach LimitAmo, and an exchange coupon's goods is
     * among the lines. IsReturnAvailable "0" answers the applying coupons alone.
     */
    private static List<JsonObject> availableCoupons(StubStore s, StubStore.Call c) {
        JsonObject vip = s.match("EntVip", "VipID", c.p("VipID"));
        String today = now().substring(0, 10);
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject item : s.rows("EntCardItem", "VipID", c.p("VipID"))) {
            JsonObject card = s.match("EntCard", "CardID", str(item, "CardID"));
            if (card == null || !str(item, "AccDate").isEmpty() || !"1".equals(str(item, "Status"))
                    || !(c.p("CardItemID").isEmpty() || str(item, "CardItemID").equals(c.p("CardItemID")))) {
                continue;
            }
            JsonObject r = card.deepCopy();
            merge(r, item);
            String begin = str(card, "BeginDate");
            String end = str(card, "EndDate");
            if ("1".equals(str(card, "BeginType")) || "2".equals(str(card, "BeginType"))) {
                long taken = java.sql.Date.valueOf(str(item, "TakeDate").replace('/', '-').substring(0, 10)).getTime()
                        + ("2".equals(str(card, "BeginType")) ? 86400000L : 0);
                begin = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(taken)) + " 00:00:00";
                end = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(taken
                        + (num(card, "BeginDays").longValue() - 1) * 86400000L)) + " 23:59:59";
                r.addProperty("BeginDate", begin);
                r.addProperty("EndDate", end);
            }
            java.math.BigDecimal amo = java.math.BigDecimal.ZERO;
            boolean exchangeGoods = false;
            List<String> goods = Arrays.asList(str(card, "GoodsList").split(","));
            for (JsonElement e : array(c.body, "Item1")) {
                JsonObject line = e.getAsJsonObject();
                boolean ofCoupon = str(card, "GoodsList").isEmpty() || goods.contains(str(line, "GoodsID"));
                if (ofCoupon && "0".equals(str(line, "SalType"))) {
                    amo = amo.add(num(line, "Amo"));
                }
                exchangeGoods |= str(line, "GoodsID").equals(str(card, "ExChangeGoods"));
            }
            boolean applies = "1".equals(str(card, "Status"))
                    && (begin.isEmpty() || begin.substring(0, 10).replace('/', '-').compareTo(today) <= 0)
                    && (end.isEmpty() || end.substring(0, 10).replace('/', '-').compareTo(today) >= 0)
                    && listed(card, "BaseList", c.p("BaseID")) && listed(card, "VipClassList", str(vip, "VipClassID"))
                    && amo.compareTo(num(card, "LimitAmo")) >= 0
                    && (!"EXCHANGE".equals(str(card, "CardType")) || exchangeGoods);
            r.addProperty("IsAvailable", applies ? "0" : "1");
            if (applies || !"0".equals(c.p("IsReturnAvailable"))) {
                coupons.add(r);
            }
        }
        return coupons;
    }

    /** True when the row's comma list field is empty or holds value. */
    private static boolean listed(JsonObject row, String field, String value) {
        return str(row, field).isEmpty() || Arrays.asList(str(row, field).split(",")).contains(value);
    }

    // ---- campaigns ---------------------------------------------------------------------------

    private static JsonObject plan(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        return require(s.match("EntCardPlan", "PlanID", c.p("PlanID")), "活动不存在");
    }

    /**
     * A copy of a campaign with SheetStatus by its dates (0 running, 1 not started, 2 over), IsTake 1
     * once any coupon was received under it and its dates as the service writes them (yyyy/MM/dd).
     */
    private static JsonObject plan(StubStore s, JsonObject plan) {
        JsonObject r = plan.deepCopy();
        r.addProperty("SheetStatus", dateState(str(plan, "BeginDate"), str(plan, "EndDate"), "0", "1"));
        r.addProperty("IsTake", s.rows("EntCardItem", "PlanID", str(plan, "PlanID")).isEmpty() ? 0 : 1);
        for (String f : new String[]{"BeginDate", "EndDate", "CreatedDate"}) {
            r.addProperty(f, str(plan, f).replace('-', '/'));
        }
        return r;
    }

    /** The coupons of a campaign's PlanItems ("CardID,count;..."), each with its CardTakeCount; refuses an unknown one. */
    private static List<JsonObject> planCoupons(StubStore s, StubStore.Call c, String items) throws StubStore.Refusal {
        List<JsonObject> coupons = new ArrayList<>();
        for (String item : items.split(";")) {
            if (!item.isEmpty()) {
                String[] idAndCount = item.split(",");
                JsonObject card = require(s.match("EntCard", "CardID", idAndCount[0]), "卡券不存在：" + idAndCount[0]);
                JsonObject r = coupon(s, card);
                r.addProperty("CardTakeCount", idAndCount.length > 1 ? Integer.parseInt(idAndCount[1]) : 1);
                coupons.add(r);
            }
        }
        return coupons;
    }

    // ---- promotions --------------------------------------------------------------------------

    private static JsonObject promotion(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        return require(s.match("PromotePlan", "SheetID", c.p("SheetID")), "促销活动不存在");
    }

    /** A copy of a promotion with PromoteStatus by its dates (0 waiting, 1 running, 2 over). */
    private static JsonObject promotion(JsonObject plan) {
        JsonObject r = plan.deepCopy();
        r.addProperty("PromoteStatus", Integer.parseInt(dateState(str(plan, "BeginDate"), str(plan, "EndDate"), "1", "0")));
        return r;
    }

    /**
     * A promotion's detail as the service answers it for every type: the condition (PR_OverAmo,
     * PR_OverQua), the way it applies (PR_Circle), the ranges (PR_BaseList, PR_VipClassList,
     * PR_GoodsList of "goodsID[:unit]") with their names (PR_*ListName, comma lists) and the offer
     * (PD_GiftAmo, PD_Discount, PD_LimitBuyQua), a column the plan never set holding its default.
     */
    private static JsonObject promotionDetail(StubStore s, JsonObject plan) {
        JsonObject r = promotion(plan);
        for (String f : new String[]{"PR_OverAmo", "PR_OverQua", "PR_Circle", "PD_GiftAmo", "PD_Discount",
                "PD_LimitBuyQua", "PD_LimitBuyType", "PD_LimitVipScorePay"}) {
            if (str(r, f).isEmpty()) {
                r.addProperty(f, "0");
            }
        }
        for (String f : new String[]{"PR_BaseList", "PR_VipClassList", "PR_GoodsList"}) {
            if (str(r, f).isEmpty()) {
                r.addProperty(f, "");
            }
        }
        r.addProperty("PR_BaseListName", names(s, str(r, "PR_BaseList"), "Base", "BaseID", "BaseName"));
        r.addProperty("PR_VipClassListName", names(s, str(r, "PR_VipClassList"), "VipClass", "VipClassID", "VipClassName"));
        r.addProperty("PR_GoodsListName", names(s, str(r, "PR_GoodsList"), "Goods", "GoodsID", "GoodsName"));
        return r;
    }

    /** The names (nameField of table) of a comma list of IDs, each "ID" or "ID:unit", as a comma list. */
    private static String names(StubStore s, String ids, String table, String idField, String nameField) {
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.isEmpty()) {
                names.add(str(s.match(table, idField, id.split(":")[0]), nameField));
            }
        }
        return String.join(",", names);
    }

    /** Keeps a promotion's goods (Item1, replacing a kept line of the same goods) and gradients (Item2). */
    private static void promotionItems(StubStore s, StubStore.Call c, JsonObject plan) {
        String sheetID = str(plan, "SheetID");
        for (JsonElement e : array(c.body, "Item1")) {
            JsonObject item = primitives(e.getAsJsonObject());
            item.addProperty("EntID", str(plan, "EntID"));
            item.addProperty("SheetID", sheetID);
            s.table("PromoteGoodsItems").removeIf(r -> str(r, "SheetID").equals(sheetID)
                    && str(r, "GoodsID").equals(str(item, "GoodsID")));
            s.table("PromoteGoodsItems").add(item);
        }
        if (c.body.has("Item2") && array(c.body, "Item2").size() > 0) {
            s.table("PromoteGradient").removeIf(r -> str(r, "SheetID").equals(sheetID));
            for (JsonElement e : array(c.body, "Item2")) {
                JsonObject g = primitives(e.getAsJsonObject());
                g.addProperty("EntID", str(plan, "EntID"));
                g.addProperty("SheetID", sheetID);
                s.table("PromoteGradient").add(g);
            }
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** running before begin → waiting, after a non-empty end → "2", else running. */
    private static String dateState(String begin, String end, String running, String waiting) {
        String now = now();
        if (!begin.isEmpty() && begin.replace('/', '-').compareTo(now) > 0) {
            return waiting;
        }
        return !end.isEmpty() && end.replace('/', '-').compareTo(now) < 0 ? "2" : running;
    }

    /** True when the request leaves field empty or the row has the same value. */
    private static boolean is(JsonObject row, String field, StubStore.Call c) {
        return c.p(field).isEmpty() || str(row, field).equals(c.p(field));
    }

    private static JsonObject fields(JsonObject row, List<String> names) {
        JsonObject r = new JsonObject();
        for (String f : names) {
            if (row.has(f) && !row.get(f).isJsonNull()) {
                r.add(f, row.get(f).deepCopy());
            }
        }
        return r;
    }

    /** The request row's plain values without the caller's identity. */
    private static JsonObject primitives(JsonObject row) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !SALT.contains(e.getKey())) {
                r.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return r;
    }

    private static void merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue().deepCopy());
        }
    }
}
