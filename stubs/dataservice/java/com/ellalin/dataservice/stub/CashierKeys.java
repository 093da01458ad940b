package com.ellalin.dataservice.stub;

import static com.ellalin.dataservice.stub.StubStore.list;
import static com.ellalin.dataservice.stub.StubStore.num;
import static com.ellalin.dataservice.stub.StubStore.str;
import static com.ellalin.dataservice.stub.StubStore.tables;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in for the data-service keys of the cashier (ringing up and settling sales): a
 * supervisor's authorisation of a limit the cashier lacks, the bank service's record of a
 * terminal payment (card or face pay) from its start to its result, the bank service's pay-code
 * payments (a customer's WeChat/Alipay code: recorded, answered unpaid unless test code has set
 * them paid, and queried from that record), the points a member may pay with (from the
 * enterprise's PosSalExchange rule in VipScoreRule) and the SMS code of a member payment.
 */
public final class CashierKeys {

    /** resultcode of a supervisor who lacks the limit asked for. */
    static final int NO_LIMIT = 10003;

    /** Pay-code payments answer paid only once test code has set this; a real customer's code is never read. */
    private static volatile boolean sPayCodePaidForTest;

    private CashierKeys() {
    }

    /**
     * Only test code may call this: makes later pay-code payments answer paid (Status 2) instead of
     * unpaid (Status 1, the customer has not paid).
     */
    public static void setPayCodePaidForTest(boolean paid) {
        sPayCodePaidForTest = paid;
    }

    static void register(StubStore s) {
        s.on("SysLimit_LimitValueCheck_Get", c -> limitCheck(s, c));
        s.on("Finance_HBBPaySubmit_Add", c -> paySubmit(s, c));
        s.on("Finance_HBBPaySubmit_Update", c -> payUpdate(s, c));
        s.on("Finance_MicropaySubmit_V2_Add", c -> payCodeSubmit(s, c, "QRCode"));
        s.on("Finance_PosMicropaySubmit_V3_Add", c -> payCodeSubmit(s, c, "PayBarcode"));
        s.on("Finance_PayQuery_Update", c -> payQuery(s, c));
        s.on("PosSalSheet_VipScoreRuleResultGet_V2_Get", c -> scoreExchange(s, c));
        // the member-pay SMS code is sent as the other SMS codes are
        s.on("Phone_VerificationGet_V1_Add", c -> s.handler("Phone_VerificationGet_Add").handle(c));
    }

    /**
     * Records a pay-code payment of the request's sheet (a new pay sheet in HBBPay, SourceSheetID the
     * sale) and answers its result row: paid (Status 2) only when test code has set it so, else
     * still waiting for the customer (Status 1) with the error the app shows. A code field that is
     * empty is refused.
     */
    private static JsonElement payCodeSubmit(StubStore s, StubStore.Call c, String codeField) throws StubStore.Refusal {
        if (c.p(codeField).isEmpty()) {
            throw new StubStore.Refusal(StubStore.NOT_FOUND, "付款码不能为空");
        }
        boolean paid = sPayCodePaidForTest;
        JsonObject pay = StubStore.copy(c.row, "EntID", "AcctId", "PayType", "Amo", "UserID");
        pay.addProperty("SheetID", s.serial("ZF"));
        pay.addProperty("SourceSheetID", c.p("SheetID"));
        pay.addProperty("PayBarcode", c.p(codeField));
        pay.addProperty("SourceType", c.p("SourceType").isEmpty() ? "PosSalSheet" : c.p("SourceType"));
        pay.addProperty("AcctName", str(s.match("EntAccount", "AcctId", c.p("AcctId")), "AcctName"));
        pay.addProperty("Status", paid ? 2 : 1);
        pay.addProperty("ErrCode", paid ? "" : "USERPAYING");
        pay.addProperty("ErrDescribe", paid ? "" : "等待用户支付");
        pay.addProperty("CreatedDate", StubStore.now());
        s.table("HBBPay").add(pay);
        return tables(list(payResult(pay)));
    }

    /**
     * A pay-code payment's result as recorded: by its pay sheet (SheetID) or, without one, the
     * latest payment of the sale (LocalSheetID).
     */
    private static JsonElement payQuery(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject pay = null;
        for (JsonObject r : s.table("HBBPay")) {
            if (c.p("SheetID").isEmpty() ? str(r, "SourceSheetID").equals(c.p("LocalSheetID"))
                    : str(r, "SheetID").equals(c.p("SheetID"))) {
                pay = r;
            }
        }
        return tables(list(payResult(StubStore.require(pay, "支付流水不存在"))));
    }

    private static JsonObject payResult(JsonObject pay) {
        return StubStore.copy(pay, "SheetID", "Status", "Amo", "ErrCode", "ErrDescribe", "SourceType", "SourceSheetID");
    }

    /**
     * The points the member may pay with on a sale of TotalAmo, by the enterprise's PosSalExchange
     * rule: Score points are worth Amo, at most ScoreLimit points (when above 0), at most AmoLimit
     * (when above 0) and at most AmoPercent of the sale (when above 0), in whole steps of Score.
     * TotalScore asks for that many points; empty asks for the most allowed. A rule that is off,
     * too few points or a sale too small is answered with IsEnableExchange 0 and the reason in
     * Describe, as the service does.
     */
    private static JsonElement scoreExchange(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        JsonObject vip = StubStore.require(s.match("EntVip", "VipID", c.p("VipID")), "会员不存在");
        JsonObject rule = null;
        for (JsonObject r : s.rows("VipScoreRule", "EntID", str(vip, "EntID"))) {
            if ("PosSalExchange".equals(str(r, "RuleType"))) {
                rule = r;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("ExchangeScore", "0");
        result.addProperty("ExchangeAmo", "0");
        result.addProperty("IsEnableExchange", 0);
        BigDecimal stepScore = num(rule, "Score");
        BigDecimal stepAmo = num(rule, "Amo");
        if (rule == null || !"1".equals(str(rule, "Status")) || stepScore.signum() <= 0 || stepAmo.signum() <= 0) {
            result.addProperty("Describe", "积分抵现未开启");
            return tables(list(result));
        }
        BigDecimal have = num(vip, "Score");
        BigDecimal asked = c.p("TotalScore").isEmpty() ? have : num(c.row, "TotalScore");
        if (asked.compareTo(have) > 0) {
            result.addProperty("Describe", "会员积分不足");
            return tables(list(result));
        }
        BigDecimal steps = asked.divide(stepScore, 0, RoundingMode.DOWN);
        if (num(rule, "ScoreLimit").signum() > 0) {
            steps = steps.min(num(rule, "ScoreLimit").divide(stepScore, 0, RoundingMode.DOWN));
        }
        BigDecimal most = num(c.row, "TotalAmo");
        if (num(rule, "AmoLimit").signum() > 0) {
            most = most.min(num(rule, "AmoLimit"));
        }
        if (num(rule, "AmoPercent").signum() > 0) {
            most = most.min(num(c.row, "TotalAmo").multiply(num(rule, "AmoPercent")));
        }
        steps = steps.min(most.max(BigDecimal.ZERO).divide(stepAmo, 0, RoundingMode.DOWN));
        if (steps.signum() <= 0) {
            result.addProperty("Describe", "可抵现积分不足");
            return tables(list(result));
        }
        result.addProperty("ExchangeScore", steps.multiply(stepScore).stripTrailingZeros().toPlainString());
        result.addProperty("ExchangeAmo", steps.multiply(stepAmo).setScale(2, RoundingMode.HALF_UP).toPlainString());
        result.addProperty("IsEnableExchange", 1);
        result.addProperty("Describe", "");
        return tables(list(result));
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
