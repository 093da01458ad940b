/*
 * Logs in as admin and builds CouponDetailListActivity, then checks its coupon list. The test
 * waits until the RecyclerView has at least one laid-out row, checks that the adapter holds two
 * records, and reads the first row's member name, member code, card code and value. The value is
 * compared with NumberFormatter's RMB formatting of "10", so the expected text follows whatever
 * formatRMBMoney produces.
 */
package com.ellalin.desktop.module.coupon.ui.coupondetaillist;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.common.format.NumberFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * M3 › Coupons › "query" opens CouponDetailListActivity, which lists the coupons members
 * received (EntCard_EntCardListByPage_Get) with who took them.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class CouponDetailListActivityTest extends StandInTestCase {

    @Test
    public void listsTheCouponsMembersReceived() throws Exception {
        logInAsAdmin();

        CouponDetailListActivity activity = Robolectric.buildActivity(CouponDetailListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_coupon);
        // The wait is on attached children, not adapter items, because getChildAt(0) below needs a
        // row that is actually laid out.
        awaitTrue(() -> list.getChildCount() > 0);

        // Counting through the adapter covers every record, including any row not attached as a
        // child view.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bea", ((TextView) list.getChildAt(0).findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("V001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_member_code)).getText().toString());
        assertEquals("CI0001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_card_code)).getText().toString());
        // "Welcome 10" is a cash coupon worth 10, shown as money
        assertEquals(NumberFormatter.share().formatRMBMoney("10"),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_card_value)).getText().toString());
    }
}
