package com.ellalin.desktop.module.report.ui.basestock.goods_items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableLayout;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.dtb.apiService.DtbPurApiService;
import com.ellalin.desktop.module.report.ui.RptStockHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock-detail report (M5 › Inventory › 3, RptStockHomeActivity data=2) inflates
 * its SmartRefreshLayout and AdaptiveTableLayout; a scanned barcode picks the goods from the local
 * goods the screen synced, and the table shows the movements the data-service stand-in answers, also
 * after a pull-to-refresh; the movement of a purchase sheet the user audited names the user as its
 * handler.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class RptBaseStockGoodsItemsTest extends StandInTestCase {

    @Test
    public void scannedGoodsShowsItsStockMovementsInTheTable() throws Exception {
        logInAsAdmin();
        // the seeded purchase of 24 Cola waiting for audit, audited as the purchase sheet screen does
        answer(done -> new DtbPurApiService().requestDtbSheetAudit("CG0002", done));

        RptStockHomeActivity activity = Robolectric.buildActivity(RptStockHomeActivity.class,
                new Intent().putExtra("data", 2)).setup().get();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        AdaptiveTableLayout table = activity.findViewById(R.id.table_detail);
        SmartRefreshLayout refresh = activity.findViewById(R.id.srl_refresh);

        // the scanner types the barcode of "Cola 330ml" and ends it with a line feed
        ((EditText) activity.findViewById(R.id.et_qr_code)).setText("6900000000028\n");
        awaitTrue(() -> showsRows(table));
        assertEquals("Cola 330ml", ((TextView) activity.findViewById(R.id.tv_result_title)).getText().toString());
        assertTrue(rowSaying(table, "CG0002").contains("Ada"));

        // a pull-to-refresh asks for the first page again and closes once it is shown
        assertTrue(refresh.autoRefresh());
        awaitTrue(refresh::isRefreshing);
        awaitTrue(() -> refresh.getState() == RefreshState.None);
        assertTrue(showsRows(table));
    }

    /** The texts of the table's cells laid out in the row of the cell that says text. */
    private static List<String> rowSaying(AdaptiveTableLayout table, String text) {
        List<String> row = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            if (says(table.getChildAt(i), text)) {
                for (int j = 0; j < table.getChildCount(); j++) {
                    if (table.getChildAt(j).getTop() == table.getChildAt(i).getTop()) {
                        row.addAll(texts(table.getChildAt(j)));
                    }
                }
            }
        }
        return row;
    }

    /** The column titles and at least one movement row (its entry date) are laid out in the table. */
    private static boolean showsRows(AdaptiveTableLayout table) {
        List<String> texts = texts(table);
        return texts.contains("入账时间") && texts.contains("摘要")
                && texts.stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
