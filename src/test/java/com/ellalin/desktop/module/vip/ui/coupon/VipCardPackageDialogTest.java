package com.ellalin.desktop.module.vip.ui.coupon;

import static org.junit.Assert.assertEquals;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.vip.bean.CouponUseType;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * J44: the member's card package (VipAllCouponFragment) asks the stand-in for the member's coupons:
 * the three tabs (usable, used up, expired) with their counts and the coupons by status.
 */
public class VipCardPackageDialogTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void couponsComeWithTheirTabCounts() throws Exception {
        logInAsAdmin();
        DataEntity2<CouponUseType, Coupon> cards = (DataEntity2<CouponUseType, Coupon>) answer(c ->
                new VipApiService().requestVipCouponList("881000000001", 1, 1000, c));
        assertEquals(3, cards.getTable1().size());
        assertEquals("1", cards.getTable1().get(0).getValue());
        assertEquals(2, cards.getTable2().size());
        assertEquals(1, cards.getTable2().get(0).getStatus());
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
