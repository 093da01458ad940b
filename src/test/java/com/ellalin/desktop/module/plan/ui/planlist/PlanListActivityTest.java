/*
 * Robolectric tests on a 1280x800 landscape screen that drive the campaign list against the test
 * store's "EntCardPlan" table. The first test follows one campaign from the list through the
 * detail screen to its disable button, then checks both the screen's status text and the stored
 * row. The second fills the table to 20 plans and drags the list up past its end. It checks that
 * an empty next page leaves the 20 rows in place, the state view on content, and the refresh
 * layout idle.
 */
package com.ellalin.desktop.module.plan.ui.planlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.plan.ui.plandetail.PlanDetailActivity;
import com.ellalin.desktop.module.plan.ui.planlist.adapter.PlanListAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * M3 › "campaigns" opens PlanListActivity with the running campaigns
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
        // The seeded table holds one plan, so exactly one row is expected before the row's views
        // are read.
        awaitTrue(() -> list.getChildCount() == 1);
        assertEquals("Spring welcome", ((TextView) list.getChildAt(0).findViewById(R.id.tv_plan_name)).getText().toString());
        // Tapping the row reveals its ll_buttons strip. The detail button is tapped only once that
        // strip is visible.
        list.getChildAt(0).performClick();
        awaitTrue(() -> list.getChildAt(0).findViewById(R.id.ll_buttons).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.tv_plan_detail).performClick();

        // Robolectric does not launch the next activity. The intent is captured here and passed to
        // buildActivity, so the detail screen gets the same extras the list put in.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        PlanDetailActivity detailActivity = Robolectric.buildActivity(PlanDetailActivity.class, detail).setup().get();
        TextView status = detailActivity.findViewById(R.id.tv_plan_status);
        // Before the click the status reads the "enable" string, so it waits for that text to
        // confirm the detail has loaded.
        awaitTrue(() -> detailActivity.getString(R.string.enable).equals(status.getText().toString()));
        detailActivity.findViewById(R.id.tv_plan_disable).performClick();

        awaitTrue(() -> detailActivity.getString(R.string.disable).equals(status.getText().toString()));
        // The only plan's Status becomes "0" once the disable request is stored.
        assertEquals("0", store().table("EntCardPlan").get(0).get("Status").getAsString());
    }

    @Test
    public void loadingPastAFullLastPageKeepsTheList() throws Exception {
        logInAsAdmin();
        List<JsonObject> plans = store().table("EntCardPlan");
        // i runs from 2 to 20, so 19 copies join the seed, giving 20 plans. deepCopy keeps each
        // PlanID change off the seed row and off the other copies.
        for (int i = 2; i <= 20; i++) {
            JsonObject plan = plans.get(0).deepCopy();
            plan.addProperty("PlanID", "PL00" + i);
            plans.add(plan);
        }

        PlanListActivity activity = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_plan_entrance);
        PlanListAdapter adapter = (PlanListAdapter) list.getAdapter();
        SmartRefreshLayout refresh = activity.findViewById(R.id.srl_refresh);
        MultiStateView state = activity.findViewById(R.id.multiStateView);
        awaitTrue(() -> adapter.getData().size() == 20);
        // pulling up at the end of the full page asks for page 2, which is empty
        list.scrollToPosition(19);
        // The pull-up gesture is sent only once the list cannot scroll further down.
        awaitTrue(() -> !list.canScrollVertically(1));
        long now = SystemClock.uptimeMillis();
        // Each row is {action, y}: down at y 500, a move to 450, a move to 100, then up at 100.
        // That is a 400-pixel upward drag at x 300, with every event stamped at the same time.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 450}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], 300, e[1], 0));
        }
        // Either outcome ends the wait: the footer saying all is loaded, or the state view leaving
        // content. With the second exit, a wrong state fails on the assertions below instead of
        // leaving the wait to run on.
        awaitTrue(() -> says(refresh, SmartRefreshLayout.REFRESH_FOOTER_ALLLOADED)
                || state.getViewState() != MultiStateView.VIEW_STATE_CONTENT);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state.getViewState());
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(20, adapter.getData().size());
    }
}
