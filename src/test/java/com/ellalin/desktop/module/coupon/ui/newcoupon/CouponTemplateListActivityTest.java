/*
 * Builds CouponTemplateListActivity, taps the first cash template and follows the intent it fires
 * into NewCouponActivity. Robolectric only records started activities, so the test builds
 * NewCouponActivity itself from the recorded intent, checks the prefilled name and saves. It then
 * watches the EntCard table grow from two records to three and checks the new record's name, type,
 * value and BeginDays. Last, it waits for the screen to finish.
 */
package com.ellalin.desktop.module.coupon.ui.newcoupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * M3 › Coupons › "new" opens CouponTemplateListActivity with the system templates
 * (EntCard_SysCard_Get) grouped by type; a tapped template opens NewCouponActivity filled from it,
 * whose save adds the coupon (EntCard_Card_V3_Add).
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class CouponTemplateListActivityTest extends StandInTestCase {

    @Test
    public void createsACouponFromACashTemplate() throws Exception {
        logInAsAdmin();

        CouponTemplateListActivity activity = Robolectric.buildActivity(CouponTemplateListActivity.class).setup().get();
        RecyclerView templates = activity.findViewById(R.id.rv_coupon_template);
        // the cash title, its template "5 off", then the custom cash card
        awaitTrue(() -> templates.getChildCount() > 2);
        // Child 0 is the cash heading, so child 1 is the "5 off" template row.
        templates.getChildAt(1).performClick();

        // getNextStartedActivity removes and returns the recorded intent; a second call would not
        // return it again.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCouponActivity.class.getName(), edit.getComponent().getClassName());
        NewCouponActivity newCoupon = Robolectric.buildActivity(NewCouponActivity.class, edit).setup().get();
        assertEquals("5 off", ((EditText) newCoupon.findViewById(R.id.cet_coupon_name)).getText().toString());
        newCoupon.findViewById(R.id.tv_save).performClick();

        List<JsonObject> coupons = store().table("EntCard");
        // The store starts with two EntCard records, so three means the save appended one at index
        // 2.
        awaitTrue(() -> coupons.size() == 3);
        JsonObject added = coupons.get(2);
        assertEquals("5 off", added.get("CardName").getAsString());
        assertEquals("CASH", added.get("CardType").getAsString());
        // Comparing through getAsBigDecimal().intValue() matches a stored 5 whether it was written
        // as "5", 5.0 or 5.00.
        assertEquals(5, added.get("CardValue").getAsBigDecimal().intValue());
        assertEquals("30", added.get("BeginDays").getAsString());
        awaitTrue(newCoupon::isFinishing);
    }
}
