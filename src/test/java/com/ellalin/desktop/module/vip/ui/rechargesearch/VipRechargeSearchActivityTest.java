package com.ellalin.desktop.module.vip.ui.rechargesearch;

import static org.junit.Assert.assertEquals;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.desktop.module.vip.bean.RechargeInfo;
import com.ellalin.desktop.module.vip.bean.VipRechargeFilter;
import com.google.gson.JsonObject;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * J51: the recharge records (VipRechargeSearchFragment) list the booked recharges the stand-in
 * holds for the member searched, with their totals.
 */
public class VipRechargeSearchActivityTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void bookedRechargesOfTheSearchedMemberAreListedWithTotals() throws Exception {
        logInAsAdmin();
        store().table("VipAccountSheet").add(sheet("CZ0001", "V0001", "Zhang San", "1"));
        store().table("VipAccountSheet").add(sheet("CZ0002", "V0002", "Li Si", "1"));
        store().table("VipAccountSheet").add(sheet("CZ0003", "V0001", "Zhang San", "0"));
        VipRechargeFilter filter = new VipRechargeFilter();
        filter.setPageIndex(1);
        filter.setPageSize(20);
        filter.setBaseID("880300000001");
        filter.setSearchName("Zhang");
        filter.setBeginDate("2024-01-01");
        filter.setEndDate("2099-12-31");
        DataEntity2<RechargeInfo, RechargeInfo> records = (DataEntity2<RechargeInfo, RechargeInfo>) answer(c ->
                new VipApiService().requestRechargeInfoList(filter, c));
        assertEquals(1, records.getTable1().size());
        assertEquals("CZ0001", records.getTable1().get(0).getSheetID());
        assertEquals("100", records.getTable2().get(0).getTotalRechargeAmo());
    }

    /** A recharge sheet of 100 (10 given), booked (status 1) or not. */
    private static JsonObject sheet(String id, String code, String name, String status) {
        JsonObject r = new JsonObject();
        r.addProperty("EntID", "880000000001");
        r.addProperty("SheetID", id);
        r.addProperty("AdjustType", "Recharge");
        r.addProperty("VipCode", code);
        r.addProperty("VipName", name);
        r.addProperty("BaseID", "880300000001");
        r.addProperty("RechargeAmo", "100");
        r.addProperty("GiveAmo", "10");
        r.addProperty("Status", status);
        r.addProperty("CreatedDate", "2024-05-01 10:00:00");
        return r;
    }

    /** Runs one VipApiService call as the screen does and waits for its answer: the data, or "error code message". */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object answer(Consumer<OnResponseCallback> call) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        call.accept(new OnResponseCallback() {
            @Override
            public void success(Object data) {
                got.set(data == null ? "null" : data);
            }

            @Override
            public void error(int code, String message) {
                got.set("error " + code + " " + message);
            }
        });
        awaitTrue(() -> got.get() != null);
        return got.get();
    }
}
