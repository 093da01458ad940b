package com.ellalin.desktop.module.sales.ui.payingdialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.CashierTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/**
 * Settling with a card account (type 9) starts the Sunmi payment app; the bank service records
 * the payment, the terminal declines (the stand-in answers unpaid), the payment is recorded failed
 * and no sale is submitted.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SunmiPayDialogFragmentTest extends CashierTestCase {

    @Test
    public void declinedCardPaymentLeavesTheSaleUnpaid() throws Exception {
        StubStore store = store();
        JsonObject card = new JsonObject();
        card.addProperty("EntID", "880000000001");
        card.addProperty("AcctId", "880400000009");
        card.addProperty("AcctName", "Card pay");
        card.addProperty("AcctType", 9);
        card.addProperty("SortBy", "3");
        card.addProperty("PayMethod", 0);
        store.table("EntAccount").add(card);
        // Counted before the sale: the payment count is the index the new payment row takes, and
        // the sale count must stay the same.
        int seededPays = store.table("HBBPay").size();
        int seededSales = store.table("PosSalSheet").size();
        PackageInfo sunmiPay = new PackageInfo();
        sunmiPay.packageName = "com.sunmi.payment";
        sunmiPay.applicationInfo = new ApplicationInfo();
        sunmiPay.applicationInfo.packageName = "com.sunmi.payment";
        // Installing a package named com.sunmi.payment in the shadow package manager makes it
        // appear installed to the app under test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sunmiPay);
        PosHomeActivity home = openCashier();
        scan(home, "6900000000028");
        TextView due = home.findViewById(R.id.tv_settlement);
        awaitTrue(() -> due.getText().toString().contains("3.50"));
        pay(settle(home), "Card pay");

        // The size check comes first so get(seededPays) is in range. Status 3 on that row is what
        // the test takes as a failed payment.
        awaitTrue(() -> store.table("HBBPay").size() > seededPays
                && "3".equals(store.table("HBBPay").get(seededPays).get("Status").getAsString()));
        assertEquals(0, new BigDecimal("3.5").compareTo(store.table("HBBPay").get(seededPays).get("Amo").getAsBigDecimal()));
        assertEquals(seededSales, store.table("PosSalSheet").size());
    }
}
