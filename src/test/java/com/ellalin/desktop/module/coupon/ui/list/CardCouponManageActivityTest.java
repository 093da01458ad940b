/*
 * Drives CardCouponManageActivity's list through its search box. One test searches "Snack" and
 * taps the single remaining row to reveal its enable button, then taps that button. It checks the
 * success toast and that the second EntCard record in the store now has Status "1". The other test
 * searches text that matches nothing and expects the adapter to become empty. Both first wait for
 * the initial two records, so each search runs against a loaded list.
 */
package com.ellalin.desktop.module.coupon.ui.list;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * M3 › Coupons › "manage" opens CardCouponManageActivity (EntCard_CardList_V3_Get); a searched,
 * tapped disabled coupon offers "enable", which EntCard_Card_Delete (IsDelete 0) keeps in the store.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class CardCouponManageActivityTest extends StandInTestCase {

    @Test
    public void enablesADisabledCoupon() throws Exception {
        logInAsAdmin();

        CardCouponManageActivity activity = Robolectric.buildActivity(CardCouponManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_card_coupon);
        // Adapter count 2 shows that the data arrived, and a child count above 0 shows that rows
        // are laid out; the search is typed only once both hold.
        awaitTrue(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        ((EditText) activity.findViewById(R.id.et_search)).setText("Snack");
        activity.findViewById(R.id.tv_search).performClick();
        awaitTrue(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("CD0002", ((TextView) list.getChildAt(0).findViewById(R.id.tv_card_coupon_no)).getText().toString());

        // Clicking the row root is what brings up the enable button, so the test waits for VISIBLE
        // before clicking it.
        list.getChildAt(0).findViewById(R.id.ll_card_coupon_root).performClick();
        awaitTrue(() -> list.getChildAt(0).findViewById(R.id.tv_card_coupon_enable).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.tv_card_coupon_enable).performClick();

        // The store is inspected only after the success toast text appears.
        awaitTrue(() -> activity.getString(R.string.card_coupon_enable_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is the second EntCard record, the CD0002 coupon the search left; "1" is its
        // Status after enabling.
        assertEquals("1", store().table("EntCard").get(1).get("Status").getAsString());
    }

    @Test
    public void aSearchThatFindsNothingShowsNoCoupon() throws Exception {
        logInAsAdmin();
        CardCouponManageActivity activity = Robolectric.buildActivity(CardCouponManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_card_coupon);
        awaitTrue(() -> list.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.et_search)).setText("no such coupon");
        activity.findViewById(R.id.tv_search).performClick();
        // A search that matches nothing ends with the adapter at 0 items.
        awaitTrue(() -> list.getAdapter().getItemCount() == 0);
    }
}
