package com.ellalin.desktop.module.report.ui.basestock.goods_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.bas.BaseStock;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.report.ui.RptStockHomeActivity;
import com.ellalin.desktop.module.report.ui.basestock.goods_items.RptBaseStockGoodsItemsDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

/**
 * The stock query by goods (M5 › Inventory › 2, RptStockHomeActivity data=1): a scanned barcode
 * picks the goods from the synced local goods and the screen shows its stock per shop from the
 * stand-in (opening 48 and purchase 24 of Cola at Main Street); tapping a shop's stock opens the
 * stock movements of the goods at that shop.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class RptBaseStockGoodsFragmentTest extends StandInTestCase {

    @Test
    public void scannedGoodsShowsItsStockPerShop() throws Exception {
        logInAsAdmin();
        // The data extra selects the page; 1 is the by-goods stock page.
        Activity activity = Robolectric.buildActivity(RptStockHomeActivity.class,
                new Intent().putExtra("data", 1)).setup().get();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);

        ((EditText) activity.findViewById(R.id.et_qr_code)).setText("6900000000028\n");
        RecyclerView list = activity.findViewById(R.id.rv_base);
        awaitTrue(() -> !stocks(list).isEmpty());
        BaseStock stock = stocks(list).get(0).getBaseStock();
        // The seeded store holds a single shop, so exactly one stock row is expected.
        assertEquals(1, stocks(list).size());
        assertEquals("Main Street", stock.getBaseName());
        // compareTo ignores scale, so a balance sent as "72.00" passes as well as "72";
        // BigDecimal.equals would fail on that difference.
        assertEquals(0, new BigDecimal("72").compareTo(new BigDecimal(stock.getBalQua())));
        assertEquals("Cola 330ml", ((TextView) activity.findViewById(R.id.tv_result_title)).getText().toString());
        // the totals bar names its figure as a person reads it
        assertTrue(texts(activity.findViewById(R.id.statistics_bar)).contains("Stock"));
    }

    @Test
    public void recreatedScreenKeepsOneStockPage() throws Exception {
        logInAsAdmin();
        ActivityController<RptStockHomeActivity> controller = Robolectric.buildActivity(RptStockHomeActivity.class,
                new Intent().putExtra("data", 1)).setup();
        // Recreation restores the fragments the manager held, so a page added again on create
        // would leave two in fl_content; the filter counts only that container.
        controller.recreate();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, pages.stream().filter(page -> page.getId() == R.id.fl_content).count());
    }

    @Test
    public void aShopsStockOpensItsMovementsAtThatShop() throws Exception {
        logInAsAdmin();
        // a second shop of the enterprise, with a purchase of Cola of its own
        JsonObject north = store().table("Base").get(0).deepCopy();
        north.addProperty("BaseID", "880300000002");
        north.addProperty("BaseCode", "02");
        north.addProperty("BaseName", "North Gate");
        store().table("Base").add(north);
        // The second seeded movement is copied and moved to the new shop with its own sheet ID and
        // 12 received.
        JsonObject purchase = store().table("BaseStockMovements").get(1).deepCopy();
        purchase.addProperty("BaseID", "880300000002");
        purchase.addProperty("SheetID", "CG0009");
        purchase.addProperty("InQua", "12");
        store().table("BaseStockMovements").add(purchase);

        RptStockHomeActivity activity = Robolectric.buildActivity(RptStockHomeActivity.class,
                new Intent().putExtra("data", 1)).setup().get();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        ((EditText) activity.findViewById(R.id.et_qr_code)).setText("6900000000028\n");
        RecyclerView list = activity.findViewById(R.id.rv_base);
        awaitTrue(() -> rowSaying(list, "North Gate") != null);

        // Tapping the shop's stock area opens the movements dialog for that shop only.
        rowSaying(list, "North Gate").findViewById(R.id.ll_base_stock_info).performClick();
        DialogFragment items = awaitDialog(activity, RptBaseStockGoodsItemsDialog.class);
        View dialog = items.getDialog().getWindow().getDecorView();
        AdaptiveTableLayout table = dialog.findViewById(R.id.table_detail);
        // North Gate's purchase of 12 and its stock of 12, not Main Street's stock of 72
        awaitTrue(() -> says(table, "12"));
        assertTrue(says(dialog, "North Gate"));
        // Seeing 12 but not 72 in the table shows the dialog was filtered by the tapped shop, not
        // by Main Street.
        assertTrue(!says(table, "72"));
    }

    /**
     * The adapter's type arguments are erased at runtime, so the cast cannot be checked; the list
     * is assumed to hold BaseStockGoods rows.
     */
    @SuppressWarnings("unchecked")
    private static List<BaseStockGoods> stocks(RecyclerView list) {
        return ((BaseQuickAdapter<BaseStockGoods, ?>) list.getAdapter()).getData();
    }
}
