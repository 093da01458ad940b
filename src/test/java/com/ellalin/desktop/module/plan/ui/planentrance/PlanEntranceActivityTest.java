package com.ellalin.desktop.module.plan.ui.planentrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.plan.ui.plancreate.PlanCreateActivity;
import com.ellalin.desktop.module.plan.ui.plancreate.SelectCouponDialogFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * M3 › Send coupons › "new" routes to /com/act/planentrance (data=true), which lists the
 * campaign types (EntCard_SysCardPlanType_Get); a type routes to /com/act/plancreate, where
 * PlanCreateActivity takes a name and an enabled coupon picked in SelectCouponDialogFragment
 * (EntCard_CardList_V3_Get) and adds the campaign (EntCard_EntCardPlan_V1_Add). The type used has
 * no picture, so no upload is made.
 */
// the campaign form is one long column
@Config(qualifiers = "w1280dp-h3000dp")
public class PlanEntranceActivityTest extends StandInTestCase {

    @Test
    public void createsACampaignWithACoupon() throws Exception {
        logInAsAdmin();

        PlanCreateActivity activity = openPlanCreate(0);
        ((EditText) activity.findViewById(R.id.cet_plan_name)).setText("Summer coupons");

        addFirstCoupon(activity);

        activity.findViewById(R.id.tv_afterAction).performClick();
        List<JsonObject> plans = store().table("EntCardPlan");
        awaitTrue(() -> plans.size() == 2);
        assertEquals("Summer coupons", plans.get(1).get("PlanName").getAsString());
        assertEquals("CD0001,1", plans.get(1).get("PlanItems").getAsString());
        awaitTrue(activity::isFinishing);
    }

    /** Opens the campaign types as "new" does (data=true) and taps the type at the position; answers the form it opens. */
    public static PlanCreateActivity openPlanCreate(int position) throws Exception {
        PlanEntranceActivity entrance = Robolectric.buildActivity(PlanEntranceActivity.class,
                new Intent().putExtra("data", true)).setup().get();
        RecyclerView types = entrance.findViewById(R.id.rv_plan_entrance);
        awaitTrue(() -> types.getChildCount() == 3);
        types.getChildAt(position).performClick();

        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlanCreateActivity.class.getName(), create.getComponent().getClassName());
        return Robolectric.buildActivity(PlanCreateActivity.class, create).setup().get();
    }

    /** The "add coupon" card opens the picker, whose first cash coupon is taken. */
    public static void addFirstCoupon(PlanCreateActivity activity) throws Exception {
        RecyclerView coupons = activity.findViewById(R.id.rv_coupon);
        awaitTrue(() -> coupons.getChildCount() == 1);
        coupons.getChildAt(0).performClick();
        awaitTrue(() -> picker(activity) != null);
        RecyclerView cards = picker(activity).getDialog().findViewById(R.id.rv_coupon_template);
        awaitTrue(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).performClick();
        picker(activity).getDialog().findViewById(R.id.ll_bottom).performClick();
        awaitTrue(() -> coupons.getChildCount() == 2);
    }

    private static DialogFragment picker(PlanCreateActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectCouponDialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
