/*
 * Checks that the cashier's refresh control pulls goods and a promotion added to the store()
 * tables after startup into the device's local goods and PromotePlan tables. The test waits for
 * the startup sync to leave three local goods, appends one copied goods row to each of four linked
 * tables plus a new plan row, clicks ll_refresh, then polls GoodsDao and a raw COUNT query until
 * both arrive.
 */
package com.ellalin.desktop.module.sales.ui.salgoods;

import android.database.Cursor;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.dao.goods.GoodsDao;
import com.ellalin.desktop.dao.promoteplan.PromotePlanDao;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The cashier's refresh (M0 ll_refresh) fetches what changed at the stand-in since the
 * screen opened, a new goods and a new promotion, into the local goods and promotion tables.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SalGoodsFragmentRefreshTest extends StandInTestCase {

    @Test
    public void refreshBringsNewGoodsAndPromotion() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        GoodsDao goods = new GoodsDao();
        // Waiting for the three seeded goods means the startup sync has landed before any new row
        // is added.
        awaitTrue(() -> goods.queryAll().size() == 3);

        // One second ahead of now, so the copied rows are dated after the screen opened.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 1000));
        for (String table : new String[]{"Goods", "Sku", "ShopGoods", "GoodsIDClass"}) {
            List<JsonObject> rows = store().table(table);
            // The copy leaves the seeded row unchanged. It keeps that row's other fields but takes
            // one new GoodsID, SkuID and name, and those same IDs link the four tables.
            JsonObject row = rows.get(0).deepCopy();
            row.addProperty("GoodsID", "880600000009");
            row.addProperty("ModifyDate", now);
            row.addProperty("GoodsName", "Green tea 500ml");
            row.addProperty("SkuID", "880700000009");
            rows.add(row);
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("EntID", "880000000001");
        plan.addProperty("SheetID", "PP0009");
        plan.addProperty("PlanName", "Tea week");
        plan.addProperty("PlanType", 1);
        plan.addProperty("Status", 1);
        store().table("PromotePlan").add(plan);

        home.findViewById(R.id.ll_refresh).performClick();
        // The wait ends only when both hold: the new goods is local and exactly one plan row has
        // SheetID PP0009.
        awaitTrue(() -> !goods.getQueryByWhere("GoodsID", "880600000009").isEmpty() && plans("PP0009") == 1);
    }

    /** Promotion rows kept on the device under the sheet ID (PromotePlan has no no-argument constructor to read rows into). */
    private static long plans(String sheetID) {
        try (Cursor c = new PromotePlanDao().getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM PromotePlan WHERE SheetID = ?", new String[]{sheetID})) {
            // COUNT(*) always returns one row; the 0 fallback covers an empty cursor.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } catch (RuntimeException noTableYet) {
            // A failing query, such as one made before the PromotePlan table exists, counts as
            // zero, so the wait keeps polling instead of failing the test.
            return 0;
        }
    }
}
