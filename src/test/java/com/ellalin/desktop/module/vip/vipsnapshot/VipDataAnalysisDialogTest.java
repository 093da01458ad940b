package com.ellalin.desktop.module.vip.vipsnapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.vip.VipInfo;
import com.ellalin.desktop.bean.vip.VipTag;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * J47: the member snapshot (VipDataAnalysisDialog) asks the stand-in for the member's figures, tags
 * and the goods lines of the member's sales.
 */
public class VipDataAnalysisDialogTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void snapshotHasTheMembersFiguresTagsAndGoods() throws Exception {
        logInAsAdmin();
        com.google.gson.JsonObject sale = new com.google.gson.JsonObject();
        sale.addProperty("SheetID", "XS0001");
        sale.addProperty("VipID", "881000000001");
        store().table("PosSalSheet").add(sale);
        com.google.gson.JsonObject line = new com.google.gson.JsonObject();
        line.addProperty("SheetID", "XS0001");
        line.addProperty("GoodsName", "Cola 330ml");
        line.addProperty("Qua", "2");
        store().table("GoodsSkuItems").add(line);

        DataEntity3<VipInfo, VipTag, GoodsSkuItems> snapshot = (DataEntity3<VipInfo, VipTag, GoodsSkuItems>) answer(c ->
                new VipApiService().requestEntVipAnalyse("881000000001", c));
        assertEquals("560.00", snapshot.getTable1().get(0).getSalAmo());
        assertEquals("Regular", snapshot.getTable2().get(0).getTagName());
        assertEquals("Cola 330ml", snapshot.getTable3().get(0).getGoodsName());
        assertTrue(answer(c -> new VipApiService().requestEntVipAnalyse("nobody", c)).toString().contains("会员不存在"));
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
