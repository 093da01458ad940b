/*
 * Stores two members' holdings of the same cola spec through store(), then calls
 * VipApiService.getVipDepositCollect and checks the summary row and the per-member detail rows it
 * returns. The held helper builds each locker row with only the fields the query filters and sums
 * on. Both rows carry the same outlet BaseID that the call passes, so both are counted.
 */
package com.ellalin.desktop.module.vip.ui.deposit;

import static org.junit.Assert.assertEquals;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.desktop.module.vip.bean.VipDepositCollectItem;
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/**
 * The member goods-deposit summary (VipDepositCollectFragment) shows what members hold in the
 * locker at the outlet, with the totals, as the stand-in answers them.
 */
public class VipDepositCollectActivityTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void summaryTotalsWhatMembersHold() throws Exception {
        logInAsAdmin();
        store().table("VipDeposit").add(held("881000000001", "880700000002", "Cola 330ml", "3"));
        // The second member holds 2 of the same SkuID, so the summary adds 3 + 2 = 5 held across
        // two members.
        store().table("VipDeposit").add(held("881000000002", "880700000002", "Cola 330ml", "2"));
        // answer waits on the callback c and returns what it received; the cast puts the summary
        // in table1 and the details in table2. The search text Cola and the outlet BaseID match
        // both stored rows.
        DataEntity2<VipDepositCollectItem, VipDepositSkuItems> collect = (DataEntity2<VipDepositCollectItem, VipDepositSkuItems>)
                answer(c -> new VipApiService().getVipDepositCollect(1, "", "Cola", "880300000001", c));
        assertEquals("5", collect.getTable1().get(0).getDepositQua());
        assertEquals("2", collect.getTable1().get(0).getVipCount());
        // table2 has one row per member holding, two here.
        assertEquals(2, collect.getTable2().size());
    }

    /** What a member holds of one goods spec at the outlet. */
    static JsonObject held(String vipID, String skuID, String name, String qua) {
        JsonObject r = new JsonObject();
        r.addProperty("EntID", "880000000001");
        r.addProperty("VipID", vipID);
        r.addProperty("SkuID", skuID);
        r.addProperty("GoodsName", name);
        r.addProperty("BaseID", "880300000001");
        r.addProperty("DepositQua", qua);
        // AllQua equals DepositQua, so none of these holdings has had anything taken out.
        r.addProperty("AllQua", qua);
        return r;
    }
}
