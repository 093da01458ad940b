/*
 * Drives PromotionListActivity against two promotions already in the PromotePlan table. Each test
 * logs in and opens the list on the "all" tab, which should show Cola week first and Snack days
 * second. tapOnFirstOfAll taps the first row and then one of the buttons that the tap reveals. The
 * tests check three things: disabling a plan removes it from the enabled list and sets its Status
 * to "0"; an empty tab clears the rows; and "copy" and "detail" start the right screens.
 */
package com.ellalin.desktop.module.promotion.ui.list;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.promotion.ui.add.LimitPromotionActivity;
import com.ellalin.desktop.module.promotion.ui.detail.PromotionDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * M3 › Promotions › "manage" routes to PromotionListActivity (Promote_PromotePlanListByPage_V2_Get):
 * the "all" progress tab shows the promotions that have not started yet; a tapped enabled row
 * offers "disable" (Promote_PromotePlanStatusSubmit_Update), after which the enabled list no longer
 * holds it; "copy" (Promote_PromotePlanDetailGet_V1_Get) adds a new promotion from an existing one.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PromotionListActivityTest extends StandInTestCase {

    @Test
    public void disablesAPromotionFromTheList() throws Exception {
        logInAsAdmin();

        PromotionListActivity activity = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_promotion_list);
        // The "all" progress tab is selected before the wait, so the count of 2 comes from that
        // tab.
        activity.findViewById(R.id.rb_all).performClick();
        // getChildAt(0) needs a laid-out row, so the wait requires child views as well as the
        // adapter count.
        awaitTrue(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("Cola week", ((TextView) list.getChildAt(0).findViewById(R.id.item_tv_promotion_sort_name)).getText().toString());

        // Tapping the row's root reveals its action buttons, which the wait below checks for.
        list.getChildAt(0).findViewById(R.id.ctl_promotion_sort_root).performClick();
        awaitTrue(() -> list.getChildAt(0).findViewById(R.id.tv_disable).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.tv_disable).performClick();

        // After the disable call, the list drops to one row, and the remaining first row must be
        // Snack days.
        awaitTrue(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Snack days", ((TextView) list.getChildAt(0).findViewById(R.id.item_tv_promotion_sort_name)).getText().toString());
        // Cola week is the first PromotePlan row, and its Status goes to "0" on the server side.
        assertEquals("0", store().table("PromotePlan").get(0).get("Status").getAsString());
    }

    /** A tab without promotions lists none, not the rows of the tab shown before it. */
    @Test
    public void aTabWithoutPromotionsListsNone() throws Exception {
        logInAsAdmin();

        PromotionListActivity activity = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_promotion_list);
        activity.findViewById(R.id.rb_all).performClick();
        // The first tab must fill before the switch, or the empty list below would prove nothing.
        awaitTrue(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.rb_end).performClick();
        // The "end" tab must show zero rows, so rows left over from "all" would keep this wait
        // from ending.
        awaitTrue(() -> list.getAdapter().getItemCount() == 0);
    }

    /** "Detail" of a seeded promotion routes to PromotionDetailActivity, which shows it. */
    @Test
    public void opensAPromotionsDetail() throws Exception {
        logInAsAdmin();
        // Goods are synced because the detail and copy screens name the plan's goods from local
        // data.
        syncGoods();

        tapOnFirstOfAll(R.id.tv_detail);

        Intent[] routed = new Intent[1];
        // The started Intent is caught through the application, where the router's start shows up.
        awaitTrue(() -> (routed[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PromotionDetailActivity.class.getName(), routed[0].getComponent().getClassName());
        PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, routed[0]).setup().get();
        TextView name = detail.findViewById(R.id.cet_promotion_activity_name);
        awaitTrue(() -> "Cola week".equals(name.getText().toString()));
    }

    /** "copy" opens the type's form (data 2) filled from the promotion's detail; saving adds a new one. */
    @Test
    public void copiesAPromotionIntoANewOne() throws Exception {
        logInAsAdmin();
        syncGoods();

        PromotionListActivity activity = tapOnFirstOfAll(R.id.tv_copy_and_add);

        // The copy form's Intent is read from the activity's own started activities.
        Intent copy = shadowOf(activity).getNextStartedActivity();
        assertEquals(LimitPromotionActivity.class.getName(), copy.getComponent().getClassName());
        LimitPromotionActivity form = Robolectric.buildActivity(LimitPromotionActivity.class, copy).setup().get();
        EditText name = form.findViewById(R.id.cet_promotion_activity_name);
        // The form is filled asynchronously from the promotion's detail, so the test waits for the
        // name before saving.
        awaitTrue(() -> "Cola week".contentEquals(name.getText()));
        form.findViewById(R.id.tv_afterAction).performClick();

        List<JsonObject> plans = store().table("PromotePlan");
        // The wait reads the same list object on every check, so it ends only when that list gains
        // the third row.
        awaitTrue(() -> plans.size() == 3);
        assertEquals("Cola week", plans.get(2).get("PlanName").getAsString());
        JsonObject item = store().table("PromoteGoodsItems").stream()
                .filter(r -> r.get("SheetID").equals(plans.get(2).get("SheetID"))).findFirst().get();
        assertEquals("880600000002", item.get("GoodsID").getAsString());
    }

    /** Opens the promotion list on "all", taps its first row and then the row's button once it shows. */
    private static PromotionListActivity tapOnFirstOfAll(int button) throws Exception {
        // Shared by the detail and copy tests. It returns the list activity so callers can read
        // what it started.
        PromotionListActivity activity = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_promotion_list);
        activity.findViewById(R.id.rb_all).performClick();
        awaitTrue(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.ctl_promotion_sort_root).performClick();
        // The button ID given by the caller must become visible after the row tap before it is
        // clicked.
        awaitTrue(() -> list.getChildAt(0).findViewById(button).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(button).performClick();
        return activity;
    }
}
