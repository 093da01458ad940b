package com.ellalin.desktop.module.vip.ui.scorerule;

import static org.junit.Assert.assertEquals;

import com.ellalin.desktop.bean.vip.VipRule;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import org.junit.Test;

import java.util.List;

/**
 * J49: the points rules (VipScoreRuleActivity) are read from the stand-in, changed and submitted;
 * the stand-in keeps the change and answers it on the next read.
 */
public class VipScoreRuleActivityTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void changedPointsRuleIsKept() throws Exception {
        logInAsAdmin();
        VipApiService api = new VipApiService();
        List<VipRule> rules = (List<VipRule>) answer(c -> api.requestVipScoreRule(1, 20, c));
        VipRule rule = rules.get(0);
        assertEquals("1", rule.getScore());
        rule.setScore("2");
        answer(c -> api.submitVipScoreRule(rules, c));
        List<VipRule> again = (List<VipRule>) answer(c -> api.requestVipScoreRule(1, 20, c));
        assertEquals(1, again.size());
        assertEquals("2", again.get(0).getScore());
    }
}
