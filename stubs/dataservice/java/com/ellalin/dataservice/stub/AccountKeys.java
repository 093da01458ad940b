package com.ellalin.dataservice.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The account part of the data-service stand-in: the areas an SMS code can be sent to (SMSArea,
 * seeded from dataservice-seed-account.json), SMS verification codes (kept in the
 * PhoneVerification table, as the phone would receive them), the forgotten-password reset and
 * the applications to join an enterprise (JoinEntApply, waiting for the administrator).
 */
final class AccountKeys {

    /** resultcode of a wrong or missing verification code. */
    static final int VERIFY_FAILED = 10002;

    private static final Random RANDOM = new Random();

    private AccountKeys() {
    }

    static void register(StubStore s) {
        s.seed("/dataservice-seed-account.json");
        // table1 every area, table2 the popular ones
        s.on("Phone_SMSAreaGet_Get", c -> StubStore.tables(s.table("SMSArea"),
                StubStore.filter(s.table("SMSArea"), r -> "1".equals(StubStore.str(r, "IsHot")))));
        s.on("Phone_VerificationGet_Add", c -> sendCode(s, c));
        s.on("PWDForget_VerificationCheck_v1_Get", c -> {
            checkCode(s, c);
            return StubStore.tables(usersOfPhone(s, c.p("No")));
        });
        s.on("PWDForget_NewPWDSubmit_V1_Add", c -> resetPassword(s, c));
        s.on("Register_JoinEntEditGet_Get", c -> StubStore.tables(StubStore.list(joinEnt(s, c.p("JoinEntID")))));
        s.on("Register_JoinEntVerificationGet_V1_Add", c -> sendCode(s, c));
        s.on("Register_JoinEntVerificationCheck_V1_Get", c -> {
            checkCode(s, c);
            return StubStore.tables();
        });
        s.on("Register_JoinEntInfoSubmit_V3_Add", c -> applyToJoin(s, c));
    }

    /** Issues a four-digit code to No; a forgotten password needs a registered phone. */
    private static JsonElement sendCode(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        if ("ForgetPWD".equals(c.p("SourceType")) && s.rows("Users", "Phone", c.p("No")).isEmpty()) {
            throw new StubStore.Refusal(StubStore.NOT_FOUND, "该手机号未注册");
        }
        JsonObject sms = StubStore.copy(c.row, "No", "AreaNo", "SourceType");
        sms.addProperty("Code", String.format("%04d", RANDOM.nextInt(10000)));
        sms.addProperty("CreatedDate", StubStore.now());
        s.table("PhoneVerification").add(sms);
        return StubStore.tables();
    }

    /** The request's Code must be the last one sent to its No. */
    private static void checkCode(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        List<JsonObject> sent = s.rows("PhoneVerification", "No", c.p("No"));
        if (sent.isEmpty() || !StubStore.str(sent.get(sent.size() - 1), "Code").equals(c.p("Code"))) {
            throw new StubStore.Refusal(VERIFY_FAILED, "验证码错误");
        }
    }

    /** The phone's users, one per enterprise, with the enterprise's name and logo. */
    private static List<JsonObject> usersOfPhone(StubStore s, String phone) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : s.rows("Users", "Phone", phone)) {
            JsonObject user = StubStore.copy(u, "UserID", "EntID", "UserCode", "UserName", "Phone", "AreaNo");
            JsonObject ent = s.match("Enterprise", "EntID", StubStore.str(u, "EntID"));
            StubStore.copyField(ent, user, "EntName");
            StubStore.copyField(ent, user, "LogoImg");
            users.add(user);
        }
        return users;
    }

    private static JsonElement resetPassword(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        checkCode(s, c);
        JsonObject user = null;
        for (JsonObject u : s.rows("Users", "UserID", c.p("UserID"))) {
            if (StubStore.str(u, "EntID").equals(c.p("EntID")) && StubStore.str(u, "Phone").equals(c.p("No"))) {
                user = u;
            }
        }
        StubStore.require(user, "用户不存在");
        if (c.p("PWD").isEmpty() || !c.p("PWD").equals(c.p("RePWD"))) {
            throw new StubStore.Refusal(StubStore.LOGIN_FAILED, "两次输入的密码不一致");
        }
        user.addProperty("PWD", c.p("PWD"));
        return StubStore.tables();
    }

    /** The enterprise by its ID or code, with its administrator's name as UserName. */
    private static JsonObject joinEnt(StubStore s, String id) throws StubStore.Refusal {
        JsonObject ent = s.match("Enterprise", "EntID", id);
        ent = StubStore.require(ent != null ? ent : s.match("Enterprise", "EntCode", id), "企业不存在");
        JsonObject row = StubStore.copy(ent, "EntID", "EntName", "EntCode", "LogoImg");
        for (JsonObject u : s.rows("Users", "EntID", StubStore.str(ent, "EntID"))) {
            if ("1".equals(StubStore.str(u, "IsAdmin"))) {
                StubStore.copyField(u, row, "UserName");
            }
        }
        return row;
    }

    /** Keeps the application of No to join EntID, once its code is checked. */
    private static JsonElement applyToJoin(StubStore s, StubStore.Call c) throws StubStore.Refusal {
        checkCode(s, c);
        JsonObject ent = joinEnt(s, c.p("EntID"));
        for (JsonObject u : s.ent("Users", c)) {
            if (StubStore.str(u, "Phone").equals(c.p("No"))) {
                throw new StubStore.Refusal(StubStore.LOGIN_FAILED, "该手机号已加入该企业");
            }
        }
        if (c.p("PWD").isEmpty() || !c.p("PWD").equals(c.p("RePWD"))) {
            throw new StubStore.Refusal(StubStore.LOGIN_FAILED, "两次输入的密码不一致");
        }
        JsonObject apply = StubStore.copy(c.row, "EntID", "UserName", "Sex", "PWD");
        apply.addProperty("Phone", c.p("No"));
        apply.addProperty("EntName", StubStore.str(ent, "EntName"));
        apply.addProperty("Status", "0");
        apply.addProperty("CreatedDate", StubStore.now());
        s.table("JoinEntApply").add(apply);
        JsonObject answer = apply.deepCopy();
        answer.remove("PWD");
        return StubStore.tables(StubStore.list(answer));
    }
}
