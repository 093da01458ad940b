/*
 * Checks that a barcode typed with a trailing newline into the cashier's search field becomes a
 * line of the open sale. The test waits for local goods and for the logged-in user's open sale,
 * sets the text, then polls GoodsSkuItemsDao by that sale's ID and expects goods 880600000002 on
 * the first line.
 */
package com.ellalin.desktop.module.sales.ui.salhome;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.dao.sheet.GoodsSkuItemsDao;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The cashier (PosHomeActivity's first page) rings up goods: a scanned barcode of synced goods
 * becomes a line of the open sale in the local database.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SalHomeFragmentTest extends StandInTestCase {

    @Test
    public void scannedBarcodeAddsTheGoodsToTheSale() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        User user = GlobalVariables.share().getMyUser();
        // The open sale must exist before the scan, because its sheet ID is what the lines are
        // looked up by.
        awaitTrue(() -> new PosSheetDao().getLastDoSheetByEntID(user.getEntID(), user.getBaseID(), user.getUserID()) != null);

        ((EditText) home.findViewById(R.id.et_search_goods_code)).setText("6900000000028\n");
        PosSheet sheet = new PosSheetDao().getLastDoSheetByEntID(user.getEntID(), user.getBaseID(), user.getUserID());
        // Polled, since the test does not assume the line is written as soon as the text is set.
        awaitTrue(() -> !new GoodsSkuItemsDao().getBySheetID(sheet.getSheetID()).isEmpty());
        List<GoodsSkuItems> lines = new GoodsSkuItemsDao().getBySheetID(sheet.getSheetID());
        // Only the first line is checked; the sale started with no lines for this goods.
        assertEquals("880600000002", lines.get(0).getGoodsID());
    }
}
