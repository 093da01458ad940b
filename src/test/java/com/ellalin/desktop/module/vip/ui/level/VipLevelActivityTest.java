package com.ellalin.desktop.module.vip.ui.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.google.gson.JsonObject;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * J48: member levels as VipLevelActivity and VipLevelEditActivity keep them at the stand-in: a
 * new level with its upgrade rule is listed and read back; a level members hold is not deleted,
 * an unused one is.
 */
public class VipLevelActivityTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void addedLevelIsListedAndOnlyAnUnusedLevelIsDeleted() throws Exception {
        logInAsAdmin();
        VipApiService api = new VipApiService();
        DataEntity2<VipLevel, UpgradeRule> added = (DataEntity2<VipLevel, UpgradeRule>) answer(c -> api.requestAddVipLevel(
                "", "Platinum", "03", "3", "0.85", List.of(new UpgradeRule("TotalScore", "5000")), c));
        String id = added.getTable1().get(0).getVipClassID();
        DataEntity1<VipLevel> listed = (DataEntity1<VipLevel>) answer(c -> api.requestVipLevelList("Plat", c));
        assertEquals(id, listed.getTable1().get(0).getVipClassID());
        DataEntity2<VipLevel, UpgradeRule> detail = (DataEntity2<VipLevel, UpgradeRule>) answer(c -> api.requestEntVipClassDetail(id, c));
        assertEquals("5000", detail.getTable2().get(0).getVipClassValue());

        assertTrue(answer(c -> api.requestEntVipClassDelete("881100000001", c)).toString().contains("该等级下还有会员"));
        answer(c -> api.requestEntVipClassDelete(id, c));
        List<JsonObject> levels = store().table("VipClass");
        assertEquals(2, levels.size());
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
