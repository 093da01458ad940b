/*
 * Opens PromotionDetailActivity for a "buy and get" plan that addColaWeek puts into the
 * PromotePlan table. Each test adds the plan and logs in, then starts PosHomeActivity and waits
 * for ShopGoodsDataSyncHelper to report local goods, because the goods range is named from the
 * synced goods. The first test routes to the detail path and captures the Intent the router
 * starts. The second test opens the goods range dialog and recreates the screen, then checks that
 * the dialog comes back with its list.
 */
package com.ellalin.desktop.module.promotion.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.router.Router;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CheckGoodsDialog;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.promotion.ui.add.adapter.CheckGoodsAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Viewing a promotion: a cart line's plan tag routes to /com/act/promotion/detail with the plan's
 * sheet ID (data1); PromotionDetailActivity shows the plan the stand-in answers, a "buy and get"
 * plan with its goods range named from the plan's goods.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PromotionDetailActivityTest extends StandInTestCase {

    @Test
    public void routedPlanShowsItsDetail() throws Exception {
        addColaWeek();
        logInAsAdmin();
        Robolectric.buildActivity(PosHomeActivity.class).setup();
        // The goods range "Cola 330ml" can be shown only after the synced goods are stored
        // locally.
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);

        Router.route("/com/act/promotion/detail").withString("data1", "PP0021").navigation();
        // A one-element array carries the captured Intent out of the lambda, because a lambda can
        // only use effectively final locals.
        Intent[] routed = new Intent[1];
        awaitTrue(() -> {
            // getNextStartedActivity takes intents off the queue one at a time, so other started
            // activities are skipped until the detail screen's Intent turns up.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && PromotionDetailActivity.class.getName().equals(started.getComponent().getClassName())) {
                routed[0] = started;
            }
            return routed[0] != null;
        });
        assertEquals("PP0021", routed[0].getStringExtra("data1"));
        // The detail screen is built from the routed Intent, so it receives the same data1 sheet
        // ID the router set.
        PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, routed[0]).setup().get();
        TextView name = detail.findViewById(R.id.cet_promotion_activity_name);
        // The plan is loaded asynchronously, so the test waits for its name before checking the
        // goods range.
        awaitTrue(() -> "Cola week".equals(name.getText().toString()));
        assertEquals("Cola 330ml", ((TextView) detail.findViewById(R.id.tv_goods_range_value)).getText().toString());
    }

    @Test
    public void goodsRangeListIsBackAfterTheScreenIsRecreated() throws Exception {
        addColaWeek();
        logInAsAdmin();
        Robolectric.buildActivity(PosHomeActivity.class).setup();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        ActivityController<PromotionDetailActivity> detail = Robolectric.buildActivity(PromotionDetailActivity.class,
                new Intent().putExtra("data1", "PP0021")).setup();
        TextView range = detail.get().findViewById(R.id.tv_goods_range_value);
        awaitTrue(() -> "Cola 330ml".equals(range.getText().toString()));
        // The click opens the goods range dialog, which must exist before the recreate for the
        // check below to mean anything.
        detail.get().findViewById(R.id.tv_goods_range_check_all).performClick();
        // recreate destroys the activity and builds it again from its saved state, so the dialog
        // must come back from the fragment manager's restored state.
        detail.recreate();
        CheckGoodsDialog shown = (CheckGoodsDialog) detail.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CheckGoodsDialog).findFirst().get();
        RecyclerView goods = shown.requireView().findViewById(R.id.reGoods);
        // The restored dialog's adapter must hold the plan's goods again, starting with the cola.
        assertEquals("Cola 330ml", ((CheckGoodsAdapter) goods.getAdapter()).getData().get(0).getGoodsName());
    }

    /** Adds "Cola week", a "buy and get" plan PP0021 on Cola (880600000002), to the stand-in. */
    private void addColaWeek() throws Exception {
        // Every field is added as a string. PR_GoodsList names the cola's goods ID, and the
        // far-future end date keeps the plan current. CycleValue and the base and member-class
        // lists are empty strings.
        String[][] fields = {{"EntID", "880000000001"}, {"SheetID", "PP0021"}, {"PlanName", "Cola week"},
                {"PlanTag", "Special"}, {"PlanType", "4"}, {"Status", "1"}, {"BeginDate", "2024-01-01 00:00:00"},
                {"EndDate", "2099-12-31 00:00:00"}, {"DayBeginTime", "00:00"}, {"DayEndTime", "23:59"},
                {"CycleType", "0"}, {"CycleValue", ""}, {"PR_BaseList", ""}, {"PR_VipClassList", ""},
                {"PR_GoodsList", "880600000002"}, {"PR_OverQua", "0"}, {"PR_OverAmo", "0"}, {"PR_Circle", "0"},
                {"CreatedName", "Ada"}, {"CreatedDate", "2024-01-01 09:00:00"}, {"ModifyDate", "2024-01-01 09:00:00"}};
        JsonObject plan = new JsonObject();
        for (String[] f : fields) {
            plan.addProperty(f[0], f[1]);
        }
        // The plan goes straight into the PromotePlan table that answers the detail request.
        store().table("PromotePlan").add(plan);
    }
}
