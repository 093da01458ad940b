package com.ellalin.dataservice.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Stand-in for the shop's data service: its store and the keys it answers. Tables of rows (field
 * names as the app's beans have them) are seeded from dataservice-seed.json at every reset: the
 * enterprise, its shop and outlet, users with their passwords, accounts, system parameters and
 * limits, goods, specs and classes, stock movements, print settings and the service addresses (paths, joined to
 * the server's own address). Set keys write into the tables (shifts, sales, devices, logs) and get
 * keys answer from them and from the request row. A refused request answers with resultcode and
 * the service's message.
 */
public class StubStore {

    /** resultcode of an unknown account, a wrong password or a disabled user. */
    public static final int LOGIN_FAILED = 10001;
    /** resultcode of a missing record (shift, sheet, user). */
    public static final int NOT_FOUND = 10004;
    /** resultcode of a shift that is already open or already closed. */
    public static final int SIGN_STATE = 52001;
    /** resultcode the app answers by opening the sign-in dialog. */
    public static final int POS_NOT_SIGN = 52000;

    /** What a key answers: the reply's data, or a Refusal. */
    public interface Handler {
        JsonElement handle(Call call) throws Refusal;
    }

    /** One request: its key, its parameter row (tableData[0]) and the whole JSON. */
    public static class Call {
        final String key;
        final JsonObject row;
        final JsonObject body;

        Call(String key, JsonObject row, JsonObject body) {
            this.key = key;
            this.row = row;
            this.body = body;
        }

        String p(String name) {
            return str(row, name);
        }
    }

    /** A business refusal, answered as resultcode and resultmsg. */
    public static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Handler> mHandlers = new HashMap<>();
    private final List<String> mSeeds = new ArrayList<>(List.of("/dataservice-seed.json"));
    private final Set<String> mBsns = new HashSet<>();
    private Map<String, List<JsonObject>> mTables = new HashMap<>();
    private String mBaseUrl;
    private int mSerial;

    StubStore() {
        // public service: app configuration, login, service addresses
        mHandlers.put("Common_APPConfigurationInfoGet_Get", c -> tables(addresses(match("Services", "AppType", c.p("AppType")))));
        mHandlers.put("Register_LoginGet_Get", this::loginGet);
        mHandlers.put("Register_APIServiceByEntIDGet_Get", c -> tables(addresses(match("Services", "EntID", c.p("EntID")))));
        // enterprise data service: enterprise login, archives, goods, classes, print settings
        mHandlers.put("Register_RLLoginEntSelectGet_V7_Get", c -> entLogin(c, true));
        mHandlers.put("Register_RLLoginByNfcGet_V1_Get", c -> entLogin(c, false));
        mHandlers.put("DataSync_BasicArchivesGet_Get", this::basicArchives);
        mHandlers.put("DataSync_PrintSetGet_Get", c -> tables(ent("PrintSet", c), SettingsKeys.withTemplates(this,
                ent("PrintSetItems", c))));
        mHandlers.put("Printer_PrintSetGet_Get", c -> tables(filter(ent("PrintSet", c), ofSheetType(c)),
                SettingsKeys.withTemplates(this, filter(ent("PrintSetItems", c), ofSheetType(c)))));
        mHandlers.put("GoodsClass_AllGoodsClassGet_Get", c -> tables(ent("GoodsClass", c)));
        mHandlers.put("Setting_GoodsByPage_V1_Get", this::goodsByPage);
        mHandlers.put("Setting_GoodsClassValuesByPage_Get", c -> tables(page(changed(ent("GoodsIDClass", c), c), c)));
        mHandlers.put("Setting_ShopGoodsByPage_Get", c -> tables(page(changed(
                filter(ent("ShopGoods", c), r -> str(r, "ShopID").equals(c.p("ShopID"))), c), c)));
        mHandlers.put("Cust_CustSysEntClearDataRequestListByPage_Get", c -> tables(page(filter(
                rows("ClearDataRequest", "EntID", c.p("FollowEntID")), r -> str(r, "CreatedDate").compareTo(c.p("BeginDate")) > 0
                        && str(r, "CreatedDate").compareTo(c.p("EndDate")) <= 0), c)));
        mHandlers.put("User_SingleUserInfoGet_V1_Get", c -> tables(list(fullUser(require(
                match("Users", "UserID", c.p("ContactUserID")), "用户不存在")))));
        mHandlers.put("User_AllJobUserInfoGet_Get", c -> tables(employees(c.p("EntID"))));
        mHandlers.put("Base_SingleBaseInfoGet_V2_Get", c -> tables(rows("Base", "BaseID", c.p("BaseID"))));
        mHandlers.put("Goods_BaseStockGoodsItemsDetailGet_Get", this::stockMovements);
        mHandlers.put("Base_AllBaseInfoGet_Get", c -> tables(filter(ent("Base", c),
                r -> c.p("IsEnable").isEmpty() || str(r, "IsEnable").equals(c.p("IsEnable")))));
        // POS service: shifts, sales, promotions
        mHandlers.put("HBBPos_PosSignCheck_Get", c -> tables(shifts(openShifts(c))));
        mHandlers.put("HBBPos_PosSignIn_Add", this::signIn);
        mHandlers.put("PosSign_PosSignOutCheckGet_Get", c -> shiftDetail(c.p("PosSignSheetID")));
        mHandlers.put("PosSign_PosSignDetailGet_V1_Get", c -> shiftDetail(c.p("SheetID")));
        mHandlers.put("PosSign_PosSignOutSubmit_Add", this::signOut);
        mHandlers.put("PosSign_PosSignListByPage_Get", this::shiftList);
        mHandlers.put("Report_PosSalSheetTimeAnalysis_V1_Get", this::timeAnalysis);
        mHandlers.put("Promote_PromotePlanArchivesGet_Get", this::runningPromotions);
        mHandlers.put("PosSalSheet_PosSalSheetSubmit_V17_Add", this::submitSale);
        // bank service: accounts; log service: login and exit records
        // accounts: opened (Status empty or "FINISH") and those still being opened, which the app offers to finish opening
        mHandlers.put("Finance_FinAccountListGet_V2_Get", c -> tables(ent("EntAccount", c)));
        mHandlers.put("Logs_LoginSubmit_Add", c -> log(c, "Login"));
        mHandlers.put("Logs_ExitSubmit_Add", c -> log(c, "Exit"));
        // the other parts of the service
        AccountKeys.register(this);
        SalesmoreKeys.register(this);
        GoodsbaseKeys.register(this);
        VipKeys.register(this);
        MarketingKeys.register(this);
        CashierKeys.register(this);
        ReportsKeys.register(this);
        SettingsKeys.register(this);
        FileKeys.register(this);
    }

    /** Answers key with handler (the parts of the service register their keys here). */
    void on(String key, Handler handler) {
        mHandlers.put(key, handler);
    }

    /** Adds a part's seed resource, loaded after dataservice-seed.json at every reset (rows are appended). */
    void seed(String resource) {
        mSeeds.add(resource);
    }

    Handler handler(String key) {
        return mHandlers.get(key);
    }

    /**
     * Reloads the seed, forgets what was set and joins the service paths to baseUrl.
     */
    public synchronized void reset(String baseUrl) {
        mBaseUrl = baseUrl;
        mBsns.clear();
        mSerial = 0;
        mTables = new HashMap<>();
        for (String resource : mSeeds) {
            try (InputStream in = StubStore.class.getResourceAsStream(resource)) {
                JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                    if (e.getKey().startsWith("_")) {
                        continue;
                    }
                    List<JsonObject> rows = mTables.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                    for (JsonElement r : e.getValue().getAsJsonArray()) {
                        rows.add(r.getAsJsonObject());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(resource + ": " + e, e);
            }
        }
    }

    /**
     * The live rows of a table (an empty new table if none), for a test to read what was set.
     */
    public synchronized List<JsonObject> table(String name) {
        return mTables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Records a set call's key and BSN; false when they were already taken. */
    synchronized boolean takeBsn(String keyAndBsn, boolean record) {
        return record ? mBsns.add(keyAndBsn) : !mBsns.contains(keyAndBsn);
    }

    // ---- login -------------------------------------------------------------------------------

    private JsonElement loginGet(Call c) throws Refusal {
        List<JsonObject> users = rows("Users", "Phone", c.p("Phone"));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject user : users) {
            if (str(user, "PWD").equals(c.p("PWD")) && !"0".equals(str(user, "Status"))) {
                result.add(fullUser(user));
            }
        }
        if (users.isEmpty()) {
            throw new Refusal(LOGIN_FAILED, "该账号未注册");
        }
        if (result.isEmpty()) {
            throw new Refusal(LOGIN_FAILED, "账号或密码错误");
        }
        return tables(result);
    }

    /**
     * Enterprise login: checks the user again (phone and password, or the badge password), records
     * the device by its serial number and answers user, communication settings, addresses, device.
     */
    private JsonElement entLogin(Call c, boolean byPhone) throws Refusal {
        JsonObject user = null;
        for (JsonObject u : rows("Users", "UserID", c.p("UserID"))) {
            if (str(u, "EntID").equals(c.p("EntID")) && (!byPhone || str(u, "Phone").equals(c.p("Phone")))) {
                user = u;
            }
        }
        if (user == null || !str(user, byPhone ? "PWD" : "CardPWD").equals(c.p("PWD")) || "0".equals(str(user, "Status"))) {
            throw new Refusal(LOGIN_FAILED, "账号或密码错误");
        }
        JsonObject device = null;
        for (JsonObject d : ent("Devices", c)) {
            if (str(d, "ServiceObjectID").equals(c.p("ServiceObjectID"))) {
                device = d;
            }
        }
        if (device == null) {
            device = copy(c.row, "EntID", "ServiceObjectID", "ServiceObjectType", "SoftwareType", "AppName");
            device.addProperty("DeviceID", serial("DV"));
            device.addProperty("CreatedDate", now());
            table("Devices").add(device);
        }
        return tables(list(fullUser(user)), ent("CommunicationsConfig", c),
                addresses(match("Services", "EntID", c.p("EntID"))), list(device));
    }

    /**
     * A user row as the app keeps it: without passwords, with enterprise, shop and outlet names,
     * the server's current time and an expiry notice when the enterprise's service ends within 15
     * days.
     */
    private JsonObject fullUser(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("PWD");
        u.remove("CardPWD");
        JsonObject ent = match("Enterprise", "EntID", str(user, "EntID"));
        if (ent != null) {
            for (String f : new String[]{"EntName", "EntCode", "EntType", "LogoImg", "IndustryID"}) {
                copyField(ent, u, f);
            }
            String expire = str(ent, "ExpireDate");
            String soon = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 15L * 86400000L));
            u.addProperty("ExpireDescribe", !expire.isEmpty() && expire.compareTo(soon) <= 0 ? "服务将于" + expire + "到期，请及时续费" : "");
        }
        copyField(match("Shop", "ShopID", str(user, "ShopID")), u, "ShopName");
        JsonObject base = match("Base", "BaseID", str(user, "BaseID"));
        copyField(base, u, "BaseCode");
        copyField(base, u, "BaseName");
        u.addProperty("CurrentDate", now());
        return u;
    }

    private List<JsonObject> employees(String entID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : rows("Users", "EntID", entID)) {
            JsonObject e = copy(fullUser(u), "EntID", "UserID", "UserCode", "UserName", "JobName", "Phone", "HeadImg",
                    "Sex", "DepID", "DepCode", "DepName", "DepFullName", "IsAdmin", "BaseName", "Status");
            list.add(e);
        }
        return list;
    }

    private JsonElement basicArchives(Call c) {
        String entID = c.p("EntID");
        return tables(employees(entID), filter(ent("EntAccount", c), r -> !"1".equals(str(r, "Status"))),
                ent("Shop", c), ent("Base", c), rows("Enterprise", "EntID", entID), ent("SysParams", c),
                rows("SysLimit", "UserID", c.p("UserID")));
    }

    /**
     * Addresses row: every value that is a path ("/...") is joined to the server's address.
     */
    private List<JsonObject> addresses(JsonObject services) {
        if (services == null) {
            return new ArrayList<>();
        }
        JsonObject a = new JsonObject();
        for (Map.Entry<String, JsonElement> e : services.entrySet()) {
            String v = e.getValue().getAsString();
            a.addProperty(e.getKey(), v.startsWith("/") ? mBaseUrl + v : v);
        }
        a.remove("AppType");
        a.remove("EntID");
        return list(a);
    }

    private static Predicate<JsonObject> ofSheetType(Call c) {
        return r -> c.p("PrintSheetTypeID").isEmpty() || str(r, "PrintSheetTypeID").equals(c.p("PrintSheetTypeID"));
    }

    // ---- goods -------------------------------------------------------------------------------

    /**
     * A page of goods changed since ModifyDate with their specs, units and outlet prices; the goods
     * rows carry AllCount and CurrentDate, the reply table1_rowCount.
     */
    private JsonElement goodsByPage(Call c) {
        List<JsonObject> goods = page(changed(ent("Goods", c), c), c);
        Set<String> ids = new HashSet<>();
        for (JsonObject g : goods) {
            ids.add(str(g, "GoodsID"));
        }
        Predicate<JsonObject> ofPage = r -> ids.contains(str(r, "GoodsID"));
        JsonObject data = tables(goods, filter(ent("Sku", c), ofPage), filter(ent("GoodsPUnit", c), ofPage),
                filter(ent("GoodsBasePrice", c), ofPage), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        data.addProperty("table1_rowCount", goods.size());
        return data;
    }

    /**
     * Rows modified at or after the request's ModifyDate (all when it is empty), stamped with the
     * count and the server time the app sends back as its next ModifyDate. Both are whole seconds:
     * a row saved in the second of the last sync, after its reply, has that second as ModifyDate,
     * so the rows of that second come again rather than be lost.
     */
    List<JsonObject> changed(List<JsonObject> rows, Call c) {
        String since = c.p("ModifyDate");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : filter(rows, r -> since.isEmpty() || str(r, "ModifyDate").compareTo(since) >= 0)) {
            list.add(r.deepCopy());
        }
        String now = now();
        for (JsonObject r : list) {
            r.addProperty("AllCount", list.size());
            r.addProperty("CurrentDate", now);
        }
        return list;
    }

    /**
     * Stock movements of GoodsID at BaseID: the BaseStockMovements (dated DayOffset days from today
     * at Time; sales and returns write theirs as purchase sheets do), ordered by first spec and entry
     * time with the running balance; a page of those entered between BeginDate and EndDate. No
     * table2 rows: the movements hold no spec values.
     */
    private JsonElement stockMovements(Call c) {
        Predicate<JsonObject> here = r -> str(r, "BaseID").equals(c.p("BaseID"));
        List<JsonObject> moves = new ArrayList<>();
        for (JsonObject m : filter(rows("BaseStockMovements", "GoodsID", c.p("GoodsID")), here)) {
            JsonObject r = m.deepCopy();
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()
                    + num(m, "DayOffset").longValue() * 86400000L)) + " " + str(m, "Time");
            r.addProperty("SheetDate", date);
            r.addProperty("CreatedDate", date);
            moves.add(r);
        }
        moves.sort(Comparator.comparing((JsonObject r) -> str(r, "FstSkuSortBy")).thenComparing(r -> str(r, "CreatedDate")));
        Map<String, BigDecimal> balance = new HashMap<>();
        for (JsonObject r : moves) {
            BigDecimal bal = balance.merge(str(r, "FstSkuOptionID"), num(r, "InQua").subtract(num(r, "OutQua")), BigDecimal::add);
            r.addProperty("BalQua", bal.toPlainString());
        }
        List<JsonObject> shown = filter(moves, r -> str(r, "CreatedDate").compareTo(c.p("BeginDate")) >= 0
                && str(r, "CreatedDate").compareTo(c.p("EndDate") + "~") <= 0);
        for (JsonObject r : shown) {
            r.addProperty("AllCount", shown.size());
        }
        return tables(page(shown, c), new ArrayList<>());
    }

    // ---- shifts and sales --------------------------------------------------------------------

    private List<JsonObject> openShifts(Call c) {
        return filter(ent("PosSign", c), r -> str(r, "UserID").equals(c.p("UserID"))
                && str(r, "BaseID").equals(c.p("BaseID")) && "1".equals(str(r, "Status")));
    }

    private JsonElement signIn(Call c) throws Refusal {
        if (!openShifts(c).isEmpty()) {
            throw new Refusal(SIGN_STATE, "当前已签到，请勿重复签到");
        }
        JsonObject sign = copy(c.row, "EntID", "UserID", "UserCode", "UserName", "HeadImg", "ShopID", "ShopName",
                "BaseID", "BaseCode", "BaseName", "SignInAmo");
        sign.addProperty("SheetID", serial("PS"));
        sign.addProperty("SheetCode", "PS" + mSerial);
        sign.addProperty("SignInDate", now());
        sign.addProperty("Status", 1);
        sign.addProperty("CreatedDate", now());
        table("PosSign").add(sign);
        return tables(shifts(list(sign)));
    }

    private JsonElement signOut(Call c) throws Refusal {
        JsonObject sign = require(match("PosSign", "SheetID", c.p("PosSignSheetID")), "班次不存在");
        if (!"1".equals(str(sign, "Status"))) {
            throw new Refusal(SIGN_STATE, "该班次已交班");
        }
        sign.addProperty("Status", 2);
        sign.addProperty("SignOutDate", now());
        sign.addProperty("SignOutAmo", c.p("SignOutAmo"));
        sign.addProperty("SignOutGetAmo", c.p("SignOutGetAmo"));
        return tables(shifts(list(sign)));
    }

    private JsonElement shiftDetail(String sheetID) throws Refusal {
        JsonObject sign = require(match("PosSign", "SheetID", sheetID), "班次不存在");
        Map<String, JsonObject> byType = new TreeMap<>();
        for (JsonObject pay : table("PayItems")) {
            if (str(pay, "PosSignSheetID").equals(sheetID)) {
                JsonObject sum = byType.computeIfAbsent(str(pay, "PayTypeID"), k -> copy(pay, "PosSignSheetID",
                        "PayTypeID", "PayTypeCode", "PayTypeName", "PayType"));
                sum.addProperty("PayAmo", num(sum, "PayAmo").add(num(pay, "PayAmo")).toPlainString());
                sum.addProperty("SheetCount", num(sum, "SheetCount").intValue() + 1);
            }
        }
        return tables(shifts(list(sign)), new ArrayList<>(byType.values()), new ArrayList<>());
    }

    private JsonElement shiftList(Call c) {
        return tables(shifts(page(filter(ent("PosSign", c), r ->
                (c.p("SignInUserID").isEmpty() || str(r, "UserID").equals(c.p("SignInUserID")))
                        && (c.p("Status").isEmpty() || str(r, "Status").equals(c.p("Status")))
                        && (c.p("BaseID").isEmpty() || str(r, "BaseID").equals(c.p("BaseID")))
                        && (c.p("PosSignSheetID").isEmpty() || str(r, "SheetID").equals(c.p("PosSignSheetID")))
                        && (c.p("SignInBeginDate").isEmpty() || str(r, "SignInDate").compareTo(c.p("SignInBeginDate")) >= 0)
                        && (c.p("SignInEndDate").isEmpty() || str(r, "SignInDate").compareTo(c.p("SignInEndDate") + "~") <= 0)), c)));
    }

    /**
     * Copies of the shift rows with the figures of the sales submitted under them.
     */
    private List<JsonObject> shifts(List<JsonObject> signs) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sign : signs) {
            JsonObject s = sign.deepCopy();
            BigDecimal sal = BigDecimal.ZERO, back = BigDecimal.ZERO, qua = BigDecimal.ZERO, cash = BigDecimal.ZERO;
            int count = 0, salCount = 0;
            for (JsonObject sheet : rows("PosSalSheet", "PosSignSheetID", str(sign, "SheetID"))) {
                BigDecimal amo = num(sheet, "Amo");
                count++;
                if (amo.signum() >= 0) {
                    sal = sal.add(amo);
                    salCount++;
                } else {
                    back = back.add(amo.negate());
                }
                qua = qua.add(num(sheet, "Qua"));
            }
            for (JsonObject pay : rows("PayItems", "PosSignSheetID", str(sign, "SheetID"))) {
                if ("3".equals(str(pay, "PayType"))) {
                    cash = cash.add(num(pay, "PayAmo"));
                }
            }
            s.addProperty("SheetCount", String.valueOf(count));
            s.addProperty("SheetSalCount", String.valueOf(salCount));
            s.addProperty("SheetSalBackCount", String.valueOf(count - salCount));
            s.addProperty("SalAmo", sal.toPlainString());
            s.addProperty("SalBackAmo", back.toPlainString());
            s.addProperty("Amo", sal.subtract(back).toPlainString());
            s.addProperty("PayAmo", sal.subtract(back).toPlainString());
            s.addProperty("SalCount", qua.toPlainString());
            s.addProperty("CashBoxAmo", num(sign, "SignInAmo").add(cash).toPlainString());
            list.add(s);
        }
        return list;
    }

    /**
     * Sales per hour between BeginDate and EndDate (days): BD* for the outlet, MD* for the
     * enterprise.
     */
    private JsonElement timeAnalysis(Call c) {
        Map<String, BigDecimal[]> hours = new TreeMap<>();
        String end = c.p("EndDate") + "~";
        for (JsonObject sheet : ent("PosSalSheet", c)) {
            String date = str(sheet, "SheetDate");
            if (date.compareTo(c.p("BeginDate")) >= 0 && date.compareTo(end) <= 0 && date.length() >= 13) {
                BigDecimal[] h = hours.computeIfAbsent(date.substring(11, 13), k -> new BigDecimal[]{
                        BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                boolean here = str(sheet, "BaseID").equals(c.p("BaseID"));
                h[0] = h[0].add(here ? num(sheet, "Amo") : BigDecimal.ZERO);
                h[1] = h[1].add(here ? BigDecimal.ONE : BigDecimal.ZERO);
                h[2] = h[2].add(num(sheet, "Amo"));
                h[3] = h[3].add(BigDecimal.ONE);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> e : hours.entrySet()) {
            BigDecimal[] h = e.getValue();
            JsonObject r = new JsonObject();
            r.addProperty("MDTimehh", e.getKey());
            r.addProperty("BDTotalAmo", h[0].toPlainString());
            r.addProperty("BDSheetCount", h[1].toPlainString());
            r.addProperty("BDAvgSheetAmo", avg(h[0], h[1]));
            r.addProperty("MDTotalAmo", h[2].toPlainString());
            r.addProperty("MDSheetCount", h[3].toPlainString());
            r.addProperty("MDAvgSheetAmo", avg(h[2], h[3]));
            list.add(r);
        }
        return tables(list, new ArrayList<>());
    }

    /**
     * Keeps a sale (header row, Item1 goods lines, Item2 payments) under its open shift, moves the
     * stock of its goods at the shift's base and takes what the member's account paid (PayType 0)
     * off the member's balance. Refused without an open shift (POS_NOT_SIGN), for a member balance
     * below the amount, and, where IsVipPayCheck is on, for a member payment whose Code is not the
     * last one sent to the member's phone.
     */
    private JsonElement submitSale(Call c) throws Refusal {
        JsonObject sign = match("PosSign", "SheetID", c.p("PosSignSheetID"));
        if (sign == null || !"1".equals(str(sign, "Status"))) {
            throw new Refusal(POS_NOT_SIGN, "POS未签到，请先签到");
        }
        JsonObject sheet = c.row.deepCopy();
        sheet.addProperty("SheetID", serial("XS"));
        sheet.addProperty("SheetCode", "XS" + mSerial);
        sheet.addProperty("BaseID", str(sign, "BaseID"));
        sheet.addProperty("SyncDate", now());
        if (str(sheet, "SheetDate").isEmpty()) {
            sheet.addProperty("SheetDate", now());
        }
        BigDecimal memberPay = BigDecimal.ZERO;
        for (JsonElement pay : array(c.body, "Item2")) {
            JsonObject p = pay.getAsJsonObject();
            if ("0".equals(str(p, "PayType"))) {
                memberPay = memberPay.add(num(p, "PayAmo"));
                checkMemberCode(c, p);
            }
        }
        JsonObject vip = match("EntVip", "VipID", c.p("VipID"));
        if (memberPay.signum() != 0 && (vip == null || num(vip, "BalAmo").compareTo(memberPay) < 0)) {
            throw new Refusal(NOT_FOUND, "会员余额不足");
        }
        BigDecimal qua = BigDecimal.ZERO;
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement line : array(c.body, "Item1")) {
            JsonObject l = line.getAsJsonObject().deepCopy();
            l.addProperty("SheetID", str(sheet, "SheetID"));
            qua = qua.add(num(l, "Qua"));
            table("GoodsSkuItems").add(l);
            lines.add(l);
        }
        for (JsonElement pay : array(c.body, "Item2")) {
            JsonObject p = pay.getAsJsonObject().deepCopy();
            p.addProperty("SheetID", str(sheet, "SheetID"));
            p.addProperty("PosSignSheetID", str(sign, "SheetID"));
            table("PayItems").add(p);
        }
        sheet.addProperty("Qua", qua.toPlainString());
        table("PosSalSheet").add(sheet);
        moveStock(sheet, lines, false);
        if (memberPay.signum() != 0) {
            BigDecimal bal = num(vip, "BalAmo").subtract(memberPay);
            vip.addProperty("BalAmo", bal.toPlainString());
            JsonObject item = copy(sheet, "VipID", "SheetID", "Remark");
            item.addProperty("BalAmo", bal.toPlainString());
            item.addProperty("SheetDate", now());
            item.addProperty("AdjustType", "PosSal");
            item.addProperty("AdjustTypeName", "消费");
            item.addProperty("InAmo", "0");
            item.addProperty("OutAmo", memberPay.toPlainString());
            table("VipAccountItems").add(item);
        }
        return tables(list(sheet));
    }

    /**
     * Where the enterprise's IsVipPayCheck is on, a member payment's Code must be the last code sent
     * to the member's phone (PhoneVerification, as Phone_VerificationGet_Add keeps them).
     */
    private void checkMemberCode(Call c, JsonObject pay) throws Refusal {
        JsonObject check = null;
        for (JsonObject p : ent("SysParams", c)) {
            if ("IsVipPayCheck".equals(str(p, "ParmID"))) {
                check = p;
            }
        }
        String on = str(check, "ParmValue");
        if (!"1".equals(on) && !"true".equalsIgnoreCase(on)) {
            return;
        }
        List<JsonObject> sent = rows("PhoneVerification", "No", str(match("EntVip", "VipID", c.p("VipID")), "Phone"));
        if (sent.isEmpty() || !str(sent.get(sent.size() - 1), "Code").equals(str(pay, "Code"))) {
            throw new Refusal(AccountKeys.VERIFY_FAILED, "验证码错误");
        }
    }

    /**
     * Writes the stock movements of a sale's (back false) or a return's (back true) goods lines at
     * the sheet's base, as a purchase sheet writes its own: a sale takes the quantity out, a return
     * puts it back.
     */
    void moveStock(JsonObject sheet, List<JsonObject> lines, boolean back) {
        for (JsonObject line : lines) {
            BigDecimal qua = num(line, "Qua").abs().stripTrailingZeros();
            JsonObject move = copy(sheet, "EntID", "BaseID", "SheetID", "UserName", "Remark");
            move.addProperty("GoodsID", str(line, "GoodsID"));
            move.addProperty("SheetType", "POSSALSHEET");
            move.addProperty("SheetTypeName", back ? "Sales return" : "Sales receipt");
            move.addProperty("DayOffset", 0);
            move.addProperty("Time", now().substring(11));
            move.addProperty(back ? "InQua" : "OutQua", qua.toPlainString());
            move.addProperty(back ? "OutQua" : "InQua", "0");
            table("BaseStockMovements").add(move);
        }
    }

    /** The promotions running now (the device applies what it holds without a date check), with their goods and steps. */
    private JsonElement runningPromotions(Call c) {
        String now = now();
        List<JsonObject> plans = filter(ent("PromotePlan", c), r -> str(r, "BeginDate").compareTo(now) <= 0
                && (str(r, "EndDate").isEmpty() || str(r, "EndDate").compareTo(now) >= 0));
        Set<String> ids = new HashSet<>();
        plans.forEach(r -> ids.add(str(r, "SheetID")));
        return tables(plans, filter(ent("PromoteGoodsItems", c), r -> ids.contains(str(r, "SheetID"))),
                filter(ent("PromoteGradient", c), r -> ids.contains(str(r, "SheetID"))));
    }

    private JsonElement log(Call c, String type) {
        JsonObject entry = c.row.deepCopy();
        entry.remove("Secret");
        entry.addProperty("LogType", type);
        entry.addProperty("CreatedDate", now());
        table("Logs").add(entry);
        return tables();
    }

    // ---- helpers -----------------------------------------------------------------------------

    static String str(JsonObject row, String name) {
        JsonElement e = row == null ? null : row.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static BigDecimal num(JsonObject row, String name) {
        try {
            return new BigDecimal(str(row, name).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String avg(BigDecimal sum, BigDecimal count) {
        return count.signum() == 0 ? "0" : sum.divide(count, 2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static JsonArray array(JsonObject body, String name) {
        return body.has(name) && body.get(name).isJsonArray() ? body.getAsJsonArray(name) : new JsonArray();
    }

    static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String f : fields) {
            copyField(from, to, f);
        }
        return to;
    }

    static void copyField(JsonObject from, JsonObject to, String field) {
        if (from != null && from.has(field)) {
            to.add(field, from.get(field).deepCopy());
        }
    }

    String serial(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++mSerial);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    List<JsonObject> rows(String table, String field, String value) {
        return filter(table(table), r -> str(r, field).equals(value));
    }

    /** Rows of the request's enterprise (EntID of the parameter row). */
    List<JsonObject> ent(String table, Call c) {
        return rows(table, "EntID", c.p("EntID"));
    }

    JsonObject match(String table, String field, String value) {
        List<JsonObject> rows = rows(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static JsonObject require(JsonObject row, String message) throws Refusal {
        if (row == null) {
            throw new Refusal(NOT_FOUND, message);
        }
        return row;
    }

    static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows) {
            if (p.test(r)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The PageIndex-th page (from 1) of PageSize rows; all rows without PageSize. */
    static List<JsonObject> page(List<JsonObject> rows, Call c) {
        int size = (int) num(c.row, "PageSize").longValue();
        int index = Math.max(1, (int) num(c.row, "PageIndex").longValue());
        if (size <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), (index - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    static List<JsonObject> list(JsonObject row) {
        List<JsonObject> list = new ArrayList<>();
        list.add(row);
        return list;
    }

    /** {"table1":[...], "table2":[...], ...} of copies of the rows. */
    @SafeVarargs
    static JsonObject tables(List<JsonObject>... tables) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < tables.length; i++) {
            JsonArray array = new JsonArray();
            for (JsonObject r : tables[i]) {
                array.add(r.deepCopy());
            }
            data.add("table" + (i + 1), array);
        }
        return data;
    }
}
