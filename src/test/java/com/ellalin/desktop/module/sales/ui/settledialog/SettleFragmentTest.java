package com.ellalin.desktop.module.sales.ui.settledialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.dao.sheet.GoodsSkuItemsDao;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J23: on the settle screen the cash tile and the keyboard's settle key pay the sale; it reaches the
 * data service under the open shift and the local copy is dropped. J27: with offline settling on
 * (the default) the sale is kept locally and SheetAutoWorker submits it.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettleFragmentTest extends StandInTestCase {

    private User mUser;
    private StubStore mStore;
    private int mSeededSales;
    private int mSeededPayments;

    /** The keyboard's double-click guard keeps its last click in a static; a new process has none. */
    @Test
    public void cashPaysTheSaleOnTheServiceAndDropsTheLocalCopy() throws Exception {
        SettleActivity settle = openSettle(false);
        pay(settle, "Cash");

        awaitTrue(() -> !sales().isEmpty());
        JsonObject sale = sales().get(0);
        assertEquals("3.5", sale.get("TotalAmo").getAsString().replaceAll("0+$", ""));
        JsonObject payment = store().table("PayItems").get(mSeededPayments);
        assertEquals("880400000001", payment.get("PayTypeID").getAsString());
        awaitTrue(() -> new PosSheetDao().getByStatus(mUser.getEntID(), 2).isEmpty());
    }

    @Test
    public void offlineSaleIsKeptLocallyAndSyncedLater() throws Exception {
        SettleActivity settle = openSettle(true);
        pay(settle, "Cash");

        awaitTrue(() -> !sales().isEmpty());
        awaitTrue(() -> {
            List<PosSheet> kept = new PosSheetDao().getByStatus(mUser.getEntID(), 2);
            return kept.size() == 1 && kept.get(0).getSyncStatus() == 1;
        });
        assertEquals(1, sales().size());
    }

    /** Opens the cashier under an open shift, rings up a Cola and taps "settle"; answers the settle screen. */
    private SettleActivity openSettle(boolean offline) throws Exception {
        JsonObject shift = new JsonObject();
        shift.addProperty("EntID", "880000000001");
        shift.addProperty("UserID", "880100000001");
        shift.addProperty("BaseID", "880300000001");
        shift.addProperty("SheetID", "PS0001");
        shift.addProperty("Status", 1);
        mStore = store();
        mStore.table("PosSign").add(shift);
        mSeededSales = mStore.table("PosSalSheet").size();
        mSeededPayments = mStore.table("PayItems").size();
        logInAsAdmin();
        GlobalVariables.share().setOffline(offline);
        mUser = GlobalVariables.share().getMyUser();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(() -> ShopGoodsDataSyncHelper.existLocalData() && "PS0001".equals(GlobalVariables.share().getPosSignID()));
        awaitTrue(() -> lastSheet() != null && home.findViewById(R.id.fl_settlement) != null);
        PosSheet sheet = lastSheet();
        ((EditText) home.findViewById(R.id.et_search_goods_code)).setText("6900000000028\n");
        awaitTrue(() -> !new GoodsSkuItemsDao().getBySheetID(sheet.getSheetID()).isEmpty());
        TextView due = home.findViewById(R.id.tv_settlement);
        awaitTrue(() -> due.getText().toString().contains("3.50"));

        awaitTrue(() -> {
            home.findViewById(R.id.fl_settlement).performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(sheet.getSheetID(), intent.getStringExtra("data"));
        SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, intent).setup().get();
        awaitTrue(() -> settle.getSupportFragmentManager().findFragmentById(R.id.fl_settle) != null);
        return settle;
    }

    /** Taps the account tile named acctName and the keyboard's settle key. */
    private void pay(SettleActivity settle, String acctName) throws Exception {
        Fragment fragment = settle.getSupportFragmentManager().findFragmentById(R.id.fl_settle);
        RecyclerView accounts = fragment.getView().findViewById(R.id.rv_account);
        PayAccountAdapter adapter = (PayAccountAdapter) accounts.getAdapter();
        awaitTrue(() -> adapter.getItemCount() > 0);
        int position = 0;
        while (!acctName.equals(adapter.getData().get(position).getAcctName())) {
            position++;
        }
        int at = position;
        accounts.scrollToPosition(at);
        awaitTrue(() -> accounts.findViewHolderForAdapterPosition(at) != null);
        accounts.findViewHolderForAdapterPosition(at).itemView.performClick();
        ((DigitalKeyboard) fragment.getView().findViewById(R.id.digital_keyboard)).getBtnOK().performClick();
    }

    private List<JsonObject> sales() {
        List<JsonObject> sales = mStore.table("PosSalSheet");
        return new ArrayList<>(sales.subList(mSeededSales, sales.size()));
    }

    private PosSheet lastSheet() {
        return new PosSheetDao().getLastDoSheetByEntID(mUser.getEntID(), mUser.getBaseID(), mUser.getUserID());
    }
}
