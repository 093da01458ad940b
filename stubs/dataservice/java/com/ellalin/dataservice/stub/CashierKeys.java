package com.ellalin.dataservice.stub;

import static com.ellalin.dataservice.stub.StubStore.num;
import static com.ellalin.dataservice.stub.StubStore.str;
import static com.ellalin.dataservice.stub.StubStore.tables;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Stand-in for the data-service keys of the cashier (ringing up and settling sales): a
 * supervisor's authorisation of a limit the cashier lacks, and the bank service's record of a
 * terminal payment (card or face pay) from its start to its result.
 */
final class CashierKeys {

    /** resultcode of a supervisor who lacks the limit asked for. */
    static final int NO_LIMIT = 10003;

    private CashierKeys() {
    }

    static void register(StubStore s) {
        s.on("SysLimit_LimitValueCheck_Get", c -> limitCheck(s, c));
        s.on("Finance_HBBPaySubmit_Add", c -> paySubmit(s, c));
        s.on("Finance_HBBPaySubmit_Update", c -> payUpdate(s, c));
    }

    /** Records a terminal payment as started (Status 1); a payment sheet already recorded is refused. */
    private static JsonElement paySubmit(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        if (s.match("HBBPay", "SheetID", c.p("SheetID")) != null) {
            throw new StubStore.Refusal(StubStore.SIGN_STATE, "支付流水已存在");
        }
        JsonObject pay = StubStore.copy(c.row, "EntID", "SheetID", "AcctType", "Amo", "SendMessage");
        pay.addProperty("Status", "1");
        pay.addProperty("CreatedDate", StubStore.now());
        s.table("HBBPay").add(pay);
        return tables();
    }

    /** Writes a terminal's result (Status 2 paid, 3 failed) onto the payment it started. */
    private static JsonElement payUpdate(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject pay = StubStore.require(s.match("HBBPay", "SheetID", c.p("SheetID")), "支付流水不存在");
        for (String f : new String[]{"Status", "RecMessage", "ErrCode", "ErrDescribe"}) {
            pay.addProperty(f, c.p(f));
        }
        return tables();
    }

    /**
     * Checks the authoriser (phone and password, or by badge the user ID and badge password) of
     * the request's enterprise and that an administrator, or a user whose SysLimit row grants
     * LimitID up to LimitValue, is asking; the lowest discount grants discounts at or above it.
     */
    private static JsonElement limitCheck(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        boolean byNfc = "1".equals(c.p("IsByNfc"));
        JsonObject user = null;
        for (JsonObject u : s.ent("Users", c)) {
            if (byNfc ? str(u, "UserID").equals(c.p("LimitUserID")) : str(u, "Phone").equals(c.p("Phone"))) {
                user = u;
            }
        }
        if (user == null || !str(user, byNfc ? "CardPWD" : "PWD").equals(c.p("PWD")) || "0".equals(str(user, "Status"))) {
            throw new StubStore.Refusal(StubStore.LOGIN_FAILED, "账号或密码错误");
        }
        if ("1".equals(str(user, "IsAdmin"))) {
            return tables();
        }
        for (JsonObject limit : s.rows("SysLimit", "UserID", str(user, "UserID"))) {
            if (str(limit, "LimitID").equals(c.p("LimitID"))) {
                BigDecimal granted = num(limit, "LimitValue");
                BigDecimal asked = num(c.row, "LimitValue");
                if ("PriceLimitMinDiscount".equals(c.p("LimitID"))) {
                    BigDecimal lowest = granted.compareTo(BigDecimal.ONE) > 0 ? granted.movePointLeft(2) : granted;
                    if (asked.compareTo(lowest) >= 0) {
                        return tables();
                    }
                } else if (granted.signum() > 0 && granted.compareTo(asked) >= 0) {
                    return tables();
                }
            }
        }
        throw new StubStore.Refusal(NO_LIMIT, "该用户无此权限");
    }
}
