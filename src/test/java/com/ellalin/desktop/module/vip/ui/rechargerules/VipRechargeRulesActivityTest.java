package com.ellalin.desktop.module.vip.ui.rechargerules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellalin.desktop.module.sales.bean.RechargeRule;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import org.junit.Test;

import java.util.List;

/**
 * J50: recharge rules as VipRechargeRulesActivity and VipRechargeRuleEditDialog keep them at the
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
        List<RechargeRule> rules = (List<RechargeRule>) answer(c -> api.requestVipRechargeRuleList(1, 1000, "500", c));
        RechargeRule added = rules.get(0);
        added.setGiveAmo("120");
        answer(c -> api.requestRechargeRuleEdit(added, c));
        RechargeRule old = ((List<RechargeRule>) answer(c -> api.requestVipRechargeRuleList(1, 1000, "200", c))).get(0);
        answer(c -> api.requestRechargeRuleDelete(List.of(old), c));

        rules = (List<RechargeRule>) answer(c -> api.requestVipRechargeRuleList(1, 1000, "", c));
        assertEquals(2, rules.size());
        assertEquals("120", rules.get(1).getGiveAmo());
        RechargeRule none = new RechargeRule();
        none.setRuleName("Nothing");
        assertTrue(answer(c -> api.requestRechargeRuleAdd(none, c)).toString().contains("充值金额必须大于0"));
    }
}
