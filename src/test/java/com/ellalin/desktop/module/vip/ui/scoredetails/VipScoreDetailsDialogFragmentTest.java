package com.ellalin.desktop.module.vip.ui.scoredetails;

import static org.junit.Assert.assertEquals;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.bean.vip.VipScoreDetails;
import com.ellalin.desktop.module.vip.bean.AccountDetails;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * J43: a member's points, spending and balance history, as VipScoreDetailsFragment,
 * VipSpendingListFragment and VipAccountDetailsDialogFragment ask the stand-in for them (the
 * movements booked by a points adjustment and a recharge, the member's sales).
 */
public class VipScoreDetailsDialogFragmentTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void historiesShowTheMembersMovementsInTheDatesAsked() throws Exception {
        logInAsAdmin();
        VipApiService api = new VipApiService();
        store().table("PosSalSheet").add(row("SheetID", "XS0001", "SheetDate", "2024-03-01 10:00:00", "Amo", "35.50"));
        store().table("PosSalSheet").add(row("SheetID", "XS0002", "SheetDate", "2025-03-01 10:00:00", "Amo", "9.00"));
        store().table("VipScoreItems").add(row("SheetID", "JF0001", "SheetDate", "2024-03-01 10:00:00", "InScore", "35"));
        store().table("VipAccountItems").add(row("SheetID", "CZ0001", "SheetDate", "2024-02-01 10:00:00", "InAmo", "100"));

        DataEntity2<Vip, VipScoreDetails> score = (DataEntity2<Vip, VipScoreDetails>) answer(c ->
                api.requestEntVipScoreItems("881000000001", "2024-01-01", "2024-12-31", 1, 20, c));
        assertEquals("120", score.getTable1().get(0).getScore());
        assertEquals("JF0001", score.getTable2().get(0).getSheetID());

        DataEntity2<Vip, PosSheet> spending = (DataEntity2<Vip, PosSheet>) answer(c ->
                api.requestPosSalSheetList("881000000001", "2024-01-01", "2024-12-31", 1, 20, c));
        assertEquals(1, spending.getTable2().size());
        assertEquals("XS0001", spending.getTable2().get(0).getSheetID());

        List<AccountDetails> balance = (List<AccountDetails>) answer(c -> api.requestVipAccountItemsList("881000000001", 1, 20, c));
        assertEquals("CZ0001", balance.get(0).getSheetID());
    }

    /** A row of Zhang San's with the given fields. */
    private static JsonObject row(String... fields) {
        JsonObject r = new JsonObject();
        r.addProperty("EntID", "880000000001");
        r.addProperty("VipID", "881000000001");
        for (int i = 0; i < fields.length; i += 2) {
            r.addProperty(fields[i], fields[i + 1]);
        }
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
