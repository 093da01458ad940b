package com.ellalin.dataservice.stub;

import static com.ellalin.dataservice.stub.StubStore.copy;
import static com.ellalin.dataservice.stub.StubStore.filter;
import static com.ellalin.dataservice.stub.StubStore.list;
import static com.ellalin.dataservice.stub.StubStore.num;
import static com.ellalin.dataservice.stub.StubStore.page;
import static com.ellalin.dataservice.stub.StubStore.require;
import static com.ellalin.dataservice.stub.StubStore.str;
import static com.ellalin.dataservice.stub.StubStore.tables;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the shop's data service, sales-records part: the sales list and a sale's detail (its
 * lines, payments and returns), the pickup check of a sale, the refund against a sale, the operation
 * logs, a member by ID and members' count cards. Dates go out in the service's own
 * "yyyy/MM/dd HH:mm:ss" form.
 */
final class SalesmoreKeys {

    /** resultcode of a sale in the wrong state: already verified, already returned. */
    static final int SHEET_STATE = 53001;

    private SalesmoreKeys() {
    }

    static void register(StubStore s) {
        s.seed("/dataservice-seed-salesmore.json");
        s.on("PosSalSheet_PosSalSheetListByPage_V4_Get", c -> sheetList(s, c));
        s.on("PosSalSheet_PosSalSheetDetailGet_V2_Get", c -> sheetDetail(s, c));
        s.on("PosSalSheet_PosSalSheetDtbStatusSubmit_Update", c -> dtbStatus(s, c));
        s.on("PosSalSheet_PosSalSheetRefundSubmit_Add", c -> refund(s, c));
        s.on("OperateLogs_OperateLogsByPage_Get", c -> tables(paged(ordered(shown(logs(s, c)), c), c)));
        s.on("EntVip_EntVipDetailGet_Get", c -> tables(s.rows("EntVip", "VipID", c.p("VipID"))));
        s.on("EntVip_EntVipGoodsCountGet_Get", c -> goodsCounts(s, c));
        s.on("EntVip_EntVipGoodsCountSubmit_Update", c -> goodsCountSubmit(s, c));
        s.on("EntVip_EntVipGoodsCountItemsByPage_Get", c -> tables(page(filter(s.rows("VipGoodsCountItem", "GoodsCountID",
                c.p("GoodsCountID")), r -> str(r, "VipID").equals(c.p("VipID"))), c)));
    }

    // ---- members' count cards ----------------------------------------------------------------

    /**
     * The member's count cards: table1 those in use (times left, not past their end date), table2
     * the count-card goods on sale, table3 the used-up or expired ones.
     */
    private static JsonElement goodsCounts(StubStore s, StubStore.Call c) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JsonObject> owned = filter(s.ent("VipGoodsCount", c), r -> str(r, "VipID").equals(c.p("VipID")));
        Predicate<JsonObject> inUse = r -> num(r, "BalCount").signum() > 0
                && (str(r, "GoodsCountEndDate").isEmpty() || str(r, "GoodsCountEndDate").compareTo(today) >= 0);
        return tables(filter(owned, inUse), s.ent("GoodsCountGoods", c), filter(owned, inUse.negate()));
    }

    /**
     * Changes the times left on a member's count card by ChangeCount and records the change:
     * table1 the card with the change, table2 the record (its GoodsCountItemID is what the slip
     * prints by); refused for a missing card or when fewer times are left than deducted.
     */
    private static JsonElement goodsCountSubmit(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject card = require(s.match("VipGoodsCount", "GoodsCountID", c.p("GoodsCountID")), "次卡不存在");
        BigDecimal bal = num(card, "BalCount").add(num(c.row, "ChangeCount"));
        if (!str(card, "VipID").equals(c.p("VipID")) || bal.signum() < 0) {
            throw new StubStore.Refusal(SHEET_STATE, "次卡剩余次数不足");
        }
        card.addProperty("BalCount", bal.intValue());
        card.addProperty("ModifyDate", StubStore.now());
        card.addProperty("ModifyUserName", c.p("UserName"));
        JsonObject item = copy(card, "EntID", "VipID", "GoodsCountID", "GoodsID", "GoodsName", "BalCount");
        JsonObject vip = s.match("EntVip", "VipID", c.p("VipID"));
        item.addProperty("VipName", str(vip, "VipName"));
        item.addProperty("GoodsCountItemID", s.serial("GCI"));
        // Type "0" adds times, any other deducts; Count is the number of times, unsigned
        item.addProperty("Type", num(c.row, "ChangeCount").signum() < 0 ? "2" : "0");
        item.addProperty("Count", num(c.row, "ChangeCount").abs().intValue());
        for (String f : new String[]{"BaseID", "BaseCode", "BaseName", "UserName"}) {
            item.addProperty(f, c.p(f));
        }
        item.addProperty("CreatedDate", StubStore.now());
        s.table("VipGoodsCountItem").add(item);
        JsonObject changed = card.deepCopy();
        changed.addProperty("ChangeCount", num(c.row, "ChangeCount").intValue());
        return tables(list(changed), list(item));
    }

    // ---- sales -------------------------------------------------------------------------------

    /**
     * The enterprise's sales between BeginDate and EndDate (days) that match the filters, newest
     * first: table1 the count, quantity and amount of them all, table2 the page.
     */
    private static JsonElement sheetList(StubStore s, StubStore.Call c) {
        String end = c.p("EndDate") + "~";
        List<JsonObject> sheets = filter(s.ent("PosSalSheet", c), r ->
                str(r, "SheetDate").compareTo(c.p("BeginDate")) >= 0 && str(r, "SheetDate").compareTo(end) <= 0
                        && str(r, "SheetID").contains(c.p("SheetID"))
                        && matches(r, "UserID", c.p("SalesUserID")) && matches(r, "BaseID", c.p("BaseID"))
                        && matches(r, "VipID", c.p("VipID")) && matches(r, "RecUserID", c.p("RecUserID"))
                        && matches(r, "Status", c.p("Status"))
                        && (c.p("PayTypeID").isEmpty() || !filter(s.rows("PayItems", "SheetID", str(r, "SheetID")),
                        p -> str(p, "PayTypeID").equals(c.p("PayTypeID"))).isEmpty()));
        sheets.sort(Comparator.comparing((JsonObject r) -> str(r, "SheetDate")).reversed());
        BigDecimal qua = BigDecimal.ZERO, amo = BigDecimal.ZERO;
        for (JsonObject r : sheets) {
            qua = qua.add(num(r, "Qua"));
            amo = amo.add(num(r, "Amo"));
        }
        List<JsonObject> sums = new ArrayList<>();
        sums.add(sum("SheetCount", String.valueOf(sheets.size())));
        sums.add(sum("SumQua", qua.toPlainString()));
        sums.add(sum("SumAmo", amo.toPlainString()));
        return tables(sums, shown(page(sheets, c)));
    }

    /**
     * The sale of SheetID (or of that LocalSheetID): table1 the sale, table2 its lines, table3 its
     * payments, table4 the returns made against it, table5 their lines; all empty for no sale.
     */
    private static JsonElement sheetDetail(StubStore s, StubStore.Call c) {
        List<JsonObject> sheet = filter(s.ent("PosSalSheet", c), r -> str(r, "SheetID").equals(c.p("SheetID"))
                || !c.p("LocalSheetID").isEmpty() && str(r, "LocalSheetID").equals(c.p("LocalSheetID")));
        String id = sheet.isEmpty() ? "" : str(sheet.get(0), "SheetID");
        List<JsonObject> returns = id.isEmpty() ? new ArrayList<>() : s.rows("PosSalSheet", "FillSheetID", id);
        List<JsonObject> returnLines = new ArrayList<>();
        for (JsonObject r : returns) {
            returnLines.addAll(s.rows("GoodsSkuItems", "SheetID", str(r, "SheetID")));
        }
        return tables(shown(sheet), s.rows("GoodsSkuItems", "SheetID", id), s.rows("PayItems", "SheetID", id),
                shown(returns), returnLines);
    }

    /** The pickup check: sets the sale's DtbStatus once; a sale already checked is refused. */
    private static JsonElement dtbStatus(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject sheet = require(s.match("PosSalSheet", "SheetID", c.p("SheetID")), "单据不存在");
        if (num(sheet, "DtbStatus").signum() != 0) {
            throw new StubStore.Refusal(SHEET_STATE, "该单据已核销");
        }
        sheet.addProperty("DtbStatus", c.p("DtbStatus"));
        log(s, c, str(sheet, "SheetID"), "Verify", "Sale picked up");
        return tables(shown(list(sheet)));
    }

    /**
     * Keeps a return (header row, Item1 lines, Item2 payments) against its original sale
     * (FillSheetID) under the open shift; refused without an open shift, for a missing original or
     * one already returned.
     */
    private static JsonElement refund(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject sign = s.match("PosSign", "SheetID", c.p("PosSignSheetID"));
        if (sign == null || !"1".equals(str(sign, "Status"))) {
            throw new StubStore.Refusal(StubStore.POS_NOT_SIGN, "POS未签到，请先签到");
        }
        JsonObject original = require(s.match("PosSalSheet", "SheetID", c.p("FillSheetID")), "原单不存在");
        if (!s.rows("PosSalSheet", "FillSheetID", str(original, "SheetID")).isEmpty()) {
            throw new StubStore.Refusal(SHEET_STATE, "该单据已退货");
        }
        JsonObject sheet = c.row.deepCopy();
        sheet.remove("Secret");
        sheet.addProperty("SheetID", s.serial("PSS"));
        sheet.addProperty("SheetCode", str(sheet, "SheetID"));
        sheet.addProperty("BaseID", str(sign, "BaseID"));
        sheet.addProperty("Status", 2);
        sheet.addProperty("SheetDate", StubStore.now());
        sheet.addProperty("CreatedDate", StubStore.now());
        sheet.addProperty("SyncDate", StubStore.now());
        BigDecimal qua = BigDecimal.ZERO;
        for (JsonElement line : StubStore.array(c.body, "Item1")) {
            JsonObject l = line.getAsJsonObject().deepCopy();
            l.addProperty("SheetID", str(sheet, "SheetID"));
            qua = qua.add(num(l, "Qua"));
            s.table("GoodsSkuItems").add(l);
        }
        for (JsonElement pay : StubStore.array(c.body, "Item2")) {
            JsonObject p = pay.getAsJsonObject().deepCopy();
            p.addProperty("SheetID", str(sheet, "SheetID"));
            p.addProperty("PosSignSheetID", str(sign, "SheetID"));
            s.table("PayItems").add(p);
        }
        sheet.addProperty("Qua", qua.toPlainString());
        s.table("PosSalSheet").add(sheet);
        s.moveStock(sheet, s.rows("GoodsSkuItems", "SheetID", str(sheet, "SheetID")), true);
        log(s, c, str(original, "SheetID"), "Refund", "Returned by " + str(sheet, "SheetID"));
        return tables(shown(list(sheet)));
    }

    private static void log(StubStore s, StubStore.Call c, String sheetID, String type, String caption) {
        JsonObject log = copy(c.row, "EntID", "UserID", "UserName");
        log.addProperty("OpLimitID", "PosSalSheet");
        log.addProperty("OpDataID", sheetID);
        log.addProperty("OpType", type);
        log.addProperty("LogCaption", caption);
        log.addProperty("CreatedDate", StubStore.now());
        s.table("OperateLogs").add(log);
    }

    // ---- stock -------------------------------------------------------------------------------

    private static boolean matches(JsonObject row, String field, String value) {
        return value.isEmpty() || str(row, field).equals(value);
    }

    private static JsonObject sum(String id, String value) {
        JsonObject r = new JsonObject();
        r.addProperty("ID", id);
        r.addProperty("Name", id);
        r.addProperty("Value", value);
        r.addProperty("FormatType", "0");
        return r;
    }

    /** Copies of the rows with their dates in the service's "yyyy/MM/dd HH:mm:ss" form. */
    private static List<JsonObject> shown(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = r.deepCopy();
            for (String f : new String[]{"SheetDate", "CreatedDate", "SyncDate"}) {
                if (o.has(f)) {
                    o.addProperty(f, str(o, f).replace('-', '/'));
                }
            }
            list.add(o);
        }
        return list;
    }

    /**
     * The logs of one sheet (OpLimitID, OpDataID); a seeded log dated by DayOffset and Time (as the
     * seeded sheets are) gets its CreatedDate from them.
     */
    private static List<JsonObject> logs(StubStore s, StubStore.Call c) {
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject r : filter(s.ent("OperateLogs", c),
                r -> str(r, "OpLimitID").equals(c.p("OpLimitID")) && str(r, "OpDataID").equals(c.p("OpDataID")))) {
            logs.add(ReportsKeys.dated(r, "CreatedDate"));
        }
        return logs;
    }

    /**
     * The rows in the order the request's Order asks for, e.g. [{"CreatedDate": "DESC"}] newest
     * first (rows of the same time too); as kept when it asks for none.
     */
    private static List<JsonObject> ordered(List<JsonObject> rows, StubStore.Call c) {
        for (JsonElement order : StubStore.array(c.body, "Order")) {
            for (Map.Entry<String, JsonElement> field : order.getAsJsonObject().entrySet()) {
                Comparator<JsonObject> by = Comparator.comparing(r -> str(r, field.getKey()));
                if ("DESC".equalsIgnoreCase(field.getValue().getAsString())) {
                    Collections.reverse(rows);
                    by = by.reversed();
                }
                rows.sort(by);
            }
        }
        return rows;
    }

    /** A page by the request's PageIndex and PageSize, read from the parameter row or the body. */
    private static List<JsonObject> paged(List<JsonObject> rows, StubStore.Call c) {
        int size = (int) (c.row.has("PageSize") ? num(c.row, "PageSize") : num(c.body, "PageSize")).longValue();
        int index = Math.max(1, (int) (c.row.has("PageIndex") ? num(c.row, "PageIndex") : num(c.body, "PageIndex")).longValue());
        if (size <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), (index - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
