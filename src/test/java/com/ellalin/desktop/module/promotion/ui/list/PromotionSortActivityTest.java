package com.ellalin.desktop.module.promotion.ui.list;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.promotion.ui.list.adapter.BasePromotionAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * M3 › Promotions › "sort" routes to PromotionSortActivity, which lists the waiting and running
 * promotions by priority; moving the first one down and saving sends the new order
 * (Promote_PromotePlanSortBySubmit_Update), the top row with the highest SortBy. A row moved down
 * moves back up with its up arrow at once, before the list's later redraw.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PromotionSortActivityTest extends StandInTestCase {

    @Test
    public void movesAPromotionDownAndSavesTheOrder() throws Exception {
        logInAsAdmin();

        PromotionSortActivity activity = Robolectric.buildActivity(PromotionSortActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_promotion_sort);
        awaitTrue(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("Cola week", name(list, 0));

        list.getChildAt(0).findViewById(R.id.item_iv_promotion_down_tow).performClick();
        awaitTrue(() -> "Snack days".equals(((BasePromotionAdapter<?>) list.getAdapter()).getData().get(0).getPlanName()));
        // the moved rows are redrawn 280 ms later, which allows saving
        long redrawn = System.currentTimeMillis() + 400;
        awaitTrue(() -> System.currentTimeMillis() > redrawn);
        activity.findViewById(R.id.tv_afterAction).performClick();
        awaitTrue(activity::isFinishing);

        assertEquals("1", store().table("PromotePlan").get(0).get("SortBy").getAsString());
        assertEquals("2", store().table("PromotePlan").get(1).get("SortBy").getAsString());
    }

    @Test
    public void aRowMovedDownMovesBackUpAtOnce() throws Exception {
        logInAsAdmin();
        // animations off, as the system's "remove animations" sets them: the list lays the moved rows
        // out at its next frame (run under Robolectric, the move animation would take the clock past
        // the screen's later redraw at once)
        float scale = ValueAnimator.getDurationScale();
        ValueAnimator.setDurationScale(0f);
        try {
            PromotionSortActivity activity = Robolectric.buildActivity(PromotionSortActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_promotion_sort);
            awaitTrue(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
            BasePromotionAdapter<?> adapter = (BasePromotionAdapter<?>) list.getAdapter();

            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_iv_promotion_down_tow).performClick();
            awaitTrue(() -> !list.hasPendingAdapterUpdates());
            View moved = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Cola week", ((TextView) moved.findViewById(R.id.item_tv_promotion_sort_name)).getText().toString());
            moved.findViewById(R.id.item_iv_promotion_up_tow).performClick();
            awaitTrue(() -> "Cola week".equals(adapter.getData().get(0).getPlanName()));
        } finally {
            ValueAnimator.setDurationScale(scale);
        }
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_tv_promotion_sort_name)).getText().toString();
    }
}
