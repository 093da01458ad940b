package com.ellalin.desktop.module.sales.ui.settledialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.ui.basestock.goods_search.RptBaseStockGoodsAdapter;
import com.ellalin.desktop.module.sales.CashierTestCase;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * On the settle screen the cash tile and the keyboard's settle key pay the sale; it reaches the
 * data service under the open shift and the local copy is dropped. With offline settling on
 * (the default) the sale is kept locally and SheetAutoWorker submits it. Paying with the member's
 * balance asks for the SMS code, and the stock look-up shows the goods a sale took.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettleFragmentTest extends CashierTestCase {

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

    /**
     * With IsVipPayCheck on, paying with the member's account asks for the SMS code sent to the
     * member's phone (Phone_VerificationGet_V1_Add); the code typed, the sale is submitted and the
     * member's balance at the service is lowered by what the account paid.
     */
    @Test
    public void memberBalanceWithTheSmsCodeLowersTheBalance() throws Exception {
        mStore = store();
        mStore.table("SysParams").stream().filter(p -> "IsVipPayCheck".equals(p.get("ParmID").getAsString()))
                .forEach(p -> p.addProperty("ParmValue", "1"));
        addAccount("880400000010", "Member balance", 0, 0);
        mSeededSales = mStore.table("PosSalSheet").size();
        mSeededPayments = mStore.table("PayItems").size();
        PosHomeActivity home = openCashier();
        mUser = GlobalVariables.share().getMyUser();
        attachMember(home, "13900000001");
        scanAndAwaitTheLine(home, "6900000000028");
        SettleActivity settle = settle(home);
        pay(settle, "Member balance");

        awaitTrue(() -> row("PhoneVerification", "No", "13900000001") != null
                && dialog(settle.getSupportFragmentManager(), "PosSalVerificationCodeDialog") != null);
        // As a person does, the code is typed once the app has the send reply (its notice shows).
        awaitTrue(() -> settle.getString(R.string.change_tel_tip_after_l).equals(ShadowToast.getTextOfLatestToast()));
        String code = row("PhoneVerification", "No", "13900000001").get("Code").getAsString();
        ((EditText) dialog(settle.getSupportFragmentManager(), "PosSalVerificationCodeDialog").getDialog()
                .findViewById(R.id.etCode)).setText(code);

        awaitTrue(() -> !sales().isEmpty());
        BigDecimal paid = mStore.table("PayItems").get(mSeededPayments).get("PayAmo").getAsBigDecimal();
        assertTrue(paid.signum() > 0);
        assertEquals(0, new BigDecimal("50.00").subtract(paid)
                .compareTo(row("EntVip", "VipID", "881000000001").get("BalAmo").getAsBigDecimal()));
    }

    /**
     * The cashier closes the SMS code dialog at once; neither the dialog's delayed keyboard call nor
     * the code's send reply may reach its destroyed view, and the sale stays unpaid. Member Li Si, so
     * the code dialog's one-minute resend wait (kept per phone for the process) does not meet the test above.
     */
    @Test
    public void closingTheSmsCodeDialogAtOnceLeavesTheSaleUnpaid() throws Exception {
        mStore = store();
        mStore.table("SysParams").stream().filter(p -> "IsVipPayCheck".equals(p.get("ParmID").getAsString()))
                .forEach(p -> p.addProperty("ParmValue", "1"));
        row("EntVip", "VipID", "881000000002").addProperty("BalAmo", "50.00");
        addAccount("880400000010", "Member balance", 0, 0);
        mSeededSales = mStore.table("PosSalSheet").size();
        PosHomeActivity home = openCashier();
        attachMember(home, "13900000002");
        scanAndAwaitTheLine(home, "6900000000028");
        SettleActivity settle = settle(home);
        pay(settle, "Member balance");

        awaitTrue(() -> dialog(settle.getSupportFragmentManager(), "PosSalVerificationCodeDialog") != null);
        Dialog code = dialog(settle.getSupportFragmentManager(), "PosSalVerificationCodeDialog").getDialog();
        clearLastClick();
        code.findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(code.isShowing());
        assertTrue(sales().isEmpty());
    }

    /** A sale takes its goods out of the outlet's stock, as the cashier's stock look-up shows. */
    @Test
    public void aSaleLowersTheStockTheLookUpShows() throws Exception {
        mStore = store();
        mSeededSales = mStore.table("PosSalSheet").size();
        PosHomeActivity home = openCashier();
        scanAndAwaitTheLine(home, "6900000000028");
        pay(settle(home), "Cash");
        awaitTrue(() -> !sales().isEmpty());

        home.findViewById(R.id.ll_stock_search).performClick();
        awaitTrue(() -> dialog(home.getSupportFragmentManager(), "RptBaseStockGoodsDialog") != null);
        View lookUp = dialog(home.getSupportFragmentManager(), "RptBaseStockGoodsDialog").getDialog().getWindow().getDecorView();
        ((EditText) lookUp.findViewById(R.id.et_qr_code)).setText("6900000000028\n");
        RptBaseStockGoodsAdapter bases = (RptBaseStockGoodsAdapter) ((RecyclerView) lookUp.findViewById(R.id.rv_base)).getAdapter();
        awaitTrue(() -> !bases.getData().isEmpty());
        assertEquals(0, new BigDecimal("71").compareTo(new BigDecimal(bases.getItem(0).getBaseStock().getBalQua())));
    }

    /** Opens the cashier under an open shift, rings up a Cola and taps "settle"; answers the settle screen. */
    private SettleActivity openSettle(boolean offline) throws Exception {
        mStore = store();
        mSeededSales = mStore.table("PosSalSheet").size();
        mSeededPayments = mStore.table("PayItems").size();
        PosHomeActivity home = openCashier();
        GlobalVariables.share().setOffline(offline);
        mUser = GlobalVariables.share().getMyUser();
        PosSheet sheet = lastSheet();
        scanAndAwaitTheLine(home, "6900000000028");
        TextView due = home.findViewById(R.id.tv_settlement);
        awaitTrue(() -> due.getText().toString().contains("3.50"));
        SettleActivity settle = settle(home);
        assertEquals(sheet.getSheetID(), settle.getIntent().getStringExtra("data"));
        return settle;
    }

    private List<JsonObject> sales() {
        List<JsonObject> sales = mStore.table("PosSalSheet");
        return new ArrayList<>(sales.subList(mSeededSales, sales.size()));
    }

    private PosSheet lastSheet() {
        return new PosSheetDao().getLastDoSheetByEntID(mUser.getEntID(), mUser.getBaseID(), mUser.getUserID());
    }
}
