package com.ellalin.desktop.module.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.dataservice.stub.StubStore;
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
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.LocalSheetListHomeActivity;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.ellalin.desktop.module.sales.ui.settledialog.PayAccountAdapter;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * What the cashier's tests do as a cashier would: open a shift at the stand-in, open the cashier as
 * the administrator, scan goods, put a member on the sale, go to the settle screen and pay with an
 * account tile.
 */
public abstract class CashierTestCase extends StandInTestCase {

    /** The shift the administrator sells under. */
    protected static final String SHIFT = "PS0001";

    /** Opens the administrator's shift at the stand-in and the cashier (online) under it; answers the home screen once its cart shows the sale. */
    protected PosHomeActivity openCashier() throws Exception {
        openShift(SHIFT);
        logInAsAdmin();
        GlobalVariables.share().setOffline(false);
        User user = GlobalVariables.share().getMyUser();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(() -> ShopGoodsDataSyncHelper.existLocalData() && SHIFT.equals(GlobalVariables.share().getPosSignID())
                && new PosSheetDao().getLastDoSheetByEntID(user.getEntID(), user.getBaseID(), user.getUserID()) != null
                && home.findViewById(R.id.fl_settlement) != null);
        awaitTheCartsSale(home);
        return home;
    }

    /** Types a barcode into the cashier's scan field, as a scanner does. */
    protected static void scan(PosHomeActivity home, String barcode) {
        ((EditText) home.findViewById(R.id.et_search_goods_code)).setText(barcode + "\n");
    }

    /** Scans a barcode and waits for its line on the open sale. */
    protected static void scanAndAwaitTheLine(PosHomeActivity home, String barcode) throws Exception {
        User user = GlobalVariables.share().getMyUser();
        String sheetID = new PosSheetDao().getLastDoSheetByEntID(user.getEntID(), user.getBaseID(), user.getUserID()).getSheetID();
        scan(home, barcode);
        awaitTrue(() -> !new GoodsSkuItemsDao().getBySheetID(sheetID).isEmpty());
    }

    /** Taps the cart's "select member" (on a sale without goods, which takes the member's prices at once), types the member's phone and confirms. */
    protected static void attachMember(PosHomeActivity home, String phone) throws Exception {
        home.findViewById(R.id.tv_vip_select).performClick();
        awaitTrue(() -> dialog(home.getSupportFragmentManager(), "VipPhoneEditDialogFragment") != null);
        Dialog picker = dialog(home.getSupportFragmentManager(), "VipPhoneEditDialogFragment").getDialog();
        ((EditText) picker.findViewById(R.id.et_vip_phone)).setText(phone);
        clearLastClick();
        picker.findViewById(R.id.btn_ok).performClick();
        User user = GlobalVariables.share().getMyUser();
        awaitTrue(() -> !picker.isShowing() && !TextUtils.isEmpty(new PosSheetDao()
                .getLastDoSheetByEntID(user.getEntID(), user.getBaseID(), user.getUserID()).getVipID()));
    }

    /** Taps the cart's "settle" and opens the settle screen it starts on the sale; answers it once its payments list and account tiles show. */
    protected static SettleActivity settle(PosHomeActivity home) throws Exception {
        awaitTrue(() -> {
            home.findViewById(R.id.fl_settlement).performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettleActivity.class.getName(), intent.getComponent().getClassName());
        SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, intent).setup().get();
        awaitTrue(() -> settle.getSupportFragmentManager().findFragmentById(R.id.fl_settle) != null
                && settle.getSupportFragmentManager().findFragmentById(R.id.fl_sheet) != null);
        View pay = settle.getSupportFragmentManager().findFragmentById(R.id.fl_settle).getView();
        RecyclerView accounts = pay.findViewById(R.id.rv_account);
        RecyclerView payments = pay.findViewById(R.id.rv_pay);
        awaitTrue(() -> accounts.getAdapter().getItemCount() > 0 && payments.getAdapter() != null);
        return settle;
    }

    /** Taps the account tile named acctName on the settle screen and the keyboard's settle key. */
    protected static void pay(SettleActivity settle, String acctName) throws Exception {
        Fragment fragment = settle.getSupportFragmentManager().findFragmentById(R.id.fl_settle);
        RecyclerView accounts = fragment.getView().findViewById(R.id.rv_account);
        PayAccountAdapter adapter = (PayAccountAdapter) accounts.getAdapter();
        int[] at = {-1};
        awaitTrue(() -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (acctName.equals(adapter.getData().get(i).getAcctName())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        awaitTrue(() -> {
            accounts.scrollToPosition(at[0]);
            return accounts.findViewHolderForAdapterPosition(at[0]) != null;
        });
        clearLastClick();
        accounts.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        clearLastClick();
        ((DigitalKeyboard) fragment.getView().findViewById(R.id.digital_keyboard)).getBtnOK().performClick();
    }

    /** Keeps a sale of one bag of potato chips on the device, as an offline checkout does: not yet synced. */
    protected static void keepOfflineSale(String sheetID, String now) {
        PosSheet sale = new PosSheet();
        sale.setSheetID(sheetID);
        sale.setLocalSheetID(sheetID);
        sale.setEntID("880000000001");
        sale.setBaseID("880300000001");
        sale.setUserID("880100000001");
        sale.setStatus(2);
        sale.setSyncStatus(0);
        sale.setCount("1");
        sale.setQua("1");
        sale.setAmo("6.00");
        sale.setSheetDate(now);
        sale.setCreatedDate(now);
        new PosSheetDao().insert(sale);
        GoodsSkuItems line = new GoodsSkuItems();
        line.setID(sheetID + "-1");
        line.setSheetID(sheetID);
        line.setGoodsID("880600000003");
        line.setGoodsName("Potato chips 70g");
        line.setQua("1");
        line.setMQua("1");
        line.setPrice("6.00");
        line.setAmo("6.00");
        new GoodsSkuItemsDao().insert(line);
    }

    /**
     * Opens the local-sheets screen as the cart's ⋯ menu "local sheets" does (no extras: today's local sales), taps
     * the kept sale's row and answers the detail once it shows the sale.
     */
    protected static View openLocalSale(String sheetID) throws Exception {
        LocalSheetListHomeActivity local = Robolectric.buildActivity(LocalSheetListHomeActivity.class).setup().get();
        RecyclerView rows = local.findViewById(R.id.rv_sheet);
        BaseQuickAdapter<?, ?> sales = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        awaitTrue(() -> sales.getData().stream().anyMatch(r -> sheetID.equals(((PosSheet) r).getSheetID())));
        // laid out at screen size (its placeholder layouts leave it no height) so its rows can be tapped
        rows.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1280, 800);
        // the All filter lists the open cart's draft too: the kept sale's own row is tapped
        int at = sales.getData().indexOf(sales.getData().stream()
                .filter(r -> sheetID.equals(((PosSheet) r).getSheetID())).findFirst().get());
        rows.findViewHolderForAdapterPosition(at).itemView.performClick();
        View detail = local.getSupportFragmentManager().findFragmentById(R.id.fl_details).getView();
        TextView status = detail.findViewById(R.id.tv_status);
        awaitTrue(() -> status.getText().length() > 0);
        return detail;
    }

    /** Adds an account of the enterprise (AcctType, PayMethod 1 for a pay-code account). */
    protected static void addAccount(String acctId, String acctName, int acctType, int payMethod) throws Exception {
        JsonObject acct = new JsonObject();
        acct.addProperty("EntID", "880000000001");
        acct.addProperty("AcctId", acctId);
        acct.addProperty("AcctCode", acctId.substring(acctId.length() - 2));
        acct.addProperty("AcctName", acctName);
        acct.addProperty("AcctType", acctType);
        acct.addProperty("SortBy", "9");
        acct.addProperty("PayMethod", payMethod);
        store().table("EntAccount").add(acct);
    }

    /** The stand-in's row of table whose field is value, or null. */
    protected static JsonObject row(String table, String field, String value) {
        StubStore store;
        try {
            store = store();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject r : store.table(table)) {
            if (r.has(field) && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    /** The keyboards and dialogs ignore a tap within 500 ms of the last one; a person's taps are further apart. */
    protected static void clearLastClick() throws Exception {
        Field last = NoDoubleClickUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The shown dialog fragment of the named class, wherever in the screen's fragments it is. */
    protected static DialogFragment dialog(FragmentManager fm, String simpleName) {
        for (Fragment f : fm.getFragments()) {
            DialogFragment found = f.getClass().getSimpleName().equals(simpleName) && f instanceof DialogFragment
                    ? (DialogFragment) f : dialog(f.getChildFragmentManager(), simpleName);
            if (found != null && found.getDialog() != null && found.getDialog().isShowing()) {
                return found;
            }
        }
        return null;
    }
}
