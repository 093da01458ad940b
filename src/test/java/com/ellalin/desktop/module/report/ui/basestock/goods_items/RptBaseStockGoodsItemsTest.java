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
import com.ellalin.desktop.module.report.ui.RptStockHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * J64 and issue 6: the stock-detail report (M5 › Inventory › 3, RptStockHomeActivity data=2) inflates
 * its SmartRefreshLayout and AdaptiveTableLayout; a scanned barcode picks the goods from the local
 * goods the screen synced, and the table shows the movements the data-service stand-in answers, also
 * after a pull-to-refresh.
 */
public class RptBaseStockGoodsItemsTest extends StandInTestCase {

    @Test
    public void scannedGoodsShowsItsStockMovementsInTheTable() throws Exception {
        logInAsAdmin();

        RptStockHomeActivity activity = Robolectric.buildActivity(RptStockHomeActivity.class,
                new Intent().putExtra("data", 2)).setup().get();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        AdaptiveTableLayout table = activity.findViewById(R.id.table_detail);
        SmartRefreshLayout refresh = activity.findViewById(R.id.srl_refresh);

        // the scanner types the barcode of "Cola 330ml" and ends it with a line feed
        ((EditText) activity.findViewById(R.id.et_qr_code)).setText("6900000000028\n");
        awaitTrue(() -> showsRows(table));
        assertEquals("Cola 330ml", ((TextView) activity.findViewById(R.id.tv_result_title)).getText().toString());

        // a pull-to-refresh asks for the first page again and closes once it is shown
        assertTrue(refresh.autoRefresh());
        awaitTrue(refresh::isRefreshing);
        awaitTrue(() -> refresh.getState() == RefreshState.None);
        assertTrue(showsRows(table));
    }

    /** The column titles and at least one movement row (its entry date) are laid out in the table. */
    private static boolean showsRows(AdaptiveTableLayout table) {
        List<String> texts = texts(table);
        return texts.contains("入账时间") && texts.contains("摘要")
                && texts.stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
