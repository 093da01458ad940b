package com.ellalin.desktop.module.report.ui.vip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.util.List;

/**
 * J55: the member points summary (M6 › Member › 5) lists the enterprise's members from the
 * stand-in with their points, and shows the members' current and accumulated points summed.
 */
public class VipScoreListActivityTest extends StandInTestCase {

    @Test
    public void listsMembersWithTheirPointsSummed() throws Exception {
        List<JsonObject> vips = store().table("EntVip");
        vips.add(vip("881000000091", "Li Lei", "120", "300"));
        vips.add(vip("881000000092", "Han Meimei", "15", "40"));
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(VipScoreListActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_content);
        long members = vips.stream().filter(v -> "880000000001".equals(v.get("EntID").getAsString())).count();
        awaitTrue(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == members);
        assertEquals(NumberFormatter.share().formatTotal(sum(vips, "Score")),
                ((TextView) activity.findViewById(R.id.tv_bal_score)).getText().toString());
        assertEquals(NumberFormatter.share().formatTotal(sum(vips, "TotalScore")),
                ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
    }

    private static JsonObject vip(String id, String name, String score, String total) {
        JsonObject v = new JsonObject();
        v.addProperty("EntID", "880000000001");
        v.addProperty("VipID", id);
        v.addProperty("VipName", name);
        v.addProperty("Phone", "1390000" + id.substring(8));
        v.addProperty("BaseID", "880300000001");
        v.addProperty("Score", score);
        v.addProperty("TotalScore", total);
        return v;
    }

    private static String sum(List<JsonObject> vips, String field) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject v : vips) {
            sum = sum.add(v.has(field) ? new BigDecimal(v.get(field).getAsString()) : BigDecimal.ZERO);
        }
        return sum.toPlainString();
    }
}
