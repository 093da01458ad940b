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
import java.util.function.Function;

/**
 * The member balance summary (M6 › Member › 4) lists the enterprise's members from the
 * stand-in with their balances, and shows the members' balances and top-ups summed.
 */
public class VipBalAmoListActivityTest extends StandInTestCase {

    @Test
    public void listsMembersWithTheirBalancesSummed() throws Exception {
        List<JsonObject> vips = store().table("EntVip");
        vips.add(vip("881000000091", "Li Lei", "BalAmo", "35.50", "TotalBalAmo", "200"));
        vips.add(vip("881000000092", "Han Meimei", "BalAmo", "64.50", "TotalBalAmo", "100"));
        logInAsAdmin();
        listsMembersSummed(VipBalAmoListActivity.class, vips, "BalAmo", "TotalBalAmo", v -> NumberFormatter.share().formatRMBMoney(v));
    }

    /**
     * Opens the summary: it lists the enterprise's members, and shows the members' field and total field
     * summed, in the form the screen formats them.
     */
    static void listsMembersSummed(Class<? extends Activity> screen, List<JsonObject> vips, String field, String totalField,
                                   Function<String, String> format) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_content);
        long members = vips.stream().filter(v -> "880000000001".equals(v.get("EntID").getAsString())).count();
        awaitTrue(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == members);
        assertEquals(format.apply(sum(vips, field)),
                ((TextView) activity.findViewById(R.id.tv_bal_score)).getText().toString());
        assertEquals(format.apply(sum(vips, totalField)),
                ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
    }

    /** A member of the enterprise at the outlet with the summary's field and total field. */
    static JsonObject vip(String id, String name, String field, String value, String totalField, String total) {
        JsonObject v = new JsonObject();
        v.addProperty("EntID", "880000000001");
        v.addProperty("VipID", id);
        v.addProperty("VipName", name);
        v.addProperty("Phone", "1390000" + id.substring(8));
        v.addProperty("BaseID", "880300000001");
        v.addProperty(field, value);
        v.addProperty(totalField, total);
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
