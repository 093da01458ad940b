package com.ellalin.dataservice.stub;

import static com.ellalin.dataservice.stub.StubStore.array;
import static com.ellalin.dataservice.stub.StubStore.copy;
import static com.ellalin.dataservice.stub.StubStore.filter;
import static com.ellalin.dataservice.stub.StubStore.list;
import static com.ellalin.dataservice.stub.StubStore.num;
import static com.ellalin.dataservice.stub.StubStore.str;
import static com.ellalin.dataservice.stub.StubStore.tables;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The reports part of the data-service stand-in: member balance and points reports (from the
 * members in EntVip), the sales detail and gross-profit reports (from the kept sales and returns:
 * PosSalSheet with their GoodsSkuItems, cost at the goods' purchase price), account movements
 * (the sales' PayItems and the booked member recharges of VipAccountSheet), online payments (the
 * terminal payments of HBBPay, joined to the sale that PayItems.PaySheetID names), stock (the
 * BaseStockMovements), the purchase sheets (DtbPurSheet: submit, edit, audit, reverse, close,
 * with their OperateLogs) and the suppliers (PnSupp) with their serial numbers. Seeded rows
 * carry DayOffset (days from today) and Time instead of a date, so the default "last seven days"
 * of the screens finds them. Every report answers its figures summed over the filtered rows and a
 * page of those rows.
 */
final class ReportsKeys {

    /** resultcode of a name or code that is already taken. */
    static final int DUPLICATE = 10005;

    /** The caption a person reads for each figure (its field); a figure not named here shows its own name. */
    private static final Map<String, String> CAPTIONS = Map.of("Qua", "Quantity", "Amo", "Amount",
            "CostAmo", "Cost", "GrossProfitAmo", "Gross profit", "InQua", "Quantity in", "OutQua", "Quantity out",
            "BalQua", "Stock", "RecAmo", "Received", "PayAmo", "Paid", "Count", "Sheets");

    private ReportsKeys() {
    }

    static void register(StubStore s) {
        s.seed("/dataservice-seed-reports.json");
        s.on("Report_EntVipBalanceListByPage_Get", c -> vips(s, c, "BalAmo", "TotalBalAmo", "Amo"));
        s.on("Report_EntVipScoreListByPage_Get", c -> vips(s, c, "Score", "TotalScore", "Score"));
        s.on("Report_PosSalSheetSkuItemsDetailGet_Get", c -> salLines(s, c, "Qua", "Amo"));
        s.on("Report_PosSalSkuItemsGrossProfitGet_Get", c -> salLines(s, c, "GrossProfitAmo", "Amo", "CostAmo"));
        s.on("Report_EntAccountItemsByPage_V1_Get", c -> accountItems(s, c));
        s.on("Report_HBBPayByPage_V1_Get", c -> payments(s, c));
        s.on("Report_RptPosChild_V2_Get", c -> childReports(s, "POS"));
        s.on("Report_RptPosSalGrossProfitChilds_Get", c -> childReports(s, "POSGROSS"));
        s.on("Report_RptBaseStockChilds_V4_Get", c -> childReports(s, "STOCK"));
        s.on("Report_RptPosSalGoods_V2_Get", c -> byGoods(salLineRows(s, c), c, "Qua", "Amo"));
        s.on("Report_RptPosSalGoodsGrossProfit_Get", c -> byGoods(salLineRows(s, c), c, "Amo", "CostAmo", "GrossProfitAmo"));
        s.on("Report_RptBaseStock_V3_Get", c -> stock(s, c));
        s.on("HBBPos_GoodsBaseStockDetailGet_Get", c -> stockByBase(s, c));
        // purchase sheets
        s.on("BasDtbPurSheet_DtbPurSheetListByPage_Get", c -> purSheets(s, c));
        s.on("Base_AllStockBaseInfoGet_Get", c -> tables(s.ent("Base", c)));
        s.on("BasDtbPurSheet_BasDtbPurSheetSumbit_V6_Add", c -> submitPurSheet(s, c, null));
        s.on("BasDtbPurSheet_BasDtbPurSheetSumbit_V1_Update", c -> submitPurSheet(s, c, waiting(s, c)));
        s.on("BasDtbPurSheet_BasDtbPurSheetDetailGet_Get", c -> tables(list(dated(purSheet(s, c), "SheetDate", "CreatedDate")),
                s.rows("DtbPurSheetItems", "SheetID", c.p("SheetID")), s.rows("DtbPurSkuItems", "SheetID", c.p("SheetID"))));
        s.on("BasDtbPurSheet_BasDtbPurCheckSumbit_Update", c -> {
            JsonObject sheet = waiting(s, c);
            complete(s, c, sheet, false);
            purLog(s, c, sheet, "Audit", "Sheet audited");
            return tables(list(sheet));
        });
        s.on("BasDtbPurSheet_FillSheetSubmit_Add", c -> fillPurSheet(s, c));
        s.on("BasDtbSalSheet_DtbSalCloseSubmit_Update", c -> {
            JsonObject sheet = waiting(s, c);
            status(sheet, "4");
            purLog(s, c, sheet, "Close", "Sheet closed");
            return tables(list(sheet));
        });
        s.on("BasDtbPurSheet_DtbPurSheetDataGet_Get", c -> purSheetData(s, c));
        s.on("Common_GoodsLastPurPriceGet_V2_Get", c -> lastPurPrice(s, c));
        s.on("PurCart_PurOrderSuppDetailGet_Get", c -> {
            JsonObject supp = supplier(s, c);
            if (supp == null) {
                return tables(new ArrayList<>(), new ArrayList<>());
            }
            JsonObject row = supp.deepCopy();
            row.addProperty("IsAllowCredit", str(supp, "IsAllowCredit").isEmpty() ? "0" : str(supp, "IsAllowCredit"));
            JsonObject user = new JsonObject();
            user.addProperty("SuppUserID", str(supp, "FollowUserID"));
            user.addProperty("SuppUserName", str(supp, "FollowUserName"));
            return tables(list(row), list(user));
        });
        // suppliers
        s.on("Partner_SuppListByPage_Get", c -> tables(page(filter(s.ent("PnSupp", c), r -> is(r, "Status", c.p("Status"))
                && is(r, "FollowUserID", c.p("FollowUserID")) && (str(r, "SuppName").contains(c.p("SearchName"))
                || str(r, "SuppID").contains(c.p("SearchName")))), c)));
        s.on("Partner_PnSuppArchiveGet_V1_Get", c -> tables(list(StubStore.require(supplier(s, c), "供应商不存在"))));
        s.on("Common_SerialNumberGet_Get", c -> {
            JsonObject serial = new JsonObject();
            serial.addProperty("SerialNumber", s.serial("PnSupplier".equals(c.p("SerialType")) ? "GYS" : c.p("SerialType")));
            return tables(list(serial));
        });
        s.on("Partner_SuppSubmit_V1_Add", c -> saveSupplier(s, c, null));
        s.on("Partner_PnSuppArchiveEditSubmit_V3_Update", c -> saveSupplier(s, c,
                StubStore.require(supplier(s, c), "供应商不存在")));
    }

    /**
     * Members of the enterprise filtered by search text, shop, level, follower, register date and
     * the value range (Begin/End + range), ordered by value when asked; table1 the sums of value
     * and total over all filtered members, table2 a page of them.
     */
    private static JsonElement vips(StubStore s, StubStore.Call c, String value, String total, String range) {
        List<JsonObject> rows = filter(s.ent("EntVip", c), r -> (c.p("SerchVip").isEmpty()
                || str(r, "VipID").equals(c.p("SerchVip")) || str(r, "VipName").contains(c.p("SerchVip"))
                || str(r, "Phone").contains(c.p("SerchVip")))
                && is(r, "BaseID", c.p("BaseID")) && is(r, "VipClassID", c.p("VipClassID"))
                && is(r, "FollowUserID", c.p("FollowUserID"))
                && within(str(r, "BeginDate"), c.p("RegisterBeginDate"), c.p("RegisterEndDate"))
                && (c.p("Begin" + range).isEmpty() || num(r, value).compareTo(num(c.row, "Begin" + range)) >= 0)
                && (c.p("End" + range).isEmpty() || num(r, value).compareTo(num(c.row, "End" + range)) <= 0));
        String order = "";
        for (JsonElement o : array(c.body, "Order")) {
            order = str(o.getAsJsonObject(), value);
        }
        if (!order.isEmpty()) {
            Comparator<JsonObject> byValue = Comparator.comparing(r -> num(r, value));
            rows.sort("DESC".equalsIgnoreCase(order) ? byValue.reversed() : byValue);
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject r : page(rows, c)) {
            JsonObject v = r.deepCopy();
            v.addProperty("Phone", str(r, "Phone"));
            v.addProperty("BeginDate", str(r, str(r, "BeginDate").isEmpty() ? "CreatedDate" : "BeginDate"));
            v.addProperty("BaseName", str(s.match("Base", "BaseID", str(r, "BaseID")), "BaseName"));
            v.addProperty("FollowUserName", str(s.match("Users", "UserID", str(r, "FollowUserID")), "UserName"));
            shown.add(v);
        }
        JsonObject sum = new JsonObject();
        sum.addProperty(value, sum(rows, value));
        sum.addProperty(total, sum(rows, total));
        return tables(list(sum), shown);
    }

    /**
     * Sales lines (of the kept sales and returns) filtered by the screen: dates, shop,
     * salesman, member, goods (ID, code or name), sheet and shift; table1 the figures (Item rows:
     * Name, Value, FormatType, ID) summed over them, table2 a page of lines with their gross profit.
     */
    private static JsonElement salLines(StubStore s, StubStore.Call c, String... figures) {
        List<JsonObject> lines = salLineRows(s, c);
        return tables(figures(lines, figures), page(lines, c));
    }

    /**
     * The sales lines of the screen, newest first: each line (GoodsSkuItems) of a kept sale or
     * return (PosSalSheet) with its sheet's shop, salesman, member and date, its cost at the goods'
     * purchase price, the gross profit and the Pos* names.
     */
    private static List<JsonObject> salLineRows(StubStore s, StubStore.Call c) {
        String goods = c.p("GoodsID").isEmpty() ? c.p("GoodsCode") : c.p("GoodsID");
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject sheet : s.ent("PosSalSheet", c)) {
            for (JsonObject l : s.rows("GoodsSkuItems", "SheetID", str(sheet, "SheetID"))) {
                JsonObject r = saleFields(s, sheet);
                JsonObject g = s.match("Goods", "GoodsID", str(l, "GoodsID"));
                for (String f : new String[]{"GoodsID", "GoodsCode", "GoodsName", "SkuID", "SkuCode", "SkuName", "Unit"}) {
                    r.addProperty(f, str(l, f).isEmpty() ? str(g, f) : str(l, f));
                }
                BigDecimal qua = num(l, "Qua");
                BigDecimal cost = qua.multiply(num(g, "PurPrice")).setScale(2, java.math.RoundingMode.HALF_UP);
                r.addProperty("Qua", qua.toPlainString());
                r.addProperty("Price", str(l, "Price"));
                r.addProperty("Discount", str(l, "Discount").isEmpty() ? "1" : str(l, "Discount"));
                r.addProperty("Amo", num(l, "Amo").toPlainString());
                r.addProperty("CostAmo", cost.toPlainString());
                r.addProperty("GrossProfitAmo", num(l, "Amo").subtract(cost).toPlainString());
                for (String f : new String[]{"BaseID", "BaseName", "UserID", "UserName"}) {
                    r.add("Pos" + f, r.get(f));
                }
                if (within(str(r, "SheetDate"), c.p("BeginDate"), c.p("EndDate")) && is(r, "BaseID", c.p("BaseID"))
                        && is(r, "UserID", c.p("PosUserID")) && is(r, "VipID", c.p("VipID"))
                        && is(r, "SheetID", c.p("SheetID")) && is(r, "PosSignSheetID", c.p("PosSignSheetID"))
                        && (goods.isEmpty() || str(r, "GoodsID").equals(goods) || str(r, "GoodsCode").equals(goods)
                        || str(r, "GoodsName").contains(goods))) {
                    lines.add(r);
                }
            }
        }
        lines.sort(Comparator.comparing((JsonObject r) -> str(r, "SheetDate")).reversed());
        return lines;
    }

    /** The fields a report row takes from its sale: sheet, shift, shop, outlet, salesman, member, date. */
    private static JsonObject saleFields(StubStore s, JsonObject sheet) {
        JsonObject r = copy(sheet, "EntID", "SheetID", "SheetCode", "PosSignSheetID", "BaseID", "ShopID", "ShopName",
                "UserID", "VipID", "VipName", "Remark");
        JsonObject base = s.match("Base", "BaseID", str(sheet, "BaseID"));
        r.addProperty("BaseName", str(sheet, "BaseName").isEmpty() ? str(base, "BaseName") : str(sheet, "BaseName"));
        r.addProperty("BaseCode", str(base, "BaseCode"));
        r.addProperty("UserName", str(sheet, "UserName").isEmpty()
                ? str(s.match("Users", "UserID", str(sheet, "UserID")), "UserName") : str(sheet, "UserName"));
        String date = stamp(str(sheet, "SheetDate").isEmpty() ? str(sheet, "SyncDate") : str(sheet, "SheetDate"));
        r.addProperty("SheetDate", date);
        r.addProperty("CreatedDate", date);
        return r;
    }

    /** A date the app sent ("yyyy/MM/dd ..." or "yyyy-MM-dd ...") as the stand-in's "yyyy-MM-dd HH:mm:ss". */
    static String stamp(String date) {
        return date.replace('/', '-').replace('T', ' ');
    }

    /**
     * A child report of the H5 report library: table1 the figures summed over the rows, table2 a
     * page of the rows summed per goods (AllCount the number of goods).
     */
    private static JsonElement byGoods(List<JsonObject> rows, StubStore.Call c, String... figures) {
        Map<String, JsonObject> goods = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            JsonObject g = goods.computeIfAbsent(str(r, "GoodsID"), k -> copy(r, "GoodsID", "GoodsCode", "GoodsName", "BaseName"));
            for (String f : figures) {
                g.addProperty(f, num(g, f).add(num(r, f)).toPlainString());
            }
        }
        for (JsonObject g : goods.values()) {
            g.addProperty("AllCount", goods.size());
        }
        return tables(figures(rows, figures), page(new ArrayList<>(goods.values()), c));
    }

    /** The stock at the base per goods from the stock movements: in, out and balance. */
    private static JsonElement stock(StubStore s, StubStore.Call c) {
        List<JsonObject> moves = new ArrayList<>();
        for (JsonObject m : filter(s.ent("BaseStockMovements", c), r -> is(r, "BaseID", c.p("BaseID"))
                && is(r, "GoodsID", c.p("GoodsID")))) {
            JsonObject r = m.deepCopy();
            JsonObject goods = s.match("Goods", "GoodsID", str(m, "GoodsID"));
            if (goods == null || !is(goods, "ClassID", c.p("ClassID"))) {
                continue;
            }
            r.addProperty("GoodsCode", str(goods, "GoodsCode"));
            r.addProperty("GoodsName", str(goods, "GoodsName"));
            r.addProperty("BaseName", str(s.match("Base", "BaseID", str(m, "BaseID")), "BaseName"));
            r.addProperty("BalQua", num(m, "InQua").subtract(num(m, "OutQua")).toPlainString());
            moves.add(r);
        }
        return byGoods(moves, c, "InQua", "OutQua", "BalQua");
    }

    /** The child reports of one report list (Parent): groups, reports, row actions. */
    private static JsonElement childReports(StubStore s, String parent) {
        return tables(s.rows("RptReportGroup", "Parent", parent), s.rows("RptChildReport", "Parent", parent), new ArrayList<>());
    }

    private static List<JsonObject> figures(List<JsonObject> rows, String... figures) {
        List<JsonObject> items = new ArrayList<>();
        for (String f : figures) {
            items.add(item(f, f, sum(rows, f), f.endsWith("Qua") ? "QuaPoint" : "AmoPoint"));
        }
        return items;
    }

    /**
     * Account movements: each payment (PayItems) of a kept sale or return into or out of its
     * account, and each booked member recharge (VipAccountSheet) into the account it was paid to,
     * with each account's running balance, filtered by dates, shop, account, sheet, follower and
     * search text; table1 received and paid sums, table2 a page (newest first).
     */
    private static JsonElement accountItems(StubStore s, StubStore.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sheet : s.ent("PosSalSheet", c)) {
            for (JsonObject pay : s.rows("PayItems", "SheetID", str(sheet, "SheetID"))) {
                JsonObject r = saleFields(s, sheet);
                r.addProperty("SheetType", "POSSALSHEET");
                r.addProperty("Remark", str(sheet, "Remark").isEmpty() ? "零售单" : str(sheet, "Remark"));
                rows.add(movement(s, r, str(pay, "PayTypeID"), str(pay, "PayTypeName"), num(pay, "PayAmo")));
            }
        }
        for (JsonObject sheet : filter(s.ent("VipAccountSheet", c), r -> "Recharge".equals(str(r, "AdjustType"))
                && "1".equals(str(r, "Status")))) {
            JsonObject r = copy(sheet, "EntID", "SheetID", "BaseID", "BaseName", "UserID", "UserName");
            r.addProperty("SheetDate", stamp(str(sheet, "CreatedDate")));
            r.addProperty("CreatedDate", stamp(str(sheet, "CreatedDate")));
            r.addProperty("SheetType", "VIPRECHARGE");
            r.addProperty("Remark", "会员充值 " + str(sheet, "VipName"));
            rows.add(movement(s, r, str(sheet, "PayTypeID"), str(sheet, "PayTypeName"), num(sheet, "RechargeAmo")));
        }
        rows.sort(Comparator.comparing(r -> str(r, "CreatedDate")));
        Map<String, BigDecimal> balance = new HashMap<>();
        for (JsonObject r : rows) {
            BigDecimal bal = balance.merge(str(r, "AcctId"), num(r, "RecAmo").subtract(num(r, "PayAmo")), BigDecimal::add);
            r.addProperty("BalAmo", bal.toPlainString());
        }
        String search = c.p("SearchName");
        List<JsonObject> shown = filter(rows, r -> within(str(r, "SheetDate"), c.p("BeginDate"), c.p("EndDate"))
                && is(r, "BaseID", c.p("BaseID")) && is(r, "AcctId", c.p("AcctId")) && is(r, "SheetID", c.p("SheetID"))
                && is(r, "UserID", c.p("FollowUserID"))
                && (search.isEmpty() || str(r, "SheetID").contains(search) || str(r, "Remark").contains(search)));
        shown.sort(Comparator.comparing((JsonObject r) -> str(r, "CreatedDate")).reversed());
        List<JsonObject> items = list(item("RecAmo", "RecAmo", sum(shown, "RecAmo"), "AmoPoint"));
        items.add(item("PayAmo", "PayAmo", sum(shown, "PayAmo"), "AmoPoint"));
        return tables(items, page(shown, c));
    }

    /** An account movement row: amo into (above zero) or out of the account. */
    private static JsonObject movement(StubStore s, JsonObject r, String acctId, String acctName, BigDecimal amo) {
        JsonObject acct = s.match("EntAccount", "AcctId", acctId);
        r.addProperty("AcctId", acctId);
        r.addProperty("AcctCode", str(acct, "AcctCode"));
        r.addProperty("AcctName", acctName.isEmpty() ? str(acct, "AcctName") : acctName);
        r.addProperty("AcctType", str(acct, "AcctType"));
        r.addProperty("AcctTypeName", str(acct, "AcctTypeName"));
        r.addProperty("RecAmo", amo.signum() > 0 ? amo.toPlainString() : "0");
        r.addProperty("PayAmo", amo.signum() < 0 ? amo.negate().toPlainString() : "0");
        return r;
    }

    /**
     * Online payments: the terminal payments (HBBPay) between the dates with the optional
     * filters, each with the sale it paid (the kept sale whose PayItems carry its SheetID as
     * PaySheetID), incoming ("0") for a sale, outgoing ("1") for a return; table1 the counts
     * (all, succeeded = Status 2, failed = Status 3), table2 the amount per source sheet type,
     * table3 a page of payments (newest first).
     */
    private static JsonElement payments(StubStore s, StubStore.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.ent("HBBPay", c)) {
            JsonObject p = r.deepCopy();
            JsonObject pay = s.match("PayItems", "PaySheetID", str(r, "SheetID"));
            JsonObject sheet = pay == null ? null : s.match("PosSalSheet", "SheetID", str(pay, "SheetID"));
            JsonObject acct = pay == null ? null : s.match("EntAccount", "AcctId", str(pay, "PayTypeID"));
            if (acct == null) {
                acct = filter(s.ent("EntAccount", c), a -> str(a, "AcctType").equals(str(r, "AcctType"))).stream()
                        .findFirst().orElse(null);
            }
            BigDecimal amo = num(r, "Amo");
            boolean paid = "2".equals(str(r, "Status"));
            boolean back = amo.signum() < 0 || (sheet != null && num(sheet, "Amo").signum() < 0);
            p.addProperty("CreatedDate", stamp(str(r, "CreatedDate")));
            p.addProperty("SourceSheetID", sheet == null ? "" : str(sheet, "SheetID"));
            p.addProperty("SourceType", sheet == null ? "" : "POSSALSHEET");
            p.addProperty("SheetTypeName", sheet == null ? "" : back ? "零售退货单" : "零售单");
            p.addProperty("InOutType", back ? "1" : "0");
            p.addProperty("AcctId", str(acct, "AcctId"));
            p.addProperty("AcctName", str(acct, "AcctName"));
            p.addProperty("PayChannel", str(acct, "AcctTypeName"));
            p.addProperty("PayAmo", paid ? amo.abs().toPlainString() : "0");
            p.addProperty("Amo", amo.abs().toPlainString());
            p.addProperty("DiscountAmo", "0");
            p.addProperty("TransSheetID", str(r, "TransSheetID"));
            p.addProperty("StatusName", paid ? "支付成功" : "3".equals(str(r, "Status")) ? "支付失败" : "支付中");
            p.addProperty("ErrDescribe", str(r, "ErrDescribe"));
            p.addProperty("UserID", str(sheet, "UserID"));
            p.addProperty("UserName", str(sheet, "UserName"));
            if (within(str(p, "CreatedDate"), c.p("BeginDate"), c.p("EndDate")) && is(p, "Status", c.p("Status"))
                    && is(p, "SourceType", c.p("SourceType")) && is(p, "SourceSheetID", c.p("SourceSheetID"))
                    && is(p, "SheetID", c.p("SheetID")) && is(p, "TransSheetID", c.p("TransSheetID"))
                    && is(p, "AcctName", c.p("AcctName")) && is(p, "UserID", c.p("CreatedUser"))) {
                rows.add(p);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "CreatedDate")).reversed());
        JsonObject counts = new JsonObject();
        counts.addProperty("AllCount", rows.size());
        counts.addProperty("SuccessCount", filter(rows, r -> "2".equals(str(r, "Status"))).size());
        counts.addProperty("FailCount", filter(rows, r -> "3".equals(str(r, "Status"))).size());
        Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            byType.computeIfAbsent(str(r, "SheetTypeName"), k -> new ArrayList<>()).add(r);
        }
        List<JsonObject> types = new ArrayList<>();
        byType.forEach((name, list) -> types.add(item(name, name, sum(list, "PayAmo"), "AmoPoint")));
        return tables(list(counts), types, page(rows, c));
    }

    /**
     * Purchase sheets (DtbPurSheet) of the class between the days, by supplier, operator, status,
     * code and base; table1 the count and amount, table2 a page of the sheets (newest first).
     */
    private static JsonElement purSheets(StubStore s, StubStore.Call c) {
        List<JsonObject> sheets = new ArrayList<>();
        for (JsonObject r : s.ent("DtbPurSheet", c)) {
            JsonObject d = dated(r, "SheetDate", "CreatedDate");
            if (is(d, "ClassID", c.p("ClassID")) && is(d, "SuppEntID", c.p("Partner")) && is(d, "CreateByUserID", c.p("Operator"))
                    && is(d, "DtbStatus", c.p("DtbStatus")) && str(d, "SheetCode").contains(c.p("SheetCode"))
                    && is(d, "CustImBaseID", c.p("BaseID")) && within(str(d, "SheetDate"), c.p("StartDate"), c.p("EndDate"))) {
                sheets.add(d);
            }
        }
        sheets.sort(Comparator.comparing((JsonObject r) -> str(r, "SheetDate")).reversed());
        List<JsonObject> items = list(item("Count", "Count", String.valueOf(sheets.size()), "QuaPoint"));
        items.add(item("Amo", "Amo", sum(sheets, "TotalAmo"), "AmoPoint"));
        return tables(items, page(sheets, c));
    }

    private static JsonObject purSheet(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        return StubStore.require(s.match("DtbPurSheet", "SheetID", c.p("SheetID")), "单据不存在");
    }

    /** The request's sheet, refused unless it waits for audit (DtbStatus 1). */
    private static JsonObject waiting(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject sheet = purSheet(s, c);
        if (!"1".equals(str(sheet, "DtbStatus"))) {
            throw new StubStore.Refusal(StubStore.SIGN_STATE, "单据不是待审核状态");
        }
        return sheet;
    }

    /** Sets a sheet's status (1 waiting for audit, 3 completed, 4 closed) with its name. */
    private static void status(JsonObject sheet, String status) {
        sheet.addProperty("DtbStatus", status);
        sheet.addProperty("DtbStatusName", "1".equals(status) ? "Not audited" : "3".equals(status) ? "Completed" : "Closed");
    }

    /**
     * Keeps a new purchase-in (DtbType 2) or return (3) sheet, or (sheet given) the edit of one
     * waiting for audit, with its goods lines (Item1) and spec lines (Item2); an examined sheet
     * (IsExamine 1) is audited at once: it is completed and moves the stock at its base. A sheet
     * without supplier or goods is refused.
     */
    private static JsonElement submitPurSheet(StubStore s, StubStore.Call c, JsonObject edited) throws StubStore.Refusal {
        if (c.p("SuppEntID").isEmpty() || array(c.body, "Item1").size() == 0) {
            throw new StubStore.Refusal(StubStore.NOT_FOUND, "请选择供应商并添加商品");
        }
        boolean back = "3".equals(c.p("DtbType"));
        JsonObject sheet = c.row.deepCopy();
        sheet.remove("Secret");
        if (edited == null) {
            sheet.addProperty("SheetID", s.serial(back ? "CT" : "CG"));
            sheet.addProperty("SheetCode", str(sheet, "SheetID"));
            sheet.addProperty("SheetDate", StubStore.now());
            sheet.addProperty("CreatedDate", StubStore.now());
        } else {
            String id = str(edited, "SheetID");
            s.table("DtbPurSheetItems").removeIf(r -> str(r, "SheetID").equals(id));
            s.table("DtbPurSkuItems").removeIf(r -> str(r, "SheetID").equals(id));
            for (String f : new String[]{"SheetID", "SheetCode", "SheetDate", "CreatedDate", "DayOffset", "Time", "EntID"}) {
                sheet.remove(f);
                StubStore.copyField(edited, sheet, f);
            }
            s.table("DtbPurSheet").remove(edited);
        }
        sheet.addProperty("ClassID", "1");
        status(sheet, "1");
        BigDecimal qua = BigDecimal.ZERO;
        BigDecimal amo = BigDecimal.ZERO;
        for (JsonElement e : array(c.body, "Item1")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            line.addProperty("SheetID", str(sheet, "SheetID"));
            qua = qua.add(num(line, "Qua"));
            amo = amo.add(num(line, "Amo"));
            s.table("DtbPurSheetItems").add(line);
        }
        for (JsonElement e : array(c.body, "Item2")) {
            JsonObject sku = e.getAsJsonObject().deepCopy();
            sku.addProperty("SheetID", str(sheet, "SheetID"));
            s.table("DtbPurSkuItems").add(sku);
        }
        sheet.addProperty("Qua", qua.toPlainString());
        sheet.addProperty("TotalAmo", amo.toPlainString());
        sheet.addProperty("Amo", amo.toPlainString());
        s.table("DtbPurSheet").add(sheet);
        purLog(s, c, sheet, edited == null ? "Add" : "Edit", edited == null ? "Sheet added" : "Sheet edited");
        if ("1".equals(c.p("IsExamine"))) {
            complete(s, c, sheet, false);
            purLog(s, c, sheet, "Audit", "Sheet audited");
        }
        return tables(list(sheet));
    }

    /**
     * Completes a sheet (DtbStatus 3): each goods line moves the stock at its base, in for a
     * purchase, out for a return, handled by the calling user; a reversing sheet (reverse) moves it back.
     */
    private static void complete(StubStore s, StubStore.Call c, JsonObject sheet, boolean reverse) {
        status(sheet, "3");
        boolean back = "3".equals(str(sheet, "DtbType"));
        for (JsonObject line : s.rows("DtbPurSheetItems", "SheetID", str(sheet, "SheetID"))) {
            JsonObject move = copy(sheet, "EntID", "SheetID", "Remark");
            move.addProperty("BaseID", str(sheet, "CustImBaseID"));
            move.addProperty("UserName", userName(s, c));
            move.addProperty("GoodsID", str(line, "GoodsID"));
            move.addProperty("SheetType", "DtbPur");
            move.addProperty("SheetTypeName", (reverse ? "Reversed " : "") + (back ? "Purchase return" : "Purchase in"));
            move.addProperty("DayOffset", 0);
            move.addProperty("Time", StubStore.now().substring(11));
            boolean in = back == reverse;
            move.addProperty(in ? "InQua" : "OutQua", num(line, "Qua").abs().toPlainString());
            move.addProperty(in ? "OutQua" : "InQua", "0");
            s.table("BaseStockMovements").add(move);
        }
    }

    /**
     * Reverses a completed sheet that no sheet reversed yet: a reversing sheet (CD) with the lines
     * negated takes the stock back; each names the other as FillSheetID. table1 the reversing
     * sheet, table2 the account sheets (none: a purchase sheet here books no payment).
     */
    private static JsonElement fillPurSheet(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject sheet = purSheet(s, c);
        if (!"3".equals(str(sheet, "DtbStatus")) || !str(sheet, "FillSheetID").isEmpty()) {
            throw new StubStore.Refusal(StubStore.SIGN_STATE, "单据不能冲单");
        }
        JsonObject fill = sheet.deepCopy();
        fill.addProperty("SheetID", s.serial("CD"));
        fill.addProperty("SheetCode", str(fill, "SheetID"));
        fill.remove("DayOffset");
        fill.remove("Time");
        fill.addProperty("SheetDate", StubStore.now());
        fill.addProperty("CreatedDate", StubStore.now());
        fill.addProperty("FillSheetID", str(sheet, "SheetID"));
        for (String f : new String[]{"Qua", "Amo", "TotalAmo"}) {
            fill.addProperty(f, num(sheet, f).negate().toPlainString());
        }
        for (String table : new String[]{"DtbPurSheetItems", "DtbPurSkuItems"}) {
            for (JsonObject line : s.rows(table, "SheetID", str(sheet, "SheetID"))) {
                JsonObject l = line.deepCopy();
                l.addProperty("SheetID", str(fill, "SheetID"));
                for (String f : new String[]{"Qua", "MQua", "Amo"}) {
                    if (l.has(f)) {
                        l.addProperty(f, num(line, f).negate().toPlainString());
                    }
                }
                s.table(table).add(l);
            }
        }
        s.table("DtbPurSheet").add(fill);
        complete(s, c, fill, true);
        sheet.addProperty("FillSheetID", str(fill, "SheetID"));
        purLog(s, c, sheet, "Fill", "Reversed by " + str(fill, "SheetID"));
        return tables(list(fill), new ArrayList<>());
    }

    /**
     * What a new sheet made from a kept one starts with (OpType 0 copy, 1 return, 2 edit): the
     * sheet, its goods and spec lines, invoices (none), the supplier with its credit, and the
     * lines of the new sheet (a return's go back: quantities and amounts negated, DtbType 3).
     */
    private static JsonElement purSheetData(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject sheet = dated(purSheet(s, c), "SheetDate");
        boolean ret = "1".equals(c.p("OpType"));
        List<JsonObject> goods = s.rows("DtbPurSheetItems", "SheetID", str(sheet, "SheetID"));
        List<JsonObject> skus = s.rows("DtbPurSkuItems", "SheetID", str(sheet, "SheetID"));
        List<JsonObject> newGoods = new ArrayList<>();
        List<JsonObject> newSkus = new ArrayList<>();
        for (JsonObject g : goods) {
            newGoods.add(ret ? negated(g, "Qua", "MQua", "PQua", "Amo", "SalesAmo") : g);
        }
        for (JsonObject k : skus) {
            newSkus.add(ret ? negated(k, "Qua", "MQua", "PQua", "Amo") : k);
        }
        if (ret) {
            sheet = negated(sheet, "Qua", "Amo", "TotalAmo", "SalesAmo");
            sheet.addProperty("DtbType", 3);
        }
        String suppEntID = str(sheet, "SuppEntID");
        JsonObject supp = filter(s.ent("PnSupp", c), r -> str(r, "SuppEntID").equals(suppEntID)).stream().findFirst().orElse(null);
        List<JsonObject> supps = new ArrayList<>();
        if (supp != null) {
            JsonObject row = supp.deepCopy();
            row.addProperty("IsAllowCredit", str(supp, "IsAllowCredit").isEmpty() ? "0" : str(supp, "IsAllowCredit"));
            supps.add(row);
        }
        return tables(list(sheet), goods, skus, new ArrayList<>(), supps, newGoods, newSkus);
    }

    private static JsonObject negated(JsonObject row, String... fields) {
        JsonObject r = row.deepCopy();
        for (String f : fields) {
            if (r.has(f)) {
                r.addProperty(f, num(row, f).negate().toPlainString());
            }
        }
        return r;
    }

    /**
     * The last purchase price of a goods from a supplier: the newest completed purchase-in line
     * per unit (LastPurUnit, LastPurPrice); the goods' purchase price when it was never bought.
     */
    private static JsonElement lastPurPrice(StubStore s, StubStore.Call c) {
        Map<String, JsonObject> byUnit = new LinkedHashMap<>();
        List<JsonObject> sheets = filter(s.ent("DtbPurSheet", c), r -> str(r, "SuppEntID").equals(c.p("SuppEntID"))
                && "3".equals(str(r, "DtbStatus")) && "2".equals(str(r, "DtbType")));
        for (JsonObject sheet : sheets) {
            for (JsonObject line : filter(s.rows("DtbPurSheetItems", "SheetID", str(sheet, "SheetID")),
                    r -> str(r, "GoodsID").equals(c.p("GoodsID")))) {
                JsonObject g = new JsonObject();
                g.addProperty("GoodsID", c.p("GoodsID"));
                g.addProperty("LastPurUnit", str(line, "PUnit"));
                g.addProperty("LastPurPrice", str(line, "PUnit").isEmpty() ? str(line, "Price") : str(line, "PUnitPrice"));
                byUnit.put(str(line, "PUnit"), g);
            }
        }
        JsonObject goods = s.match("Goods", "GoodsID", c.p("GoodsID"));
        if (byUnit.isEmpty() && goods != null) {
            JsonObject g = new JsonObject();
            g.addProperty("GoodsID", c.p("GoodsID"));
            g.addProperty("LastPurUnit", "");
            g.addProperty("LastPurPrice", str(goods, "PurPrice"));
            byUnit.put("", g);
        }
        return tables(new ArrayList<>(byUnit.values()));
    }

    /** The name of the calling user: the call's UserName, or the name its UserID has. */
    private static String userName(StubStore s, StubStore.Call c) {
        return c.p("UserName").isEmpty() ? str(s.match("Users", "UserID", c.p("UserID")), "UserName") : c.p("UserName");
    }

    /** Records what was done to a purchase sheet, as the sheet's log (OperateLogs) lists it. */
    private static void purLog(StubStore s, StubStore.Call c, JsonObject sheet, String type, String caption) {
        JsonObject log = copy(c.row, "EntID", "UserID");
        log.addProperty("UserName", userName(s, c));
        log.addProperty("OpLimitID", "3".equals(str(sheet, "DtbType")) ? "DtbPurBackSheet" : "DtbPurSheet");
        log.addProperty("OpDataID", str(sheet, "SheetID"));
        log.addProperty("OpType", type);
        log.addProperty("LogCaption", caption);
        log.addProperty("LogContent", str(sheet, "SheetID") + " " + str(sheet, "DtbStatusName"));
        log.addProperty("CreatedDate", StubStore.now());
        s.table("OperateLogs").add(log);
    }

    /**
     * The stock of one goods per base (BaseStockMovements in less out): table1 the total, table2
     * the bases, table3 the specs (none: the movements hold no spec).
     */
    private static JsonElement stockByBase(StubStore s, StubStore.Call c) {
        Map<String, JsonObject> bases = new LinkedHashMap<>();
        for (JsonObject m : filter(s.ent("BaseStockMovements", c), r -> str(r, "GoodsID").equals(c.p("GoodsID")))) {
            JsonObject base = s.match("Base", "BaseID", str(m, "BaseID"));
            JsonObject b = bases.computeIfAbsent(str(m, "BaseID"), k -> copy(base, "BaseID", "BaseCode", "BaseName"));
            b.addProperty("GoodsID", c.p("GoodsID"));
            b.addProperty("BalQua", num(b, "BalQua").add(num(m, "InQua")).subtract(num(m, "OutQua")).toPlainString());
        }
        List<JsonObject> rows = new ArrayList<>(bases.values());
        for (JsonObject b : rows) {
            b.addProperty("AllCount", rows.size());
        }
        return tables(figures(rows, "BalQua"), page(rows, c), new ArrayList<>());
    }

    private static JsonObject supplier(StubStore s, StubStore.Call c) {
        return filter(s.ent("PnSupp", c), r -> str(r, "SuppEntID").equals(c.p("SuppEntID"))).stream().findFirst().orElse(null);
    }

    /**
     * Adds a supplier (supplier null) or updates one from the request row; a name or code another
     * supplier of the enterprise has is refused.
     */
    private static JsonElement saveSupplier(StubStore s, StubStore.Call c, JsonObject supplier) throws StubStore.Refusal {
        for (JsonObject r : s.ent("PnSupp", c)) {
            if (r != supplier && (str(r, "SuppName").equals(c.p("SuppName")) || str(r, "SuppID").equals(c.p("SuppID")))) {
                throw new StubStore.Refusal(DUPLICATE, "供应商名称或编号已存在");
            }
        }
        JsonObject row = supplier == null ? new JsonObject() : supplier;
        for (String f : new String[]{"SuppName", "SuppID", "FollowUserID", "Status", "Remark", "Call", "Province",
                "City", "District", "MainAddress", "ExContactName", "BankName", "BankAcctID", "TaxNo"}) {
            row.addProperty(f, c.p(f));
        }
        // a new supplier sent without a status starts enabled, as the add screen shows it
        row.addProperty("Status", "2".equals(c.p("Status")) ? "2" : "1");
        row.addProperty("StatusName", "2".equals(c.p("Status")) ? "停用" : "启用");
        row.addProperty("FollowUserName", str(s.match("Users", "UserID", c.p("FollowUserID")), "UserName"));
        row.addProperty("ModifyDate", StubStore.now());
        if (supplier == null) {
            row.addProperty("EntID", c.p("EntID"));
            row.addProperty("SuppEntID", s.serial("PN"));
            row.addProperty("CreatedBy", c.p("UserID"));
            row.addProperty("CreatedByName", str(s.match("Users", "UserID", c.p("UserID")), "UserName"));
            row.addProperty("CreatedDate", StubStore.now());
            s.table("PnSupp").add(row);
        }
        return tables(list(row));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A copy of a seeded row with the named date fields set from its DayOffset and Time (a row set by a key keeps its own). */
    static JsonObject dated(JsonObject row, String... fields) {
        JsonObject r = row.deepCopy();
        if (!row.has("DayOffset")) {
            return r;
        }
        String date = day((int) num(row, "DayOffset").longValue()) + " " + str(row, "Time");
        for (String f : fields) {
            r.addProperty(f, date);
        }
        return r;
    }

    /** Today moved by offset days, as yyyy-MM-dd. */
    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** True when the filter value is empty or the row's field equals it. */
    static boolean is(JsonObject row, String field, String value) {
        return value.isEmpty() || str(row, field).equals(value);
    }

    /** True when date lies between the days begin and end (either may be empty). */
    static boolean within(String date, String begin, String end) {
        return (begin.isEmpty() || date.compareTo(begin) >= 0) && (end.isEmpty() || date.compareTo(end + "~") <= 0);
    }

    static String sum(List<JsonObject> rows, String field) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject r : rows) {
            sum = sum.add(num(r, field));
        }
        return sum.toPlainString();
    }

    /** A statistic item as the app's Item bean reads it, named by the figure's caption. */
    static JsonObject item(String id, String name, String value, String formatType) {
        JsonObject i = new JsonObject();
        i.addProperty("ID", id);
        i.addProperty("Name", CAPTIONS.getOrDefault(name, name));
        i.addProperty("Value", value);
        i.addProperty("FormatType", formatType);
        return i;
    }

    /** The PageIndex-th page of PageSize rows, the paging read from the request model or its row. */
    static List<JsonObject> page(List<JsonObject> rows, StubStore.Call c) {
        JsonObject paging = c.body.has("PageSize") ? c.body : c.row;
        return StubStore.page(rows, new StubStore.Call(c.key, copy(paging, "PageIndex", "PageSize"), c.body));
    }
}
