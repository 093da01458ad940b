package com.ellalin.dataservice.stub;

import static com.ellalin.dataservice.stub.StubStore.copy;
import static com.ellalin.dataservice.stub.StubStore.copyField;
import static com.ellalin.dataservice.stub.StubStore.filter;
import static com.ellalin.dataservice.stub.StubStore.list;
import static com.ellalin.dataservice.stub.StubStore.now;
import static com.ellalin.dataservice.stub.StubStore.num;
import static com.ellalin.dataservice.stub.StubStore.require;
import static com.ellalin.dataservice.stub.StubStore.str;
import static com.ellalin.dataservice.stub.StubStore.tables;

import com.ellalin.dataservice.stub.StubStore.Call;
import com.ellalin.dataservice.stub.StubStore.Refusal;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shop's data service, goods and basic-archive part: goods items, classes and the
 * goods in them, specifications, attributes, brands and barcode labels; networked label scales
 * (EntDevices, with the goods sent to each in DeviceGoods); the outlet, employees, payment accounts,
 * their types and the accounts passed on to the ERP. Set keys write into the same tables the main
 * part answers from (Goods, Sku, GoodsClass, GoodsIDClass, Base, Users, EntAccount).
 */
final class GoodsbaseKeys {

    /** resultcode of a record that already exists (phone, code, name). */
    static final int RECORD_EXISTS = 10005;
    /** resultcode the goods form answers by asking whether to keep a goods name that exists. */
    static final int GOODS_NAME_EXISTS = 57055;
    /** resultcode of a class that still has subclasses. */
    static final int CLASS_IN_USE = 10006;
    /** The class ids the app gives its "uncategorized" bucket. */
    static final Set<String> UNCLASSIFIED = Set.of("00", "0");
    /** The password a new or reset employee logs in with. */
    static final String DEFAULT_PWD = "123456";

    /** Fields every request row carries that are no part of the record. */
    private static final Set<String> COMMON = Set.of("AppID", "Secret", "UserID", "UserName", "BSN", "Sign");

    private GoodsbaseKeys() {
    }

    static void register(StubStore s) {
        s.seed("/dataservice-seed-goodsbase.json");
        // outlet
        s.on("Base_BaseInfoSumbit_V2_Update", c -> tables(list(update(require(s.match("Base", "BaseID", c.p("BaseID")),
                "网点不存在"), c.row))));
        // employees
        s.on("Cust_UserListByPage_Get", c -> {
            List<JsonObject> users = filter(s.ent("Users", c), r -> (c.p("Status").isEmpty() || str(r, "Status").equals(c.p("Status")))
                    && (c.p("DepID").isEmpty() || str(r, "DepID").equals(c.p("DepID")))
                    && (str(r, "UserName") + str(r, "Phone") + str(r, "UserCode")).contains(c.p("SearchName")));
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject u : page(users, c)) {
                JsonObject e = copy(u, "EntID", "UserID", "UserCode", "UserName", "JobName", "Phone", "HeadImg", "Sex",
                        "DepID", "DepCode", "DepName", "DepFullName", "IsAdmin", "Status");
                copyField(s.match("Base", "BaseID", str(u, "BaseID")), e, "BaseName");
                e.addProperty("LinkUserID", str(u, "UserID"));
                page.add(e);
            }
            return tables(list(count(users.size())), page);
        });
        s.on("User_UserSubmit_Add", c -> {
            if (!filter(s.ent("Users", c), r -> str(r, "Phone").equals(c.p("ContactUserCode"))).isEmpty()) {
                throw new Refusal(RECORD_EXISTS, "该手机号已是企业员工");
            }
            JsonObject u = copy(c.row, "EntID", "UserName", "AreaNo", "DepID", "IsAdmin", "Sex", "BaseID");
            u.addProperty("UserID", s.serial("U"));
            u.addProperty("UserCode", String.format("%03d", s.ent("Users", c).size() + 1));
            u.addProperty("Phone", c.p("ContactUserCode"));
            u.addProperty("JobName", c.p("jobName"));
            u.addProperty("PWD", DEFAULT_PWD);
            u.addProperty("Status", "1");
            u.addProperty("ShopID", str(s.match("Users", "UserID", c.p("UserID")), "ShopID"));
            u.addProperty("CreatedDate", now());
            s.table("Users").add(u);
            return tables(list(copy(u, "UserID", "UserCode", "UserName")));
        });
        s.on("User_ReSetUserPWDSubmit_UpDate", c -> {
            require(s.match("Users", "UserID", c.p("LinkUserID")), "用户不存在").addProperty("PWD", DEFAULT_PWD);
            return tables();
        });
        // goods archive: defaults, barcode library, codes, check, add, edit
        s.on("Cust_GmGoodsEditDefaultInfoGet_V1_Get", c -> {
            JsonObject goods = new JsonObject();
            goods.addProperty("LaunchDate", now());
            goods.addProperty("Status", 1);
            List<JsonObject> roots = filter(s.ent("GoodsClass", c), r -> str(r, "ParentClassID").isEmpty());
            roots.sort(Comparator.comparing(r -> num(r, "Sorted")));
            return tables(list(goods), specValues(s, c), roots.isEmpty() ? roots : list(roots.get(0)), s.ent("Shop", c),
                    options(s, c), new ArrayList<>(), s.ent("Base", c));
        });
        s.on("Cust_GoodsBarCodeByGBCode_Get", c -> tables(list(require(s.match("GoodsBarCode", "GBCode", c.p("GBCode")),
                "条码库中没有该商品"))));
        s.on("Goods_GoodsCodeAutoGet_Get", c -> {
            long max = 0;
            for (JsonObject g : s.ent("Goods", c)) {
                max = Math.max(max, StubStore.num(g, "GoodsCode").longValue());
            }
            JsonObject code = new JsonObject();
            code.addProperty("GoodsCode", String.valueOf(max + 1));
            return tables(list(code));
        });
        s.on("Cust_SaveGoodsCheck_Get", c -> {
            List<JsonObject> others = filter(s.ent("Goods", c), g -> !"3".equals(str(g, "Status"))
                    && !str(g, "GoodsID").equals(c.p("GoodsID")));
            if (!filter(others, g -> str(g, "GoodsCode").equals(c.p("GoodsCode"))).isEmpty()) {
                throw new Refusal(RECORD_EXISTS, "商品编码已存在");
            }
            if (!filter(others, g -> str(g, "GoodsName").equals(c.p("GoodsName"))).isEmpty()) {
                throw new Refusal(GOODS_NAME_EXISTS, "商品名称已存在");
            }
            return tables();
        });
        s.on("Cust_GmGoodsEditSubmit_V11_Add", c -> {
            JsonObject g = update(new JsonObject(), c.row);
            g.addProperty("GoodsID", s.serial("G"));
            g.addProperty("Status", "1");
            g.addProperty("IsEnable", "1");
            g.addProperty("PCode", str(g, "GBCode"));
            g.addProperty("SalesPrice", str(g, "PosPrice"));
            s.table("Goods").add(g);
            return submitGoods(s, c, g);
        });
        s.on("Cust_GmGoodsEditSubmit_V11_Update", c -> {
            JsonObject g = require(s.match("Goods", "GoodsID", c.p("GoodsID")), "商品不存在");
            update(g, c.row);
            g.addProperty("PCode", str(g, "GBCode"));
            g.addProperty("SalesPrice", str(g, "PosPrice"));
            return submitGoods(s, c, g);
        });
        s.on("Cust_GmGoodsInfoGet_V1_Get", c -> {
            JsonObject g = require(s.match("Goods", "GoodsID", c.p("GoodsID")), "商品不存在");
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject link : s.rows("GoodsIDClass", "GoodsID", str(g, "GoodsID"))) {
                JsonObject gc = s.match("GoodsClass", "ClassID", str(link, "ClassID"));
                if (gc != null && "1".equals(str(link, "Status"))) {
                    classes.add(gc);
                }
            }
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject shelf : s.rows("ShopGoods", "GoodsID", str(g, "GoodsID"))) {
                JsonObject shop = s.match("Shop", "ShopID", str(shelf, "ShopID"));
                if (shop != null) {
                    shops.add(shop);
                }
            }
            List<JsonObject> none = new ArrayList<>();
            return tables(list(g), specValues(s, c), s.rows("Sku", "GoodsID", str(g, "GoodsID")), classes, shops,
                    s.rows("GoodsAttributeOption", "GoodsID", str(g, "GoodsID")),
                    s.rows("GoodsPUnit", "GoodsID", str(g, "GoodsID")), s.rows("GoodsBasePrice", "GoodsID", str(g, "GoodsID")),
                    none, none, none);
        });
        // goods manager: list, sales state, shop shelf
        s.on("Cust_GmGoodsListByPage_V1_Get", c -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : s.ent("Goods", c)) {
                // no shop named (the coupon and plan goods pickers): on shelf where any shop shelves it
                JsonObject shelf = !c.p("ShopID").isEmpty() ? shopGoods(s, c.p("ShopID"), str(g, "GoodsID"))
                        : filter(s.rows("ShopGoods", "GoodsID", str(g, "GoodsID")), r -> "1".equals(str(r, "Status"))).stream().findFirst().orElse(null);
                JsonObject r = g.deepCopy();
                r.addProperty("UpDownState", shelf != null && "1".equals(str(shelf, "Status")) ? 1 : 0);
                if (str(r, "Status").equals(c.p("SalesState")) && str(r, "UpDownState").equals(c.p("UpDownState"))
                        && (c.p("ClassID").isEmpty() || inClass(s, str(g, "ClassID"), c.p("ClassID")))
                        && (str(g, "GoodsName") + str(g, "GoodsCode") + str(g, "PCode")).contains(c.p("SearchName"))) {
                    goods.add(r);
                }
            }
            return tables(page(goods, c), list(count(goods.size())));
        });
        s.on("Goods_BatchGoodsInfoSubmit_Delete", c -> {
            for (JsonObject item : items(c)) {
                JsonObject g = require(s.match("Goods", "GoodsID", str(item, "GoodsID")), "商品不存在");
                g.addProperty("Status", str(item, "Status"));
                g.addProperty("ModifyDate", now());
            }
            return tables();
        });
        s.on("Shop_BatchShopGoodsSubmit_UpDate", c -> shelve(s, c, "0"));
        s.on("Shop_BatchShopGoodsSubmit_Add", c -> shelve(s, c, "1"));
        // barcode labels: stock of a page of goods, label data for the chosen specs
        s.on("Goods_GoodsBaseStockGet_V2_Get", c -> {
            List<JsonObject> goods = new ArrayList<>();
            List<JsonObject> skus = new ArrayList<>();
            for (String goodsID : c.p("GoodsID").split(",")) {
                JsonObject g = s.match("Goods", "GoodsID", goodsID);
                if (g != null) {
                    JsonObject r = copy(g, "GoodsID", "GoodsName");
                    r.addProperty("BalQua", stock(s, goodsID, c.p("BaseID")).toPlainString());
                    goods.add(r);
                    for (JsonObject sku : s.rows("Sku", "GoodsID", goodsID)) {
                        JsonObject k = copy(sku, "GoodsID", "SkuID", "SkuCode");
                        k.add("BalQua", r.get("BalQua"));
                        skus.add(k);
                    }
                }
            }
            return tables(goods, skus);
        });
        s.on("Printer_PrintSingleBarCodeDataGet_V1_Get", c -> {
            JsonObject item = require(s.match("PrintSetItems", "PrinterID", c.p("PrinterID")), "打印机不存在");
            StringBuilder label = new StringBuilder();
            for (JsonElement e : JsonParser.parseString(c.p("KeyCondition")).getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                JsonObject sku = require(s.match("Sku", "SkuID", str(line, "SkuID")), "商品规格不存在");
                JsonObject g = s.match("Goods", "GoodsID", str(sku, "GoodsID"));
                label.append("SIZE 40 mm,30 mm\r\nCLS\r\nTEXT 16,16,\"3\",0,1,1,\"").append(str(g, "GoodsName"))
                        .append("\"\r\nTEXT 16,56,\"3\",0,1,1,\"").append(str(sku, "PosPrice"))
                        .append("\"\r\nBARCODE 16,96,\"128\",64,1,0,2,2,\"").append(str(sku, "SkuCode"))
                        .append("\"\r\nPRINT ").append(num(line, "Qua").intValue()).append("\r\n");
            }
            JsonObject data = copy(item, "PrinterID", "PrinterName", "TemplateID", "PrinterTypeID", "PortType");
            data.addProperty("PrintData", Base64.getEncoder().encodeToString(
                    label.toString().getBytes(StandardCharsets.UTF_8)));
            return tables(list(data));
        });
        // goods classes (a root class has the empty parent)
        s.on("GoodsClass_AllGoodsClassByPage_Get", c -> tables(page(s.ent("GoodsClass", c), c)));
        s.on("GoodsClass_GoodsClassSubmit_V1_Add", c -> {
            if (!filter(s.ent("GoodsClass", c), r -> str(r, "ParentClassID").equals(c.p("ParentClassID"))
                    && str(r, "ClassName").equals(c.p("ClassName"))).isEmpty()) {
                throw new Refusal(RECORD_EXISTS, "分类名称已存在");
            }
            JsonObject parent = s.match("GoodsClass", "ClassID", c.p("ParentClassID"));
            if (parent != null) {
                parent.addProperty("IsEnd", "0");
            }
            JsonObject gc = copy(c.row, "EntID", "ClassCode", "ClassName", "ParentClassID");
            gc.addProperty("ClassID", s.serial("GC"));
            gc.addProperty("IsEnd", "1");
            gc.addProperty("Sorted", String.valueOf(s.ent("GoodsClass", c).size() + 1));
            gc.addProperty("ModifyDate", now());
            s.table("GoodsClass").add(gc);
            return tables(list(gc));
        });
        s.on("GoodsClass_GoodsClassSubmit_V1_UpDate", c -> {
            JsonObject gc = require(s.match("GoodsClass", "ClassID", c.p("ClassID")), "分类不存在");
            gc.add("ClassName", c.row.get("ClassName"));
            gc.add("ClassCode", c.row.get("ClassCode"));
            gc.addProperty("ModifyDate", now());
            return tables(list(gc));
        });
        s.on("GoodsClass_BatchGoodsClassSubmit_V1_Delete", c -> {
            for (JsonObject item : items(c)) {
                JsonObject gc = require(s.match("GoodsClass", "ClassID", str(item, "ClassID")), "分类不存在");
                if (s.match("GoodsClass", "ParentClassID", str(gc, "ClassID")) != null) {
                    throw new Refusal(CLASS_IN_USE, "请先删除子分类");
                }
                s.table("GoodsClass").remove(gc);
                for (JsonObject g : s.rows("Goods", "ClassID", str(gc, "ClassID"))) {
                    g.addProperty("ClassID", "");
                    g.addProperty("ClassName", "");
                    g.addProperty("ModifyDate", now());
                }
            }
            return tables();
        });
        s.on("GoodsClass_GoodsByClassByPage_V1_Get", c -> tables(page(filter(s.ent("Goods", c), g -> "1".equals(str(g, "Status"))
                && (UNCLASSIFIED.contains(c.p("ClassID")) ? str(g, "ClassID").isEmpty() : goodsInClass(s, g, c.p("ClassID")))), c)));
        // goods picked for a class (ClassID "0" any class, NoClassID the class they are not in yet), put in and taken out
        s.on("GoodsClass_SelectGoodsByPage_V1_Get", c -> tables(page(filter(s.ent("Goods", c), g -> "1".equals(str(g, "Status"))
                && (UNCLASSIFIED.contains(c.p("ClassID")) || c.p("ClassID").isEmpty() || goodsInClass(s, g, c.p("ClassID")))
                && (c.p("NoClassID").isEmpty() || !goodsInClass(s, g, c.p("NoClassID")))
                && (str(g, "GoodsName") + str(g, "GoodsCode") + str(g, "PCode")).contains(c.p("SearchName"))), c)));
        s.on("GoodsClass_BatchClassGoodsSubmit_Add", c -> {
            JsonObject gc = require(s.match("GoodsClass", "ClassID", c.p("ClassID")), "分类不存在");
            for (JsonElement e : StubStore.array(c.body, "Item")) {
                JsonObject g = require(s.match("Goods", "GoodsID", str(e.getAsJsonObject(), "GoodsID")), "商品不存在");
                JsonObject link = classLink(s, str(g, "GoodsID"), str(gc, "ClassID"));
                if (link == null) {
                    link = copy(g, "EntID", "GoodsID");
                    copyField(gc, link, "ClassID");
                    link.addProperty("ParentClassID", str(gc, "ParentClassID"));
                    s.table("GoodsIDClass").add(link);
                }
                link.addProperty("Status", "1");
                link.addProperty("ModifyDate", now());
                if (str(g, "ClassID").isEmpty()) {
                    copyField(gc, g, "ClassID");
                    copyField(gc, g, "ClassName");
                }
                g.addProperty("ModifyDate", now());
            }
            return tables();
        });
        s.on("GoodsClass_BatchClassGoodsSubmit_Delete", c -> {
            for (JsonElement e : StubStore.array(c.body, "Item")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = require(s.match("Goods", "GoodsID", str(item, "GoodsID")), "商品不存在");
                JsonObject link = classLink(s, str(g, "GoodsID"), str(item, "ClassID"));
                if (link != null) {
                    link.addProperty("Status", "0");
                    link.addProperty("ModifyDate", now());
                }
                if (str(g, "ClassID").equals(str(item, "ClassID"))) {
                    List<JsonObject> left = filter(s.rows("GoodsIDClass", "GoodsID", str(g, "GoodsID")),
                            r -> "1".equals(str(r, "Status")));
                    JsonObject next = left.isEmpty() ? null : s.match("GoodsClass", "ClassID", str(left.get(0), "ClassID"));
                    g.addProperty("ClassID", str(next, "ClassID"));
                    g.addProperty("ClassName", str(next, "ClassName"));
                }
                g.addProperty("ModifyDate", now());
            }
            return tables();
        });
        // specifications and their values
        s.on("Cust_GmEntSkuListByPage_Get", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : filter(s.ent("Attribute", c), r -> str(r, "AttributeType").equals(c.p("AttributeType"))
                    && (str(r, "AttributeName") + str(r, "AttributeCode")).contains(c.p("SearchName")))) {
                StringBuilder values = new StringBuilder();
                for (JsonObject o : s.rows("AttributeOption", "AttributeID", str(a, "AttributeID"))) {
                    values.append(str(o, "Value")).append(' ');
                }
                JsonObject r = a.deepCopy();
                r.addProperty("Value", values.toString());
                list.add(r);
            }
            return tables(page(list, c));
        });
        s.on("Cust_GmEntSkuEditGet_Get", c -> tables(s.rows("AttributeOption", "AttributeID", c.p("AttributeID"))));
        s.on("Cust_BatchEntAttributeOptionSubmit_V2_Add", c -> {
            JsonObject a = s.match("Attribute", "AttributeID", c.p("AttributeID"));
            if (!filter(s.ent("Attribute", c), r -> r != a && str(r, "AttributeName").equals(c.p("AttributeName"))).isEmpty()) {
                throw new Refusal(RECORD_EXISTS, "规格名称已存在");
            }
            JsonObject attr = a != null ? a : copy(c.row, "EntID", "AttributeType");
            if (a == null) {
                attr.addProperty("AttributeID", s.serial("AT"));
                s.table("Attribute").add(attr);
            }
            attr.add("AttributeName", c.row.get("AttributeName"));
            attr.add("AttributeCode", c.row.get("AttributeCode"));
            for (JsonObject item : items(c)) {
                JsonObject o = s.match("AttributeOption", "OptionID", str(item, "OptionID"));
                if (o == null) {
                    o = copy(attr, "EntID", "AttributeID");
                    o.addProperty("OptionID", s.serial("AO"));
                    s.table("AttributeOption").add(o);
                }
                o.add("Value", item.get("Value"));
                o.add("OptionCode", item.get("OptionCode"));
            }
            for (JsonElement gone : StubStore.array(c.body, "Item2")) {
                s.table("AttributeOption").remove(s.match("AttributeOption", "OptionID", str(gone.getAsJsonObject(), "OptionID")));
            }
            return tables(list(attr), s.rows("AttributeOption", "AttributeID", str(attr, "AttributeID")));
        });
        s.on("Cust_GmEntAttributeSubmit_Delete", c -> {
            s.table("Attribute").remove(require(s.match("Attribute", "AttributeID", c.p("AttributeID")), "规格不存在"));
            s.table("AttributeOption").removeAll(s.rows("AttributeOption", "AttributeID", c.p("AttributeID")));
            return tables();
        });
        // the goods pickers' filter: brands, and the values of the goods attributes (table1) and specifications (table2)
        s.on("Goods_GoodsBrandListByPage_Get", c -> tables(page(s.ent("Brand", c), c)));
        s.on("Goods_EntAttributeListGet_Get", c -> {
            boolean all = c.p("AttributeType").isEmpty() || "0".equals(c.p("AttributeType"));
            List<JsonObject> attributes = new ArrayList<>();
            List<JsonObject> specs = new ArrayList<>();
            for (JsonObject o : options(s, c)) {
                if (all && "1".equals(str(o, "AttributeType"))) {
                    specs.add(o);
                } else if (all || str(o, "AttributeType").equals(c.p("AttributeType"))) {
                    attributes.add(o);
                }
            }
            return tables(attributes, specs);
        });
        // system attributes with their options (the label-scale models: ScaleModel)
        s.on("Printer_SysAttributeAndOptionsGet_Get", c -> tables(s.rows("SysAttribute", "AttributeID", c.p("AttributeID")),
                s.rows("SysAttributeOption", "AttributeID", c.p("AttributeID"))));
        // networked label scales (EntDevices, DeviceType 3) and the goods sent to each (DeviceGoods)
        s.on("Device_EntDevice_Get", c -> {
            JsonObject device = require(s.match("EntDevices", "DeviceID", c.p("DeviceID")), "设备不存在");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject r : s.rows("DeviceGoods", "DeviceID", c.p("DeviceID"))) {
                JsonObject g = r.deepCopy();
                JsonObject stored = s.match("Goods", "GoodsID", str(r, "GoodsID"));
                for (String f : new String[]{"GoodsName", "GoodsCode", "PosPrice", "Unit", "GoodsTypeID"}) {
                    copyField(stored, g, f);
                }
                goods.add(g);
            }
            return tables(list(device), goods);
        });
        s.on("Device_EntDevice_Update", c -> {
            JsonObject device = s.match("EntDevices", "DeviceID", c.p("DeviceID"));
            if ("3".equals(c.p("UpdateType"))) {
                s.table("EntDevices").remove(require(device, "设备不存在"));
                s.table("DeviceGoods").removeAll(s.rows("DeviceGoods", "DeviceID", c.p("DeviceID")));
                return tables();
            }
            if (device == null || c.p("DeviceID").isEmpty()) {
                device = new JsonObject();
                device.addProperty("DeviceID", s.serial("DV"));
                device.addProperty("CreatedDate", now());
                s.table("EntDevices").add(device);
            }
            update(device, c.row);
            device.remove("UpdateType");
            device.addProperty("DeviceTypeName", "Label scale");
            copyField(s.match("Base", "BaseID", c.p("BaseID")), device, "BaseName");
            String deviceID = str(device, "DeviceID");
            s.table("DeviceGoods").removeAll(s.rows("DeviceGoods", "DeviceID", deviceID));
            for (JsonObject item : items(c)) {
                JsonObject g = copy(item, "GoodsID", "GoodsName", "GoodsCode", "HotKey", "WeighingMode");
                g.addProperty("DeviceID", deviceID);
                s.table("DeviceGoods").add(g);
            }
            return tables(list(device));
        });
        // payment accounts and merchant applications
        s.on("Finance_FinAccountTypeGet_Get", c -> {
            List<JsonObject> types = filter(s.table("EntAccountType"), r -> "1".equals(str(r, "IsShow")));
            types.sort(Comparator.comparing(r -> num(r, "SortBy")));
            return tables(types);
        });
        // an account passed on to the enterprise's ERP (open service): its fields in KeyCondition's first row
        s.on("Account_AccountSubmit_Add", c -> {
            JsonObject condition = JsonParser.parseString(c.p("KeyCondition")).getAsJsonObject();
            JsonObject account = StubStore.array(condition, "tableData").get(0).getAsJsonObject().deepCopy();
            account.addProperty("EntProID", c.p("EntProID"));
            account.addProperty("ModifyDate", now());
            s.table("ErpAccount").removeAll(filter(s.table("ErpAccount"), r -> str(r, "EntProID").equals(c.p("EntProID"))
                    && str(r, "AcctID").equals(str(account, "AcctID"))));
            s.table("ErpAccount").add(account);
            return tables();
        });
        s.on("Finance_FinAccountSubmit_Add", c -> {
            if (!filter(s.ent("EntAccount", c), r -> str(r, "AcctCode").equals(c.p("AcctCode"))).isEmpty()) {
                throw new Refusal(RECORD_EXISTS, "账户编号已存在");
            }
            JsonObject a = update(new JsonObject(), c.row);
            a.addProperty("AcctId", s.serial("AC"));
            if (!a.has("Status")) {
                a.addProperty("Status", ""); // no signing status: the app takes it for payments at once
            }
            s.table("EntAccount").add(a);
            return tables(list(a));
        });
        s.on("Finance_FinAccountSubmit_Update", c -> tables(list(update(require(s.match("EntAccount", "AcctId", c.p("AcctId")),
                "账户不存在"), c.row))));
        s.on("Finance_BatchFinAccountSubmit_Delete", c -> {
            for (JsonObject item : items(c)) {
                s.table("EntAccount").remove(require(s.match("EntAccount", "AcctId", str(item, "AcctId")), "账户不存在"));
            }
            return tables();
        });
        s.on("AliPay_ApplySheetStatusGet_V1_Update", c -> applyStatus(s, c));
        s.on("WxPay_ApplymentMicroStatusGet_V1_Update", c -> applyStatus(s, c));
    }

    /**
     * Writes a submitted goods item's specs (Item1), classes (Item2, IsDelete "1" unlinks), shops
     * (Item3) and package units (Item6) and answers its specs. A spec of a multi-spec goods item
     * keeps its spec values (SkuItems, "attribute，option，value" joined by ";" as the app reads
     * them), is named by its values joined by "," (as BaseSku.getSkuName names it) and, sent without
     * a code, gets the goods code followed by its two-digit number.
     */
    static JsonElement submitGoods(StubStore s, Call c, JsonObject g) {
        String goodsID = str(g, "GoodsID");
        List<JsonObject> items = items(c);
        for (int n = 0; n < items.size(); n++) {
            JsonObject item = items.get(n);
            JsonObject sku = s.match("Sku", "SkuID", str(item, "SkuID"));
            if (sku == null || str(item, "SkuID").isEmpty()) {
                sku = copy(g, "EntID", "GoodsID");
                sku.addProperty("SkuID", s.serial("SK"));
                s.table("Sku").add(sku);
            }
            String specs = str(item, "SkuItems").replace(',', '，');
            List<String> values = new ArrayList<>();
            for (String spec : specs.split(";")) {
                String[] parts = spec.split("，");
                if (parts.length == 3) {
                    values.add(parts[2]);
                }
            }
            String code = values.isEmpty() ? str(g, "GoodsCode") : String.format("%s%02d", str(g, "GoodsCode"), n + 1);
            sku.addProperty("SkuCode", str(item, "SkuCode").isEmpty() ? code : str(item, "SkuCode"));
            sku.addProperty("SkuItems", specs);
            sku.addProperty("SkuName", str(item, "SkuName").isEmpty() ? String.join(",", values) : str(item, "SkuName"));
            copyField(g, sku, "GoodsName");
            for (String price : new String[]{"SalesPrice", "PosPrice"}) {
                sku.addProperty(price, str(item, "PosPrice").isEmpty() ? str(g, "PosPrice") : str(item, "PosPrice"));
            }
            sku.addProperty("Status", "1");
        }
        for (JsonElement e : StubStore.array(c.body, "Item2")) {
            JsonObject gc = e.getAsJsonObject();
            s.table("GoodsIDClass").removeAll(filter(s.rows("GoodsIDClass", "GoodsID", goodsID),
                    r -> str(r, "ClassID").equals(str(gc, "ClassID"))));
            if (!"1".equals(str(gc, "IsDelete"))) {
                JsonObject link = copy(gc, "ClassID", "ParentClassID");
                link.addProperty("EntID", str(g, "EntID"));
                link.addProperty("GoodsID", goodsID);
                link.addProperty("Status", "1");
                link.addProperty("ModifyDate", now());
                s.table("GoodsIDClass").add(link);
            }
        }
        List<JsonObject> links = s.rows("GoodsIDClass", "GoodsID", goodsID);
        JsonObject first = links.isEmpty() ? null : s.match("GoodsClass", "ClassID", str(links.get(0), "ClassID"));
        g.addProperty("ClassID", str(first, "ClassID"));
        g.addProperty("ClassName", str(first, "ClassName"));
        for (JsonElement e : StubStore.array(c.body, "Item3")) {
            JsonObject shelf = shopGoods(s, str(e.getAsJsonObject(), "ShopID"), goodsID);
            if (shelf == null) {
                shelf = copy(g, "EntID", "GoodsID");
                shelf.addProperty("ShopID", str(e.getAsJsonObject(), "ShopID"));
                shelf.addProperty("Status", "1");
                s.table("ShopGoods").add(shelf);
            }
            shelf.addProperty("ModifyDate", now());
        }
        s.table("GoodsAttributeOption").removeAll(s.rows("GoodsAttributeOption", "GoodsID", goodsID));
        for (JsonElement e : StubStore.array(c.body, "Item4")) {
            JsonObject option = e.getAsJsonObject().deepCopy();
            option.addProperty("GoodsID", goodsID);
            s.table("GoodsAttributeOption").add(option);
        }
        s.table("GoodsPUnit").removeAll(s.rows("GoodsPUnit", "GoodsID", goodsID));
        for (JsonElement e : StubStore.array(c.body, "Item6")) {
            JsonObject unit = e.getAsJsonObject().deepCopy();
            unit.addProperty("GoodsID", goodsID);
            if (str(unit, "AutoID").isEmpty()) {
                unit.addProperty("AutoID", s.serial("U"));
            }
            s.table("GoodsPUnit").add(unit);
        }
        g.addProperty("ModifyDate", now());
        return tables(s.rows("Sku", "GoodsID", goodsID));
    }

    /**
     * The enterprise's specification values (AttributeType 1) as the goods form offers them: each
     * option with its specification's ID, code, name and type, in the specifications' order.
     */
    static List<JsonObject> specValues(StubStore s, Call c) {
        List<JsonObject> values = new ArrayList<>();
        for (JsonObject o : options(s, c)) {
            if ("1".equals(str(o, "AttributeType"))) {
                values.add(o);
            }
        }
        return values;
    }

    /** Every option of the enterprise's attributes, carrying its attribute's fields, ordered by attribute and option. */
    static List<JsonObject> options(StubStore s, Call c) {
        List<JsonObject> attributes = s.ent("Attribute", c);
        attributes.sort(Comparator.comparing(r -> num(r, "SortBy")));
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < attributes.size(); i++) {
            JsonObject a = attributes.get(i);
            List<JsonObject> options = s.rows("AttributeOption", "AttributeID", str(a, "AttributeID"));
            options.sort(Comparator.comparing(r -> num(r, "sort")));
            for (JsonObject o : options) {
                JsonObject v = copy(a, "AttributeID", "AttributeCode", "AttributeName", "AttributeType");
                copyField(o, v, "OptionID");
                copyField(o, v, "OptionCode");
                copyField(o, v, "Value");
                copyField(o, v, "sort");
                v.addProperty("OptionName", str(o, "Value"));
                v.addProperty("attributeIDSortBy", i);
                list.add(v);
            }
        }
        return list;
    }

    /** The stock of goodsID at baseID: its movements in and out (sales and returns write theirs). */
    static BigDecimal stock(StubStore s, String goodsID, String baseID) {
        BigDecimal qua = BigDecimal.ZERO;
        for (JsonObject m : s.rows("BaseStockMovements", "GoodsID", goodsID)) {
            if (str(m, "BaseID").equals(baseID)) {
                qua = qua.add(num(m, "InQua")).subtract(num(m, "OutQua"));
            }
        }
        return qua;
    }

    /** Puts the Item1 goods on (1) or off (0) the request's shop's shelf. */
    static JsonElement shelve(StubStore s, Call c, String status) throws Refusal {
        for (JsonObject item : items(c)) {
            JsonObject g = require(s.match("Goods", "GoodsID", str(item, "GoodsID")), "商品不存在");
            JsonObject shelf = shopGoods(s, c.p("ShopID"), str(g, "GoodsID"));
            if (shelf == null) {
                shelf = copy(g, "EntID", "GoodsID");
                shelf.addProperty("ShopID", c.p("ShopID"));
                s.table("ShopGoods").add(shelf);
            }
            shelf.addProperty("Status", status);
            shelf.addProperty("ModifyDate", now());
        }
        return tables();
    }

    static JsonObject shopGoods(StubStore s, String shopID, String goodsID) {
        List<JsonObject> rows = filter(s.rows("ShopGoods", "GoodsID", goodsID), r -> str(r, "ShopID").equals(shopID));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Whether classID is the class or one of its ancestors. */
    static boolean inClass(StubStore s, String goodsClassID, String classID) {
        for (String id = goodsClassID; !id.isEmpty(); id = str(s.match("GoodsClass", "ClassID", id), "ParentClassID")) {
            if (id.equals(classID)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the goods is in classID or one of its subclasses: by its class links, or by its ClassID when it has none. */
    static boolean goodsInClass(StubStore s, JsonObject g, String classID) {
        List<JsonObject> links = s.rows("GoodsIDClass", "GoodsID", str(g, "GoodsID"));
        if (links.isEmpty()) {
            return inClass(s, str(g, "ClassID"), classID);
        }
        for (JsonObject link : links) {
            if ("1".equals(str(link, "Status")) && inClass(s, str(link, "ClassID"), classID)) {
                return true;
            }
        }
        return false;
    }

    /** The goods' link to the class, active or not. */
    static JsonObject classLink(StubStore s, String goodsID, String classID) {
        List<JsonObject> rows = filter(s.rows("GoodsIDClass", "GoodsID", goodsID), r -> str(r, "ClassID").equals(classID));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The request's Item1 rows. */
    static List<JsonObject> items(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : StubStore.array(c.body, "Item1")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A merchant application as its channel reports it now; its account takes over the status. */
    static JsonElement applyStatus(StubStore s, Call c) throws Refusal {
        JsonObject apply = require(s.match("AccountApply", "business_code", c.p("business_code")), "申请单不存在");
        JsonObject account = s.match("EntAccount", "AcctId", str(apply, "AcctId"));
        if (account != null) {
            account.addProperty("Status", str(apply, "Status"));
        }
        return tables(list(apply));
    }

    /** The PageIndex-th page of PageSize rows, the paging fields read from the row or the request's body. */
    static List<JsonObject> page(List<JsonObject> rows, Call c) {
        JsonObject paging = c.row.has("PageSize") ? c.row : c.body;
        return StubStore.page(rows, new Call(c.key, paging, c.body));
    }

    /** A one-field row with the number of rows a paged query found. */
    static JsonObject count(int n) {
        JsonObject r = new JsonObject();
        r.addProperty("AllCount", n);
        return r;
    }

    /** Writes the request's own fields into the row, stamping ModifyDate. */
    static JsonObject update(JsonObject row, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!COMMON.contains(e.getKey())) {
                row.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        row.addProperty("ModifyDate", now());
        return row;
    }
}
