/*
 * Builds VipScoreRuleActivity, waits for the seeded rule values to fill its fields and checks
 * them. It then changes the points given, saves and reads the VipScoreRule table back. The local
 * text helper reads a field by id from the activity.
 */
package com.ellalin.desktop.module.vip.ui.scorerule;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The points rules (VipScoreRuleActivity) show the seeded rules, the points given (Give) and
 * the points paid with (PosSalExchange); a change saved there is kept by the stand-in.
 */
public class VipScoreRuleActivityTest extends StandInTestCase {

    @Test
    public void seededRulesShowAndAChangeIsKept() throws Exception {
        logInAsAdmin();
        VipScoreRuleActivity screen = Robolectric.buildActivity(VipScoreRuleActivity.class).setup().get();
        TextView give = screen.findViewById(R.id.et_give_score);
        TextView consume = screen.findViewById(R.id.et_consume);
        // The fields fill after an asynchronous load. The Give and PosSalExchange values are both
        // awaited before the other fields are read.
        awaitTrue(() -> "1".contentEquals(give.getText()) && "100".contentEquals(consume.getText()));
        assertEquals("1", text(screen, R.id.et_spent_money));
        assertEquals("1", text(screen, R.id.et_cashing_out_score));
        assertEquals("1000", text(screen, R.id.et_highest_cashing_out_score));
        assertEquals("10", text(screen, R.id.et_order_cashing_out_score));
        assertEquals("50", text(screen, R.id.et_order_highest_cashing_out_pecent));

        give.setText("2");
        screen.findViewById(R.id.tv_afterAction).performClick();
        // Saving closes the screen, so isFinishing marks the save as done.
        awaitTrue(screen::isFinishing);
        List<JsonObject> rules = store().table("VipScoreRule");
        // Still two rows after saving: the change updates the Give rule in place, with its Score
        // now 2, rather than adding a row.
        assertEquals(2, rules.size());
        assertEquals("2", rules.stream().filter(r -> "Give".equals(r.get("RuleType").getAsString())).findFirst()
                .get().get("Score").getAsString());
    }

    private static String text(VipScoreRuleActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
