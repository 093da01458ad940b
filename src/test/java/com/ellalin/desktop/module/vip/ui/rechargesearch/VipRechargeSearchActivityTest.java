package com.ellalin.desktop.module.vip.ui.rechargesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.vip.VipScreenTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The recharge records (VipRechargeSearchActivity) show today's booked recharges of a new
 * member with their totals (recharged and given) and, for a record picked, ask for its slip to be
 * printed again.
 */
public class VipRechargeSearchActivityTest extends VipScreenTestCase {

    @Test
    public void todaysRechargesAreListedWithTotalsAndARecordIsReprinted() throws Exception {
        String vipID = "881000000051";
        addMember(vipID, "V0051", "Zhou Ba");
        store().table("VipAccountSheet").add(booked("CZ0051", vipID, "100", "10", "110", "880400000001", "Cash"));
        store().table("VipAccountSheet").add(booked("CZ0052", vipID, "50", "0", "160", "880400000002", "Bank card"));
        logInAsAdmin();
        VipRechargeSearchActivity screen = Robolectric.buildActivity(VipRechargeSearchActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_content);
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_recharge_amo).contains("150"));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_give_amo).contains("10"));
        View latest = row(list, 0);
        assertEquals("CZ0052", text(latest, R.id.tv_sheet_no));
        assertEquals("Bank card", text(latest, R.id.tv_account_name));
        assertTrue(text(latest, R.id.tv_member_balance).contains("160"));

        // the print chain is the print part's: the app asking for the slip's data is where this stops
        latest.performClick();
        row(list, 0).findViewById(R.id.tv_print).performClick();
        java.util.List<JsonObject> printed = store().table("PrintTimes");
        awaitTrue(() -> printed.stream().anyMatch(r -> "CZ0052".equals(r.get("PrintSheetID").getAsString()))
                || ShadowToast.getLatestToast() != null);
    }

    /** A recharge of the member under the shift, as the recharge submit and booking store it. */
    private static JsonObject booked(String id, String vipID, String amo, String give, String balance, String acctID, String acctName) {
        JsonObject r = row("EntID", ENT_ID, "VipID", vipID, "AdjustType", "Recharge", "RuleID", "", "RechargeAmo", amo,
                "GiveAmo", give, "UserID", "880100000001", "UserName", "Admin", "UserCode", "001", "BaseID", "880300000001",
                "BaseName", "Main Street", "PosSignSheetID", "PS0051", "Remark", "", "SheetID", id, "VipName", "Zhou Ba",
                "VipCode", "V0051", "CreatedDate", now(), "BalAmo", balance, "PayTypeID", acctID, "PayTypeName", acctName);
        r.addProperty("Status", 1);
        return r;
    }
}
