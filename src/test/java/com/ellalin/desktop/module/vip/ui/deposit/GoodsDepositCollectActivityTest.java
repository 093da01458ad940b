package com.ellalin.desktop.module.vip.ui.deposit;

import static org.junit.Assert.assertEquals;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.goods.GoodsDeposit;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * J53: the goods-deposit statistics (GoodsDepositCollectFragment) add up the locker per goods at the
 * outlet, as the stand-in answers them.
 */
public class GoodsDepositCollectActivityTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void statisticsAddUpTheLockerPerGoods() throws Exception {
        logInAsAdmin();
        store().table("VipDeposit").add(VipDepositCollectActivityTest.held("881000000001", "880700000002", "Cola 330ml", "3"));
        store().table("VipDeposit").add(VipDepositCollectActivityTest.held("881000000002", "880700000002", "Cola 330ml", "2"));
        store().table("VipDeposit").add(VipDepositCollectActivityTest.held("881000000002", "880700000001", "Mineral water 550ml", "1"));
        DataEntity2<Item<String>, GoodsDeposit> stats = (DataEntity2<Item<String>, GoodsDeposit>)
                answer(c -> new VipApiService().requestGoodsDepositCollect(1, 20, "880300000001", "", "", c));
        assertEquals(2, stats.getTable2().size());
        assertEquals("5", stats.getTable2().get(0).getBalQua());
        assertEquals("6", stats.getTable1().get(0).getValue());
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
