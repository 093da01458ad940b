package com.ellalin.desktop.module.sales.ui.payingdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ellalin.dataservice.stub.CashierKeys;
import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.CashierTestCase;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * Settling with a pay-code account (PayMethod 1) opens PayingDialogFragment; the customer's
 * code is sent to the bank service (Finance_MicropaySubmit_V2_Add), which records the payment. The
 * stand-in answers unpaid: the dialog shows its failure, the status query (Finance_PayQuery_Update)
 * answers the same and no sale is submitted. Set paid by the test, the sale is submitted.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PayingDialogFragmentTest extends CashierTestCase {

    @After
    public void payCodesAnswerUnpaidAgain() {
        CashierKeys.setPayCodePaidForTest(false);
    }

    @Test
    public void unpaidCodeIsQueriedAndTheSaleStaysUnpaid() throws Exception {
        int sales = store().table("PosSalSheet").size();
        Dialog paying = payByCode();

        awaitTrue(() -> paying.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        JsonObject pay = row("HBBPay", "PayBarcode", "134567890123456789");
        assertEquals("1", pay.get("Status").getAsString());
        assertEquals(0, new BigDecimal("3.5").compareTo(pay.get("Amo").getAsBigDecimal()));

        ShadowToast.reset();
        clearLastClick();
        paying.findViewById(R.id.tv_tips).performClick();
        awaitTrue(() -> ShadowToast.showedToast("等待用户支付"));
        assertTrue(paying.isShowing());
        assertEquals(sales, store().table("PosSalSheet").size());
    }

    @Test
    public void paidCodeSubmitsTheSale() throws Exception {
        CashierKeys.setPayCodePaidForTest(true);
        StubStore store = store();
        int sales = store.table("PosSalSheet").size();
        Dialog paying = payByCode();

        awaitTrue(() -> !paying.isShowing() && store.table("PosSalSheet").size() > sales);
        assertEquals("2", row("HBBPay", "PayBarcode", "134567890123456789").get("Status").getAsString());
    }

    /** Rings up a Cola, settles it with the WeChat pay-code account and sends the customer's code. */
    private Dialog payByCode() throws Exception {
        addAccount("880400000005", "WeChat", 5, 1);
        PosHomeActivity home = openCashier();
        scan(home, "6900000000028");
        awaitTrue(() -> ((android.widget.TextView) home.findViewById(R.id.tv_settlement)).getText().toString().contains("3.50"));
        SettleActivity settle = settle(home);
        pay(settle, "WeChat");
        awaitTrue(() -> dialog(settle.getSupportFragmentManager(), "PayingDialogFragment") != null);
        Dialog paying = dialog(settle.getSupportFragmentManager(), "PayingDialogFragment").getDialog();
        ((EditText) paying.findViewById(R.id.et_code)).setText("134567890123456789");
        clearLastClick();
        paying.findViewById(R.id.tv_submit).performClick();
        return paying;
    }
}
