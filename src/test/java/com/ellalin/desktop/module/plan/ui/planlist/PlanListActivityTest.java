package com.ellalin.desktop.module.plan.ui.planlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.plan.ui.plandetail.PlanDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * J88: M3 › "campaigns" opens PlanListActivity with the running campaigns
 * (EntCard_EntCardPlanListByPage_V2_Get); a row's "detail" routes to /com/act/plandetail, whose
 * PlanDetailActivity (EntCard_EntCardPlanDetail_V1_Get) disables the campaign
 * (EntCard_EntCardPlanStatus_Update).
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PlanListActivityTest extends StandInTestCase {

    @Test
    public void opensACampaignAndDisablesIt() throws Exception {
        logInAsAdmin();

        PlanListActivity activity = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_plan_entrance);
        awaitTrue(() -> list.getChildCount() == 1);
        assertEquals("Spring welcome", ((TextView) list.getChildAt(0).findViewById(R.id.tv_plan_name)).getText().toString());
        list.getChildAt(0).performClick();
        awaitTrue(() -> list.getChildAt(0).findViewById(R.id.ll_buttons).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.tv_plan_detail).performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        PlanDetailActivity detailActivity = Robolectric.buildActivity(PlanDetailActivity.class, detail).setup().get();
        TextView status = detailActivity.findViewById(R.id.tv_plan_status);
        awaitTrue(() -> detailActivity.getString(R.string.enable).equals(status.getText().toString()));
        detailActivity.findViewById(R.id.tv_plan_disable).performClick();

        awaitTrue(() -> detailActivity.getString(R.string.disable).equals(status.getText().toString()));
        assertEquals("0", store().table("EntCardPlan").get(0).get("Status").getAsString());
    }
}
