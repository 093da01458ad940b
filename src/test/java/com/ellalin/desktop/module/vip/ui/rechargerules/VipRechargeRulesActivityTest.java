/*
 * Works the rules two ways: through VipApiService calls awaited with answer, and through
 * VipRechargeRulesActivity's batch mode. The first test adds a rule, finds it by search text,
 * edits it, deletes an older rule, then checks that a rule with no amount is refused. The second
 * picks rows across two searches and deletes them together. The local row helper lays the list out
 * at 1280 by 800 so that a view holder exists for the position asked.
 */
package com.ellalin.desktop.module.vip.ui.rechargerules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.bean.RechargeRule;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Recharge rules as VipRechargeRulesActivity and VipRechargeRuleEditDialog keep them at the
 * stand-in: added, edited, deleted and listed; a rule without an amount is refused.
 */
public class VipRechargeRulesActivityTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void rulesAreAddedEditedAndDeleted() throws Exception {
        logInAsAdmin();
        VipApiService api = new VipApiService();
        RechargeRule rule = new RechargeRule();
        rule.setRuleName("Pay 500 get 100");
        rule.setRechargeAmo("500");
        rule.setGiveAmo("100");
        answer(c -> api.requestRechargeRuleAdd(rule, c));
        // The search text 500 narrows the list to the rule just added.
        List<RechargeRule> rules = (List<RechargeRule>) answer(c -> api.requestVipRechargeRuleList(1, 1000, "500", c));
        RechargeRule added = rules.get(0);
        added.setGiveAmo("120");
        answer(c -> api.requestRechargeRuleEdit(added, c));
        // The search 200 finds a rule held before the test; it is deleted alone, as a one-element
        // list.
        RechargeRule old = ((List<RechargeRule>) answer(c -> api.requestVipRechargeRuleList(1, 1000, "200", c))).get(0);
        answer(c -> api.requestRechargeRuleDelete(List.of(old), c));

        rules = (List<RechargeRule>) answer(c -> api.requestVipRechargeRuleList(1, 1000, "", c));
        // 2 rules held before, plus 1 added, minus 1 deleted, leaves 2. The added rule comes
        // second and carries the edited give amount 120.
        assertEquals(2, rules.size());
        assertEquals("120", rules.get(1).getGiveAmo());
        RechargeRule none = new RechargeRule();
        none.setRuleName("Nothing");
        // A rule with only a name has no recharge amount, so the add answers with the message that
        // the recharge amount must be greater than 0.
        assertTrue(answer(c -> api.requestRechargeRuleAdd(none, c)).toString().contains("充值金额必须大于0"));
    }

    @Test
    public void batchDeleteRemovesOnlyTheRulesPickedInTheListShown() throws Exception {
        logInAsAdmin();
        VipRechargeRulesActivity screen = Robolectric.buildActivity(VipRechargeRulesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_vip_recharge_rules);
        awaitTrue(() -> list.getAdapter().getItemCount() == 2);
        // With batch management on, each row tap picks that row.
        screen.findViewById(R.id.tv_batch_management).performClick();
        // Row 0 is picked before the search narrows the list. Only rules picked in the list shown
        // at delete time may go, so this earlier pick, Pay 100 get 10, must survive.
        row(list, 0).performClick();
        ((EditText) screen.findViewById(R.id.et_search)).setText("200");
        screen.findViewById(R.id.tv_search).performClick();
        awaitTrue(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        screen.findViewById(R.id.tv_delete).performClick();

        // The list empties because the filtered list held only the one picked rule.
        awaitTrue(() -> list.getAdapter().getItemCount() == 0);
        List<JsonObject> rules = store().table("VipRechargeRule");
        assertEquals(1, rules.size());
        assertEquals("Pay 100 get 10", rules.get(0).get("RuleName").getAsString());
    }

    /** The row at the adapter position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) throws Exception {
        awaitTrue(() -> {
            // The list is measured and laid out on every poll so that rows get bound without a
            // real layout pass. The wait ends once the position has a view holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1280, 800);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
