package com.ellalin.desktop.module.report.ui.vip;

import static com.ellalin.desktop.module.report.ui.vip.VipBalAmoListActivityTest.listsMembersSummed;
import static com.ellalin.desktop.module.report.ui.vip.VipBalAmoListActivityTest.vip;

import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/**
 * The member points summary (M6 › Member › 5) lists the enterprise's members from the
 * stand-in with their points, and shows the members' current and accumulated points summed.
 */
public class VipScoreListActivityTest extends StandInTestCase {

    @Test
    public void listsMembersWithTheirPointsSummed() throws Exception {
        List<JsonObject> vips = store().table("EntVip");
        vips.add(vip("881000000091", "Li Lei", "Score", "120", "TotalScore", "300"));
        vips.add(vip("881000000092", "Han Meimei", "Score", "15", "TotalScore", "40"));
        logInAsAdmin();
        listsMembersSummed(VipScoreListActivity.class, vips, "Score", "TotalScore", v -> NumberFormatter.share().formatTotal(v));
    }
}
