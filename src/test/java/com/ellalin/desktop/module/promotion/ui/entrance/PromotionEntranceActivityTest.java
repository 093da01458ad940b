package com.ellalin.desktop.module.promotion.ui.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.promotion.bean.PromotionAddParam;
import com.ellalin.desktop.module.promotion.ui.add.LimitPromotionActivity;
import com.ellalin.desktop.module.promotion.ui.add.contract.PromotionAddContract;
import com.ellalin.desktop.module.promotion.ui.add.contract.PromotionAddPresenter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * M3 › Promotions › "new" opens PromotionEntranceActivity with the promotion types
 * (Promote_PromotePlanTypeGet_Get); the limited-time type routes to /com/act/promotion/limit, where
 * LimitPromotionActivity takes a name, a tag, long-term dates and a period, and refuses to submit
 * without goods; the full-reduction rules go on to submit (Promote_PromotePlanSubmit_V2_Add).
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PromotionEntranceActivityTest extends StandInTestCase {

    @Test
    public void routesATypeToItsFormWhichAsksForGoods() throws Exception {
        logInAsAdmin();

        PromotionEntranceActivity entrance = Robolectric.buildActivity(PromotionEntranceActivity.class).setup().get();
        RecyclerView types = entrance.findViewById(R.id.rv_plan_entrance);
        awaitTrue(() -> types.getAdapter().getItemCount() == 7 && types.getChildCount() > 0);
        types.getChildAt(0).performClick();

        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LimitPromotionActivity.class.getName(), create.getComponent().getClassName());
        LimitPromotionActivity activity = Robolectric.buildActivity(LimitPromotionActivity.class, create).setup().get();
        ((EditText) activity.findViewById(R.id.cet_promotion_activity_name)).setText("Weekend cola");
        ((EditText) activity.findViewById(R.id.cet_promotion_tag)).setText("Cola");
        // long-term, the whole day, every day
        activity.findViewById(R.id.pts_date_range).findViewById(R.id.fl_fix).performClick();
        activity.findViewById(R.id.pts_time_range).findViewById(R.id.fl_fix).performClick();
        ((EditText) activity.findViewById(R.id.cet_promotion_period_child_day)).setText("1");

        // without goods the form tells what is missing and sends nothing
        activity.findViewById(R.id.tv_afterAction).performClick();
        assertEquals(activity.getString(R.string.promotion_goods_input_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(2, store().table("PromotePlan").size());
    }

    /**
     * The types check different rules before anything is sent: goods for the per-goods types, the
     * threshold and the discount or the amount off for full-discount (5) and full-reduction (6),
     * which need no goods.
     */
    @Test
    public void eachTypeChecksItsOwnRulesBeforeSubmitting() throws Exception {
        logInAsAdmin();
        PromotionAddPresenter presenter = new PromotionAddPresenter(view(PromotionAddContract.View.class));
        Context context = RuntimeEnvironment.getApplication();

        presenter.setParam(promotion("1").build());
        presenter.addOperate();
        assertEquals(context.getString(R.string.promotion_goods_input_tips), mCalls.get("paramIsInvalidate")[0]);
        presenter.setParam(promotion("5").pR_Circle("0").conditionAmo("100").pD_Discount("").build());
        presenter.addOperate();
        assertEquals(context.getString(R.string.promotion_discount_input_tips), mCalls.get("paramIsInvalidate")[0]);
        presenter.setParam(promotion("6").pR_Circle("0").conditionAmo("100").build());
        presenter.addOperate();
        assertEquals(context.getString(R.string.promotion_subtract_input_tips), mCalls.get("paramIsInvalidate")[0]);
        assertEquals(2, store().table("PromotePlan").size());

        presenter.setParam(promotion("6").pR_Circle("0").conditionAmo("100").pD_GiftAmo("10").build());
        presenter.addOperate();
        awaitTrue(() -> mCalls.containsKey("finishAfterSuccess"));
        JsonObject added = store().table("PromotePlan").get(2);
        assertEquals("100", added.get("PR_OverAmo").getAsString());
        assertEquals("10", added.get("PD_GiftAmo").getAsString());
    }

    private static PromotionAddParam.Builder promotion(String type) {
        return new PromotionAddParam.Builder().planType(type).planName("Rule check").planTag("Rules")
                .isDateFix(true).isTimeFix(true).cycleType("");
    }
}
