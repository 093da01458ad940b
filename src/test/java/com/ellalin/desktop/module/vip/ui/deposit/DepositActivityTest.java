/*
 * Exercises the member goods locker in two ways: directly through VipApiService and
 * PosSalApiService calls answered by the test store, and through DepositActivity's deposit,
 * take-out and record screens under Robolectric. Most tests store a sale of six colas with
 * sellSixColas and open the locker for member 881000000001 with openLocker. Results are read from
 * VipDeposit, which holds the quantity still deposited, and VipDepositRecord, which gets one row
 * per movement. Screen tests must dismiss DepositStatusDialog after each confirm before moving on.
 * depositTwo is the shared first step for tests that need goods already held.
 */
package com.ellalin.desktop.module.vip.ui.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems;
import com.ellalin.desktop.module.vip.bean.VipDepositSuccess;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.ui.deposit.adapter.DepositAdapter;
import com.ellalin.desktop.module.sales.ui.remarkdialog.RemarkDialogFragment;
import com.google.gson.JsonObject;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The goods locker (DepositFragment, AcquirementFragment, DepositRecordFragment) deposits goods
 * the member bought and takes them out again at the stand-in; a take-out beyond what is held is
 * refused.
 */
public class DepositActivityTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void boughtGoodsAreDepositedAndTakenOutOnlyAsFarAsHeld() throws Exception {
        logInAsAdmin();
        sellSixColas("XS0001", "2024-03-01 10:00:00");
        VipApiService api = new VipApiService();

        // The date range passed covers the sale's SheetDate set just above, so the sold line comes
        // back with its SalQua equal to the line's Qua of 6.
        List<VipDepositSkuItems> bought = (List<VipDepositSkuItems>) answer(c -> new PosSalApiService()
                .getDepositGoods(1, "2024-01-01", "2024-12-31", "", "881000000001", 0, c));
        assertEquals("6", bought.get(0).getSalQua());
        bought.get(0).setQua("4");
        // Type "0" books a deposit of the 4 set on the row. The returned Qua echoes that amount.
        VipDepositSuccess done = (VipDepositSuccess) answer(c -> api.addVipDepositGoods("881000000001", "0", bought, c));
        assertEquals("4", done.getQua());

        // The take-out list reports what is held, so DepositQua is 4 of the 6 bought.
        List<VipDepositSkuItems> held = (List<VipDepositSkuItems>) answer(c -> new PosSalApiService()
                .getAcquirementGoods(1, "881000000001", "880300000001", "", c));
        assertEquals("4", held.get(0).getDepositQua());
        held.get(0).setQua("5");
        // Type "1" takes goods out. Asking for 5 when 4 are held must be answered with the refusal
        // message instead of a result.
        assertTrue(answer(c -> api.addVipDepositGoods("881000000001", "1", held, c)).toString().contains("寄存数量不足"));
        held.get(0).setQua("3");
        // Taking 3 of the 4 leaves 4 - 3 = 1 in VipDeposit.
        answer(c -> api.addVipDepositGoods("881000000001", "1", held, c));
        assertEquals("1", store().table("VipDeposit").get(0).get("DepositQua").getAsString());
        // The deposit and the accepted take-out each add a record. The refused attempt adds none.
        assertEquals(2, store().table("VipDepositRecord").size());
    }

    /**
     * The goods-locker screen of a member who bought six colas today: two are deposited from the
     * sale's row (the row then counts them as deposited), one is taken out again, and the records
     * hold both, the latest (the take-out) first with what is left.
     */
    @Test
    public void lockerScreenDepositsTakesOutAndRecords() throws Exception {
        logInAsAdmin();
        // The sale is dated now, with Locale.CHINA fixing how the date is formatted.
        sellSixColas("XS0003", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        DepositActivity locker = openLocker();
        NumberFormatter format = NumberFormatter.share();

        View deposit = fragment(locker, DepositFragment.class);
        RecyclerView bought = deposit.findViewById(R.id.rv_content);
        awaitTrue(() -> bought.getChildCount() == 1);
        // Expected numbers go through NumberFormatter.formatQuantity so they match the text the
        // row shows.
        assertTrue(says(bought.getChildAt(0), format.formatQuantity("6")));
        depositTwo(locker, deposit, bought);

        locker.findViewById(R.id.rl_goods_get).performClick();
        View takeOut = fragment(locker, AcquirementFragment.class);
        RecyclerView held = takeOut.findViewById(R.id.rv_content);
        // After depositTwo the single held row shows 2.
        awaitTrue(() -> held.getChildCount() == 1 && says(held.getChildAt(0), format.formatQuantity("2")));
        // One plus click asks to take out 1.
        held.getChildAt(0).findViewById(R.id.btn_increase).performClick();
        takeOut.findViewById(R.id.tv_confirm).performClick();
        awaitDialog(locker, DepositStatusDialog.class).getDialog().findViewById(R.id.tvDismiss).performClick();
        // compareTo is used so that "1", "1.0" and "1.00" all pass, since 2 - 1 = 1.
        assertEquals(0, BigDecimal.ONE.compareTo(new BigDecimal(store().table("VipDeposit").get(0).get("DepositQua").getAsString())));

        locker.findViewById(R.id.rl_access_log).performClick();
        RecyclerView records = fragment(locker, DepositRecordFragment.class).findViewById(R.id.rv_content);
        // There are two records, the deposit of 2 and the take-out of 1. The first child exists
        // only after layout, hence the second condition.
        awaitTrue(() -> records.getAdapter().getItemCount() == 2 && records.getChildCount() > 0);
        // The first row is the take-out, and tv_last_qua shows the 1 left after it.
        assertEquals(format.formatQuantity("1"), ((TextView) records.getChildAt(0).findViewById(R.id.tv_last_qua)).getText().toString());
    }

    /**
     * A remark typed on a row stays with it when the row's quantity is typed back to zero and the
     * list is searched again, and goes with the row when it is deposited after all.
     */
    @Test
    public void remarkOfARowTypedBackToZeroIsKeptAndDeposited() throws Exception {
        logInAsAdmin();
        sellSixColas("XS0004", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        DepositActivity locker = openLocker();
        View deposit = fragment(locker, DepositFragment.class);
        RecyclerView bought = deposit.findViewById(R.id.rv_content);
        awaitTrue(() -> bought.getChildCount() == 1);
        bought.getChildAt(0).findViewById(R.id.ll_remark).performClick();
        View remark = awaitDialog(locker, RemarkDialogFragment.class).requireView();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("Gift wrap");
        remark.findViewById(R.id.tv_btn_confirm).performClick();
        // The plus click gives the row a quantity of 1 before it is typed back to 0 in
        // FastEditNumberDialog.
        bought.getChildAt(0).findViewById(R.id.btn_increase).performClick();
        bought.getChildAt(0).findViewById(R.id.et_num).performClick();
        View number = awaitDialog(locker, FastEditNumberDialog.class).requireView();
        ((EditText) number.findViewById(R.id.et_times)).setText("0");
        ((DigitalKeyboard) number.findViewById(R.id.digital_keyboard)).getBtnOK().performClick();

        // The current row object is kept so the wait below can tell when the search has replaced
        // it with a reloaded one.
        Object before = ((DepositAdapter) bought.getAdapter()).getData().get(0);
        deposit.findViewById(R.id.tv_search).performClick();
        // Besides a new data object, the test waits until no adapter update or layout is pending,
        // so getChildAt(0) is bound to the reloaded row.
        awaitTrue(() -> ((DepositAdapter) bought.getAdapter()).getData().get(0) != before && bought.getChildCount() == 1
                && !bought.hasPendingAdapterUpdates() && !bought.isLayoutRequested());
        assertTrue(says(bought.getChildAt(0), "Gift wrap"));
        bought.getChildAt(0).findViewById(R.id.btn_increase).performClick();
        // The remark is checked in the stored record, not just on screen, to show it went with the
        // deposit.
        deposit.findViewById(R.id.tv_confirm).performClick();
        awaitDialog(locker, DepositStatusDialog.class).getDialog().findViewById(R.id.tvDismiss).performClick();
        assertEquals("Gift wrap", store().table("VipDepositRecord").get(0).get("Remark").getAsString());
    }

    /**
     * Once two of a row's six colas are deposited, the quantity typed for the row is refused above
     * the four left to deposit, as its minus and plus buttons stop there.
     */
    @Test
    public void typedQuantityIsRefusedAboveWhatIsLeftToDeposit() throws Exception {
        logInAsAdmin();
        sellSixColas("XS0005", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        DepositActivity locker = openLocker();
        NumberFormatter format = NumberFormatter.share();
        View deposit = fragment(locker, DepositFragment.class);
        RecyclerView bought = deposit.findViewById(R.id.rv_content);
        awaitTrue(() -> bought.getChildCount() == 1);
        // Two of the six are deposited, so 6 - 2 = 4 remain to deposit.
        depositTwo(locker, deposit, bought);

        bought.getChildAt(0).findViewById(R.id.et_num).performClick();
        FastEditNumberDialog number = (FastEditNumberDialog) awaitDialog(locker, FastEditNumberDialog.class);
        ((EditText) number.requireView().findViewById(R.id.et_times)).setText("6");
        ((DigitalKeyboard) number.requireView().findViewById(R.id.digital_keyboard)).getBtnOK().performClick();
        // Typing 6 when only 4 can be deposited is answered with number_bigger_max_x filled with
        // the formatted 4.
        assertEquals(locker.getString(R.string.number_bigger_max_x, format.formatQuantity("4")), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal so the number can be corrected.
        assertTrue(number.getDialog().isShowing());
    }

    /** A sale of six colas to member 881000000001, as the stand-in holds it. */
    private static void sellSixColas(String sheetID, String sheetDate) throws Exception {
        JsonObject sale = new JsonObject();
        // The sale header in PosSalSheet and its line in GoodsSkuItems share the same SheetID, and
        // the header carries the member's VipID.
        sale.addProperty("SheetID", sheetID);
        sale.addProperty("VipID", "881000000001");
        sale.addProperty("SheetDate", sheetDate);
        store().table("PosSalSheet").add(sale);
        JsonObject line = new JsonObject();
        line.addProperty("SheetID", sheetID);
        line.addProperty("GoodsID", "880600000002");
        line.addProperty("GoodsCode", "6900000000028");
        line.addProperty("SkuID", "880700000002");
        line.addProperty("GoodsName", "Cola 330ml");
        // The quantity is stored as the string "6", as the other fields are.
        line.addProperty("Qua", "6");
        store().table("GoodsSkuItems").add(line);
    }

    /** The goods-locker screen of member 881000000001. */
    private static DepositActivity openLocker() {
        Vip vip = new Vip();
        vip.setVipID("881000000001");
        // The Vip passed as the "data" extra has only its VipID set. setup() runs the activity
        // through create, start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class).putExtra("data", vip);
        return Robolectric.buildActivity(DepositActivity.class, intent).setup().get();
    }

    /** Deposits two of the sale's row with its plus button and waits until the row counts them as deposited. */
    private static void depositTwo(DepositActivity locker, View deposit, RecyclerView bought) throws Exception {
        bought.getChildAt(0).findViewById(R.id.btn_increase).performClick();
        // Two plus clicks set the row's quantity to 2 before confirming.
        bought.getChildAt(0).findViewById(R.id.btn_increase).performClick();
        deposit.findViewById(R.id.tv_confirm).performClick();
        awaitDialog(locker, DepositStatusDialog.class).getDialog().findViewById(R.id.tvDismiss).performClick();
        // The row is reloaded after the deposit, so the test polls until its tv_lock_qua shows the
        // formatted 2.
        awaitTrue(() -> bought.getChildCount() == 1 && NumberFormatter.share().formatQuantity("2")
                .contentEquals(((TextView) bought.getChildAt(0).findViewById(R.id.tv_lock_qua)).getText()));
    }

    /** The view of the locker's fragment of the type. */
    private static View fragment(DepositActivity locker, Class<?> type) {
        // If no fragment of the type is present, get() throws NoSuchElementException.
        // requireView() throws if the fragment has no view.
        return locker.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().requireView();
    }

    /** The goods-locker screen opens on its deposit list and searches it by the typed text. */
    @Test
    public void lockerScreenOpensAndSearches() throws Exception {
        logInAsAdmin();
        DepositActivity locker = openLocker();
        DepositFragment deposit = (DepositFragment) locker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DepositFragment).findFirst().get();
        RecyclerView rows = deposit.requireView().findViewById(R.id.rv_content);
        awaitTrue(() -> rows.getAdapter() != null);
        // The search runs with no typed text.
        deposit.requireView().findViewById(R.id.tv_search).performClick();
        // the goods picker lists the goods to deposit
        locker.findViewById(R.id.tv_goods_select).performClick();
        RecyclerView goods = awaitDialog(locker, GoodsSelectDialog.class).getDialog().findViewById(R.id.rv_shop_class_goods);
        awaitTrue(() -> goods.getChildCount() > 0);
        locker.findViewById(R.id.rl_goods_get).performClick();
        // Switching to the take-out tab hides the deposit fragment instead of removing it.
        awaitTrue(deposit::isHidden);
    }

    /** A goods picked for deposit on its own with a quantity of zero is refused with its message. */
    @Test
    public void zeroQuantityIsRefusedWithItsMessage() throws Exception {
        logInAsAdmin();
        DepositActivity locker = openLocker();
        locker.findViewById(R.id.tv_goods_select).performClick();
        RecyclerView goods = awaitDialog(locker, GoodsSelectDialog.class).getDialog().findViewById(R.id.rv_shop_class_goods);
        awaitTrue(() -> goods.getChildCount() > 0);
        // Clicking a goods row opens DepositSingleDialog for that goods on its own.
        goods.getChildAt(0).performClick();
        View single = awaitDialog(locker, DepositSingleDialog.class).requireView();
        ((EditText) single.findViewById(R.id.et_num_count)).setText("0");
        ((DigitalKeyboard) single.findViewById(R.id.digital_keyboard)).getBtnOK().performClick();
        assertEquals(locker.getString(R.string.deposit_qua_smaller_zero), ShadowToast.getTextOfLatestToast());
        // Nothing may reach VipDeposit when the quantity is zero.
        assertTrue(store().table("VipDeposit").isEmpty());
    }
}
