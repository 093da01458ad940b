package com.ellalin.dataservice.stub;

import static com.ellalin.dataservice.stub.StubStore.copy;
import static com.ellalin.dataservice.stub.StubStore.copyField;
import static com.ellalin.dataservice.stub.StubStore.filter;
import static com.ellalin.dataservice.stub.StubStore.list;
import static com.ellalin.dataservice.stub.StubStore.now;
import static com.ellalin.dataservice.stub.StubStore.require;
import static com.ellalin.dataservice.stub.StubStore.str;
import static com.ellalin.dataservice.stub.StubStore.tables;

import com.ellalin.dataservice.stub.StubStore.Call;
import com.ellalin.dataservice.stub.StubStore.Refusal;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shop's data service, goods and basic-archive part: goods items, classes,
 * specifications and barcode labels; the outlet, employees and payment accounts. Set keys write
 * into the same tables the main part answers from (Goods, Sku, GoodsClass, Base, Users,
 * EntAccount).
 */
final class GoodsbaseKeys {

    /** resultcode of a record that already exists (phone, code, name). */
    static final int USER_EXISTS = 10005;
    /** The password a new or reset employee logs in with. */
    static final String DEFAULT_PWD = "123456";

    /** Fields every request row carries that are no part of the record. */
    private static final Set<String> COMMON = Set.of("AppID", "Secret", "UserID", "UserName", "BSN");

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
                throw new Refusal(USER_EXISTS, "该手机号已是企业员工");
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
