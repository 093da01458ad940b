/*
 * Registers on the given StubStore a handler per operation name for shop members, seeding the
 * store's tables first; each handler reads the request's parameters and body arrays, then reads or
 * edits the shared in-memory tables (members, tags, levels and upgrade rules, recharge and points
 * rules, account and points sheets with their items, coupons, and goods deposits with their
 * records), and answers with tables(...) built from copies or stored rows. Balance and points move
 * in two calls: a submit handler stores a sheet with Status 0, and the matching Acct handler books
 * it once, changes the member's totals, sets Status 1 and appends an item row. Goods deposits are
 * kept per member, outlet and SKU, and the sale lines offered for deposit read the deposit records
 * to show what each line has had deposited. Bad input is answered by throwing StubStore.Refusal
 * with one of the result codes declared here.
 */
package com.ellalin.dataservice.stub;

import static com.ellalin.dataservice.stub.StubStore.array;
import static com.ellalin.dataservice.stub.StubStore.filter;
import static com.ellalin.dataservice.stub.StubStore.list;
import static com.ellalin.dataservice.stub.StubStore.page;
import static com.ellalin.dataservice.stub.StubStore.str;
import static com.ellalin.dataservice.stub.StubStore.tables;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shop's data service, the members part: members with their tags, levels and
 * list filters (seeded from dataservice-seed-vip.json), searched, filtered, added and edited; their
 * points, balance and spending histories, coupons, snapshot, recharges and goods deposits, each
 * answered from the stored rows in the form the app reads.
 */
final class VipKeys {

    /** resultcode of a phone or card number that is already a member's. */
    static final int VIP_EXISTS = 10002;
    /** resultcode of a recharge rule or amount the service does not take. */
    static final int RULE_INVALID = 10003;
    /** resultcode of a sheet already booked, or a balance or points going below zero. */
    static final int SHEET_BOOKED = 10005;

    private VipKeys() {
    }

    static void register(StubStore s) {
        s.seed("/dataservice-seed-vip.json");
        s.on("EntVip_EntVipListByPage_V2_Get", c -> tables(page(vipList(s, c), c)));
        s.on("EntVip_EntVipFilterGet_Get", c -> tables(s.ent("VipFilter", c)));
        s.on("EntVip_EntVipDetailGet_V1_Get", c -> {
            List<JsonObject> vips = new ArrayList<>();
            for (JsonObject r : page(filter(s.ent("EntVip", c), r -> str(r, "VipID").equals(c.p("VipID"))
                    || !c.p("VipCode").isEmpty() && (str(r, "VipCode").equals(c.p("VipCode")) || str(r, "Phone").equals(c.p("VipCode")))), c)) {
                // CardCount: the coupons the member holds that are still usable
                JsonObject v = r.deepCopy();
                v.addProperty("CardCount", String.valueOf(filter(memberCoupons(s, c, str(r, "VipID")), k -> "1".equals(str(k, "Status"))).size()));
                vips.add(v);
            }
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
        // balance: recharge rules, recharges and adjustments, their records
        s.on("VipRecharge_VipRechargeRuleListByPage_Get", c -> tables(page(filter(s.ent("VipRechargeRule", c),
                r -> str(r, "RuleName").contains(c.p("RuleName"))), c)));
        s.on("VipRecharge_VipRechargeRuleSumbit_V2_Add", c -> {
            JsonObject rule = checkRule(s, c, StubStore.copy(c.row, "EntID"));
            rule.addProperty("RuleID", s.serial("RR"));
            s.table("VipRechargeRule").add(rule);
            return tables(list(rule));
        });
        s.on("VipRecharge_VipRechargeRuleEdit_V2_Update", c -> tables(list(checkRule(s, c, StubStore.require(
                first(s.ent("VipRechargeRule", c), "RuleID", c.p("RuleID")), "充值规则不存在")))));
        s.on("VipRecharge_VipRechargeRuleItems_Delete", c -> {
            for (JsonElement e : array(c.body, "Item1")) {
                String id = str(e.getAsJsonObject(), "RuleID");
                StubStore.require(first(s.ent("VipRechargeRule", c), "RuleID", id), "充值规则不存在");
                s.table("VipRechargeRule").removeIf(r -> str(r, "RuleID").equals(id));
            }
            return tables();
        });
        s.on("VipRecharge_VipAccountRechargeSumbit_V4_Add", c -> accountSheet(s, c));
        s.on("VipRecharge_VipAccountRechargeAcct_V2_Add", c -> accountAcct(s, c));
        s.on("VipRecharge_EntVipAccountItemsListByPage_Get", c -> tables(page(newest(s.rows("VipAccountItems", "VipID", c.p("VipID"))), c)));
        s.on("EntVip_EntVipAccountAdjustSheetListByPage_Get", c -> rechargeRecords(s, c));
        // points: adjustments, history; spending history
        s.on("VipScore_VipScoreAdjustSheetSubmit_Add", c -> {
            JsonObject sheet = StubStore.copy(c.row, "EntID", "VipID", "AdjustType", "AdjustScore", "Remark", "UserName", "BaseID", "BaseName");
            vip(s, c);
            sheet.addProperty("SheetID", s.serial("JF"));
            sheet.addProperty("Status", 0);
            s.table("VipScoreSheet").add(sheet);
            return tables(list(sheet));
        });
        s.on("VipScore_VipScoreAdjustSheetAcct_Add", c -> scoreAcct(s, c));
        s.on("EntVip_EntVipScoreItemsByPage_Get", c -> tables(list(vip(s, c)),
                dated(page(newest(inDates(s.rows("VipScoreItems", "VipID", c.p("VipID")), c)), c))));
        s.on("EntVip_PosSalSheetListByPage_Get", c -> tables(list(spending(s, vip(s, c))),
                dated(page(newest(inDates(s.rows("PosSalSheet", "VipID", c.p("VipID")), c)), c))));
        // coupons, snapshot
        s.on("EntCard_VipCardList_Get", c -> {
            List<JsonObject> cards = memberCoupons(s, c, c.p("VipID"));
            List<JsonObject> kinds = new ArrayList<>();
            String[] names = {"Usable", "Used up", "Expired"};
            for (int i = 0; i < 3; i++) {
                String status = String.valueOf(i + 1);
                JsonObject kind = new JsonObject();
                kind.addProperty("ID", status);
                kind.addProperty("Name", names[i]);
                kind.addProperty("Value", filter(cards, r -> str(r, "Status").equals(status)).size());
                kinds.add(kind);
            }
            return tables(kinds, page(cards, c));
        });
        s.on("EntVip_EntVipAnalyse_Get", c -> {
            JsonObject vip = vip(s, c);
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject sheet : s.rows("PosSalSheet", "VipID", str(vip, "VipID"))) {
                lines.addAll(s.rows("GoodsSkuItems", "SheetID", str(sheet, "SheetID")));
            }
            return tables(list(analyse(s, vip)), s.rows("VipTag", "VipID", str(vip, "VipID")), lines);
        });
        // goods deposit (locker): sold goods to deposit, deposits, take-outs, records, summaries;
        // Qua of a row to deposit or take out is the quantity picked now, none until the person picks
        s.on("PosSalSheet_PosSalSheetDepositGoods_Get", c -> {
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject sheet : inDates(s.rows("PosSalSheet", "VipID", c.p("VipID")), c)) {
                for (JsonObject l : s.rows("GoodsSkuItems", "SheetID", str(sheet, "SheetID"))) {
                    JsonObject r = StubStore.copy(l, "SheetID", "GoodsID", "GoodsCode", "GoodsName", "SkuID", "SkuCode", "SkuName", "Unit", "PosPrice");
                    r.addProperty("KeyID", str(l, "SheetID") + "/" + str(l, "SkuID"));
                    r.addProperty("SalQua", str(l, "Qua"));
                    // AllQua: what the sale line has had deposited so far
                    r.addProperty("AllQua", ReportsKeys.sum(filter(s.rows("VipDepositRecord", "SalKeyID", str(r, "KeyID")),
                            d -> "0".equals(str(d, "DepositType"))), "Qua"));
                    r.addProperty("Qua", "0");
                    lines.add(r);
                }
            }
            return tables(page(filter(lines, r -> str(r, "GoodsName").contains(c.p("GoodsName"))), c));
        });
        s.on("EntVip_VipDepositSku_V2_Add", c -> deposit(s, c));
        s.on("PosSalSheet_PosSalSheetGetDepositGoods_Get", c -> {
            List<JsonObject> held = new ArrayList<>();
            for (JsonObject r : page(filter(s.rows("VipDeposit", "VipID", c.p("VipID")), r -> StubStore.num(r, "DepositQua").signum() > 0
                    && (c.p("BaseID").isEmpty() || str(r, "BaseID").equals(c.p("BaseID"))) && str(r, "GoodsName").contains(c.p("GoodsName"))), c)) {
                JsonObject h = r.deepCopy();
                h.addProperty("Qua", "0");
                held.add(h);
            }
            return tables(held);
        });
        s.on("PosSalSheet_PosSalSheetGetDepositGoodsRecord_Get", c -> tables(page(newest(inDates(filter(
                s.rows("VipDepositRecord", "VipID", c.p("VipID")), r -> (c.p("DepositType").isEmpty() || str(r, "DepositType").equals(c.p("DepositType")))
                        && str(r, "GoodsName").contains(c.p("GoodsName"))), c)), c)));
        s.on("EntVip_VipDepositSkuCollect_Get", c -> {
            List<JsonObject> rows = filter(s.ent("VipDeposit", c), r -> (c.p("VipID").isEmpty() || str(r, "VipID").equals(c.p("VipID")))
                    && (c.p("BaseID").isEmpty() || str(r, "BaseID").equals(c.p("BaseID"))) && str(r, "GoodsName").contains(c.p("GoodsName")));
            JsonObject sum = new JsonObject();
            sum.addProperty("DepositQua", rows.stream().map(r -> StubStore.num(r, "DepositQua")).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add).toPlainString());
            sum.addProperty("GoodsCount", rows.stream().map(r -> str(r, "SkuID")).distinct().count());
            sum.addProperty("VipCount", rows.stream().map(r -> str(r, "VipID")).distinct().count());
            return tables(list(sum), page(rows, c));
        });
        s.on("Report_VipDepositSkuStatistics_Get", c -> {
            Map<String, JsonObject> bySku = new java.util.LinkedHashMap<>();
            for (JsonObject r : filter(s.ent("VipDeposit", c), r -> (c.p("BaseID").isEmpty() || str(r, "BaseID").equals(c.p("BaseID")))
                    && (c.p("GoodsClassID").isEmpty() || str(r, "ClassID").equals(c.p("GoodsClassID"))) && str(r, "GoodsName").contains(c.p("GoodsName")))) {
                JsonObject g = bySku.computeIfAbsent(str(r, "SkuID"), k -> StubStore.copy(r, "GoodsName", "GoodsCode", "Unit", "SkuName", "PosPrice"));
                JsonObject goods = s.match("Goods", "GoodsID", str(r, "GoodsID"));
                g.addProperty("GoodsCoverImg", str(goods, "GoodsCoverImg"));
                g.addProperty("ClassName", str(s.match("GoodsClass", "ClassID", str(goods, "ClassID")), "ClassName"));
                g.addProperty("DepositQua", StubStore.num(g, "DepositQua").add(StubStore.num(r, "AllQua")).toPlainString());
                g.addProperty("BalQua", StubStore.num(g, "BalQua").add(StubStore.num(r, "DepositQua")).toPlainString());
                g.addProperty("Qua", StubStore.num(g, "BalQua").toPlainString());
                g.addProperty("DepositAmo", StubStore.num(g, "BalQua").multiply(StubStore.num(g, "PosPrice")).toPlainString());
            }
            List<JsonObject> goods = new ArrayList<>(bySku.values());
            // the totals as the statistics read them: the quantity held, then its amount
            JsonObject qua = new JsonObject();
            qua.addProperty("ID", "BalQua");
            qua.addProperty("Name", "寄存余量");
            qua.addProperty("Value", goods.stream().map(r -> StubStore.num(r, "BalQua")).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add).toPlainString());
            JsonObject amo = new JsonObject();
            amo.addProperty("ID", "DepositAmo");
            amo.addProperty("Name", "寄存金额");
            amo.addProperty("Value", goods.stream().map(r -> StubStore.num(r, "DepositAmo")).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add).toPlainString());
            return tables(List.of(qua, amo), page(goods, c));
        });
        // invite poster: templates of the poster type, the outlet's invitation link
        s.on("PosterTemplate_PosterTemplateListGet_Get", c -> {
            List<JsonObject> templates = filter(s.table("PosterTemplate"), r -> str(r, "PosterType").equals(c.p("PosterType")));
            List<JsonObject> types = filter(s.table("PosterTemplateType"), t -> templates.stream()
                    .anyMatch(r -> str(r, "TemplateType").equals(str(t, "TemplateType"))));
            return tables(s.table("PosterLib"), types, templates);
        });
        // levels
        s.on("EntVip_EntVipClassListByPage_Get", c -> tables(levels(s, page(filter(s.ent("VipClass", c),
                r -> str(r, "VipClassName").contains(c.p("VipClassName"))), c))));
        s.on("EntVip_EntVipClassDetailGet_Get", c -> tables(levels(s, list(vipClass(s, c))), s.rows("VipClassUpRule", "VipClassID", c.p("VipClassID"))));
        s.on("EntVip_EntVipClassSubmit_Update", c -> {
            for (JsonObject r : s.ent("VipClass", c)) {
                if (str(r, "VipClassName").equals(c.p("VipClassName")) && !str(r, "VipClassID").equals(c.p("VipClassID"))) {
                    throw new StubStore.Refusal(RULE_INVALID, "会员等级名称已存在");
                }
            }
            JsonObject level = c.p("VipClassID").isEmpty() ? null : vipClass(s, c);
            if (level == null) {
                level = StubStore.copy(c.row, "EntID");
                level.addProperty("VipClassID", s.serial("VC"));
                // a new level sells at the standard price until a price is set
                level.addProperty("DefPriceID", "0");
                level.addProperty("IsDefault", 0);
                s.table("VipClass").add(level);
            }
            for (String f : new String[]{"VipClassName", "VipClassCode", "SortBy", "VipDiscount", "DefPriceID"}) {
                StubStore.copyField(c.row, level, f);
            }
            String id = str(level, "VipClassID");
            s.table("VipClassUpRule").removeIf(r -> str(r, "VipClassID").equals(id));
            for (JsonElement e : array(c.body, "Item")) {
                JsonObject rule = StubStore.copy(e.getAsJsonObject(), "VipClassUpType", "VipClassValue");
                rule.addProperty("VipClassID", id);
                s.table("VipClassUpRule").add(rule);
            }
            for (JsonObject vip : s.rows("EntVip", "VipClassID", id)) {
                vip.addProperty("VipClassName", str(level, "VipClassName"));
            }
            level.addProperty("ModifyDate", StubStore.now());
            return tables(levels(s, list(level)), s.rows("VipClassUpRule", "VipClassID", id));
        });
        s.on("EntVip_EntVipClassSumbit_Delete", c -> {
            JsonObject level = vipClass(s, c);
            if (!s.rows("EntVip", "VipClassID", str(level, "VipClassID")).isEmpty()) {
                throw new StubStore.Refusal(RULE_INVALID, "该等级下还有会员，不能删除");
            }
            s.table("VipClass").remove(level);
            return tables(levels(s, s.ent("VipClass", c)));
        });
        // points rules
        s.on("VipScore_VipScoreRuleListByPage_V1_Get", c -> tables(page(s.ent("VipScoreRule", c), c)));
        s.on("VipScore_VipScoreRuleSubmit_V1_Update", c -> {
            for (JsonElement e : array(c.body, "Item1")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject rule = first(s.ent("VipScoreRule", c), "RuleID", str(in, "RuleID"));
                if (rule == null) {
                    rule = StubStore.copy(c.row, "EntID");
                    rule.addProperty("RuleID", s.serial("SR"));
                    s.table("VipScoreRule").add(rule);
                }
                for (Map.Entry<String, JsonElement> f : in.entrySet()) {
                    if (!SALT.contains(f.getKey()) && !"RuleID".equals(f.getKey())) {
                        rule.add(f.getKey(), f.getValue().deepCopy());
                    }
                }
                rule.addProperty("ModifyDate", StubStore.now());
            }
            return tables(s.ent("VipScoreRule", c));
        });
    }

    /** Fields the app adds to every request, not the record's own. */
    private static final Set<String> SALT = Set.of("Secret", "AppID", "BSN", "UserID", "UserName", "EntID");

    /** The request's member (VipID); refused when the enterprise has none such. */
    private static JsonObject vip(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        return StubStore.require(first(s.ent("EntVip", c), "VipID", c.p("VipID")), "会员不存在");
    }

    /** Rules: a recharge amount above zero, not another rule's. */
    private static JsonObject checkRule(StubStore s, StubStore.Call c, JsonObject rule) throws StubStore.Refusal {
        if (StubStore.num(c.row, "RechargeAmo").signum() <= 0) {
            throw new StubStore.Refusal(RULE_INVALID, "充值金额必须大于0");
        }
        for (JsonObject r : s.ent("VipRechargeRule", c)) {
            if (r != rule && StubStore.num(r, "RechargeAmo").compareTo(StubStore.num(c.row, "RechargeAmo")) == 0) {
                throw new StubStore.Refusal(RULE_INVALID, "已存在相同充值金额的规则");
            }
        }
        for (String f : new String[]{"RuleName", "RechargeAmo", "GiveAmo", "VipClassID"}) {
            StubStore.copyField(c.row, rule, f);
        }
        rule.addProperty("ModifyDate", StubStore.now());
        return rule;
    }

    /**
     * A recharge ("Recharge", under an open shift) or balance adjustment sheet of a member, not yet
     * booked; a recharge must be above zero.
     */
    private static JsonElement accountSheet(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject vip = vip(s, c);
        boolean recharge = "Recharge".equals(c.p("AdjustType"));
        if (recharge) {
            JsonObject sign = s.match("PosSign", "SheetID", c.p("PosSignSheetID"));
            if (sign == null || !"1".equals(str(sign, "Status"))) {
                throw new StubStore.Refusal(StubStore.POS_NOT_SIGN, "POS未签到，请先签到");
            }
            if (StubStore.num(c.row, "RechargeAmo").signum() <= 0) {
                throw new StubStore.Refusal(RULE_INVALID, "充值金额必须大于0");
            }
        }
        JsonObject sheet = StubStore.copy(c.row, "EntID", "VipID", "AdjustType", "RuleID", "RechargeAmo", "GiveAmo",
                "UserID", "UserName", "UserCode", "BaseID", "BaseName", "PosSignSheetID", "Remark");
        sheet.addProperty("SheetID", s.serial(recharge ? "CZ" : "TZ"));
        sheet.addProperty("VipName", str(vip, "VipName"));
        sheet.addProperty("VipCode", str(vip, "VipCode"));
        sheet.addProperty("Status", 0);
        s.table("VipAccountSheet").add(sheet);
        return tables(list(sheet));
    }

    /**
     * Books an account sheet once: the member's balance takes the recharge and the gift (never
     * below zero), the account items the movement.
     */
    private static JsonElement accountAcct(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject sheet = StubStore.require(s.match("VipAccountSheet", "SheetID", c.p("SheetID")), "单据不存在");
        if ("1".equals(str(sheet, "Status"))) {
            throw new StubStore.Refusal(SHEET_BOOKED, "该单据已入账");
        }
        JsonObject vip = s.match("EntVip", "VipID", str(sheet, "VipID"));
        java.math.BigDecimal amo = StubStore.num(sheet, "RechargeAmo").add(StubStore.num(sheet, "GiveAmo"));
        java.math.BigDecimal bal = StubStore.num(vip, "BalAmo").add(amo);
        if (bal.signum() < 0) {
            throw new StubStore.Refusal(SHEET_BOOKED, "会员余额不足");
        }
        vip.addProperty("BalAmo", bal.toPlainString());
        if ("Recharge".equals(str(sheet, "AdjustType"))) {
            vip.addProperty("TotalBalAmo", StubStore.num(vip, "TotalBalAmo").add(StubStore.num(sheet, "RechargeAmo")).toPlainString());
        }
        sheet.addProperty("Status", 1);
        sheet.addProperty("CreatedDate", StubStore.now());
        sheet.addProperty("BalAmo", bal.toPlainString());
        for (String f : new String[]{"PayTypeID", "PayTypeName"}) {
            StubStore.copyField(c.row, sheet, f);
        }
        JsonObject item = StubStore.copy(sheet, "VipID", "SheetID", "AdjustType", "Remark", "BalAmo");
        item.addProperty("SheetDate", StubStore.now());
        item.addProperty("AdjustTypeName", "Recharge".equals(str(sheet, "AdjustType")) ? "充值" : "调整");
        item.addProperty("InAmo", amo.signum() > 0 ? amo.toPlainString() : "0");
        item.addProperty("OutAmo", amo.signum() < 0 ? amo.negate().toPlainString() : "0");
        s.table("VipAccountItems").add(item);
        return tables(list(sheet));
    }

    /** Books a points sheet once: the member's points move (never below zero), the items record it. */
    private static JsonElement scoreAcct(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject sheet = StubStore.require(s.match("VipScoreSheet", "SheetID", c.p("SheetID")), "单据不存在");
        if ("1".equals(str(sheet, "Status"))) {
            throw new StubStore.Refusal(SHEET_BOOKED, "该单据已入账");
        }
        JsonObject vip = s.match("EntVip", "VipID", str(sheet, "VipID"));
        java.math.BigDecimal adjust = StubStore.num(sheet, "AdjustScore");
        java.math.BigDecimal score = StubStore.num(vip, "Score").add(adjust);
        if (score.signum() < 0) {
            throw new StubStore.Refusal(SHEET_BOOKED, "会员积分不足");
        }
        vip.addProperty("Score", score.toPlainString());
        if (adjust.signum() > 0) {
            vip.addProperty("TotalScore", StubStore.num(vip, "TotalScore").add(adjust).toPlainString());
        }
        sheet.addProperty("Status", 1);
        JsonObject item = StubStore.copy(sheet, "EntID", "VipID", "SheetID", "AdjustType", "Remark", "BaseID", "BaseName");
        item.addProperty("SheetDate", StubStore.now());
        item.addProperty("AdjustTypeName", "积分调整");
        // an adjustment shows its points signed in InScore (only an exchange reads OutScore)
        item.addProperty("InScore", adjust.toPlainString());
        item.addProperty("OutScore", "0");
        item.addProperty("Score", score.toPlainString());
        item.addProperty("CreatedName", str(sheet, "UserName"));
        s.table("VipScoreItems").add(item);
        return tables(list(sheet));
    }

    /**
     * Booked recharges (BaseID, member name/code/phone, dates, account, clerk as asked): their
     * totals, then a page of them.
     */
    private static JsonElement rechargeRecords(StubStore s, StubStore.Call c) {
        String key = c.p("SearchName");
        List<JsonObject> rows = newest(inDates(filter(s.ent("VipAccountSheet", c), r -> "1".equals(str(r, "Status"))
                && "Recharge".equals(str(r, "AdjustType"))
                && (c.p("BaseID").isEmpty() || str(r, "BaseID").equals(c.p("BaseID")))
                && (c.p("PayTypeID").isEmpty() || str(r, "PayTypeID").equals(c.p("PayTypeID")))
                && (c.p("DealUserID").isEmpty() || str(r, "UserID").equals(c.p("DealUserID")))
                && (str(r, "VipName").contains(key) || str(r, "VipCode").contains(key))), c));
        java.math.BigDecimal recharge = java.math.BigDecimal.ZERO, give = java.math.BigDecimal.ZERO;
        for (JsonObject r : rows) {
            recharge = recharge.add(StubStore.num(r, "RechargeAmo"));
            give = give.add(StubStore.num(r, "GiveAmo"));
        }
        JsonObject total = new JsonObject();
        total.addProperty("TotalRechargeAmo", recharge.toPlainString());
        total.addProperty("TotalGiveAmo", give.toPlainString());
        return tables(list(total), page(rows, c));
    }

    /**
     * Deposits (DepositType "0") or takes out ("1") the Item1 goods of a member at the outlet: the
     * member's balance per goods spec moves by Qua, a take-out never beyond it; one record a line.
     */
    private static JsonElement deposit(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject vip = vip(s, c);
        boolean take = "1".equals(c.p("DepositType"));
        String base = take ? c.p("GetBaseID") : c.p("BaseID");
        String sheetID = s.serial(take ? "LQ" : "JC");
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        List<String> names = new ArrayList<>();
        List<JsonElement> items = new ArrayList<>();
        array(c.body, "Item1").forEach(items::add);
        for (JsonElement e : items) {
            JsonObject in = e.getAsJsonObject();
            JsonObject held = first(filter(s.rows("VipDeposit", "VipID", str(vip, "VipID")), r -> str(r, "BaseID").equals(base)), "SkuID", str(in, "SkuID"));
            if (take && (held == null || StubStore.num(held, "DepositQua").compareTo(StubStore.num(in, "Qua")) < 0)) {
                throw new StubStore.Refusal(SHEET_BOOKED, str(in, "GoodsName") + "寄存数量不足");
            }
        }
        for (JsonElement e : items) {
            JsonObject in = e.getAsJsonObject();
            java.math.BigDecimal qua = StubStore.num(in, "Qua");
            JsonObject held = first(filter(s.rows("VipDeposit", "VipID", str(vip, "VipID")), r -> str(r, "BaseID").equals(base)), "SkuID", str(in, "SkuID"));
            if (held == null) {
                held = StubStore.copy(in, "GoodsID", "GoodsCode", "GoodsName", "SkuID", "SkuCode", "SkuName", "Unit", "PosPrice", "ClassID");
                for (String f : new String[]{"EntID", "VipID"}) {
                    held.addProperty(f, f.equals("EntID") ? c.p("EntID") : str(vip, "VipID"));
                }
                held.addProperty("VipName", str(vip, "VipName"));
                held.addProperty("VipCode", str(vip, "VipCode"));
                held.addProperty("BaseID", base);
                held.addProperty("BaseName", take ? c.p("GetBaseName") : c.p("BaseName"));
                held.addProperty("KeyID", s.serial("KD"));
                s.table("VipDeposit").add(held);
            }
            held.addProperty("DepositQua", StubStore.num(held, "DepositQua").add(take ? qua.negate() : qua).toPlainString());
            if (!take) {
                held.addProperty("AllQua", StubStore.num(held, "AllQua").add(qua).toPlainString());
            }
            JsonObject record = StubStore.copy(held, "EntID", "VipID", "GoodsName", "GoodsCode", "SkuName", "Unit", "BaseID", "BaseName", "DepositQua");
            record.addProperty("SheetID", sheetID);
            record.addProperty("DepositType", take ? "1" : "0");
            record.addProperty("Qua", qua.toPlainString());
            record.addProperty("SheetBaseName", take ? c.p("GetBaseName") : str(held, "BaseName"));
            record.addProperty("Remark", str(in, "Remark"));
            if (!take) {
                // the sale line it came from (the deposit list's KeyID), whose AllQua it adds to
                record.addProperty("SalKeyID", str(in, "KeyID"));
            }
            record.addProperty("CreateUserName", c.p("UserName"));
            record.addProperty("CreatedDate", StubStore.now());
            s.table("VipDepositRecord").add(record);
            total = total.add(qua);
            names.add(str(in, "GoodsName"));
        }
        JsonObject done = StubStore.copy(vip, "VipID", "VipName", "VipCode");
        done.addProperty("SheetID", sheetID);
        done.addProperty("Qua", total.toPlainString());
        done.addProperty("GoodsNames", String.join(",", names));
        done.addProperty("UserName", c.p("UserName"));
        done.addProperty("CreatedDate", StubStore.now());
        return tables(list(done));
    }

    /**
     * Copies of the rows with CreatedDate (the row's own, else its SheetDate) in the form the
     * histories read with new Date(String): yyyy/MM/dd HH:mm:ss.
     */
    private static List<JsonObject> dated(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject d = r.deepCopy();
            d.addProperty("CreatedDate", slashed(str(r, "CreatedDate").isEmpty() ? str(r, "SheetDate") : str(r, "CreatedDate")));
            list.add(d);
        }
        return list;
    }

    /** A stored date ("yyyy-MM-dd HH:mm:ss", maybe with a T or fractions) as yyyy/MM/dd HH:mm:ss. */
    static String slashed(String date) {
        String d = date.replace('T', ' ');
        int dot = d.indexOf('.');
        return (dot > 0 ? d.substring(0, dot) : d).replace('-', '/');
    }

    /** The member's sales, oldest first. */
    private static List<JsonObject> sales(StubStore s, JsonObject vip) {
        List<JsonObject> sales = new ArrayList<>(s.rows("PosSalSheet", "VipID", str(vip, "VipID")));
        sales.sort((a, b) -> slashed(str(a, "SheetDate")).compareTo(slashed(str(b, "SheetDate"))));
        return sales;
    }

    /** The member with its spending (SalAmo) and number of sales (SalCount) summed from its sales. */
    private static JsonObject spending(StubStore s, JsonObject vip) {
        JsonObject v = vip.deepCopy();
        java.math.BigDecimal amo = java.math.BigDecimal.ZERO;
        List<JsonObject> sales = sales(s, vip);
        for (JsonObject sheet : sales) {
            amo = amo.add(StubStore.num(sheet, "Amo"));
        }
        v.addProperty("SalAmo", amo.toPlainString());
        v.addProperty("SalCount", String.valueOf(sales.size()));
        return v;
    }

    /**
     * The member's snapshot: its profile, and from its sales the count, amount, average amount,
     * first and last sale date and the average days between sales; from its booked recharges the
     * amount recharged and the average recharge.
     */
    private static JsonObject analyse(StubStore s, JsonObject vip) {
        JsonObject info = StubStore.copy(vip, "VipID", "VipName", "VipCode", "HeadImg", "Phone", "Birthy", "Sex",
                "VipClassCode", "VipClassName");
        info.addProperty("Remark", str(vip, "Remark"));
        List<JsonObject> sales = sales(s, vip);
        java.math.BigDecimal amo = java.math.BigDecimal.ZERO;
        for (JsonObject sheet : sales) {
            amo = amo.add(StubStore.num(sheet, "Amo"));
        }
        java.math.BigDecimal count = java.math.BigDecimal.valueOf(sales.size());
        info.addProperty("SalCount", count.toPlainString());
        info.addProperty("SalAmo", amo.toPlainString());
        info.addProperty("AvgSalAmo", StubStore.avg(amo, count));
        String first = sales.isEmpty() ? "" : slashed(str(sales.get(0), "SheetDate"));
        String last = sales.isEmpty() ? "" : slashed(str(sales.get(sales.size() - 1), "SheetDate"));
        info.addProperty("FirstSalDate", first);
        info.addProperty("LastSalDate", last);
        String avgDay = "0";
        if (sales.size() > 1) {
            long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(first.substring(0, 10).replace('/', '-')),
                    java.time.LocalDate.parse(last.substring(0, 10).replace('/', '-')));
            avgDay = StubStore.avg(java.math.BigDecimal.valueOf(days), count.subtract(java.math.BigDecimal.ONE));
        }
        info.addProperty("AvgSalDay", avgDay);
        java.math.BigDecimal recharged = java.math.BigDecimal.ZERO;
        List<JsonObject> recharges = filter(s.rows("VipAccountSheet", "VipID", str(vip, "VipID")),
                r -> "1".equals(str(r, "Status")) && "Recharge".equals(str(r, "AdjustType")));
        for (JsonObject r : recharges) {
            recharged = recharged.add(StubStore.num(r, "RechargeAmo"));
        }
        info.addProperty("TotalBalAmo", recharged.toPlainString());
        info.addProperty("AvgRechargeAmo", StubStore.avg(recharged, java.math.BigDecimal.valueOf(recharges.size())));
        return info;
    }

    /**
     * The coupons the member holds (EntCardItem), each with its coupon's terms (EntCard: type,
     * value, limit, validity); a usable one past its end date is expired (3).
     */
    private static List<JsonObject> memberCoupons(StubStore s, StubStore.Call c, String vipID) {
        List<JsonObject> coupons = new ArrayList<>();
        String now = slashed(StubStore.now());
        for (JsonObject item : filter(s.ent("EntCardItem", c), r -> str(r, "VipID").equals(vipID))) {
            JsonObject card = s.match("EntCard", "CardID", str(item, "CardID"));
            JsonObject coupon = card == null ? new JsonObject() : card.deepCopy();
            for (Map.Entry<String, JsonElement> e : item.entrySet()) {
                coupon.add(e.getKey(), e.getValue().deepCopy());
            }
            String end = slashed(str(coupon, "EndDate"));
            if ("1".equals(str(coupon, "Status")) && !end.isEmpty() && end.compareTo(now) < 0) {
                coupon.addProperty("Status", 3);
            }
            coupons.add(coupon);
        }
        return coupons;
    }

    /**
     * Copies of the levels with their upgrade rules as the list reads them: the value of rule type
     * n (1 total points, 2 total spending, 3 one sale, 4 number of sales, 5 one recharge) in
     * VipClassValue&lt;n&gt;.
     */
    private static List<JsonObject> levels(StubStore s, List<JsonObject> levels) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject level : levels) {
            JsonObject l = level.deepCopy();
            for (int n = 1; n <= 5; n++) {
                l.addProperty("VipClassValue" + n, "0");
            }
            for (JsonObject rule : s.rows("VipClassUpRule", "VipClassID", str(level, "VipClassID"))) {
                l.addProperty("VipClassValue" + str(rule, "VipClassUpType"), str(rule, "VipClassValue"));
            }
            list.add(l);
        }
        return list;
    }

    /** Rows dated (SheetDate or CreatedDate) from BeginDate to EndDate (days), as far as given. */
    private static List<JsonObject> inDates(List<JsonObject> rows, StubStore.Call c) {
        return filter(rows, r -> {
            String date = slashed(str(r, "SheetDate").isEmpty() ? str(r, "CreatedDate") : str(r, "SheetDate"));
            return (c.p("BeginDate").isEmpty() || date.compareTo(slashed(c.p("BeginDate"))) >= 0)
                    && (c.p("EndDate").isEmpty() || date.compareTo(slashed(c.p("EndDate")) + "~") <= 0);
        });
    }

    /** The rows, latest first. */
    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>(rows);
        java.util.Collections.reverse(list);
        return list;
    }

    /** The request's level (VipClassID). */
    private static JsonObject vipClass(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        return StubStore.require(first(s.ent("VipClass", c), "VipClassID", c.p("VipClassID")), "会员等级不存在");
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
