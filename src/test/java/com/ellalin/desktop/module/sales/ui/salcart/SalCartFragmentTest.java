package com.ellalin.desktop.module.sales.ui.salcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.event.Event;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.dao.sheet.GoodsSkuItemsDao;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.ui.salsheettakelist.SalSheetTakeListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A cart line's delete icon removes that line, the ⋯ menu's "delete" clears the whole sale.
 * The ⋯ menu's "hang" parks the sale and opens a new one; "take" lists the parked sale and
 * brings it back.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SalCartFragmentTest extends StandInTestCase {

    private PosHomeActivity mHome;
    private User mUser;
    /** How many times the cart said it saved its sheet (event 21 with the sheet's ID). */
    private final AtomicInteger mCartSaved = new AtomicInteger();

    @Subscribe
    public void onEvent(Event event) {
        if (event.getCode() == 21 && event.getData() != null) {
            mCartSaved.incrementAndGet();
        }
    }

    @Test
    public void deleteIconRemovesALineAndMenuDeleteClearsTheSale() throws Exception {
        PosSheet sheet = openCashierAndScan("9.50", "6900000000028", "6900000000035");
        RecyclerView lines = cart().getView().findViewById(R.id.rv_goods);
        // row 0 is the group header, row 1 the first line (Cola)
        int saved = mCartSaved.get();
        row(lines, 1).findViewById(R.id.fl_delete).performClick();
        awaitTrue(() -> new GoodsSkuItemsDao().getBySheetID(sheet.getSheetID()).size() == 1
                && mCartSaved.get() > saved);
        assertEquals("880600000003", new GoodsSkuItemsDao().getBySheetID(sheet.getSheetID()).get(0).getGoodsID());

        cart().getView().findViewById(R.id.ll_more).performClick();
        menuItem(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        awaitTrue(() -> new PosSheetDao().queryByID(sheet.getSheetID()) == null);
        assertTrue(new GoodsSkuItemsDao().getBySheetID(sheet.getSheetID()).isEmpty());
        awaitTrue(() -> lastSheet() != null);
    }

    @Test
    public void hangParksTheSaleAndTakeBringsItBack() throws Exception {
        PosSheet sheet = openCashierAndScan("3.50", "6900000000028");
        cart().getView().findViewById(R.id.ll_more).performClick();
        menuItem(R.id.ll_hang_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        awaitTrue(() -> new PosSheetDao().queryByID(sheet.getSheetID()).getStatus() == 0);
        awaitTrue(() -> lastSheet() != null && !lastSheet().getSheetID().equals(sheet.getSheetID()));

        cart().getView().findViewById(R.id.ll_more).performClick();
        menuItem(R.id.ll_take_order).performClick();
        awaitTrue(() -> cart().getFragmentManager().findFragmentByTag("SheetTakeTag") != null);
        SalSheetTakeListFragment take = (SalSheetTakeListFragment) cart().getFragmentManager()
                .findFragmentByTag("SheetTakeTag");
        RecyclerView parked = take.getDialog().findViewById(R.id.rv_sheet);
        awaitTrue(() -> {
            layOut(parked);
            return parked.getChildCount() == 1;
        });
        parked.getChildAt(0).performClick();
        awaitTrue(() -> new PosSheetDao().queryByID(sheet.getSheetID()).getStatus() == -1);
        // the empty sale opened by the hang is dropped as the parked one comes back
        awaitTrue(() -> lastSheet() != null && sheet.getSheetID().equals(lastSheet().getSheetID()));
    }

    /**
     * Opens the cashier, scans the barcodes into its new sale until the cart shows total, answers the sale. After
     * each scan it waits for the cart to save its lines again (it then posts event 21 with the sheet's ID), so no
     * save of the cart still under way writes over what the test taps next.
     */
    private PosSheet openCashierAndScan(String total, String... barcodes) throws Exception {
        logInAsAdmin();
        mUser = GlobalVariables.share().getMyUser();
        EventBus.getDefault().register(this);
        mHome = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        awaitTrue(() -> lastSheet() != null && cart() != null);
        PosSheet sheet = lastSheet();
        for (String barcode : barcodes) {
            int before = new GoodsSkuItemsDao().getBySheetID(sheet.getSheetID()).size();
            int saved = mCartSaved.get();
            ((EditText) mHome.findViewById(R.id.et_search_goods_code)).setText(barcode + "\n");
            awaitTrue(() -> new GoodsSkuItemsDao().getBySheetID(sheet.getSheetID()).size() > before
                    && mCartSaved.get() > saved);
        }
        TextView settle = cart().getView().findViewById(R.id.tv_settlement);
        awaitTrue(() -> settle.getText().toString().contains(total));
        return sheet;
    }

    /** The row at position, scrolled into the cart's list (laid out at a fixed size). */
    private static View row(RecyclerView list, int position) throws Exception {
        awaitTrue(() -> {
            layOut(list);
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private PosSheet lastSheet() {
        return new PosSheetDao().getLastDoSheetByEntID(mUser.getEntID(), mUser.getBaseID(), mUser.getUserID());
    }

    private SalCartFragment cart() {
        return (SalCartFragment) mHome.getSupportFragmentManager().findFragmentById(R.id.fl_content)
                .getChildFragmentManager().findFragmentById(R.id.fl_right);
    }

    /** An item of the cart's ⋯ menu (a popup window holding dialog_menu_more). */
    private static View menuItem(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }
}
